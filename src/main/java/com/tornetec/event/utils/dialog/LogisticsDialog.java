/*
 * Shows one order's delivery track in the common dialog. The constructor adds a scrollable
 * vertical list to the body, setOrder fills in the goods name and the order number, and
 * setLogisticsList redraws the rows from a list of steps.
 */
package com.tornetec.event.utils.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalmenex.mvp.bean.LogisticsBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.jinlin528.event.R;

import java.util.List;

/**
 * The delivery track of a shop order, latest step first.
 */
public class LogisticsDialog extends CommonDialog {
    private final LinearLayout trackLayout;

    public LogisticsDialog(Activity activity) {
        super(activity);
        titleText.setText("物流信息");
        hintText.setVisibility(View.VISIBLE);
        ScrollView scrollView = new ScrollView(activity);
        trackLayout = new LinearLayout(activity);
        trackLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(trackLayout);
        body.addView(scrollView);
        confirmOnly("关闭");
    }

    public void setOrder(ShopOrderBean order) {
        contentText.setText(order.getGoods_name());
        hintText.setText("订单号：" + order.getOrder_number());
    }

    public void setLogisticsList(List<LogisticsBean> list) {
        // Old rows are removed first, so each call replaces the track instead of adding to it.
        trackLayout.removeAllViews();
        if (list.isEmpty()) {
            addRow("暂无物流信息", R.color.color_999999);
        }
        // The list is walked from its end, so the last entry goes on top in the highlight colour;
        // with three steps the rows show entries 2, 1 and 0. An empty list skips this loop and
        // leaves only the placeholder row.
        for (int i = list.size() - 1; i >= 0; i--) {
            addRow(list.get(i).getContent(), i == list.size() - 1 ? R.color.color_ff6600 : R.color.color_666666);
        }
    }

    private void addRow(String text, int colorRes) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        row.setPadding(0, 24, 0, 0);
        trackLayout.addView(row);
    }
}
