/*
 * Drives an ExoPlayer through the overridden base-class methods: h() builds the player and must
 * run before any other call, j() swaps in a media item, and k() prepares and starts it. A listener
 * stores the reported video size for d() and forwards error, first-frame, ready and end events to
 * the callbacks the inherited getters return, when they are set.
 */
package alpha.player.plugin

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.Surface
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import x3.e_2
import y3.a_2

class ExoPlayerController(private val context: Context) : a_2(context) {
  /**
   * Assigned only in h(); any use before then throws.
   */
  private lateinit var exoPlayer: ExoPlayer
  private var videoWidth: Int = 0
  private var videoHeight: Int = 0
  private var looping:Boolean = false

  private val listener = object : Player.Listener{
    override fun onPlayerError(error: PlaybackException) {
      n()?.a(0, 0, "ExoPlayer on error: ${Log.getStackTraceString(error)}")
    }

    override fun onRenderedFirstFrame() {
      o()?.a()
    }

    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
      when (playbackState) {
        // This callback also fires when playWhenReady changes, so resuming a ready player reaches
        // this branch again.
        ExoPlayer.STATE_READY -> if (playWhenReady) p()?.onPrepared()
        // Not reached while REPEAT_MODE_ONE is set, since the item restarts instead.
        ExoPlayer.STATE_ENDED -> m()?.b()
      }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
      videoWidth = videoSize.width
      videoHeight = videoSize.height
    }
  }

  override fun a(looping: Boolean) {
    this.looping = looping
    exoPlayer.repeatMode = if (this.looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
  }

  override fun d(): e_2 {
    return e_2(videoWidth, videoHeight)
  }

  override fun e(): String {
    return "ExoPlayerImpl"
  }

  override fun f(surface: Surface) {
    exoPlayer.setVideoSurface(surface)
  }

  override fun h() {
    exoPlayer = ExoPlayer.Builder(context).setRenderersFactory(DefaultRenderersFactory(context).setEnableDecoderFallback(true)).build()
    exoPlayer.addListener(listener)
    // Playback repeats from creation until a(false) is called.
    exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
  }

  override fun j(dataPath: String) {
    reset()
    val item = MediaItem.fromUri(Uri.parse(dataPath))
    exoPlayer.setMediaItem(item)
  }

  override fun k() {
    exoPlayer.prepare()
    exoPlayer.playWhenReady = true
  }

  override fun l(onWhilePlaying: Boolean) {
  }


  override fun pause() {
    exoPlayer.playWhenReady = false
  }

  override fun release() {
    exoPlayer.release()
  }

  override fun reset() {
    // Leaves the player idle with no item, so j() and k() are needed to play again.
    exoPlayer.stop()
    exoPlayer.clearMediaItems()
  }

  override fun start() {
    exoPlayer.play()
  }

  override fun stop() {
    exoPlayer.stop()
  }
}
