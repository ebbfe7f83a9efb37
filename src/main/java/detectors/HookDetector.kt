/*
 * Checks two kinds of evidence in turn, stopping at the first hit. First it looks up each manager
 * package name through the package manager. Then it tries to load each bridge class by name.
 */
package detectors

import android.content.Context
import android.content.pm.PackageManager

/** Finds a hooking framework: its manager app installed, or its bridge class loadable. */
object HookDetector {
    private val managerPackages = listOf("de.robv.android.xposed.installer", "org.lsposed.manager", "com.saurik.substrate")
    private val bridgeClasses = listOf("de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS")

    fun isHooked(context: Context): Boolean =
        managerPackages.any { isInstalled(context, it) } || bridgeClasses.any { isLoadable(it) }

    /**
     * Only NameNotFoundException counts as absent. Any other exception from getPackageInfo
     * propagates.
     */
    private fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun isLoadable(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
