/*
 * When attached to a Flutter engine, registers a platform view factory under the id
 * alpha_player_view_factory and hands it the engine's binary messenger.
 */
package alpha.player.plugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger

class AlphaPlayerPlugin() : FlutterPlugin {
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    val messenger: BinaryMessenger = flutterPluginBinding.binaryMessenger
    flutterPluginBinding.platformViewRegistry.registerViewFactory("alpha_player_view_factory", AlphaPlayerViewFactory(messenger))
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
  }
}
