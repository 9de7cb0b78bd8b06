package com.tordalia.roadlens.callback;

/**
 * Result of RoadLensManager.sendCameraCmd.
 */
public interface RoadlensCmdCallBack {

    /**
     * entity is the server's reply, never null.
     */
    void sendSuccess(Object entity);

    void sendFailture(String message);
}
