/*
 * Works only as a redirect. It reads the event id and sport type from the intent and builds an
 * event-detail web URL from stored host, session, channel and version values. It then opens that
 * URL in X5WebEventActivity and finishes itself, so its own layout is barely shown.
 */
package com.tornetec.event.ui.competition;

import android.content.Intent;

import com.hokas.myutils.AppUtils;
import com.dalmenex.base.XApplication;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui.x5.X5WebEventActivity;
import com.jinlin528.event.R;

/**
 * 竞技-赛事信息
 */
public class CompetitionDetailsActivity extends SwipeBackActivity {

    //当前赛事id
    private String competitionId;
    //当前赛事类型
    private String sportFId;

    /**
     * 获取赛事id和赛事类型
     */
    private void loadExtras() {
        Intent intent = getIntent();
        competitionId = intent.getStringExtra("competitionId");
        sportFId = intent.getStringExtra("sportFId");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_competition_details;
    }

    @Override
    protected void onInitView() {
        loadExtras();
        loadUrl();
    }

    private void loadUrl() {
        // guide is 1 when getBoolean("guide_2") returns false and 0 when it returns true. For
        // example, a preference that has not yet been set to true sends guide=1.
        int guide = !SharedPreferencesHelper.getInstance().getBoolean("guide_2") ? 1 : 0;
        // Every value is joined as plain text. An unset host preference gives a URL starting with
        // "/event_detail", and a null id or type appears as the word "null".
        String url = SharedPreferencesHelper.getInstance().getString("awt.web.host", "") +
                "/event_detail?id=" +
                competitionId +
                "&assort=" + sportFId +
                "&token=" + UserManager.getInstance().getToken() +
                "&os=android&model=" + XApplication.channelname +
                "&channel_id=" + XApplication.channel_id +
                "&agent_id=" + SharedPreferencesHelper.getInstance().getString("Agent-ID", "") +
                "&agency_id=" + SharedPreferencesHelper.getInstance().getString("Agency-ID", "") +
                "&customer_id=" + SharedPreferencesHelper.getInstance().getString("Customer-ID", "") +
                "&guide=" + guide +
                "&s=" + SharedPreferencesHelper.getInstance().getString("awt.h5.versio", "") +
                "&version=" + AppUtils.getVersionCode(this) +
                "&version_name=" + AppUtils.getVersionName(this);
        Intent intent = new Intent(this, X5WebEventActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title","赛事详情");
        intent.putExtra("id",competitionId);
        startActivity(intent);
        // Finishing right after the launch means Back from the web page returns to whatever opened
        // this screen, not to this empty one.
        finish();
    }
}
