/*
 * Holds one immutable set of playback settings that a Builder assembles: the kind of source, the
 * source itself, stream type, looping, and left and right volume. A static factory such as file()
 * sets the type and source and returns the Builder, so the caller can adjust the other fields.
 * build() then copies every Builder field into the final fields of a new PlayConfig.
 */
package com.tordalia.app.voice;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import java.io.File;

/**
 * What MediaPlayerUtil plays and how. Types: 1 = file, 2 = raw resource, 3 = network url, 4 = uri.
 */
public class PlayConfig {
    static final int TYPE_FILE = 1;

    final int mType;
    final Context mContext;
    final int mAudioResource;
    final Uri mUri;
    final File mAudioFile;
    final String mUrl;
    final int mStreamType;
    final boolean mLooping;
    final float mLeftVolume;
    final float mRightVolume;

    private PlayConfig(Builder builder) {
        mType = builder.mType;
        mContext = builder.mContext;
        mAudioResource = builder.mAudioResource;
        mUri = builder.mUri;
        mAudioFile = builder.mAudioFile;
        mUrl = builder.mUrl;
        mStreamType = builder.mStreamType;
        mLooping = builder.mLooping;
        mLeftVolume = builder.mLeftVolume;
        mRightVolume = builder.mRightVolume;
    }

    public static Builder file(File file) {
        Builder builder = new Builder();
        builder.mType = TYPE_FILE;
        builder.mAudioFile = file;
        return builder;
    }

    public static class Builder {
        int mType;
        Context mContext;
        int mAudioResource;
        Uri mUri;
        File mAudioFile;
        String mUrl;
        /**
         * Defaults a Builder starts with are the music stream and full volume (1.0) on both
         * channels; looping starts false.
         */
        int mStreamType = AudioManager.STREAM_MUSIC;
        boolean mLooping;
        float mLeftVolume = 1.0f;
        float mRightVolume = 1.0f;

        public PlayConfig build() {
            return new PlayConfig(this);
        }
    }
}
