/*
 * Inherits all behaviour from WXCallbackActivity, adding nothing of its own.
 */
package com.ixmerio.xfinder4personal.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
