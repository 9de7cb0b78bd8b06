// Stand-in for Umeng share (com.umeng.socialize.PlatformConfig): takes the WeChat app id; nothing
// here signs in with it (see UMShareAPI).
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
