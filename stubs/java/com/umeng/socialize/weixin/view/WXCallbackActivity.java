// Stand-in for Umeng share (com.umeng.socialize.weixin.view.WXCallbackActivity): the activity
// WeChat calls back into after a sign-in or share. WeChat is not installed here, so no answer ever
// comes: it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
