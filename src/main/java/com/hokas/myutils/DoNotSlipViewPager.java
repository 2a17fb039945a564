/*
 * ViewPager whose touch paging can be switched off, while programmatic paging keeps working.
 */
package com.hokas.myutils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still pages.
 */
public class DoNotSlipViewPager extends ViewPager {
    private boolean canScroll = true;

    public DoNotSlipViewPager(Context context) {
        super(context);
    }

    public DoNotSlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent passes every touch on to children or parents,
        // so swipes never move pages; setCurrentItem does not depend on touch handling.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
