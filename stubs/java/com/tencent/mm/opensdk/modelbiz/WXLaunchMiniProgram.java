// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram): the
// request that opens a WeChat mini program.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        public static final int MINIPROGRAM_TYPE_RELEASE = 0;

        /** The mini program's original id. */
        public String userName;
        public int miniprogramType = MINIPROGRAM_TYPE_RELEASE;
    }
}
