/*
 * Binds one row of a selectable list: the item name, plus a check mark and title color that follow
 * the bean's isCheck flag, and a click handler that reports the tapped position to the listener
 * set through setListener. The adapter itself never changes isCheck.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SpecialBean;
import com.jinlin528.event.R;

import java.util.List;

public class SpecialSelectAdapter extends CommonAdapter<SpecialBean> {

    private OnItemClickListener listener;

    public SpecialSelectAdapter(Context context, List<SpecialBean> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder viewHolder, final SpecialBean bean, final int position) {
        // The `view` element is hidden only on the first row; both branches run because holders
        // are recycled.
        if(position==0){
            viewHolder.setVisible(R.id.view,false);
        }else{
            viewHolder.setVisible(R.id.view,true);
        }
        viewHolder.setText(R.id.tvTitle,bean.getName());
        if(bean.isCheck()){
            viewHolder.setVisible(R.id.ivCheck,true);
            viewHolder.setTextColor(R.id.tvTitle, ContextCompat.getColor(mContext,R.color.color_4a4a4a));
        }else{
            viewHolder.setVisible(R.id.ivCheck,false);
            viewHolder.setTextColor(R.id.tvTitle, ContextCompat.getColor(mContext,R.color.color_999999));
        }
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured from this bind is sent with a fixed second argument of 0.
                // setListener must have been called before any tap reaches this line.
                listener.onItemClick(position,0);
            }
        });
    }
}
