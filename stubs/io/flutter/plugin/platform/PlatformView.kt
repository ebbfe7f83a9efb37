/* Stand-in for Flutter's Android embedding: see io.flutter.plugin.common.MethodChannel. */
package io.flutter.plugin.platform

import android.content.Context
import android.view.View
import io.flutter.plugin.common.StandardMessageCodec

interface PlatformView {
    fun getView(): View?
    fun dispose()
}

abstract class PlatformViewFactory(val createArgsCodec: StandardMessageCodec?) {
    abstract fun create(context: Context, viewId: Int, args: Any?): PlatformView
}

interface PlatformViewRegistry {
    /** Registers [factory] for [viewTypeId]; false when that type already has one. */
    fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory): Boolean
}
