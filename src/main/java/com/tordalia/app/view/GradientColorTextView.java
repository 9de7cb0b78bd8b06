/*
 * Paints a text view's glyphs with a horizontal gradient between two fixed colours that spans its
 * whole width.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientColorTextView extends TextView {
	public GradientColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GradientColorTextView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The gradient is rebuilt only when layout changes, so it fits the new width; colours
		// beyond the ends are clamped.
		if (changed) {
			LinearGradient mLinearGradient = new LinearGradient(0, 0, getWidth(), 0, new int[] { 0xffa87f49, 0xffeed4a6 },
					null, Shader.TileMode.CLAMP);
			getPaint().setShader(mLinearGradient);
		}
	}
}
