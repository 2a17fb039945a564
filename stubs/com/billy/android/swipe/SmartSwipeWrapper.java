// Stand-in for SmartSwipe's SmartSwipeWrapper: watches for a drag that starts at the left edge and
// runs rightwards. Released past a third of the width it counts as opened and the consumers'
// listeners hear of it; the content follows the finger meanwhile.
package com.billy.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {
    private final List<SwipeConsumer> consumers = new ArrayList<>();
    private final int edgeSize;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean dragging;

    public SmartSwipeWrapper(Context context) {
        super(context);
        edgeSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public <T extends SwipeConsumer> T addConsumer(T consumer) {
        consumers.add(consumer);
        return consumer;
    }

    private boolean leftEnabled() {
        for (SwipeConsumer consumer : consumers) {
            if (consumer.leftEnabled) return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || fromEdge;
    }

    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                fromEdge = downX <= edgeSize && leftEnabled();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (fromEdge && !dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                if (dragging) moveContent(Math.max(0, dx));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean opened = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && ev.getX() - downX > getWidth() / 3f;
                moveContent(0);
                dragging = false;
                fromEdge = false;
                if (opened) {
                    for (SwipeConsumer consumer : consumers) {
                        if (consumer.leftEnabled) consumer.notifyOpened(this, SwipeConsumer.DIRECTION_LEFT);
                    }
                }
                return opened;
        }
        return dragging;
    }

    private void moveContent(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(x);
        }
    }
}
