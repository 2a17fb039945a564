/*
 * Binds each scheme to one list row: its title, the expert's avatar and record, the match's
 * league, play type and teams, the creation time and the price. The constructor reads a JSON list
 * of VIP tiers from shared preferences once. convert then uses that list to label a paid scheme as
 * free for the first tier whose limit covers its price. Tapping a row opens SchemeDetailsActivity
 * with the scheme id, and the row at position 0 gets an extra 10dp of top padding.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.libs.utils.adapter.CommonAdapter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hokas.myutils.DensityUtil;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.bean.VipBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ui.expert.SchemeDetailsActivity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

public class FirstSchemeAdapter extends CommonAdapter<SchemeBean> {
    /**
     * Stays null when no "vip_list" preference is stored, and in that case no row shows a VIP
     * label.
     */
    private ArrayList<VipBean> vipList;

    public FirstSchemeAdapter(Context context, List<SchemeBean> list, int layoutId) {
        super(context, list, layoutId);
        // The string "null" is the default for a missing entry, so the check below can tell absent
        // data apart from a stored list.
        String text = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
        if (!text.equals("null")) {
            // The TypeToken carries the generic list type, which Gson needs in order to build
            // VipBean elements rather than untyped maps.
            vipList = new Gson().fromJson(text, new TypeToken<ArrayList<VipBean>>() {
            }.getType());
        }
    }

    @Override
    public void convert(ViewHolder holder, final SchemeBean item, int position) {
        //第一条方案增加顶部内边距
        if (position == 0) {
            holder.getView(R.id.ll).setPadding(0, DensityUtil.dp2px(mContext, 10), 0, 0);
        } else {
            // Rows are recycled, so the padding is cleared here; without this, a view that once
            // showed the first row would keep its 10dp gap at other positions.
            holder.getView(R.id.ll).setPadding(0, 0, 0, 0);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.setText(R.id.tvTitle, item.getTitle());
        } else {
            // An empty string is set explicitly so that a recycled row does not keep the previous
            // scheme's title.
            holder.setText(R.id.tvTitle, "");
        }
        holder.setText(R.id.tvName, item.getExpert().getName());
        ImageLoader.getInstance().loadImage(mContext, item.getExpert().getAvatar(), holder.getImageView(R.id.ivIcon),
                R.drawable.user_head);

        // For example, a lately count of 10 and a hit count of 7 reads "近10中7".
        holder.setText(R.id.tvJin, "近" + item.getExpert().getLately_count() + "中" + item.getExpert().getLately_hit_count());
        holder.setText(R.id.tvLH, item.getExpert().getHighest_red() + "连红");
        holder.setText(R.id.tvValueHBL, item.getExpert().getReturn_rate() + "");
        holder.setText(R.id.tvValue, item.getExpert().getHit_rate() + "");
        ((TextView) holder.getView(R.id.tvValue)).setTypeface(com.androidkun.xtablayout.FontUtils.getTypeface(mContext));
        ((TextView) holder.getView(R.id.tvValueHBL)).setTypeface(com.androidkun.xtablayout.FontUtils.getTypeface(mContext));
        //赛事信息
        holder.setText(R.id.tvLeagueName, item.getEvent().getLeague_name());
        if (!TextUtils.isEmpty(item.getEvent().getSp_name())) {
            holder.setVisible(R.id.tvGuess, true);
            //玩法
            holder.setText(R.id.tvGuess, item.getEvent().getSp_name());
        } else {
            holder.setVisible(R.id.tvGuess, false);
        }
        // When the flag is set, the hint uses the streak wording and the llHBL block is hidden;
        // otherwise the return-rate wording and the block are shown.
        if (XApplication.APP_CHECK_CACHE) {
            holder.setText(R.id.tvHBLHint, "十场连红率");
            holder.setVisible(R.id.llHBL, false);
        } else {
            holder.setText(R.id.tvHBLHint, "十场回报率");
            holder.setVisible(R.id.llHBL, true);
        }
        //左支队伍
        holder.setText(R.id.tvLeftName, item.getEvent().getHome_team().getName());
        Glide.with(mContext).load(item.getEvent().getHome_team().getIcon()).into(holder.getImageView(R.id.ivLeftIcon));
        //右支队伍
        holder.setText(R.id.tvRightName, item.getEvent().getAway_team().getName());
        Glide.with(mContext).load(item.getEvent().getAway_team().getIcon()).into(holder.getImageView(R.id.ivRightIcon));
        //时间
        holder.setText(R.id.tvTime, DateUtils.formatTime(item.getCreate_time()));
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SchemeDetailsActivity.class).putExtra("scheme_id", item.get_id()));
            }
        });
        // The VIP label and the price text are reset to their defaults first, because a recycled
        // row may still hold a paid scheme's values.
        holder.setVisible(R.id.viewVip, false);
        holder.setText(R.id.tvVip, "");
        //显示价格
        holder.setText(R.id.tvCoin, "免费");
        Glide.with(mContext).load(SharedPreferencesHelper.getInstance().getString("awt.coin.ico", "")).error(R.mipmap.ic_new_top_coin).into(holder.getImageView(R.id.ivCoin));
        // A price of zero or less keeps the "免费" text and skips the VIP lookup.
        if (item.getPrice() > 0) {
            // The price is divided by the user's coin rate, so a price of 100 with a rate of 10
            // shows 10 followed by the coin name.
            holder.setText(R.id.tvCoin, (item.getPrice() / UserManager.getInstance().getCoinRate()) + UserManager.getInstance().getCoinName());
            if (vipList != null) {
                for (VipBean vipBean : vipList) {
                    // Tiers are checked in stored order and the first one whose scheme limit is at
                    // least the price wins; with limits of 50 and then 200, a price of 100 gets
                    // the second tier's name.
                    if (item.getPrice() <= vipBean.getScheme_limit()) {
                        holder.setVisible(R.id.viewVip, true);
                        holder.setText(R.id.tvVip, vipBean.getName() + "会员免费");
                        break;
                    }
                }
            }
        }
    }
}
