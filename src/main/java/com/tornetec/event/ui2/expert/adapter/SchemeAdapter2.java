/*
 * Binds each scheme to one list row: its title, the expert's avatar and record, the match's
 * league, play type and teams, the creation time and the price. The constructor loads the stored
 * VIP tiers from shared preferences once. convert uses them to mark a paid scheme as free for the
 * first tier whose limit covers its price. Tapping a row opens SchemeDetailsActivity with the
 * scheme id, and unlike the first-scheme adapter, every row keeps the same padding whatever its
 * position.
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

public class SchemeAdapter2 extends CommonAdapter<SchemeBean> {
    /**
     * Null when the "vip_list" preference is absent, which leaves every VIP label hidden.
     */
    private ArrayList<VipBean> vipList;

    public SchemeAdapter2(Context context, List<SchemeBean> list, int layoutId) {
        super(context, list, layoutId);
        // A missing entry comes back as the default string "null", and the check below uses that
        // to skip parsing.
        String text = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
        if (!text.equals("null")) {
            // Gson needs the TypeToken's generic type to produce a list of VipBean objects.
            vipList = new Gson().fromJson(text, new TypeToken<ArrayList<VipBean>>() {

            }.getType());
        }
    }

    @Override
    public void convert(ViewHolder holder, final SchemeBean item, int position) {
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.setText(R.id.tvTitle, item.getTitle());
        } else {
            // Cleared explicitly so a recycled row never shows an older scheme's title.
            holder.setText(R.id.tvTitle, "");
        }
        holder.setText(R.id.tvName, item.getExpert().getName());
        ImageLoader.getInstance().loadImage(mContext, item.getExpert().getAvatar(), holder.getImageView(R.id.ivIcon),
                R.drawable.user_head);
        // A lately count of 8 with 5 hits, for example, gives "近8中5".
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
        // The flag decides both the hint wording and whether the llHBL block is visible.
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
                // The scheme id is the only extra the details screen receives.
                mContext.startActivity(new Intent(mContext, SchemeDetailsActivity.class).putExtra("scheme_id", item.get_id()));
            }
        });
        // Reset before the price check, since the row may be recycled from a paid scheme that
        // showed a VIP label.
        holder.setVisible(R.id.viewVip, false);
        holder.setText(R.id.tvVip, "");
        //显示价格
        holder.setText(R.id.tvCoin, "免费");
        Glide.with(mContext).load(SharedPreferencesHelper.getInstance().getString("awt.coin.ico", "")).error(R.mipmap.ic_new_top_coin).into(holder.getImageView(R.id.ivCoin));
        // Free schemes, with a price of zero or below, keep the "免费" text and never look up a
        // tier.
        if (item.getPrice() > 0) {
            // For example, a price of 250 with a coin rate of 10 shows 25 followed by the coin
            // name.
            holder.setText(R.id.tvCoin, (item.getPrice() / UserManager.getInstance().getCoinRate()) + UserManager.getInstance().getCoinName());
            if (vipList != null) {
                for (VipBean vipBean : vipList) {
                    // The first tier in stored order whose limit reaches the price is used, and
                    // break stops the search there; a price above every limit leaves the label
                    // hidden.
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
