/* Stand-in for Flutter's Android embedding: see io.flutter.plugin.common.MethodChannel. */
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.PluginRegistry
import io.flutter.plugin.platform.PlatformViewsController

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
    private val platformViewsController = PlatformViewsController(context, dartExecutor)
    val plugins = PluginRegistry(
        FlutterPlugin.FlutterPluginBinding(context.applicationContext, this, dartExecutor, platformViewsController)
    )

    /**
     * Only detaches plugins here; Flutter's destroy() also shuts the engine down.
     */
    fun destroy() {
        plugins.removeAll()
    }
}
