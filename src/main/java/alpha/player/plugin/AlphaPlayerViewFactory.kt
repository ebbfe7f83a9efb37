package alpha.player.plugin

import android.content.Context
import com.example.alpha_player_plugin.AlphaPlayerView
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import l5.d_2
import l5.o_2

class AlphaPlayerViewFactory(val messenger: d_2) : PlatformViewFactory(o_2.a) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // args is ignored, so each view starts the same whatever the creator passes; only viewId
        // sets one view apart.
        return AlphaPlayerView(context, viewId, messenger)
    }
}
