/*
 * On every draw it strokes a circle outline and, after setShowWave(true), fills a sine wave
 * clipped to the circle. Each setter stores one value and redraws, so an animator can drive the
 * level and shift frame by frame.
 */
package com.tordalia.app.view.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water in a round glass. The level (0..1 of the height) and the wave's sideways shift (0..1 of
 * one wave length) are animated by WaveHelper through setWaterLevelRatio and
 * setWaveShiftRatio.
 */
public class WaveView extends View {
    /**
     * The wave rises and falls by 5% of the view height around the water line.
     */
    private static final float AMPLITUDE_RATIO = 0.05f;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mClipPath = new Path();
    private boolean mShowWave;
    private float mWaveShiftRatio;
    private float mWaterLevelRatio;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint.setColor(Color.argb(160, 255, 255, 255));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float radius = Math.min(width, height) / 2f;
        // The clip circle is inset by the full stroke width and the outline by half of it, so the
        // water stays inside the drawn border.
        float border = mBorderPaint.getStrokeWidth();
        if (mShowWave && radius > 0) {
            mClipPath.reset();
            mClipPath.addCircle(width / 2f, height / 2f, radius - border, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(mClipPath);
            // Level 0 puts the water line at the bottom and 1 at the top; for example, height 200
            // and level 0.3 put the line at y 140.
            float waterTop = height * (1 - mWaterLevelRatio);
            float amplitude = height * AMPLITUDE_RATIO;
            mWavePath.reset();
            mWavePath.moveTo(0, height);
            // Samples every 2 px. One full sine period spans the view width, and the shift moves
            // the wave along by that fraction of a period.
            for (int x = 0; x <= width; x += 2) {
                double angle = 2 * Math.PI * ((double) x / width + mWaveShiftRatio);
                mWavePath.lineTo(x, waterTop + (float) (amplitude * Math.sin(angle)));
            }
            // Closes the path along the bottom so the area below the wave line is filled.
            mWavePath.lineTo(width, height);
            mWavePath.close();
            canvas.drawPath(mWavePath, mWavePaint);
            // Restores the canvas before drawing the border, so the outline isn't clipped.
            canvas.restore();
        }
        canvas.drawCircle(width / 2f, height / 2f, radius - border / 2, mBorderPaint);
    }
}
