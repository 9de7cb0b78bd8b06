/*
 * A ProgressBar that draws its own progress width and overlays two optional white labels. One
 * label is at the left edge and one is right-aligned. On each draw it first resizes the layer with
 * id progress inside a LayerDrawable to match progress over max. It then lets the platform draw
 * and paints the labels on top. Text size comes from the CustomProgressBar styleable's first
 * dimension, or 15 px. setTextSize pushes a new size to both paints and redraws.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ixmerio.xfinder4company.R;

public class CustomProgressBar extends ProgressBar {

    private String leftText;
    private String rightText;
    private Paint mPaint;
    private Paint rightPaint;
    /**
     * Text size in pixels, default 15.
     */
    private float textSize = (float) 15.0;
    
    public CustomProgressBar(Context context) {
        super(context);
        initLeftText();
        initRightText();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setAttrs runs before the paints exist and only sets the field. The init methods then
        // read that field when building the paints.
        setAttrs(attrs);
        initLeftText();
        initRightText();
    }

    public CustomProgressBar(Context context, AttributeSet attrs , int attr) {
        super(context,attrs,attr);
        setAttrs(attrs);
        initLeftText();
        initRightText();
    }

    private void setAttrs(AttributeSet attrs){
        if(attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.CustomProgressBar,
                    0, 0);
            setTextSize(a.getDimension(0, (float) 15.0));
            a.recycle();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Bounds are fixed before super.onDraw so the platform draws the layer at its new width.
        updateProgressBar();
        super.onDraw(canvas);
        drawLeftText(canvas);
        drawRightText(canvas);
    }

  

    /**
     * Labels are not redrawn here; they appear on the next draw, for example after setProgress
     * invalidates.
     */
    public void setLeftProgress(String progress) {
        this.leftText = progress;
    }
    
   

    public void setRightProgress(String progress) {
        this.rightText = progress;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    private float getScale(int progress) {
        float scale = 0;
        int maxCount = getMax();
        // A max of zero or less yields scale 0 instead of dividing by zero.
        if (maxCount > 0) {
            scale = (float) progress / (float) getMax();
        }
        return scale;
    }

    private void updateProgressBar() {
        Drawable d = getProgressDrawable();
        if (d != null && d instanceof LayerDrawable) {
            LayerDrawable progressDrawable = (LayerDrawable) d;
            float scale = getScale(getProgress());
            Drawable progressItem = progressDrawable.findDrawableByLayerId(R.id.progress);
            int width = progressDrawable.getBounds().right - progressDrawable.getBounds().left;
            if (progressItem != null) {
                Rect r = progressItem.getBounds();
                // The right edge is set from a rounded share of the full width. For example, width
                // 200, progress 30 and max 100 give 0.3 * 200 + 0.5, cast to 60.
                r.right = r.left + (int) ((width * scale) + 0.5f);
                progressItem.setBounds(r);
            }
        }
    }

    private void drawLeftText(Canvas canvas) {
        if (TextUtils.isEmpty(leftText)) {
            return;
        }

        Rect r = new Rect();
        mPaint.getTextBounds(leftText, 0, leftText.length(), r);
        float x = 0;
        // Baseline centering: the bounds' centerY lies above the baseline, so it is negative. For
        // example, height 40 with bounds top -10 and bottom 0 gives centerY -5 and y = 20 + 5 =
        // 25.
        float y = getHeight() / 2 - r.centerY();
        canvas.drawText(leftText, x, y, mPaint);
    }
    
 
    

    private void drawRightText(Canvas canvas) {
        if (TextUtils.isEmpty(rightText)) {
            return;
        }
        
        Rect r = new Rect();
        r.right = 20;
        
        rightPaint.getTextBounds(rightText, 0, rightText.length(), r);
        float density = this.getContext().getResources().getDisplayMetrics().density;  
        // Right-aligned with a 15dp margin. For example, width 300, density 2 and text width 40
        // give x = 300 - 30 - 40 = 230.
        float x = getWidth() - 15 * density - rightPaint.measureText(rightText);
        int y =  getHeight() / 2 - r.centerY();
        canvas.drawText(rightText, x, y, rightPaint);
    }
    

    /**
     * The left paint uses FILL style and the right paint keeps the default; otherwise the two are
     * configured alike.
     */
    private void initLeftText() {

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setFakeBoldText(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShadowLayer(0, 0, 0, Color.WHITE);
        mPaint.setTextSize(textSize);
    }
    
    private void initRightText() {

        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setColor(Color.WHITE);
        rightPaint.setFakeBoldText(true);
        rightPaint.setShadowLayer(0, 0, 0, Color.WHITE);
        rightPaint.setTextSize(textSize);
    }

    public float getTextSize() {
        return textSize;
    }

    public synchronized void setTextSize(float textSize) {
        // Paints already built take the new size as well.
        this.textSize = textSize;
        if (mPaint != null) {
            mPaint.setTextSize(textSize);
        }
        if (rightPaint != null) {
            rightPaint.setTextSize(textSize);
        }
        this.postInvalidate();
    }
    

}
