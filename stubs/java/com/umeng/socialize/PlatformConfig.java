// Stand-in for Umeng share (com.umeng.socialize.PlatformConfig): keeps the WeChat app id it is
// given; nothing here signs in with it (see UMShareAPI).
package com.umeng.socialize;

public class PlatformConfig {
    private static String sWeixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinAppId = appId;
    }

    public static String getWeixinAppId() {
        return sWeixinAppId;
    }
}
