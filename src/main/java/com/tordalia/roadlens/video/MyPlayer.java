package com.tordalia.roadlens.video;

import android.content.Context;

import net.babelstar.common.play.RealPlay;

/**
 * The live player of the roadlens screens.
 */
public class MyPlayer extends RealPlay {

    public MyPlayer(Context context) {
        super(context);
    }
}
