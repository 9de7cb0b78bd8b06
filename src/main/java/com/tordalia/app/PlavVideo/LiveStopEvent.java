/*
 * Carries a live-stop command's string parameters under the wsCmd inherited from BaseWs.
 */
package com.tordalia.app.PlavVideo;

public class LiveStopEvent extends BaseWs {

    public ParamsBean params;

    public static class ParamsBean {
        public String cid;
        public String r;
        public String rn;
        public String cameraChannelId;
    }
}
