/*
 * ScrollView that forwards its scroll position changes to one optional listener, for screens that
 * react to scrolling.
 */
package com.hokas.myutils.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to a listener.
 */
public class ObservableScrollView extends ScrollView {
    private OnObservableScrollViewListener listener;

    public interface OnObservableScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first so the view's own scroll handling is done before the listener runs. l
        // and t are the new horizontal and vertical offsets, and oldl and oldt are the previous
        // ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
