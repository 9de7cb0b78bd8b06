package com.tordalia.app.PlavVideo;

/**
 * Base for socket messages; wsCmd names the command carried.
 */
public class BaseWs {
    /**
     * 19 AppApplyLive
     * 20 AppShutDownLive
     * 21 AppForceShutdownLive
     * 22 sendVoiceToDevice
     * <p>
     * 18 AppApplyLiveResult
     * 23 OnliveFromApp
     * 24 LiveStop
     * 25 on_recordfile_upload_app
     * 26 onIngenicFrameStamp
     */
    public String wsCmd;
}
