/*
 * Subclass of DoNotSlipViewPager that adds setPagingEnabled as another name for setIsCanScroll.
 */
package com.hokas.myutils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * DoNotSlipViewPager under the name the ticket layouts use.
 */
public class ViewPagerEx extends DoNotSlipViewPager {

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        // Passing false blocks swiping only; setCurrentItem still changes pages.
        setIsCanScroll(enabled);
    }
}
