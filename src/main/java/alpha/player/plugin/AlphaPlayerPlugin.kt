package alpha.player.plugin

import c5.a_2
import l5.d_2

class AlphaPlayerPlugin() : a_2 {
  override fun onAttachedToEngine(flutterPluginBinding: a_2.b_2) {
    val messenger: d_2 = flutterPluginBinding.b()
    // Every view this factory creates shares the messenger taken here.
    flutterPluginBinding.e().a("alpha_player_view_factory", AlphaPlayerViewFactory(messenger))
  }

  override fun onDetachedFromEngine(binding: a_2.b_2) {
  }
}
