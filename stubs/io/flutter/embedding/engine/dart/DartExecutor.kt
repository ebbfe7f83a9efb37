/*
 * Stand-in for Flutter's Android embedding: see io.flutter.plugin.common.MethodChannel. The
 * engine's messenger, with the Dart side's two ends: dispatch() sends a message from Dart to the
 * handler that the platform side set on a channel, and dartListener hears what the platform side
 * sends to Dart.
 */
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

class DartExecutor : BinaryMessenger {
    private val handlers = HashMap<String, (Any?, (Any?) -> Unit) -> Unit>()

    /** Hears each message that the platform side sends to Dart, with its channel. */
    var dartListener: ((channel: String, message: Any?) -> Unit)? = null

    override fun send(channel: String, message: Any?) {
        dartListener?.invoke(channel, message)
    }

    override fun setMessageHandler(channel: String, handler: ((Any?, (Any?) -> Unit) -> Unit)?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Sends [message] from Dart on [channel]; a channel with no handler replies null. */
    fun dispatch(channel: String, message: Any?, reply: (Any?) -> Unit) {
        val handler = handlers[channel] ?: return reply(null)
        handler(message, reply)
    }
}
