/*
 * Drives a WaveView with two animators played together: an endlessly repeating linear shift of the
 * wave phase and a single decelerating rise of the water level from 0 to the requested share. The
 * constructor turns the percentage into a ratio and builds the set once. start shows the wave and
 * runs the set, and cancel ends it.
 */
package com.tordalia.app.view.waveview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class WaveHelper {
    private WaveView mWaveView;

    private AnimatorSet mAnimatorSet;

    float mPer;

    public WaveHelper(WaveView waveView, float per) {
        mWaveView = waveView;
        // per is a percentage, so 75 becomes 0.75, the end value of waterLevelRatio.
        mPer = per / 100f;
        initAnimation();
    }

    public void start() {
        mWaveView.setShowWave(true);
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    private void initAnimation() {
        List<Animator> animators = new ArrayList<Animator>();

        // ObjectAnimator calls setWaveShiftRatio on the view for each frame. This animator repeats
        // forever, so the set never finishes by itself.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(2000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, mPer);
        waterLevelAnim.setDuration(2000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
    }

    public void cancel() {
        if (mAnimatorSet != null) {
            // end() rather than cancel() leaves each animator at its end value, so the level stops
            // at mPer.
            mAnimatorSet.end();
        }
    }
}
