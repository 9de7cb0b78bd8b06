// Stand-in for Umeng push (com.umeng.message.UmengNotifyClickActivity): the activity a
// vendor-channel notification opens. The intent's "body" extra holds the push message JSON; when
// there is one it is handed to onMessage, on start and on each new intent.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    private static final String EXTRA_BODY = "body";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliver(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        deliver(intent);
    }

    private void deliver(Intent intent) {
        if (intent != null && intent.getStringExtra(EXTRA_BODY) != null) {
            onMessage(intent);
        }
    }

    public void onMessage(Intent intent) {
    }
}
