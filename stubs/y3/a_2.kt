/*
 * Stand-in for the base player of an alpha-video player library that is not served; its OpenGL
 * renderer is not rebuilt. A player reports to the four listeners that are set on it.
 */
package y3

import android.content.Context
import android.view.Surface
import x3.e_2

abstract class a_2(context: Context) {
    fun interface OnCompletionListener { fun b() }
    fun interface OnErrorListener { fun a(what: Int, extra: Int, message: String) }
    fun interface OnFirstFrameListener { fun a() }
    fun interface OnPreparedListener { fun onPrepared() }

    var completionListener: OnCompletionListener? = null
    var errorListener: OnErrorListener? = null
    var firstFrameListener: OnFirstFrameListener? = null
    var preparedListener: OnPreparedListener? = null

    fun m(): OnCompletionListener? = completionListener
    fun n(): OnErrorListener? = errorListener
    fun o(): OnFirstFrameListener? = firstFrameListener
    fun p(): OnPreparedListener? = preparedListener

    abstract fun a(looping: Boolean)
    abstract fun d(): e_2
    abstract fun e(): String
    abstract fun f(surface: Surface)
    abstract fun h()
    abstract fun j(dataPath: String)
    abstract fun k()
    abstract fun l(onWhilePlaying: Boolean)
    abstract fun pause()
    abstract fun release()
    abstract fun reset()
    abstract fun start()
    abstract fun stop()
}
