/*
 * Shows the user's order screen: it sets the title, then places an OrderTabFragment in the frame,
 * opened on the tab index passed in the launch intent.
 */
package com.tornetec.event.ui.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

/**
 * 我的订单
 */
public class MyOrderActivity extends SwipeBackActivity {

    /**
     * Swaps the fragment into the R.id.fl container and commits it straight away.
     */
    private void showFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.replace(R.id.fl, fragment);
        transaction.commit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) &&
                (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Closes the screen on back-key down, but the event is still passed on to the
            // superclass afterward.
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_title_frame;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("我的订单");
        // The "index" extra falls back to 0, so a caller that passes no index opens the first tab.
        OrderTabFragment orderTabFragment = OrderTabFragment.newInstance(getIntent().getIntExtra("index", 0));
        showFragment(getSupportFragmentManager().beginTransaction(), orderTabFragment);
    }
}
