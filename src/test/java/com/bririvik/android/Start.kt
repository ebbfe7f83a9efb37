/*
 * Starts the app's activity, then replays channel calls from the file named by the calls property.
 * Each non-blank line holds a channel, a method and key=value arguments. Each reply and each
 * message sent to Dart is printed. The main looper runs for a second after each call and five
 * seconds at the end, so late replies and events can arrive.
 */
package com.bririvik.android

import android.os.Looper
import io.flutter.plugin.common.MethodCall
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start, not a test: `mvn -q test -Dtest=Start -Dcalls=FILE` (see the README). */
@RunWith(RobolectricTestRunner::class)
class Start {
    /**
     * For example, "3" gives Int 3, "3.5" gives Double 3.5, and "on" stays a String.
     */
    private fun value(text: String): Any = when (text) {
        "true" -> true
        "false" -> false
        else -> text.toIntOrNull() ?: text.toDoubleOrNull() ?: text
    }

    /**
     * For example, 1000 ms is 100 steps of 10 ms of looper clock, each after 2 ms of real sleep.
     */
    private fun runLooper(millis: Long) = repeat((millis / 10).toInt()) {
        Thread.sleep(2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }

    @Test
    fun start() {
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!
        engine.dartExecutor.dartListener = { channel, message ->
            val call = message as MethodCall
            println("<- $channel ${call.method} ${call.arguments ?: ""}")
        }
        val lines = File(System.getProperty("calls")).readLines().map { it.trim() }.filter { it.isNotEmpty() }
        for (line in lines) {
            val words = line.split(Regex("\\s+"))
            val args = words.drop(2).associate { it.substringBefore("=") to value(it.substringAfter("=")) }
            println("-> $line")
            var replied = false
            // A line with no key=value words sends null arguments rather than an empty map.
            engine.dartExecutor.dispatch(words[0], MethodCall(words[1], args.ifEmpty { null })) { reply ->
                replied = true
                val answer = reply as List<*>?
                println(when (answer?.size) {
                    null -> "=  not implemented"
                    1 -> "=  ${answer[0]}"
                    else -> "=  error ${answer[0]}: ${answer[1]}"
                })
            }
            runLooper(1000)
            if (!replied) println("=  no reply")
        }
        runLooper(5000)
    }
}
