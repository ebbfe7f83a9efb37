/*
 * Callback contract for loading and decoding an animation mix source, each reporting completion
 * through a Function1.
 */
package app.anim.listener;

import com.tencent.qgame.animplayer.mix.i_2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public interface AnimResourceCallback {

  void loadSource(i_2 source, Function1 callback);

  void decodeSource(i_2 source, Function1 callback);

  void onFrameInfoList(List frameInfoList);
}
