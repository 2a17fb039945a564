package com.tornetec.event.ui.x5;

import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;

/** Skeleton: the screen of issue 11, filled by its session. */
public class SingleFeedBackActivity extends SwipeBackActivity {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onInitView() {
    }
}
