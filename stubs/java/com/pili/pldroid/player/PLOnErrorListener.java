// Stand-in for PLDroidPlayer (com.pili.pldroid.player.PLOnErrorListener): told when the stream
// can't be played; returns whether it handled the error.
package com.pili.pldroid.player;

public interface PLOnErrorListener {

    boolean onError(int errorCode);
}
