/*
 * The app's chat message types. Each carries its payload as JSON text: encode() gives its UTF-8
 * bytes, and the ByteArray constructor reads them back.
 */
package com.bririvik.android.message

import io.rong.imlib.model.MessageContent

abstract class JsonMsg(val json: String) : MessageContent() {
    override fun encode(): ByteArray = json.toByteArray(Charsets.UTF_8)
}

class SingleJsonMsg(json: String) : JsonMsg(json) {
    constructor(data: ByteArray) : this(String(data, Charsets.UTF_8))
}

class AnchorCardMsg(json: String) : JsonMsg(json) {
    constructor(data: ByteArray) : this(String(data, Charsets.UTF_8))
}

class HyperLinkMsg(json: String) : JsonMsg(json) {
    constructor(data: ByteArray) : this(String(data, Charsets.UTF_8))
}

class NoneFlagMsg(json: String) : JsonMsg(json) {
    constructor(data: ByteArray) : this(String(data, Charsets.UTF_8))
}

class ChatRoomMsg(json: String) : JsonMsg(json) {
    constructor(data: ByteArray) : this(String(data, Charsets.UTF_8))
}
