/*
 * One shared engine wrapper: getInstance builds it once, and speak hands text straight to the
 * engine's queue or, until onInit reports success, stores it in mPending, which onInit then
 * replays in order and empties.
 */
package com.tordalia.app.bdtts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Speaks push messages through the system text-to-speech engine. Texts asked for before the
 * engine is ready are spoken once it is.
 */
public class TtsHelper implements TextToSpeech.OnInitListener {
    private static TtsHelper instance;
    private final TextToSpeech mTts;
    private boolean mReady;
    private final List<String> mPending = new ArrayList<String>();

    private TtsHelper(Context context) {
        mTts = new TextToSpeech(context, this);
    }

    public static synchronized TtsHelper getInstance(Context context) {
        if (instance == null) {
            // Application context, so the long-lived instance holds no activity.
            instance = new TtsHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            return;
        }
        mTts.setLanguage(Locale.CHINESE);
        // Set before the replay so each speak call goes to the engine instead of adding to the
        // list being iterated.
        mReady = true;
        for (String text : mPending) {
            speak(text);
        }
        mPending.clear();
    }

    public void speak(String text) {
        if (!mReady) {
            mPending.add(text);
            return;
        }
        mTts.speak(text, TextToSpeech.QUEUE_ADD, null);
    }
}
