/* Stand-in for RongCloud's SDK (not served): the content of a chat message, sent as bytes. */
package io.rong.imlib.model

abstract class MessageContent {
    abstract fun encode(): ByteArray
}
