/*
 * Sets up the activities of the ticket module: a portrait lock, a status-bar style chosen by the
 * concrete subclass, and a swipe-back gesture. onCreate checks the runtime type of the subclass
 * with instanceof, so subclasses of the listed activities get the same treatment. setTextOrEmpty
 * lets subclasses put possibly empty text into a TextView without special cases.
 */
package com.tornetec.event.ticket.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.libs.base.BaseActivity;
import com.app.libs.utils.StatusBarUtils;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.consumer.BezierBackConsumer;
import com.tornetec.event.ticket.TicketContentActivity;
import com.tornetec.event.ticket.TicketDetailsActivity;
import com.tornetec.event.ticket.ui.acitivity.MapActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketBuyOrderActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketFolder2Activity;
import com.tornetec.event.ticket.ui.acitivity.TicketOrderErrorActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketOrderInfoActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketUnpaidActivity;

public abstract class BaseTicketActivity extends BaseActivity {
    /**
     * Null or empty text is written as an empty string, so the view is always cleared rather than
     * left with old text.
     */
    public void setTextOrEmpty(TextView view, CharSequence text){
        view.setText(TextUtils.isEmpty(text)? "" : text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The listed detail and order screens draw behind a transparent status bar; all other
        // ticket screens use a light status bar.
        if(this instanceof TicketDetailsActivity||this instanceof TicketOrderErrorActivity||
                this instanceof TicketUnpaidActivity||this instanceof TicketBuyOrderActivity||
                this instanceof TicketContentActivity ||this instanceof TicketFolder2Activity
                ||this instanceof TicketOrderInfoActivity){
            transparentStatusBar(this);
        }else {
            // Light status bars need API 23 (M), so on older devices the default bar is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtils.setLightStatusBar(this);
            }
        }
        // Every screen except the buy-order and map screens gets a left-edge swipe-back gesture.
        if(!(this instanceof TicketBuyOrderActivity)&&!(this instanceof MapActivity)) {
            //Set left slide back；
            SmartSwipe.wrap(this).addConsumer(new BezierBackConsumer())
                    .enableLeft().addListener(new com.billy.android.swipe.listener.SimpleSwipeListener() {
                @Override
                public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
                    // A completed swipe behaves like the back key, so any back handling a subclass
                    // overrides also runs on swipe.
                    onBackPressed();
                }
            });
        }
    }




}
