/*
 * Stand-in for the xthird widgets' sliding panel (xthird.slidingpanel.SlidingPanel), which is not
 * served. The code only declares a field of this type, so it is a plain container view.
 */
package xthird.slidingpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingPanel extends FrameLayout {

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
