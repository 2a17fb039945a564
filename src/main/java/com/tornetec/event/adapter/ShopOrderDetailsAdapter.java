/*
 * Shows each order-detail entry as a title/value pair, putting its title and value into two text
 * views per row.
 */
package com.tornetec.event.adapter;

import android.content.Context;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ShopOrderDetailsBean;
import com.jinlin528.event.R;

import java.util.List;

public class ShopOrderDetailsAdapter extends CommonAdapter<ShopOrderDetailsBean.DataBean> {

    public ShopOrderDetailsAdapter(Context context, List<ShopOrderDetailsBean.DataBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ShopOrderDetailsBean.DataBean bean, int position) {
        holder.setText(R.id.tvTitle, bean.getTitle());
        holder.setText(R.id.tvContent, bean.getValue());
    }
}
