/*
 * Stand-in for Flutter's Android embedding, the host program whose engine is native and cannot run
 * here. Messages travel between the platform side and Dart as objects, not encoded by a codec: a
 * MethodCall each way, and a reply that is listOf(value) for success, listOf(code, message,
 * details) for an error, or null for a method that is not implemented.
 */
package io.flutter.plugin.common

interface BinaryMessenger {
    /** Sends [message] on [channel] to whoever listens on the Dart side. */
    fun send(channel: String, message: Any?)

    /** Sets the handler of the messages that Dart sends on [channel]; null removes it. */
    fun setMessageHandler(channel: String, handler: ((message: Any?, reply: (Any?) -> Unit) -> Unit)?)
}

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    /** The value of [key] in the map of arguments, or null. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) {
            messenger.setMessageHandler(name, null)
            return
        }
        messenger.setMessageHandler(name) { message, reply ->
            handler.onMethodCall(message as MethodCall, object : Result {
                override fun success(result: Any?) = reply(listOf(result))
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                    reply(listOf(errorCode, errorMessage, errorDetails))
                override fun notImplemented() = reply(null)
            })
        }
    }

    fun invokeMethod(method: String, arguments: Any?) {
        messenger.send(name, MethodCall(method, arguments))
    }
}

class StandardMessageCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = StandardMessageCodec()
    }
}
