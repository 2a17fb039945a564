/*
 * Binds each SchemeBean to a scheme card with these parts: a result badge from hit_status, the
 * expert's hit rate in a custom typeface, the league, an optional sp_name, both teams with icons,
 * three renderings of the creation time, and the price. A paid scheme shows its price in the
 * user's coin unit. It also names the first VIP tier, from those cached under "vip_list" at
 * construction, that covers the price. Tapping a card opens SchemeDetailsActivity with the
 * scheme's id.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.libs.utils.adapter.CommonAdapter;
import com.bumptech.glide.Glide;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.bean.VipBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ui.expert.SchemeDetailsActivity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SchemeAdapter extends CommonAdapter<SchemeBean> {
    /**
     * Parsed once in the constructor; it stays null when nothing is cached, which turns off the
     * VIP hint.
     */
    private ArrayList<VipBean> vipList;

    public SchemeAdapter(Context mContext, List<SchemeBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
        // "null" is the missing-key default, so a stored literal "null" also counts as no list.
        String text = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
        if (!text.equals("null")) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<VipBean>>() {
            }.getType();
            vipList = gson.fromJson(text, type);
        }
    }

    @Override
    public void convert(ViewHolder holder, SchemeBean bean, int position) {
        // These are hidden first so that a recycled row whose status is not 1, 2 or 3 shows no
        // badge left from its previous scheme.
        holder.setVisible(R.id.tvMaiDianStatus, false);
        holder.setVisible(R.id.llMz, false);
        switch (bean.getHit_status()) {
            case 1://红
                holder.setVisible(R.id.tvMaiDianStatus, true);
                holder.setVisible(R.id.llMz, false);
                holder.setBackgroundRes(R.id.tvMaiDianStatus, R.drawable.sp_scheme_hong);
                holder.setText(R.id.tvMaiDianStatus, "红");
                break;
            case 2://黑
                holder.setVisible(R.id.tvMaiDianStatus, true);
                holder.setVisible(R.id.llMz, false);
                holder.setBackgroundRes(R.id.tvMaiDianStatus, R.drawable.sp_scheme_hei);
                holder.setText(R.id.tvMaiDianStatus, "黑");
                break;
            case 3://走
                holder.setVisible(R.id.tvMaiDianStatus, true);
                holder.setVisible(R.id.llMz, false);
                holder.setBackgroundRes(R.id.tvMaiDianStatus, R.drawable.sp_scheme_zou);
                holder.setText(R.id.tvMaiDianStatus, "走");
                break;
        }
        ((TextView) (holder.getView(R.id.tvValue))).setTypeface(com.androidkun.xtablayout.FontUtils.getTypeface(mContext));
        holder.setText(R.id.tvValue, bean.getExpert().getHit_rate() + "");
        holder.setText(R.id.tvLeagueName, bean.getEvent().getLeague_name());
        // An empty or null sp_name hides the guess label instead of showing a blank one.
        if (!TextUtils.isEmpty(bean.getEvent().getSp_name())) {
            holder.setVisible(R.id.tvGuess, true);
            holder.setText(R.id.tvGuess, bean.getEvent().getSp_name());
        } else {
            holder.setVisible(R.id.tvGuess, false);
        }
        holder.setText(R.id.tvLeftName, bean.getEvent().getHome_team().getName());
        ImageLoader.getInstance().loadImage(mContext, bean.getEvent().getHome_team().getIcon(),
                holder.getImageView(R.id.ivLeftIcon), R.mipmap.default_head2);
        holder.setText(R.id.tvRightName, bean.getEvent().getAway_team().getName());
        ImageLoader.getInstance().loadImage(mContext, bean.getEvent().getAway_team().getIcon(),
                holder.getImageView(R.id.ivRightIcon), R.mipmap.default_head2);
        holder.setText(R.id.tvCreateTime, DateUtils.formatCreateTime(bean.getCreate_time()));
        holder.setText(R.id.tvTime, DateUtils.formatDate(bean.getCreate_time(), true));
        holder.setText(R.id.tvTime2, DateUtils.formatTime(bean.getCreate_time(), true));
        // The lambda captures this row's bean, so each card opens its own scheme_id.
        holder.setOnClickListener(v -> mContext.startActivity(new Intent(mContext,
                SchemeDetailsActivity.class).putExtra("scheme_id", bean.get_id())));
        // Defaults are reset on every bind, so a price of 0 or less leaves "免费" and no VIP hint.
        holder.setText(R.id.tvVip, "");
        holder.setText(R.id.tvCoin, "免费");
        // The coin icon URL is read from preferences under "awt.coin.ico"; if the load fails,
        // Glide shows ic_new_top_coin instead.
        Glide.with(mContext).load(SharedPreferencesHelper.getInstance()
                .getString("awt.coin.ico", ""))
                .error(R.mipmap.ic_new_top_coin)
                .into(holder.getImageView(R.id.ivCoin));
        if (bean.getPrice() > 0) {
            // The price is divided by the coin rate and followed by the coin name; for example,
            // price 100 with rate 10 shows 10 and then the coin name.
            holder.setText(R.id.tvCoin, bean.getPrice()/UserManager.getInstance().getCoinRate()
                    + UserManager.getInstance().getCoinName());
            if (vipList != null) {
                // Tiers are checked in cached order, and the first whose scheme_limit is at least
                // the price wins. For example, price 50 against limits 30 then 80 names the second
                // tier. If no tier matches, the hint stays empty.
                for (VipBean vipBean : vipList) {
                    if (bean.getPrice() <= vipBean.getScheme_limit()) {
                        holder.setText(R.id.tvVip, "  (" + vipBean.getName() + "会员免费)");
                        break;
                    }
                }
            }
        }
    }
}
