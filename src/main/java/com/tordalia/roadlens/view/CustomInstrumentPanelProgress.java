/*
 * Draws a circular progress ring by painting a background bitmap, clipping the canvas to a pie
 * wedge whose sweep grows with the current value, and painting a foreground bitmap through that
 * clip. The wedge is centred at half the background's width, starts at the initial angle and
 * sweeps 360 degrees times the value's share of the min–max range. Setting the value triggers a
 * redraw; the angle and range setters only take effect on the next draw.
 */
package com.tordalia.roadlens.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.tordalia.roadlens.R;

public class CustomInstrumentPanelProgress extends View {
    private Bitmap mbackBitmap, mforeBitmap;
    private float curProgress = 0;
    private int maxValue, minValue;
    private int mInitAngle = 150;

    int radius;

    public CustomInstrumentPanelProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer keeps the clipPath in onDraw working, because hardware-accelerated
        // canvases on older API levels do not support it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CustomInstrumentPanelProgress);
        Drawable foreIcon = t.getDrawable(R.styleable.CustomInstrumentPanelProgress_foreIcon);
        Drawable backIcon = t.getDrawable(R.styleable.CustomInstrumentPanelProgress_backIcon);
        // Both attributes must be bitmap drawables; any other drawable type fails these casts.
        mforeBitmap = ((BitmapDrawable) foreIcon).getBitmap();
        mbackBitmap = ((BitmapDrawable) backIcon).getBitmap();
        setWillNotDraw(false);
        radius = mbackBitmap.getWidth() / 2;
        t.recycle();
    }

    public float getCurProgress() {
        return curProgress;
    }

    public void setCurProgress(float curProgress) {
        this.curProgress = curProgress;
        // postInvalidate lets an animator or any other thread update the value.
        postInvalidate();
    }

    public void setInitAngle(int mInitAngle) {
        this.mInitAngle = mInitAngle;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mbackBitmap, 0, 0, null);
        // With min 0, max 100, initial angle -90 and progress 25, the wedge runs from -90 to 0
        // degrees, which is twelve to three o'clock. Max must differ from min.
        getSectorClipCanvas(canvas, radius, radius, radius, mInitAngle, mInitAngle + 360 * (curProgress - minValue) / (maxValue - minValue));// 裁剪实现进度
        canvas.drawBitmap(mforeBitmap, 0, 0, null);
    }

    /**
     * Angles are in degrees, with zero at three o'clock and increasing clockwise as on Canvas. The
     * closed triangle from the centre to the start and end points, plus the arc between them,
     * become the clip.
     */
    private void getSectorClipCanvas(Canvas canvas, float cx, float cy, float r, float start, float end) {
        Path path = new Path();
        path.moveTo(cx, cy);
        path.lineTo((float) (cx + r * Math.cos(start * Math.PI / 180)), (float) (cy + r * Math.sin(start * Math.PI / 180)));
        path.lineTo((float) (cx + r * Math.cos(end * Math.PI / 180)), (float) (cy + r * Math.sin(end * Math.PI / 180)));
        path.close();
        path.addArc(new RectF(cx - r, cy - r, cx + r, cy + r), start, end - start);
        canvas.clipPath(path);
    }
}
