/*
 * Fragment page that shows the privacy-policy web page under a title bar. It takes its title from
 * the host's intent when present, and loads through X5PopActivity.loadPage.
 */
package com.tornetec.event.ui3.policy;

import android.text.TextUtils;

import com.jinlin528.event.R;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.x5.X5PopActivity;

/**
 * FragmentActivity page INDEX_8: the privacy policy (隐私政策, the web host's /privacyagree) under
 * the title bar; the host's extra "title" names it when given.
 */
public class PolicyFragment extends BaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_x5_pop;
    }

    @Override
    protected void initData() {
        initTitleBar();
        // Reads the hosting activity's intent, so the fragment must be attached.
        String title = getActivity().getIntent().getStringExtra("title");
        // Falls back to the title_policy string when the extra is missing or empty.
        setTitleText(TextUtils.isEmpty(title) ? getString(R.string.title_policy) : title);
        // A path without a scheme, so loadPage prefixes it with the stored web host.
        X5PopActivity.loadPage(rootView.findViewById(R.id.webView), "/privacyagree");
    }
}
