package com.tordalia.app.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Measure-spec helper for views that keep a width : height ratio. The side whose layout size is
 * wrap_content or 0 is derived from the other side, padding left out of the ratio.
 */
public class AspectRatioMeasure {

    public static class Spec {
        public int width;
        public int height;
    }

    public static void updateMeasureSpec(Spec spec, float aspectRatio, ViewGroup.LayoutParams layoutParams,
            int widthPadding, int heightPadding) {
        if (aspectRatio <= 0 || layoutParams == null) {
            return;
        }
        if (isFree(layoutParams.height)) {
            int width = View.MeasureSpec.getSize(spec.width);
            int height = (int) ((width - widthPadding) / aspectRatio + heightPadding);
            spec.height = View.MeasureSpec.makeMeasureSpec(View.resolveSize(height, spec.height),
                    View.MeasureSpec.EXACTLY);
        } else if (isFree(layoutParams.width)) {
            int height = View.MeasureSpec.getSize(spec.height);
            int width = (int) ((height - heightPadding) * aspectRatio + widthPadding);
            spec.width = View.MeasureSpec.makeMeasureSpec(View.resolveSize(width, spec.width),
                    View.MeasureSpec.EXACTLY);
        }
    }

    private static boolean isFree(int layoutSize) {
        return layoutSize == 0 || layoutSize == ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
