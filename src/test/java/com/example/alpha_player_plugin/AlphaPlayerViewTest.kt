/*
 * Each test builds a new engine with the generated plugins and creates view 0 through
 * flutter/platform_views, so alpha_player_view_0 exists before any call. heard collects every
 * message the view sends to Dart. heardWithin polls that list while it advances the main looper.
 * play() uses, by default, a temporary WAV written as the test object is built.
 */
package com.example.alpha_player_plugin

import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Drives the view as Dart does: created on flutter/platform_views, played on its own channel. */
@RunWith(RobolectricTestRunner::class)
class AlphaPlayerViewTest {
    private val engine = FlutterEngine(RuntimeEnvironment.getApplication())
    private val heard = ArrayList<MethodCall>()
    /**
     * The 44-byte header plus 3200 data bytes gives 3244. The RIFF size is 3244 - 8 = 3236. At
     * 8000 Hz, 2 bytes a sample make 16000 bytes/s, and 3200 / 16000 = 0.2 s.
     */
    private val wav = File.createTempFile("tone", ".wav").apply {
        // 0.2 s of mono 16-bit silence
        writeBytes(ByteBuffer.allocate(3244).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(3236)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
            .putShort(2).putShort(16).put("data".toByteArray()).putInt(3200).array())
    }.path

    init {
        GeneratedPluginRegistrant.registerWith(engine)
        engine.dartExecutor.dartListener = { _, message -> heard.add(message as MethodCall) }
        call("flutter/platform_views", "create", mapOf("id" to 0, "viewType" to "alpha_player_view_factory"))
    }

    private fun call(channel: String, method: String, args: Map<String, Any>? = null): Any? {
        var reply: Any? = "no reply"
        engine.dartExecutor.dispatch(channel, MethodCall(method, args)) { reply = it }
        return reply
    }

    private fun view(method: String, args: Map<String, Any>? = null) = call("alpha_player_view_0", method, args)

    private fun play(path: String = wav, looping: Boolean = false) = view("play", mapOf("path" to path, "looping" to looping))

    /** Runs the main looper for up to [millis] of its clock, until Dart hears [event]. */
    private fun heardWithin(event: String, millis: Int = 10000): Boolean {
        // With 10000 ms there are 1000 polls. The event is checked before each looper step and
        // once more after the last.
        repeat(millis / 10) {
            if (heard.any { it.method == event }) return true
            Thread.sleep(2)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        return heard.any { it.method == event }
    }

    @Test
    fun playsAFileToItsEnd() {
        // listOf(null) is the success reply. The next check assumes onPrepared is the first event
        // heard.
        assertEquals(listOf(null), play())
        assertTrue(heardWithin("onPrepared"))
        assertEquals(mapOf("width" to 0, "height" to 0), heard.first().arguments)
        assertTrue(heardWithin("onCompletion"))
    }

    @Test
    fun reportsAMissingFileAndPlaysAgain() {
        play("/nonexistent/clip.mp4")
        assertTrue(heardWithin("onError"))
        // single() also checks that onError is the only event so far, so nothing was reported
        // prepared.
        assertTrue(heard.single().argument<String>("message")!!.startsWith("ExoPlayer on error"))
        // The same view plays again after the error, without being recreated.
        play()
        assertTrue(heardWithin("onCompletion"))
    }

    // Robolectric's AudioTrack takes the samples at once, so a clip ends as soon as it plays: each
    // control is sent before the player is ready.
    @Test
    fun pauseResumeStopAndLoopingControlPlayback() {
        play()
        assertEquals(listOf(null), view("pause"))
        // Paused before it was ready, the player reports no onPrepared within a second.
        assertFalse(heardWithin("onPrepared", 1000))
        view("resume")
        assertTrue(heardWithin("onCompletion"))

        // Clearing heard keeps events of the first clip out of the stop check below.
        heard.clear()
        play()
        view("stop")
        assertFalse(heardWithin("onPrepared", 1000))

        play(looping = true)
        assertTrue(heardWithin("onPrepared"))
        // With looping on, no completion arrives. seek is not a view method, so it is answered
        // null.
        assertFalse(heardWithin("onCompletion", 1000))
        assertEquals(null, view("seek"))
    }

    @Test
    fun disposeReleasesThePlayer() {
        play()
        // Disposing view 0 removes the channel's handler and releases the player.
        assertEquals(listOf(null), call("flutter/platform_views", "dispose", mapOf("id" to 0)))
        assertFalse(heardWithin("onPrepared", 1000))
        // With no handler left, dispatch answers null at once rather than listOf(null).
        assertEquals(null, view("pause"))
    }
}
