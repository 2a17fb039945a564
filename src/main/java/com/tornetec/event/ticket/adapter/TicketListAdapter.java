/*
 * Binds ticket events into list rows with a cover, title, time, place, original price and current
 * price or coupon cost. The cover loads through Glide with a default image on error, and tapping a
 * row opens the ticket details screen with the bean passed as an extra.
 */
package com.tornetec.event.ticket.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.app.libs.utils.adapter.BaseListAdapter;
import com.bumptech.glide.Glide;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.utils.NumberUtils;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.TicketDetailsActivity;

import java.util.List;

public class TicketListAdapter extends BaseListAdapter<TicketBean> {
    public TicketListAdapter(Context mContext, List<TicketBean> mDatas, int layoutId) {
        super(mContext, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, TicketBean bean, int position) {
        Glide.with(mContext)
                .load(bean.getCover_img())
                .error(R.mipmap.ic_default).into(holder.getImageView(R.id.ivIcon));
        holder.setText(R.id.tvTitle,bean.getTicket_name());
        holder.setText(R.id.tvTime,bean.getStart_time());
        holder.setText(R.id.tvAddress,bean.getCity()+" | "+bean.getLocation());
        // Price type 1 labels the button as a purchase and type 2 as an exchange.
        if(bean.getPrice_type()==1){
            holder.setText(R.id.tvBuy,"购买");
        }else if(bean.getPrice_type()==2){
            holder.setText(R.id.tvBuy,"兑换");
        }
        TextView  tvMinMoney =  holder.getView(R.id.tvMinMoney);
        // The original price is always drawn struck through and anti-aliased.
        tvMinMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Cents are divided by 100; a whole result such as 5000 prints through the integer branch,
        // while 5050 (50.5) goes through thousands formatting.
        if(NumberUtils.isIntegerForDouble((double)bean.getMin_cost_price()/100)){
            tvMinMoney.setText("原价"+bean.getMin_cost_price()/100+"元起");
        }else {
            tvMinMoney.setText("原价" + NumberUtils.thousands(bean.getMin_cost_price() / 100.0, true) + "元起");
        }
        // If either coupon count is positive, the row shows the minimum number of exchange coupons
        // needed and hides the currency mark; otherwise it shows the minimum price converted from
        // cents.
        if(bean.getMax_coupon_num()>0||bean.getMin_coupon_num()>0){
            holder.setText(R.id.tvMoney,"需"+bean.getMin_coupon_num()+"张兑换券");
            holder.setVisible(R.id.tvRmb,false);
        }else {
            holder.setVisible(R.id.tvRmb,true);
            holder.setText(R.id.tvMoney,NumberUtils.thousands(bean.getMin_price()/(double)100,true)+"元");
        }
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TicketDetailsActivity.class).putExtra("bean",bean));
            }
        });
    }

}
