/*
 * Answers Flutter calls on the "com.bririvik/sim" method channel. onAttachedToEngine registers the
 * handler, and onMethodCall reads the SIM state through TelephonyManager and returns it to Dart as
 * one of three strings. The method initFacebookSdk gets no reply, and any other method gets
 * notImplemented.
 */
package com.bririvik.android

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager

import io.flutter.embedding.engine.plugins.FlutterPlugin

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterNativePlugin(private val mContext: Context) : FlutterPlugin, MethodChannel.MethodCallHandler {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val channel = MethodChannel(binding.flutterEngine.dartExecutor, "com.bririvik/sim")
        // The handler is a new instance that shares mContext, not this one; no field keeps the
        // channel, so onDetachedFromEngine has nothing to release.
        channel.setMethodCallHandler(FlutterNativePlugin(mContext))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
    @SuppressLint("MissingPermission")
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getSimStatus") {
            val telephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            //getSimState()取得sim的状态
            val simState = telephonyManager.simState
            var simStatus = ""
            // Only ABSENT and UNKNOWN get their own names. Every other state, such as PIN_REQUIRED
            // or READY, maps to "SIM_STATE_TRUE".
            when (simState) {
                TelephonyManager.SIM_STATE_ABSENT -> simStatus = "SIM_STATE_ABSENT"
                TelephonyManager.SIM_STATE_UNKNOWN -> simStatus = "SIM_STATE_UNKNOWN"
                else -> simStatus = "SIM_STATE_TRUE"
            }
            result.success(simStatus)
        } else if (call.method == "initFacebookSdk") {
            // Accepted without a reply.
        } else {
            result.notImplemented()
        }
    }


}
