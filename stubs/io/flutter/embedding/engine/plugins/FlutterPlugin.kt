/* Stand-in for Flutter's Android embedding: see io.flutter.plugin.common.MethodChannel. */
package io.flutter.embedding.engine.plugins

import android.content.Context
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformViewRegistry

interface FlutterPlugin {
    fun onAttachedToEngine(binding: FlutterPluginBinding)

    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    /**
     * Flutter's binding also offers a texture registry and Flutter assets; this one holds only
     * these four.
     */
    class FlutterPluginBinding(
        val applicationContext: Context,
        val flutterEngine: FlutterEngine,
        val binaryMessenger: BinaryMessenger,
        val platformViewRegistry: PlatformViewRegistry,
    )
}

class PluginRegistry(private val binding: FlutterPlugin.FlutterPluginBinding) {
    private val plugins = LinkedHashMap<Class<out FlutterPlugin>, FlutterPlugin>()

    /** Attaches [plugin] to the engine; a second plugin of the same class is ignored. */
    fun add(plugin: FlutterPlugin) {
        if (plugins.putIfAbsent(plugin.javaClass, plugin) == null) plugin.onAttachedToEngine(binding)
    }

    fun get(pluginClass: Class<out FlutterPlugin>): FlutterPlugin? = plugins[pluginClass]

    fun removeAll() {
        plugins.values.forEach { it.onDetachedFromEngine(binding) }
        plugins.clear()
    }
}
