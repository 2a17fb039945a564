/*
 * Binds the wallet page's navigation rows and routes each tap by the row's type and key. convert()
 * sets the title and icon only when they are non-empty. It then sets a listener that checks login,
 * logs the same analytics event as the personal page, and sends known in-app keys to activities,
 * router paths or an EventBus MenuEvent, returning right after each one. Type 2 reward rows open
 * X5PriceActivity. Every other tap falls through to openWebPopup() with the row's link and title.
 */
package com.tornetec.event.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.libs.utils.LoginChecker;
import com.hokas.myutils.Logger;
import com.hokas.myutils.adapter.BaseRecyclerAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.NavigationBean;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.events.MenuEvent;
import com.tornetec.event.ui.guessing.MyGuessActivity;
import com.tornetec.event.ui.home.experts.MySchemeListActivity;
import com.tornetec.event.ui.me.ExchangeCoinActivity;
import com.tornetec.event.ui.me.RechargeCoin2Activity;
import com.tornetec.event.ui.me.RechargeCoinActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui.x5.X5PriceActivity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the personal adapter, this one has no phone or permission handling and no
 * server-switching keys.
 */
public class WalletNavAdapter extends BaseRecyclerAdapter<NavigationBean> {

    public WalletNavAdapter(Context context, List<NavigationBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final NavigationBean item, int position) {

        // An empty title leaves the TextView untouched, so it keeps whatever text the holder
        // already had.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.setText(R.id.tvName, item.getTitle());
        }

        // With an empty icon URL there is no load and no visibility change, so the ImageView shows
        // its previous content.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader.getInstance().displayImage(mContext, item.getIcon(), holder.getView(R.id.ivIcon));
        }

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shared by the follow and reward branches; every other branch builds its own
                // intent inline.
                Intent intent;
                //登录验证
                if (item.getIs_login() == 1) {
                    // The check applies only when is_login is 1. A true result stops the tap
                    // before analytics or navigation.
                    if (LoginChecker.requireLogin(mContext)) {
                        Logger.log("未登录");
                        return;
                    }
                }
                // Same event id and "tab" key as PersonalNavAdapter, so taps from both lists are
                // reported under one event.
                Map<String, Object> map = new HashMap<>();
                map.put("tab", item.getTitle());
                MobclickAgent.onEventObject(mContext, "num_mine_portrait", map);
                // The switch has no default. Each matched case returns, so only keys not listed
                // here reach the openWebPopup() call at the end.
                if (2 != item.getType()) {
                    // 应用内页面
                    switch (item.getKey()) {
                        case "awt.nav.personal.ticket":
                            ARouter.getInstance().build("/ticket/TicketListContent").withString("title", item.getTitle()).navigation();
                            return;
                        case "awt.nav.personal.ticket.order":
                            ARouter.getInstance().build("/ticket/TicketFolderList").withString("title", item.getTitle()).navigation();
                            return;
                        case "awt.nav.personal.recharge":
                            mContext.startActivity(new Intent(mContext, RechargeCoinActivity.class).putExtra("title", item.getTitle()));
                            return;
                        case "awt.nav.personal.coupon":
                            mContext.startActivity(new Intent(mContext, RechargeCoin2Activity.class).putExtra("title", item.getTitle()));
                            return;
                        case "awt.nav.personal.exchange":
                            mContext.startActivity(new Intent(mContext, ExchangeCoinActivity.class).putExtra("title", item.getTitle()));
                            return;
                        case "awt.nav.personal.support":
                            mContext.startActivity(new Intent(mContext, MyGuessActivity.class));
                            return;
                        case "awt.nav.personal.scheme":
                            mContext.startActivity(new Intent(mContext, MySchemeListActivity.class));
                            return;
                        case "awt.nav.personal.scheme.follow":
                            intent = new Intent(mContext, FragmentActivity.class).putExtra("title", item.getTitle()).putExtra("index", FragmentActivity.INDEX_2);
                            mContext.startActivity(intent);
                            return;
                        case "awt.nav.personal.event.follow":
                            intent = new Intent(mContext, FragmentActivity.class).putExtra("title", item.getTitle()).putExtra("index", FragmentActivity.INDEX_3);
                            mContext.startActivity(intent);
                            return;
                        case "awt.nav.personal.expert":
                            // The expert key starts no screen; it posts MenuEvent(0) to EventBus
                            // and leaves the result to its subscribers.
                            EventBus.getDefault().post(new MenuEvent(0));
                            return;
                    }
                } else if (item.getKey().equals("awt.nav.personal.reward")) {
                    // 打赏
                    String json;
                    // The return after the try runs even when JSON building fails, so a failed
                    // reward row opens nothing rather than falling back to the web popup.
                    try {
                        json = new JSONObject().put("location", item.getLink_url()).put("title", item.getTitle()).toString();
                        intent = new Intent(mContext, X5PriceActivity.class);
                        intent.putExtra("json", json);
                        mContext.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                //打开外链
                openWebPopup(item.getLink_url(), item.getTitle());
            }
        });
    }

    /**
     * Same packing as the personal adapter's method: {"location","title"} under the "json" extra
     * for X5PopActivity. A null link drops "location" from the JSON.
     */
    public void openWebPopup(String webPage, String title) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("location", webPage);
            jsonObject.put("title", title);
            String json = jsonObject.toString();
            Intent intent = new Intent(mContext, X5PopActivity.class);
            intent.putExtra("json", json);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
