/*
 * Binds shop orders into a list of coupon cards that show a date, a value and a state for each
 * order. Each bind first resets the row to the greyed, unused look and then applies the look for
 * sub_status 1, 2 or 3, so recycled rows never keep the state of an earlier order. For a usable
 * coupon the "use" button opens the ticket list screen with a title extra.
 */
package com.tornetec.event.ticket.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.adapter.BaseListAdapter;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.utils.ListUtils;
import com.dalmenex.utils.NumberUtils;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.TicketListActivity;

import java.util.List;

public class CouponOrderAdapter extends BaseListAdapter<ShopOrderBean>  {
    private OnItemClickListener listener;
    public CouponOrderAdapter(Context mContext, List<ShopOrderBean> mDatas, int layoutId) {
        super(mContext, mDatas, layoutId);
    }
    @Override
    public void convert(ViewHolder holder, ShopOrderBean bean, final int position) {
        holder.setText(R.id.tvTime,DateUtils.formatDate(bean.getCreate_time()+"",true ));
        // Cents are converted to currency units, e.g. 5000 becomes 50.0 before thousands
        // formatting.
        holder.setText(R.id.tvMoney,NumberUtils.thousands(bean.getAmount()/(double)100,true));
        // A details string containing "key", "title" and "value" replaces the money text with the
        // coupon value parsed from it.
        if(!TextUtils.isEmpty(bean.getDetails())&&bean.getDetails().contains("key")
                &&bean.getDetails().contains("title") &&bean.getDetails().contains("value")){
            holder.setText(R.id.tvMoney, ListUtils.getCouponValueString(bean.getDetails()));
        }
        // These defaults form the look for every sub_status other than 1, 2 or 3, and they undo
        // whatever a recycled row showed before.
        holder.setVisible(R.id.tvUse,false);
        holder.setVisible(R.id.ivState,false);
        holder.setBackgroundRes(R.id.tvCoupon,R.mipmap.bg_noyouhui);
        holder.setTextColor(R.id.tvMoney, Color.parseColor("#c2c2c2"));
        holder.setTextColor(R.id.tvRmb, Color.parseColor("#c2c2c2"));
        // Status 1 shows the use button with the active background and colours; status 2 and
        // status 3 keep the greyed look and show a different state image.
        if(bean.getSub_status()==1){
            holder.setVisible(R.id.tvUse,true);
            holder.setBackgroundRes(R.id.tvCoupon,R.mipmap.bg_youhui);
            holder.setTextColor(R.id.tvMoney, Color.parseColor("#F7453F"));
            holder.setTextColor(R.id.tvRmb, Color.parseColor("#F7453F"));
        }else if(bean.getSub_status()==2){
            holder.setVisible(R.id.ivState,true);
            holder.setImageResource(R.id.ivState,R.mipmap.ic_coupon_ysy);
        }else if(bean.getSub_status()==3){
            holder.setVisible(R.id.ivState,true);
            holder.setImageResource(R.id.ivState,R.mipmap.ic_coupon_ysx);
        }
        // The button is wired on every row, but it is only visible for status 1.
        holder.getView(R.id.tvUse).setOnClickListener( view -> {
            mContext.startActivity(new Intent(mContext, TicketListActivity.class).putExtra("title","购买门票"));
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
