/*
 * Binds navigation entries to rows with an icon and title and decides what a tap does. Entries
 * flagged with is_login 1 stop at the login check when it fails. Type 1 opens a native screen
 * chosen by key, and type 2 opens link_url in X5PopActivity via openWebPopup.
 */
package com.tornetec.event.ui.home.adapter;

import android.content.Context;
import android.content.Intent;

import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.adapter.CommonAdapter;
import com.bumptech.glide.Glide;
import com.hokas.myutils.Logger;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.NavigationBean;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.ui.rank.RankingActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.jinlin528.event.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationAdapter extends CommonAdapter<NavigationBean> {


    public NavigationAdapter(Context context, List<NavigationBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final NavigationBean bean, final int position) {

        // No placeholder or error image is set, so a missing icon leaves the view empty.
        Glide.with(context).load(bean.getIcon()).into(holder.getImageView(R.id.ivIcon));
        holder.setText(R.id.tvTitle, bean.getTitle());

        holder.setOnClickListener(v -> {

            // When is_login is 1, a true result from requireLogin stops the tap before any
            // navigation.
            if (bean.getIs_login() == 1) {
                if (LoginChecker.requireLogin(context)) {
                    Logger.log("未登录");
                    return;
                }
            }
            //类型 1:直接跳转到app指定Native页面 2:访问h5网页

            if (bean.getType() == 1) {
                // For type 1, getKey must be non-null. Only these keys open a screen, and any
                // other key does nothing.
                if (bean.getKey().equals("awt.nav.recommend.video")) {
                    // The video key opens FragmentActivity on INDEX_7 and the news key on INDEX_6,
                    // both passing the entry title.
                    context.startActivity(new Intent(context, FragmentActivity.class).putExtra("index", FragmentActivity.INDEX_7).putExtra("title", bean.getTitle()));
                } else if (bean.getKey().equals("awt.nav.recommend.news")) {
                    context.startActivity(new Intent(context, FragmentActivity.class).putExtra("index", FragmentActivity.INDEX_6).putExtra("title", bean.getTitle()));
                } else if (bean.getKey().equals("awt.nav.recommend.rank")) {
                    context.startActivity(new Intent(context, RankingActivity.class));
                }
            } else if (bean.getType() == 2) {
                // Any type other than 1 or 2 does nothing on tap.
                openWebPopup(bean.getLink_url(), bean.getTitle());
            }

        });

    }

    /**
     * 浮窗打开
     *
     * @param url 打开的链接
     */
    public void openWebPopup(String url, String title) {
        // The URL and title are packed into one JSON string under the "json" extra; if building it
        // throws JSONException, only the stack trace is printed and nothing opens.
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("location", url);
            jsObj.put("title", title);

            String json = jsObj.toString();
            Intent web = new Intent(context, X5PopActivity.class);
            web.putExtra("json", json);
            context.startActivity(web);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
