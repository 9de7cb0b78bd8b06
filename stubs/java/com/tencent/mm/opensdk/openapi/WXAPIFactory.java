// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.openapi.WXAPIFactory): WeChat can't be
// had here. The IWXAPI it makes records each request sent (getLastReq, getLastAppId) and answers
// as when WeChat is not installed: sendReq returns false.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static volatile BaseReq sLastReq;
    private static volatile String sLastAppId;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                sLastAppId = appId;
                sLastReq = req;
                return false;
            }
        };
    }

    /**
     * The last request sent through any IWXAPI, or null.
     */
    public static BaseReq getLastReq() {
        return sLastReq;
    }

    /**
     * The app id of the IWXAPI that sent the last request.
     */
    public static String getLastAppId() {
        return sLastAppId;
    }
}
