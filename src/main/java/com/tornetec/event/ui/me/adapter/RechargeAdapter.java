/*
 * Binds recharge options, each with an optional voucher count, a price and a gift amount both
 * divided by the coin rate, and a border that marks the selected option. Selection is read from
 * the bean's check flag, and taps are reported by position to a listener set from outside.
 */
package com.tornetec.event.ui.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.hokas.myutils.adapter.BaseRecyclerAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.app.libs.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.ShopOrderDetailsBean;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.UserManager;
import com.jinlin528.event.R;

import java.util.List;

public class RechargeAdapter extends BaseRecyclerAdapter<RechargeBean> {
    private OnItemClickListener listener;

    public RechargeAdapter(Context context, List<RechargeBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder viewHolder, final RechargeBean bean, final int position) {
        // attributes holds JSON parsed into ShopOrderDetailsBean, and only the entry with key
        // coupon_num writes tvBeans. The text is cleared first so a recycled row does not keep an
        // old count.
        if (!TextUtils.isEmpty(bean.getAttributes())) {
            viewHolder.setText(R.id.tvBeans, "");
            ShopOrderDetailsBean attributes = new Gson().fromJson(bean.getAttributes(), ShopOrderDetailsBean.class);
            for (ShopOrderDetailsBean.DataBean m : attributes.getData()) {
                if ("coupon_num".equals(m.getKey())) {
                    viewHolder.setText(R.id.tvBeans, "兑换券" + " x " + m.getValue());
                }
            }
        } else {
            viewHolder.setText(R.id.tvBeans, "");
        }

        // Whole results skip the double form: price 500 at rate 100 gives 5.0, so the first branch
        // is taken and prints without a fraction, while price 550 gives 5.5 and is printed as a
        // double.
        if (NumberUtils.isIntegerForDouble((double) bean.getPrice() / UserManager.getInstance().getCoinRate())) {
            viewHolder.setText(R.id.tvPrice, bean.getPrice() / UserManager.getInstance().getCoinRate() + "");
        } else {
            viewHolder.setText(R.id.tvPrice, ((double) bean.getPrice() / UserManager.getInstance().getCoinRate()) + "");
        }
        // The gift amount is divided by the rate with no whole-number check, then followed by the
        // coin name.
        viewHolder.setText(R.id.tvCoin, "赠送：" + bean.getGift() / UserManager.getInstance().getCoinRate() + UserManager.getInstance().getCoinName());
        // Both branches set a background, so a recycled row never keeps the border of an option
        // selected earlier.
        if (bean.isCheck()) {
            viewHolder.itemView.setBackground(context.getResources().getDrawable(R.drawable.w110_h110_cff067ee7_r10_stroke1));
        } else {
            viewHolder.itemView.setBackground(context.getResources().getDrawable(R.drawable.w110_h110_cffe5e5e5_r10_stroke1));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before the first tap, and only the position is
                // reported.
                listener.onItemClick(position, null);
            }
        });
    }
}
