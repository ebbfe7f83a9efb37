/*
 * Stand-in for RongCloud's Flutter plugin: the chat service runs on its own servers and its SDK is
 * not served. It holds only the list of message content classes that the app registers.
 */
package cn.rongcloud.im.wrapper.flutter

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.rong.imlib.model.MessageContent

class RCIMWrapperPlugin : FlutterPlugin {
    val engine = RCIMWrapperEngine()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
}

class RCIMWrapperEngine {
    val messageContentClassList = ArrayList<Class<out MessageContent>>()
}
