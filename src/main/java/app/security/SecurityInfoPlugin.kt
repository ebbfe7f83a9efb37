/*
 * Exposes device and environment facts to Flutter over the "security_info" method channel.
 * Attaching registers this object as the channel handler and stores the application context, and
 * onMethodCall then sends each incoming method name to a local helper or a detector and returns
 * its value through result.success. The helpers here read the stored context, and each one catches
 * its own exceptions and falls back to false or null, so a failed check reports a negative result
 * instead of a channel error.
 */
package app.security

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Locale
import java.util.TimeZone
import detectors.EmulatorDetector
import detectors.HookDetector
import detectors.RootDetector

class SecurityInfoPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Created when the plugin attaches; its handler is cleared on detach.
     */
    lateinit var channel: MethodChannel
    /**
     * The application context, which isVpn, getSimCountryCode, isAutoTimeZoneEnabled and the
     * emulator, virtual and hook checks all read.
     */
    lateinit var context: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "security_info")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is removed; the channel and context fields keep their values.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Unknown method names get notImplemented; locale-based answers fall back to "en" and "US"
        // when getLocale returns null, so a German device gives "de-DE" and a failed lookup gives
        // "en-US".
        when (call.method) {
            "get_sim_country_code" -> {
                // No SIM data, or no TelephonyManager, yields null, which is sent as an empty
                // string.
                return result.success(this.getSimCountryCode() ?: "")
            }
            "auto_set_time_zone" -> return result.success(this.isAutoTimeZoneEnabled())
            "get_system_language" -> result.success((getLocale()?.language ?: "en") + "-" + (getLocale()?.country ?: "US"))
            "is_vpn" -> result.success(this.isVpn())
            "get_platform_version" -> result.success(Build.VERSION.SDK_INT.toString())
            "is_rooted" -> result.success(RootDetector.isRooted())
            "get_device_country_code" -> result.success(getLocale()?.country ?: "US")
            "is_proxy" -> result.success(this.isProxy())
            "is_emulator" -> result.success(EmulatorDetector.isEmulator(context))
            "get_device_time_zone" -> result.success(TimeZone.getDefault().id)
            "get_device_language" -> result.success(getLocale()?.language ?: "en")
            "is_run_in_virtual" -> result.success(isRunInVirtual(context))
            "is_hook" -> result.success(HookDetector.isHooked(context))
            else -> result.notImplemented()
        }
    }

    fun isAutoTimeZoneEnabled(): Boolean {
        var isAutoTimeZoneEnabled = false
        try {
            // A missing setting defaults to 0, which counts as disabled; any value above 0 counts
            // as enabled.
            isAutoTimeZoneEnabled = Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0) > 0
        } catch (err: java.lang.Exception) {
        }
        return isAutoTimeZoneEnabled
    }

    fun getLocale(): Locale? {
        var userLocale: Locale? = null
        try {
            userLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later, the first entry of the system locale list is the primary
                // locale. Reading system resources reflects the device setting rather than any
                // app-level override.
                Resources.getSystem().configuration.locales[0]
            } else {
                Resources.getSystem().configuration.locale
            }
        }catch (err: Exception) {
        }
        return userLocale
    }

    fun isRunInVirtual(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        try {
            val path = context.filesDir.absolutePath
            val packageName: String = context.packageName
            val appDataDir = "/data/data/$packageName/files"
            // Example: for uid 1010123, 1010123 / 100000 = 10, giving
            // /data/user/10/<package>/files; a primary-user uid such as 10123 gives user 0.
            val userDataDir = "/data/user/${android.os.Process.myUid() / 100000}/$packageName/files"
            // 正常情况下返回 ‘/data/data/$packageName/files’或者 ‘/data/user/<用户 id = uid / 100000>/$packageName/files’，其他路径视为运行在虚拟环境中
            return !(appDataDir == path || userDataDir == path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when reading the paths throws.
        return false
    }

    fun isProxy(): Boolean {
        try {
            val httpProxyHost = System.getProperty("http.proxyHost")
            // A port that does not parse as an integer, such as "abc", becomes null, so the method
            // reports no proxy even when a host is set.
            val httpProxyPort = System.getProperty("http.proxyPort")?.toIntOrNull()

            return httpProxyHost != null && httpProxyPort != null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun isVpn(): Boolean {
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networks = connectivityManager.allNetworks

            // Returns on the first network whose capabilities include VPN transport; networks
            // without capabilities are skipped.
            for (network in networks) {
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
        var result: String? = null
        try {
            // The safe cast leaves telephonyManager null when the service is absent or has another
            // type, and result then stays null.
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            telephonyManager?.let {
                result = it.simCountryIso
            }
        } catch (ignored: Exception) { }
        return result
    }

}
