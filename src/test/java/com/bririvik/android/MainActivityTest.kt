/*
 * Checks MainActivity through its Flutter engine. The first test reads, in order, the chat message
 * classes the app registered on the chat plugin. The second drives the com.bririvik/sim channel
 * while the shadow telephony manager sets the SIM state.
 */
package com.bririvik.android

import android.telephony.TelephonyManager
import cn.rongcloud.im.wrapper.flutter.RCIMWrapperPlugin
import com.bririvik.android.message.AnchorCardMsg
import com.bririvik.android.message.ChatRoomMsg
import com.bririvik.android.message.HyperLinkMsg
import com.bririvik.android.message.NoneFlagMsg
import com.bririvik.android.message.SingleJsonMsg
import io.flutter.plugin.common.MethodCall
import io.rong.message.CommandMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val engine = activity.flutterEngine!!

    /**
     * reply starts as a sentinel string, so a handler that never answers is told apart from a null
     * not-implemented reply. It holds the answer only if the handler replies before dispatch
     * returns.
     */
    private fun sim(method: String): Any? {
        var reply: Any? = "no reply"
        engine.dartExecutor.dispatch("com.bririvik/sim", MethodCall(method, null)) { reply = it }
        return reply
    }

    @Test
    fun startRegistersPluginsAndMessageTypes() {
        assertEquals("com.bririvik.android", activity.packageName)
        val plugin = engine.plugins.get(RCIMWrapperPlugin::class.java) as RCIMWrapperPlugin
        // The order matters: the assertion compares whole lists, including CommandMessage in fifth
        // place.
        assertEquals(listOf(SingleJsonMsg::class.java, AnchorCardMsg::class.java, HyperLinkMsg::class.java,
            NoneFlagMsg::class.java, CommandMessage::class.java, ChatRoomMsg::class.java), plugin.engine.messageContentClassList)
    }

    @Test
    fun simChannelReportsSimState() {
        val telephony = shadowOf(activity.getSystemService(TelephonyManager::class.java))
        // Each state is answered with a one-element list of its name; a PIN-locked SIM is reported
        // as SIM_STATE_TRUE.
        for ((state, name) in listOf(TelephonyManager.SIM_STATE_ABSENT to "SIM_STATE_ABSENT",
                TelephonyManager.SIM_STATE_UNKNOWN to "SIM_STATE_UNKNOWN", TelephonyManager.SIM_STATE_PIN_REQUIRED to "SIM_STATE_TRUE")) {
            telephony.setSimState(state)
            assertEquals(listOf(name), sim("getSimStatus"))
        }
        // initFacebookSdk is handled but gives no reply, so the sentinel remains. An unknown
        // method gets null, which means not implemented.
        assertEquals("no reply", sim("initFacebookSdk"))
        assertEquals(null, sim("other"))
    }
}
