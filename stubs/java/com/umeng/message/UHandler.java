// Stand-in for Umeng push (com.umeng.message.UHandler): what PushAgent hands an arriving message
// or a notification click to.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {

    void handleMessage(Context context, UMessage msg);
}
