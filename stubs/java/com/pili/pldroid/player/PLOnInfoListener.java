// Stand-in for PLDroidPlayer (com.pili.pldroid.player.PLOnInfoListener): told of player events,
// such as the first video frame being shown.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
