/*
 * Subclass of RecordVoiceView whose sendRecorder override hands the recorded file to a registered
 * callback. The base implementation is not run. If setRecordMsgCallBack has not been called, the
 * file is passed to nobody.
 */
package com.tordalia.app.voice.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tordalia.app.voice.RecordVoiceView;

import java.io.File;

public class SingleRecordVoiceView extends RecordVoiceView {
    recordMsgCallBack recordMsgCallBack;

    public void setRecordMsgCallBack(SingleRecordVoiceView.recordMsgCallBack recordMsgCallBack) {
        this.recordMsgCallBack = recordMsgCallBack;
    }

    public SingleRecordVoiceView(Context context) {
        super(context);
    }

    public SingleRecordVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The override does not call super, so only the callback sees the file, and only when both the
     * file and the callback are non-null.
     */
    @Override
    protected void sendRecorder() {
        if (recorderFile != null && recordMsgCallBack != null)
            recordMsgCallBack.onRecordFileCreate(recorderFile);
    }

    public interface recordMsgCallBack {
        void onRecordFileCreate(File file);
    }
}
