/*
 * Answers Flutter calls on the "security_info" channel with facts about the device: SIM and locale
 * country, language, time zone, the automatic time zone setting, VPN and proxy use, and the
 * results of root, emulator, hook and virtual-environment checks. onAttachedToEngine must run
 * first, because it sets the channel and the context that the helpers read. Each helper catches
 * its own exceptions and falls back to false or null, and onMethodCall turns those nulls into "",
 * "en" or "US".
 */
package securityinfo

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import detectors.EmulatorDetector
import detectors.HookDetector
import detectors.RootDetector
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Locale
import java.util.TimeZone

class SecurityInfoPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
   lateinit var channel: MethodChannel
   lateinit var context: Context

   fun isAutoTimeZoneEnabled(): Boolean {
      return try {
         // Any value above zero counts as enabled, and a missing setting reads as the default 0,
         // which gives false.
         Settings.Global.getInt(context.contentResolver, "auto_time_zone", 0) > 0
      } catch (e: Exception) {
         false
      }
   }

   fun getSystemLocale(): Locale? {
      return try {
         // From API 24 the configuration holds a list of locales, and the first entry is the top
         // preference. Older versions expose a single locale.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources.getSystem().configuration.locales.get(0)
         } else {
            Resources.getSystem().configuration.locale
         }
      } catch (e: Exception) {
         null
      }
   }

   // Reports a virtual environment when the files directory is not at one of the usual app data paths
   fun isVirtualEnvironment(context: Context?): Boolean {
      if (context == null) {
         return false
      }
      try {
         val absolutePath = context.filesDir.absolutePath
         val packageName = context.packageName
         // For example, with package com.x.y only /data/data/com.x.y/files and
         // /data/user/N/com.x.y/files count as normal, where N is the app's user id (uid / 100000:
         // 0 for the owner, others for secondary users and work profiles).
         val appDataDir = "/data/data/$packageName/files"
         val userDataDir = "/data/user/${android.os.Process.myUid() / 100000}/$packageName/files"
         if (appDataDir != absolutePath && userDataDir != absolutePath) {
            return true
         }
      } catch (e: Exception) {
         e.printStackTrace()
      }
      return false
   }

   fun isProxyEnabled(): Boolean {
      return try {
         val proxyHost = System.getProperty("http.proxyHost")
         val proxyPort = System.getProperty("http.proxyPort")
         // Both a host and a numeric port must be set. A port such as "abc" gives null, so the
         // result is false. Only JVM system properties are read here.
         val port = proxyPort?.toIntOrNull()
         proxyHost != null && port != null
      } catch (e: Exception) {
         e.printStackTrace()
         false
      }
   }

   fun isVpnActive(): Boolean {
      try {
         // Every network the manager knows is checked, so a VPN is reported even when it is not
         // the default network.
         val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
         val allNetworks = connectivityManager.allNetworks
         for (network in allNetworks) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
               return true
            }
         }
      } catch (e: Exception) {
         e.printStackTrace()
      }
      return false
   }

   fun getSimCountryCode(): String? {
      return try {
         // The as? cast gives null when the service is not a TelephonyManager, and onMethodCall
         // sends that null to Dart as an empty string.
         val telephonyManager = context.getSystemService("phone") as? TelephonyManager
         telephonyManager?.simCountryIso
      } catch (e: Exception) {
         null
      }
   }

   override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
      channel = MethodChannel(flutterPluginBinding.binaryMessenger, "security_info")
      channel.setMethodCallHandler(this)
      context = flutterPluginBinding.applicationContext
   }

   override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
      // Only the handler is removed here, and the channel and context fields stay set.
      channel.setMethodCallHandler(null)
   }

   override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
      when (call.method) {
         "get_sim_country_code" -> result.success(getSimCountryCode() ?: "")
         "auto_set_time_zone" -> result.success(isAutoTimeZoneEnabled())
         "get_system_language" -> {
            val language = getSystemLocale()?.language ?: "en"
            val country = getSystemLocale()?.country ?: "US"
            // Builds a tag such as "fr-FR". Each half falls back on its own, so a missing locale
            // gives "en-US".
            result.success("$language-$country")
         }
         "is_vpn" -> result.success(isVpnActive())
         "get_platform_version" -> result.success(Build.VERSION.SDK_INT.toString())
         "is_rooted" -> result.success(RootDetector.isRooted())
         "get_device_country_code" -> result.success(getSystemLocale()?.country ?: "US")
         "is_proxy" -> result.success(isProxyEnabled())
         "is_emulator" -> result.success(EmulatorDetector.isEmulator(context))
         "get_device_time_zone" -> result.success(TimeZone.getDefault().id)
         "get_device_language" -> result.success(getSystemLocale()?.language ?: "en")
         "is_run_in_virtual" -> result.success(isVirtualEnvironment(context))
         "is_hook" -> result.success(HookDetector.isHooked(context))
         else -> result.notImplemented()
      }
   }
}
