/*
 * Shows a feedback confirmation screen with a title bar and a message that embeds the
 * customer-service phone number stored in shared preferences.
 */
package com.tornetec.event.ui.recommend;

import android.widget.TextView;

import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.BaseFragment;
import com.jinlin528.event.R;

public class FeedBackSuccessFragment extends BaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_feed_back_success;
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("意见反馈");
        applyStatusBarPadding();
        ((TextView) rootView.findViewById(R.id.tvContent)).setText("请保持手机畅通，我们尽快与您联系。客服热线号码：" + SharedPreferencesHelper.getInstance().getString("awt.service.phone","") + "，请注意接听。");
    }
}
