/*
 * Draws an orange rounded-rectangle fill that rises from the bottom of the view toward the top
 * while a timed animation runs. The field top is the fill's upper edge. onSizeChanged and reset
 * set it to the full height, so nothing is shown, and animateTime moves it linearly to 0,
 * redrawing on every frame. Each animateTime or reset call cancels any running animator first, so
 * only one animator drives top at a time.
 */
package com.tordalia.app.voice.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tordalia.roadlens.util.DensityUtil;

public class VoiceBgView extends View {
    Paint paint;
    float top;
    int    radius;
    ValueAnimator animator;
    public VoiceBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ff8000"));
        paint.setStyle(Paint.Style.FILL);
        radius= DensityUtil.dp2px(context,5);
    }

        @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        top=h;
    }

    private void cancelAni() {
        if(animator!=null)
            animator.cancel();
    }

    public void animateTime(int time){
        cancelAni();
        animator = ValueAnimator.ofFloat(getHeight(),0);
        // time is in seconds. For example, 10 gives a 10000 ms run, and after 5 s top sits at half
        // the height, so the lower half is filled.
        animator.setDuration(time*1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                top= (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void reset(){
        top=getHeight();
        cancelAni();
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(0,top,getWidth(),getHeight(),radius,radius,paint);
    }
}
