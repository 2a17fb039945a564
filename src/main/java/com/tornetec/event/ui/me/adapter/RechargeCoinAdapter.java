/*
 * Binds coin recharge options as tiles, each showing the coin amount, the goods name inside a
 * price label, and the coin icon from shared preferences. The selected tile, taken from the bean's
 * check flag, gets a filled background and white text, while the others get a dark background and
 * teal text. Taps are passed to an outside listener by position.
 */
package com.tornetec.event.ui.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bumptech.glide.Glide;
import com.hokas.myutils.adapter.BaseRecyclerAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.app.libs.listener.OnItemClickListener;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.jinlin528.event.R;

import java.util.List;

/**
 * 充值币
 */
public class RechargeCoinAdapter extends BaseRecyclerAdapter<RechargeBean> {
    private OnItemClickListener listener;

    public RechargeCoinAdapter(Context context, List<RechargeBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder viewHolder, final RechargeBean bean, final int position) {
        // The amount is shown as stored, with no rate division.
        viewHolder.setText(R.id.tvBeans, bean.getAmount()+"");
        viewHolder.setText(R.id.tvPrice, "售价"+bean.getGoods_name()+"元");
        // Both branches set the background and both text colours, so recycled tiles never keep the
        // look of their last selection state.
        if (bean.isCheck()) {
            viewHolder.itemView.setBackground(context.getResources().getDrawable(R.drawable.sp_r_5_15acac));
            viewHolder.setTextColor(R.id.tvBeans, Color.parseColor("#FFFFFF"));
            viewHolder.setTextColor(R.id.tvPrice, Color.parseColor("#FFFFFF"));
        } else {
            viewHolder.setTextColor(R.id.tvBeans, Color.parseColor("#15ACAC"));
            viewHolder.setTextColor(R.id.tvPrice, Color.parseColor("#50FFFFFF"));
            viewHolder.itemView.setBackground(context.getResources().getDrawable(R.drawable.sp_r_5_202425));
        }
        //设置币图标
        // Uses the same preference key as the coin icon in the AccountListFragment balance header.
        Glide.with(context)
                .load(SharedPreferencesHelper.getInstance().getString("awt.coin.ico",""))
                .error(R.mipmap.ic_zhuanshi)
                .into(viewHolder.getImageView(R.id.ivCoin));
        // setListener must be called before any tap; the listener gets the position and a null
        // second argument.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, null);
            }
        });
    }
}
