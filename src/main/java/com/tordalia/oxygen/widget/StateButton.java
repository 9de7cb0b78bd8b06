/*
 * Gives the button a generated rounded background unless the layout element sets
 * android:background. init builds a StateListDrawable from three solid GradientDrawables made by
 * shape() and sets white text. With an XML background the button keeps its own look and text
 * colour.
 */
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button with a rounded background whose colour follows its state: normal, pressed, disabled.
 * A background given in XML wins.
 */
public class StateButton extends AppCompatButton {
    private static final int COLOR_NORMAL = Color.parseColor("#3F8CF3");
    private static final int COLOR_PRESSED = Color.parseColor("#2A66B8");
    private static final int COLOR_DISABLED = Color.parseColor("#B5B5B5");

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Only a background written directly on the element is seen here; a background from a
        // style is replaced by setBackground below.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            // The radius is 4 dp in pixels, so on a density of 3.0 the corners are 12 px.
            float radius = 4 * getResources().getDisplayMetrics().density;
            StateListDrawable background = new StateListDrawable();
            // Order matters because the first matching state set wins: disabled is checked before
            // pressed, and the empty set matches everything left.
            background.addState(new int[] { -android.R.attr.state_enabled }, shape(COLOR_DISABLED, radius));
            background.addState(new int[] { android.R.attr.state_pressed }, shape(COLOR_PRESSED, radius));
            background.addState(new int[] {}, shape(COLOR_NORMAL, radius));
            setBackground(background);
            setTextColor(Color.WHITE);
        }
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
