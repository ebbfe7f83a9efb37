package detectors

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

/**
 * Finds a known emulator by its Build properties, or by the phone network operator name "Android"
 * that the emulator reports.
 */
object EmulatorDetector {
    fun isEmulator(context: Context): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") ||
            Build.MODEL.contains("sdk", ignoreCase = true) || Build.PRODUCT.contains("sdk") ||
            Build.MANUFACTURER.contains("Genymotion") ||
            (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                ?.networkOperatorName == "Android"
}
