// Stand-in for the babelstar DVR SDK's video surface (net.babelstar.common.play.VideoView). It
// shows no picture (nothing is decoded here); the RealPlay it is given to hears its gestures: a
// tap (onClick), a double tap (onDbClick) and a horizontal fling (onMoveLeft / onMoveRight).
package net.babelstar.common.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class VideoView extends View {
    RealPlay mRealPlay;
    private final GestureDetector mGestureDetector;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mRealPlay != null) {
                    mRealPlay.onDbClick(VideoView.this);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mRealPlay != null && Math.abs(velocityX) > Math.abs(velocityY)) {
                    mRealPlay.onMove(VideoView.this, velocityX < 0);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (mRealPlay != null) {
            mRealPlay.onClick(this);
        }
        return handled;
    }
}
