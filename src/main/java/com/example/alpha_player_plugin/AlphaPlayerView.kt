/*
 * Wires one Flutter platform view to an ExoPlayerController. The constructor connects the player's
 * prepared, first-frame, completion and error listeners to outgoing calls on the view's channel.
 * It gives the SurfaceView's surface to the player once that surface is created, and only then
 * sets the channel's handler. A Dart play call sets the path and the looping flag before starting.
 * The other controls go straight to the player. dispose() removes the handler before releasing the
 * player.
 */
package com.example.alpha_player_plugin

import alpha.player.plugin.ExoPlayerController
import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import y3.a_2

/**
 * An alpha video shown in a SurfaceView and played by ExoPlayer. Dart drives it on the channel
 * alpha_player_view_<viewId>, and the player's events go back to Dart on the same channel.
 */
class AlphaPlayerView(context: Context, viewId: Int, messenger: BinaryMessenger) :
    PlatformView, MethodChannel.MethodCallHandler {
    private val surfaceView = SurfaceView(context)
    private val player = ExoPlayerController(context)
    private val channel = MethodChannel(messenger, "alpha_player_view_$viewId")

    init {
        player.h()
        player.preparedListener = a_2.OnPreparedListener {
            val size = player.d()
            // The size goes to Dart as a map of two ints. In the tests, an audio-only WAV reports
            // 0 by 0.
            channel.invokeMethod("onPrepared", mapOf("width" to size.width, "height" to size.height))
        }
        player.firstFrameListener = a_2.OnFirstFrameListener { channel.invokeMethod("onFirstFrame", null) }
        player.completionListener = a_2.OnCompletionListener { channel.invokeMethod("onCompletion", null) }
        player.errorListener = a_2.OnErrorListener { _, _, message -> channel.invokeMethod("onError", mapOf("message" to message)) }
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            // Only the surface's creation is passed on. Size changes and destruction are ignored.
            override fun surfaceCreated(holder: SurfaceHolder) = player.f(holder.surface)
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
            override fun surfaceDestroyed(holder: SurfaceHolder) {}
        })
        channel.setMethodCallHandler(this)
    }

    override fun getView(): View = surfaceView

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A method not listed gets a not-implemented reply and returns before the success below.
        when (call.method) {
            "play" -> {
                // path is required: a play call without it throws here, before any reply. A
                // missing looping flag counts as false.
                player.j(call.argument<String>("path")!!)
                player.a(call.argument<Boolean>("looping") ?: false)
                player.k()
            }
            "pause" -> player.pause()
            "resume" -> player.start()
            "stop" -> player.stop()
            else -> return result.notImplemented()
        }
        // Every known method answers success with null, which the channel sends to Dart as
        // listOf(null).
        result.success(null)
    }

    override fun dispose() {
        channel.setMethodCallHandler(null)
        player.release()
    }
}
