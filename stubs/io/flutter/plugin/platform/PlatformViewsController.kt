/*
 * Stand-in for Flutter's Android embedding: see io.flutter.plugin.common.MethodChannel. Does the
 * engine's part for platform views: `create {id, viewType, params}` and `dispose {id}` on
 * flutter/platform_views make a view through the registered factory and dispose it.
 */
package io.flutter.plugin.platform

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class PlatformViewsController(private val context: Context, messenger: BinaryMessenger) :
    PlatformViewRegistry, MethodChannel.MethodCallHandler {
    private val factories = HashMap<String, PlatformViewFactory>()
    private val views = HashMap<Int, PlatformView>()

    init {
        MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler(this)
    }

    override fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory): Boolean =
        factories.putIfAbsent(viewTypeId, factory) == null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val id = call.argument<Int>("id")!!
        when (call.method) {
            "create" -> {
                val factory = factories[call.argument<String>("viewType")]
                    ?: return result.error("error", "Unknown view type", null)
                views[id] = factory.create(context, id, call.argument<Any>("params"))
                result.success(id)
            }
            "dispose" -> {
                views.remove(id)?.dispose()
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
