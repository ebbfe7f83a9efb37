/*
 * Builds an AlphaPlayerView for each platform view the Flutter side requests, passing on the
 * Android context, the view id and the shared messenger; creation args are not passed on.
 */
package alpha.player.plugin

import android.content.Context
import com.example.alpha_player_plugin.AlphaPlayerView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class AlphaPlayerViewFactory(val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return AlphaPlayerView(context, viewId, messenger)
    }
}
