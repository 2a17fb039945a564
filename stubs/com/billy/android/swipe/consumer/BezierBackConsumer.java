// Stand-in for SmartSwipe's BezierBackConsumer: the "swipe back" consumer (no bezier drawing here).
package com.billy.android.swipe.consumer;

import com.billy.android.swipe.SwipeConsumer;

public class BezierBackConsumer extends SwipeConsumer {
}
