// Stand-in for the babelstar DVR SDK's network client (com.babelstar.gviewer.NetClient), which
// talks to the dash-cam video server natively. Nothing is reached here: it keeps the directory
// server it is given, which RealPlay needs before it plays.
package com.babelstar.gviewer;

import android.text.TextUtils;

public class NetClient {
    private static volatile String sDirSvr;
    private static volatile int sDirPort;

    public static void Initialize() {
    }

    /**
     * Sets the directory (video) server; returns 0 when it is taken, -1 for an empty host or a
     * port out of range.
     */
    public static long SetDirSvr(String lanAddress, String wanAddress, int port, int flag) {
        String host = TextUtils.isEmpty(wanAddress) ? lanAddress : wanAddress;
        if (TextUtils.isEmpty(host) || port <= 0 || port > 65535) {
            sDirSvr = null;
            return -1;
        }
        sDirSvr = host;
        sDirPort = port;
        return 0;
    }

    /**
     * Whether a directory server is set.
     */
    public static boolean isDirSvrSet() {
        return sDirSvr != null;
    }
}
