/*
 * Hosts the Flutter UI. configureFlutterEngine adds FlutterNativePlugin with this activity as its
 * Context. onCreate runs two setup calls before the superclass, then adds six custom message
 * content classes to the RongCloud IM wrapper engine's list so it can handle those message types.
 */
package com.bririvik.android

import android.os.Bundle

import cn.rongcloud.im.wrapper.flutter.RCIMWrapperPlugin

import com.bririvik.android.message.AnchorCardMsg
import com.bririvik.android.message.ChatRoomMsg
import com.bririvik.android.message.HyperLinkMsg
import com.bririvik.android.message.NoneFlagMsg
import com.bririvik.android.message.SingleJsonMsg
import com.mdf.mdfop

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.rong.message.CommandMessage

import mma.mdfupdate.upSend

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(FlutterNativePlugin(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        upSend.mdfprocess(this)
        mdfop.process(this)
        // The engine and its plugins only exist after super.onCreate, so the lookup below must
        // follow it. The cast throws if the engine is null or RCIMWrapperPlugin is not registered.
        super.onCreate(savedInstanceState)
        //融云
        val plugin = flutterEngine?.plugins?.get(RCIMWrapperPlugin::class.java) as RCIMWrapperPlugin
        plugin.engine.messageContentClassList
            .add(SingleJsonMsg::class.java)
        plugin.engine.messageContentClassList
            .add(AnchorCardMsg::class.java)
        plugin.engine.messageContentClassList
            .add(HyperLinkMsg::class.java)
        plugin.engine.messageContentClassList
            .add(NoneFlagMsg::class.java)
        plugin.engine.messageContentClassList
            .add(CommandMessage::class.java)
        plugin.engine.messageContentClassList
            .add(ChatRoomMsg::class.java)
    }
}
