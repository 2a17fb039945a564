// Stand-in for SmartSwipe's SwipeConsumer: which edges it answers to and who hears of a swipe.
package com.billy.android.swipe;

import com.billy.android.swipe.listener.SimpleSwipeListener;

import java.util.ArrayList;
import java.util.List;

public class SwipeConsumer {
    public static final int DIRECTION_LEFT = 1;

    boolean leftEnabled;
    private final List<SimpleSwipeListener> listeners = new ArrayList<>();

    /**
     * Only the left edge exists in this stub; SmartSwipe's consumer can also be enabled for right,
     * top and bottom.
     */
    public SwipeConsumer enableLeft() {
        leftEnabled = true;
        return this;
    }

    public SwipeConsumer addListener(SimpleSwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    void notifyOpened(SmartSwipeWrapper wrapper, int direction) {
        for (SimpleSwipeListener listener : new ArrayList<>(listeners)) {
            listener.onSwipeOpened(wrapper, this, direction);
        }
    }
}
