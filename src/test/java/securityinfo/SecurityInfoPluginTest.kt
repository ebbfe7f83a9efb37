/*
 * Asks the security_info channel of the engine built with the generated registrant, and of engines
 * given app.security.SecurityInfoPlugin by hand. The engine is built on a ContextWrapper whose
 * application context is itself. Its files directory can be changed through filesDir, so checks
 * that read the app's files path see chosen install locations. Robolectric shadows set the device
 * state before each question. ask reads the value out of the one-element success reply.
 */
package securityinfo

import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.LocaleList
import android.provider.Settings
import android.telephony.TelephonyManager
import app.security.SecurityInfoPlugin as AppSecurityInfoPlugin
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.File
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowProcess

/** Asks the security_info channel as Dart does, with Robolectric's shadows setting the device. */
@RunWith(RobolectricTestRunner::class)
class SecurityInfoPluginTest {
   private val app = RuntimeEnvironment.getApplication()
   private var filesDir: File? = null
   private val context = object : ContextWrapper(app) {
      // Returning itself keeps the overridden files directory in force for plugins that ask for
      // the application context.
      override fun getApplicationContext() = this
      override fun getFilesDir() = this@SecurityInfoPluginTest.filesDir ?: super.getFilesDir()
   }
   private val engine = FlutterEngine(context).also { GeneratedPluginRegistrant.registerWith(it) }
   private val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))

   /** A success reply's value, or null when the method is not implemented. */
   private fun ask(method: String, on: FlutterEngine = engine): Any? {
      var reply: List<*>? = null
      on.dartExecutor.dispatch("security_info", MethodCall(method, null)) { reply = it as List<*>? }
      // single() turns listOf(value) into value. An error reply, with three items, would throw
      // here instead.
      return reply?.single()
   }

   @Test
   @Config(qualifiers = "fr-rFR")
   fun localeAndTime() {
      // Under the fr-rFR qualifier, the language tag is fr-FR, split into fr and FR. The platform
      // version comes back as the string 35.
      assertEquals(listOf("fr-FR", "fr", "FR", "35"),
         listOf("get_system_language", "get_device_language", "get_device_country_code", "get_platform_version").map(::ask))
      TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"))
      assertEquals("Europe/Paris", ask("get_device_time_zone"))
      // Automatic time zone reads false until Settings.Global.AUTO_TIME_ZONE is set to 1.
      assertEquals(false, ask("auto_set_time_zone"))
      Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
      assertEquals(true, ask("auto_set_time_zone"))
      telephony.setSimCountryIso("fr")
      assertEquals("fr", ask("get_sim_country_code"))
      // A null SIM country ISO is answered as an empty string, not null.
      telephony.setSimCountryIso(null)
      assertEquals("", ask("get_sim_country_code"))
      // With no system locales at all, the system language falls back to en-US.
      Resources.getSystem().configuration.setLocales(LocaleList.getEmptyLocaleList())
      assertEquals("en-US", ask("get_system_language"))
   }

   @Test
   fun network() {
      assertEquals(false, ask("is_vpn"))
      val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
      val vpn = ShadowNetwork.newInstance(42)
      connectivity.addNetwork(vpn, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
         ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED))
      val capabilities = ShadowNetworkCapabilities.newInstance()
      // The VPN is seen through the transport type in the added network's capabilities.
      shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
      connectivity.setNetworkCapabilities(vpn, capabilities)
      assertEquals(true, ask("is_vpn"))

      // The finally clears both proxy properties, so later tests start with none.
      try {
         assertEquals(false, ask("is_proxy"))
         System.setProperty("http.proxyHost", "proxy.example")
         // A host with a non-numeric port is not a proxy. The numeric 8080 below is.
         System.setProperty("http.proxyPort", "abc")
         assertEquals(false, ask("is_proxy"))
         System.setProperty("http.proxyPort", "8080")
         assertEquals(true, ask("is_proxy"))
      } finally {
         System.clearProperty("http.proxyHost")
         System.clearProperty("http.proxyPort")
      }
   }

   @Test
   fun integrity() {
      // On Robolectric's default device, only is_run_in_virtual is true.
      assertEquals(listOf(false, false, false, true), listOf("is_rooted", "is_emulator", "is_hook", "is_run_in_virtual").map(::ask))
      // A test-keys entry anywhere in the tags is enough for is_rooted.
      ShadowBuild.setTags("release-keys,test-keys")
      assertEquals(true, ask("is_rooted"))
      telephony.setNetworkOperatorName("Android")
      assertEquals(true, ask("is_emulator"))
      // Resetting the operator name shows that the ranchu hardware alone makes is_emulator true.
      telephony.setNetworkOperatorName("Orange")
      ShadowBuild.setHardware("ranchu")
      assertEquals(true, ask("is_emulator"))
      // One installed manager package is enough for is_hook.
      shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "org.lsposed.manager" })
      assertEquals(true, ask("is_hook"))
      // A files path under /data/data or /data/user/0 with the app's package name reads as not
      // virtual.
      for (dir in listOf("/data/data", "/data/user/0")) {
         filesDir = File("$dir/com.bririvik.android/files")
         assertEquals(false, ask("is_run_in_virtual"))
      }
      // A uid of 10 * 100000 + 10123 = 1010123 is app id 10123 in user 10. It matches the
      // /data/user/10 path, so neither plugin reports a virtual run.
      ShadowProcess.setUid(10 * 100000 + 10123)
      filesDir = File("/data/user/10/com.bririvik.android/files")
      val other = FlutterEngine(context).also { it.plugins.add(AppSecurityInfoPlugin()) }
      assertEquals(listOf(false, false), listOf(engine, other).map { ask("is_run_in_virtual", it) })
   }

   @Test
   fun otherMethodsAreNotImplemented() {
      // get_imei is not a method of the channel, so the reply is null.
      assertEquals(null, ask("get_imei"))
   }

   @Test
   fun appSecurityPluginAnswersOnceAttached() {
      val other = FlutterEngine(app)
      other.plugins.add(AppSecurityInfoPlugin())
      // A plugin added by hand to a new engine answers at once.
      assertEquals("35", ask("get_platform_version", other))
   }
}
