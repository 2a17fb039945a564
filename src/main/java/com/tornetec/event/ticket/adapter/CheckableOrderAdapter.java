/*
 * Binds shop orders into selectable coupon rows in a RecyclerView, styling each row by whether the
 * coupon can be used and whether it is checked. Each bind first fills time and amount, then lets a
 * structured details string override the amount text, then applies usable or greyed styling from
 * sub_status and the check icon from isCheck. The click listener is stored in one field that
 * either setter may replace, and a row reports a click only when it is usable.
 */
package com.tornetec.event.ticket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.app.libs.listener.OnItemClickListener;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.BaseRecyclerAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.utils.ListUtils;
import com.dalmenex.utils.NumberUtils;
import com.tornetec.event.ticket.R;

import java.util.List;

public class CheckableOrderAdapter extends BaseRecyclerAdapter<ShopOrderBean> {
    private OnItemClickListener listener;
    public CheckableOrderAdapter(Context mContext, List<ShopOrderBean> mDatas, int layoutId) {
        super(mContext, mDatas, layoutId);
    }
    /**
     * Writes the same field as setSelectListener, so whichever setter is called last receives the
     * clicks.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void convert(ViewHolder holder, ShopOrderBean bean, final int position) {
        // The first row hides its divider view; every other row shows it again, because recycled
        // holders keep the visibility from their last bind.
        if(position==0){
            holder.setVisible(R.id.view,false);
        }else {
            holder.setVisible(R.id.view,true);
        }
        holder.setText(R.id.tvTime,DateUtils.formatDate(bean.getCreate_time()+"",true ));
        // Amount is in cents and is divided by 100 before formatting, e.g. 12345 becomes 123.45.
        holder.setText(R.id.tvMoney,NumberUtils.thousands(bean.getAmount()/(double)100,true));
        // Only a details string containing all three markers "key", "title" and "value" replaces
        // the money text; an empty details string keeps the formatted amount.
        if(!TextUtils.isEmpty(bean.getDetails())&&bean.getDetails().contains("key")
                &&bean.getDetails().contains("title") &&bean.getDetails().contains("value")){
            holder.setText(R.id.tvMoney, ListUtils.getCouponValueString(bean.getDetails()));
        }
        // Sub_status 1 marks a usable coupon and gets the active background, the visible check
        // icon and the highlight colour; any other value greys the row and hides the check icon.
        if(bean.getSub_status()==1){
            holder.setBackgroundRes(R.id.tvCoupon,R.mipmap.bg_youhui);
            holder.setVisible(R.id.ivCheck,true);
            holder.setTextColor(R.id.tvMoney, Color.parseColor("#F7453F"));
            holder.setTextColor(R.id.tvRmb, Color.parseColor("#F7453F"));
        }else {
            holder.setBackgroundRes(R.id.tvCoupon,R.mipmap.bg_noyouhui);
            holder.setVisible(R.id.ivCheck,false);
            holder.setTextColor(R.id.tvMoney, Color.parseColor("#c2c2c2"));
            holder.setTextColor(R.id.tvRmb, Color.parseColor("#c2c2c2"));
        }
        if(bean.isCheck()){
            holder.setImageResource(R.id.ivCheck,R.mipmap.ic_xuanze);
        }else {
            holder.setImageResource(R.id.ivCheck,R.mipmap.ic_weixuan);
        }
        // Clicks on rows that are not usable are ignored, and a click without a listener set does
        // nothing; the listener receives the row position and a fixed 0.
        holder.setOnClickListener(v -> {
            if(bean.getSub_status()==1){
                if(listener!=null)
                    listener.onItemClick(position,0);
                }
            });
        }
    public void setSelectListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
