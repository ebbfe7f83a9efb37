/* Stand-in for the animation mix source of an animation player library that is not served. */
package com.tencent.qgame.animplayer.mix

class i_2
