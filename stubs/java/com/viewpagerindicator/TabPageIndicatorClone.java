/*
 * Stand-in for com.viewpagerindicator.TabPageIndicatorClone, a copy of the ViewPagerIndicator
 * library's tab indicator that the served library (2.4.1) does not contain: the served
 * TabPageIndicator under this name.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class TabPageIndicatorClone extends TabPageIndicator {

    public TabPageIndicatorClone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
