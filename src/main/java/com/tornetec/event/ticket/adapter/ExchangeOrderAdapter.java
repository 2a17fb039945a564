/*
 * Binds exchange-type shop orders into voucher cards that show the expiry, the goods name and the
 * usage state. Each bind hides the use button and the state image and sets the inactive background
 * before applying sub_status, so recycled rows start from a known look. The use button opens the
 * ticket content screen.
 */
package com.tornetec.event.ticket.adapter;

import android.content.Context;
import android.content.Intent;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.adapter.BaseListAdapter;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.TicketContentActivity;

import java.util.List;

public class ExchangeOrderAdapter extends BaseListAdapter<ShopOrderBean>  {
    private OnItemClickListener listener;
    public ExchangeOrderAdapter(Context mContext, List<ShopOrderBean> mDatas, int layoutId) {
        super(mContext, mDatas, layoutId);
    }
    @Override
    public void convert(ViewHolder holder, ShopOrderBean bean, final int position) {
        // An expire_time of 0 or less is treated as no expiry and shows the permanent-validity
        // text instead of a date.
        if(bean.getExpire_time()>0){
            holder.setText(R.id.tvTime,DateUtils.formatDate(bean.getExpire_time()+"",true ) );
        }else {
            holder.setText(R.id.tvTime, "永久有效");
        }
        holder.setText(R.id.tvTitle,bean.getGoods_name());
        holder.setVisible(R.id.tvUse,false);
        holder.setVisible(R.id.ivState,false);
        holder.setBackgroundRes(R.id.ll,R.drawable.ic_duihuan_no);
        // Status 1 is usable and shows the button; status 2 shows one state image; statuses 3 and
        // 4 share a second image; any other value keeps the reset look.
        if(bean.getSub_status()==1){
            holder.setVisible(R.id.tvUse,true);
            holder.setBackgroundRes(R.id.ll,R.drawable.ic_duihuan);
        }else if(bean.getSub_status()==2){
            holder.setVisible(R.id.ivState,true);
            holder.setImageResource(R.id.ivState,R.mipmap.ic_coupon_ysy);
        }else if(bean.getSub_status()==4||bean.getSub_status()==3){
            holder.setVisible(R.id.ivState,true);
            holder.setImageResource(R.id.ivState,R.mipmap.ic_coupon_ysx);
        }
        holder.getView(R.id.tvUse).setOnClickListener( view -> {
            mContext.startActivity(new Intent(mContext, TicketContentActivity.class).putExtra("title","票务中心"));
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
