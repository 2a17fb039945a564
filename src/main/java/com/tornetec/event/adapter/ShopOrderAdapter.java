/*
 * Shows each shop order in a list row: cover image, goods name, attributes, creation date, total,
 * and status text colored by status code. The total is the raw amount scaled down by the user's
 * integral rate. Tapping a row opens order details with the order id and the adapter's shopItems
 * list. The click handler reads the field when the tap happens, so a list set later through
 * setShopItems reaches rows that were already bound.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.TextSizeUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ShopItemBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ui.order.MyOrderDetailsActivity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderAdapter extends CommonAdapter<ShopOrderBean> {


    private ArrayList<ShopItemBean> shopItems;


    /**
     * shopItems is stored by reference, not copied.
     */
    public ShopOrderAdapter(Context context, List<ShopOrderBean> items, int layoutId, ArrayList<ShopItemBean> shopItems) {
        super(context, items, layoutId);
        this.shopItems = shopItems;
    }

    @Override
    public void convert(ViewHolder holder, final ShopOrderBean bean, int position) {
        // The icon container gets 4dp of padding on every side, converted to pixels for the
        // device's density.
        holder.getView(R.id.llShopIcon).setPadding(TextSizeUtils.dp2px(context, 4), TextSizeUtils.dp2px(context, 4), TextSizeUtils.dp2px(context, 4)
                , TextSizeUtils.dp2px(context, 4));
        ImageLoader.getInstance()
                .loadImage(context,
                        bean.getGoods_cover(),
                        holder.getImageView(R.id.ivShopIcon));


        holder.setText(R.id.tvShopTitle, bean.getGoods_name());
        // A null or empty attribute clears the text, so a reused row does not keep the attributes
        // of the order it showed before.
        if (!TextUtils.isEmpty(bean.getAttr())) {
            holder.setText(R.id.tvMoneyAndNumber, bean.getAttr());
        } else {
            holder.setText(R.id.tvMoneyAndNumber, "");
        }
        // Status 0 and status 2 each get their own color; every other code shares the third color.
        // The label text itself comes from getSub_status_str, not from this code.
        if (bean.getStatus() == 0) {
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_fbc975));
        } else if (bean.getStatus() == 2) {
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_999999));
        } else {
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_333333));
        }
        holder.setText(R.id.tvTime, DateUtils.formatDate(bean.getCreate_time() + "", true));
        // The amount is cast to double before dividing so fractions survive; for example, 1500 at
        // rate 1000 gives 1.5 before thousands formatting.
        holder.setText(R.id.tvTotal, NumberUtils.thousands((double) bean.getAmount() / UserManager.getInstance().getIntegralRate(), true));
        holder.setText(R.id.tvStatus, bean.getSub_status_str());
        holder.setOnClickListener(view -> {
            // The list is passed by the field's value at tap time, not at bind time.
            context.startActivity(new Intent(context, MyOrderDetailsActivity.class).putExtra("id", bean.getId()).putExtra("list", shopItems));
        });
    }

    public void setShopItems(ArrayList<ShopItemBean> shopItems) {
        this.shopItems = shopItems;
    }
}
