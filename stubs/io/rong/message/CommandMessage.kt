/* Stand-in for RongCloud's SDK (not served): a command, a name with its data, sent as JSON. */
package io.rong.message

import io.rong.imlib.model.MessageContent
import org.json.JSONObject

class CommandMessage(val name: String, val data: String) : MessageContent() {
    override fun encode(): ByteArray =
        JSONObject().put("name", name).put("data", data).toString().toByteArray(Charsets.UTF_8)
}
