/*
 * Puts a draggable voice button into the activity's window as a separate WindowManager view and
 * opens a recording popup when it is tapped. addBtn must run first, because it creates the view,
 * layout params and preferences that onTouch, aniUpdate and showVoicePop use. A drag moves the
 * window with the finger. On release, a long touch snaps the button to the nearer side edge and
 * saves its position, while a short touch opens a RecordVoiceView popup wired to the permission
 * callback and the application's voice service.
 */
package com.tordalia.app.voice.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.camera.utils.ScreenUtils;
import com.tordalia.app.voice.RecordVoiceView;

public class VoiceFloatingBtn implements View.OnTouchListener {
    WindowManager.LayoutParams params;
    Activity                   context;
    WindowManager              mWmManager;
    int                        touchSlop;
    public static final String voicePreferenceKey = "voicePreferenceKey";
    SharedPreferences sharedPreferences;
    ImageView         imageView;
    ValueAnimator animator;
    int           screenWidth;
    PopupWindow     popupWindow;
    long   startTime, endTime;
    boolean isclick;
    float   mTouchStartX;
    float   mTouchStartY;
    RecordVoiceView.PremissionCallBack premissionCallBack;

    {
        // Fallback slop until addBtn replaces it with the system's scaled touch slop.
        touchSlop = 3;
        startTime = 0;
    }

    public View addBtn(Activity context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(voicePreferenceKey, Context.MODE_PRIVATE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        screenWidth = ScreenUtils.getScreenWidth();
        // Both values default to -1 when nothing has been saved yet; the pair is written only from
        // the snap animator's end callback.
        int x = sharedPreferences.getInt("x", -1), y = sharedPreferences.getInt("y", -1);
        mWmManager = context.getWindowManager();
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.float_voice_btn1);
        imageView.setElevation(context.getResources().getDimensionPixelOffset(R.dimen.dimen_3));

        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        params.gravity = Gravity.START | Gravity.TOP;
        // On first use the button sits dimen_70 in from the right edge of the screen, a third of
        // the way down.
        if (x == -1 && y == -1) {
            params.x = ScreenUtils.getScreenWidth() - context.getResources().getDimensionPixelOffset(R.dimen.dimen_70);
            params.y = ScreenUtils.getScreenHeight() / 3;
        } else {
            params.y = y;
            params.x = x;
        }
        mWmManager.

                addView(imageView, params);

        imageView.setOnTouchListener(this);
        return imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are swallowed while the snap animation runs, so a drag cannot fight the animator
        // over params.x.
        if (animator != null && animator.isRunning()) {
            return true;
        }
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float mTouchEndX = event.getX();
                float mTouchEndY = event.getY();
                // The button moves once either axis passes the slop, so a purely horizontal or
                // vertical move also drags it.
                if (Math.abs(mTouchStartX - mTouchEndX) > touchSlop || Math.abs(mTouchStartY - mTouchEndY) > touchSlop) {
                    // Subtracting the touch offset inside the view keeps the finger over the same
                    // spot of the button. For example, if the button is grabbed 20 px from its
                    // left edge at raw x 500, the window moves to x 480.
                    params.x = (int) (x - mTouchStartX);
                    params.y = (int) (y - mTouchStartY);
                    mWmManager.updateViewLayout(imageView, params);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                //a short press counts as a click
                if ((endTime - startTime) > 100) {
                    isclick = false;
                } else {
                    isclick = true;
                }
                if (isclick) {
                    showVoicePop();
                } else
                    aniUpdate(params.x, params.y);
        }
        return true;
    }

    public void aniUpdate(int dx, int dy) {
        // The target is the right edge when the button's centre lies past the screen middle,
        // otherwise 0. With screen width 1080 and button width 100, x 600 has centre 650 > 540 and
        // slides to 980, while x 300 slides to 0. Only x is animated.
        animator = ValueAnimator.ofInt(dx, (dx + imageView.getWidth() / 2) > screenWidth / 2 ? screenWidth - imageView.getWidth() : 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Stores the snapped x and the dragged y, so the next addBtn restores the button
                // there.
                sharedPreferences.edit().putInt("x", params.x).putInt("y", params.y).apply();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.x = (int) valueAnimator.getAnimatedValue();
                mWmManager.updateViewLayout(imageView, params);
            }
        });
        animator.setDuration(250).start();
    }

    private void showVoicePop() {
        // A new RecordVoiceView and popup are built on every tap; any popup still showing is
        // dismissed first, so only one is open.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        RecordVoiceView view = new RecordVoiceView(context);
        // The permission callback is read at tap time, so setPremissionCallBack affects every
        // popup opened after it is called.
        view.setPremissionCallBack(premissionCallBack);
        view.setService(MyApplication.voiceService);
        view.setSendMsgCallBack(new RecordVoiceView.SendMsgCallBack() {
            @Override
            public void onSendMsg() {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The popup's content must contain close_img, because the lookup result is used without a
        // null check.
        view.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    public void setPremissionCallBack(RecordVoiceView.PremissionCallBack premissionCallBack) {
        this.premissionCallBack = premissionCallBack;
    }
}
