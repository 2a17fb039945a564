/*
 * Binds ticket orders into list rows with the cover, event details, a coloured status and the
 * ticket count, and routes taps by order status. Unpaid orders open the unpaid screen for a
 * result, so the hosting activity receives request code 1 when that screen returns. Orders in
 * statuses 4 to 7 open the error screen, and all other orders open the order info screen.
 */
package com.tornetec.event.ticket.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.app.libs.utils.adapter.BaseListAdapter;
import com.bumptech.glide.Glide;
import com.hokas.myutils.TextSizeUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.TicketBean;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.ui.acitivity.TicketOrderErrorActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketOrderInfoActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketUnpaidActivity;

import java.util.List;

public class TicketOrderAdapter extends BaseListAdapter<TicketBean> {
    /**
     * Kept as an Activity because startActivityForResult is not available on a plain Context.
     */
    Activity activity;
    public TicketOrderAdapter(Activity mContext, List<TicketBean> mDatas, int layoutId) {
        super(mContext, mDatas, layoutId);
        this.activity=mContext;
    }
    @Override
    public void convert(ViewHolder holder, TicketBean bean, int position) {
        // Only the first row gets 10dp of top padding; every row has 10dp of bottom padding, so
        // rows end up 10dp apart.
        if(position==0){
            holder.itemView.setPadding(TextSizeUtils.dp2px(mContext,15),TextSizeUtils.dp2px(mContext,10),TextSizeUtils.dp2px(mContext,15),TextSizeUtils.dp2px(mContext,10));
        }else {
            holder.itemView.setPadding(TextSizeUtils.dp2px(mContext,15),0,TextSizeUtils.dp2px(mContext,15),TextSizeUtils.dp2px(mContext,10));
        }
        Glide.with(mContext)
                .load(bean.getCover_img())
                .error(R.mipmap.ic_default).into(holder.getImageView(R.id.ivIcon));
        holder.setText(R.id.tvTitle,bean.getTicket_name());
        holder.setText(R.id.tvTime,bean.getStart_time());
        holder.setText(R.id.tvAddress,bean.getCity()+" | "+bean.getLocation());
        holder.setText(R.id.tvStatus,bean.getStatus_str());
        // Statuses 0, 1 and 3 each have their own colour, and every other status is drawn in the
        // muted colour.
        if(bean.getStatus()==0){//待支付
            holder.setTextColor(R.id.tvStatus, Color.parseColor("#fbc975"));
        }else  if(1==bean.getStatus()){
            holder.setTextColor(R.id.tvStatus, Color.parseColor("#2D8BFA"));
        }else  if(3==bean.getStatus()){
            holder.setTextColor(R.id.tvStatus, Color.parseColor("#FEAD6D"));
        }else {
            holder.setTextColor(R.id.tvStatus, Color.parseColor("#B3B3B3"));
        }
        holder.setText(R.id.tvMoney,bean.getNumber()+"张");
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.getStatus()==0){
                    // Request code 1 and a type extra of 1 go to the unpaid screen; the hosting
                    // activity handles the result.
                    activity.startActivityForResult(new Intent(mContext, TicketUnpaidActivity.class).putExtra("bean",bean)
                            .putExtra("type",1),1);
                }else {
                    if(bean.getStatus()==4||bean.getStatus()==5||bean.getStatus()==6||bean.getStatus()==7){
                        mContext.startActivity(new Intent(mContext, TicketOrderErrorActivity.class).putExtra("bean",bean));
                    }else {
                        mContext.startActivity(new Intent(mContext, TicketOrderInfoActivity.class).putExtra("bean",bean));
                    }
                }
            }
        });
    }

}
