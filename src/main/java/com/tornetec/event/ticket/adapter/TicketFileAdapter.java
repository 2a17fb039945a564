/*
 * Binds ticket price tiers into selectable tiles that show a tier name and either a gift line or
 * the original price. The bind runs in three steps: it builds the text from the give amount and
 * funds type, colours the tile from the selection state, and finally overrides both when stock is
 * below 1. Clicks go to the listener registered through setListener, which has to be set before
 * any tile is tapped.
 */
package com.tornetec.event.ticket.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.app.libs.listener.OnItemClickListener;
import com.hokas.myutils.adapter.BaseRecyclerAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.TicketFileBean;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ticket.R;

import java.util.List;

public class TicketFileAdapter extends BaseRecyclerAdapter<TicketFileBean> {
    private OnItemClickListener listener;
    public TicketFileAdapter(Context mContext, List<TicketFileBean> mDatas, int layoutId) {
        super(mContext, mDatas, layoutId);
    }
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void convert(ViewHolder holder, TicketFileBean bean, final int position) {
        // A positive give builds a gift caption; a give of 0 or less shows the original price
        // instead.
        if(bean.getGive()>0){
            String tite ="赠送";
            // Funds types 21 and 22 divide give by the user's coin or integral rate and append
            // that unit's name; type 23 treats give as cents, e.g. 250 becomes 2.5 followed by the
            // yuan suffix; other types leave only the gift prefix.
            if(bean.getFunds_type()== 21){
                tite+=  (double) bean.getGive()/ UserManager.getInstance().getCoinRate()+UserManager.getInstance().getCoinName();
            }else   if(bean.getFunds_type()== 22){
                tite+=  (double) bean.getGive()/ UserManager.getInstance().getIntegralRate()+ UserManager.getInstance().getIntegralName();
            }else   if(bean.getFunds_type()== 23){
                tite+=  bean.getGive()/(double)100+"元";
            }
            holder.setText(R.id.tvTitle,bean.getGear_name());
            holder.setText(R.id.tvTitle2,tite);
            // A recycled row may still carry an original price's strike-through flags.
            Paint paint = holder.getTextView(R.id.tvTitle2).getPaint();
            paint.setFlags(paint.getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }else {
            holder.setText(R.id.tvTitle,bean.getGear_name());
            // Cost price is in cents, e.g. 8800 shows as 88.0 inside the original-price text.
            holder.setText(R.id.tvTitle2,"原价"+bean.getCost_price()/(double)100+"元起");
        }
        // Selected and unselected tiles differ only in background and text colour; in both, an
        // original-price line is greyed and struck through.
        if(bean.isCheck()){
            holder.setBackgroundRes(R.id.ll,R.drawable.sp_buy_cc);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_ffc765));
            holder.setTextColor(R.id.tvTitle2, ContextCompat.getColor(context, R.color.color_ffc765));
            if(bean.getGive()<=0){
                //原价
                holder.setTextColor(R.id.tvTitle2, ContextCompat.getColor(context, R.color.color_bdbdbd));
                // setFlags replaces the whole flag set, so this line leaves only strike-through on
                // the paint.
                holder.getTextView(R.id.tvTitle2).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }else {
            holder.setBackgroundRes(R.id.ll,R.drawable.sp_buy_cc_n);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_1A1A1A));
            holder.setTextColor(R.id.tvTitle2, ContextCompat.getColor(context, R.color.color_1A1A1A));
            if(bean.getGive()<=0){
                //原价
                holder.setTextColor(R.id.tvTitle2, ContextCompat.getColor(context, R.color.color_bdbdbd));
                holder.getTextView(R.id.tvTitle2).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        // Runs last so an out-of-stock tile overrides the selection styling and caption; an
        // out-of-stock tile is disabled and therefore ignores taps.
        if(bean.getStock_num()<1){//缺货
            holder.setBackgroundRes(R.id.ll,R.drawable.sp_buy_cc_n);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_text_b3b3b3));
            holder.setTextColor(R.id.tvTitle2, ContextCompat.getColor(context, R.color.color_text_b3b3b3));
            holder.setText(R.id.tvTitle,bean.getGear_name());
            holder.setText(R.id.tvTitle2,"缺货");
            holder.getView(R.id.ll).setEnabled(false);
        }else {
            // Re-enables the tile, because a recycled row may have been disabled by an earlier
            // out-of-stock tier.
            holder.getView(R.id.ll).setEnabled(true);
        }

        holder.getView(R.id.ll).setOnClickListener(v -> {
            // The listener must be set before a tap arrives, and it receives the tapped position
            // and a fixed 0.
            listener.onItemClick(position,0);
        });
    }

}
