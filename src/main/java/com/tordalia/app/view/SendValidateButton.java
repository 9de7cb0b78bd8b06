/*
 * Reports clicks to a listener. Once startTickWork runs, the button is disabled and shows a
 * countdown. Each tick is a TimerTask posted on the view and pushed onto the
 * CountDownTimerInterface, which also holds the remaining seconds. A timer must be set before
 * startTickWork, or no countdown starts.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.TimerTask;

/**
 * "Send code" button. A click asks the listener to send a code; startTickWork then disables the
 * button and counts TOTAL_TIME seconds down on it, one TimerTask a second kept in the shared
 * CountDownTimerInterface, until stopTickWork or zero brings the button back.
 */
public class SendValidateButton extends Button {
    public static final int TOTAL_TIME = 120;
    /**
     * Milliseconds between ticks.
     */
    private static final long TICK = 1000;

    private CharSequence mDefaultText;
    private CountDownTimerInterface mTimer;
    private SendValidateButtonListener mListener;

    public SendValidateButton(Context context) {
        this(context, null);
    }

    public SendValidateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text from the layout takes precedence over the default label. Whichever text is shown is
        // kept as the text to restore when the countdown ends.
        if (TextUtils.isEmpty(getText())) {
            setText("获取验证码");
        }
        mDefaultText = getText();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickSendValidateButton();
                }
            }
        });
    }

    public void setCountDownTimerInterface(CountDownTimerInterface timer) {
        mTimer = timer;
    }

    public void setmListener(SendValidateButtonListener listener) {
        mListener = listener;
    }

    public void startTickWork() {
        // Clears any running countdown so two chains of ticks can't overlap.
        stopTickWork();
        if (mTimer == null) {
            return;
        }
        mTimer.setTime(TOTAL_TIME);
        setEnabled(false);
        // The first tick runs at once, so the button shows the full TOTAL_TIME immediately.
        scheduleTick(0);
    }

    private void scheduleTick(long delay) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        };
        // Pushes the task before posting it, so stopTickWork can find and remove it while it is
        // pending.
        mTimer.push(task);
        postDelayed(task, delay);
    }

    private void tick() {
        // Takes the task pushed for this tick off the timer before the next one is pushed.
        mTimer.pop();
        int time = mTimer.getTime();
        if (time <= 0) {
            stopTickWork();
            return;
        }
        // Shows the seconds left, then stores one less. With TOTAL_TIME 120 the text runs 120,
        // 119, … 1, and the next tick finds 0 and stops.
        setText(time + "秒后重新获取");
        mTimer.setTime(time - 1);
        if (mListener != null) {
            mListener.onTick();
        }
        scheduleTick(TICK);
    }

    public void stopTickWork() {
        if (mTimer != null) {
            // Cancels and unposts every pending task, so no tick fires after the reset.
            while (!mTimer.empty()) {
                TimerTask task = mTimer.pop();
                task.cancel();
                removeCallbacks(task);
            }
            mTimer.setTime(0);
        }
        // Runs even without a timer, so the button is always enabled again after a stop.
        setEnabled(true);
        setText(mDefaultText);
    }

    public interface SendValidateButtonListener {
        void onClickSendValidateButton();

        void onTick();
    }
}
