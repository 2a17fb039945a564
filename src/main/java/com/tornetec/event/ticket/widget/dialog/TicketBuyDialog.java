package com.tornetec.event.ticket.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.libs.utils.AddGoodsLayout;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketFileBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.T;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.adapter.CheckableOrderAdapter;
import com.tornetec.event.ticket.adapter.TicketFileAdapter;
import com.tornetec.event.ticket.adapter.TicketGearAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The buy sheet of a ticket, at the bottom of the anchor's screen: the sessions (gears), the
 * ticket types (files) of the chosen session, the count (up to the type's stock) and, for a type
 * exchanged with vouchers, the user's vouchers to pick (none picked: the oldest are used). The
 * choice goes to OnBuyListener.onBuy as an Intent: bean, ticketFileBean, money (yuan), num,
 * total (the text shown), coupon_id (the picked vouchers' ids, comma-separated).
 */
public class TicketBuyDialog implements TicketContract.View {
    public interface OnBuyListener {
        void onBuy(Intent intent);
    }

    public PopupWindow dialog;
    private final Activity activity;
    private View anchorView;
    private long usableOrderNum;
    private TicketBean ticket;
    private List<TicketGearBean> gearList = new ArrayList<>();
    private final List<TicketFileBean> fileList = new ArrayList<>();
    private final List<ShopOrderBean> couponList = new ArrayList<>();
    private TicketFileBean file;
    private TicketFileAdapter fileAdapter;
    private CheckableOrderAdapter couponAdapter;
    private AddGoodsLayout countLayout;
    private RecyclerView couponView;
    private TextView totalText;
    private OnBuyListener listener;

    public TicketBuyDialog(Activity activity) {
        this.activity = activity;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setUsableOrderNum(long usableOrderNum) {
        this.usableOrderNum = usableOrderNum;
    }

    public void setTicket(TicketBean ticket) {
        this.ticket = ticket;
    }

    public void setGearList(List<TicketGearBean> gearList) {
        this.gearList = gearList;
    }

    public void setOnBuyListener(OnBuyListener listener) {
        this.listener = listener;
    }

    public void show() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ticket_buy, null, false);
        ((TextView) view.findViewById(R.id.tvTicketTitle)).setText(ticket.getTicket_name());
        view.findViewById(R.id.ivClose).setOnClickListener(v -> dialog.dismiss());
        TicketGearAdapter gearAdapter = new TicketGearAdapter(activity, gearList, R.layout.item_ticket_gear);
        gearAdapter.setListener((position, type) -> {
            selectGear(position);
            gearAdapter.notifyDataSetChanged();
        });
        fileAdapter = new TicketFileAdapter(activity, fileList, R.layout.item_ticket_file);
        fileAdapter.setListener((position, type) -> selectFile(fileList.get(position)));
        couponAdapter = new CheckableOrderAdapter(activity, couponList, R.layout.item_ticket_coupon);
        couponAdapter.setSelectListener((position, type) -> {
            couponList.get(position).setCheck(!couponList.get(position).isCheck());
            couponAdapter.notifyDataSetChanged();
        });
        setList(view.findViewById(R.id.gearRecyclerView), gearAdapter, new GridLayoutManager(activity, 2));
        setList(view.findViewById(R.id.fileRecyclerView), fileAdapter, new GridLayoutManager(activity, 2));
        couponView = setList(view.findViewById(R.id.couponRecyclerView), couponAdapter, new LinearLayoutManager(activity));
        countLayout = view.findViewById(R.id.addGoodsLayout);
        countLayout.setOnClickListener((String value) -> showTotal());
        totalText = view.findViewById(R.id.tvTotal);
        TextView buyButton = view.findViewById(R.id.tvBuy);
        buyButton.setText(ticket.getMin_coupon_num() <= 0 && ticket.getMax_coupon_num() <= 0 ? "立即购买" : "立即兑换");
        buyButton.setOnClickListener(v -> buy());
        selectGear(0);

        dialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dialog.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
        dialog.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        if (ticket.getMax_coupon_num() > 0) {
            new TicketPresenter(activity, this).getTicketCouponList("100", "1");
        }
    }

    private RecyclerView setList(RecyclerView list, RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        return list;
    }

    /** Checks the session and picks its first ticket type in stock. */
    private void selectGear(int position) {
        for (int i = 0; i < gearList.size(); i++) {
            gearList.get(i).setCheck(i == position);
        }
        fileList.clear();
        fileList.addAll(gearList.get(position).getFiles());
        TicketFileBean first = null;
        for (TicketFileBean f : fileList) {
            if (first == null && f.getStock_num() > 0) first = f;
        }
        selectFile(first);
    }

    /** Checks the ticket type (null: none in stock); the count starts at 1 again. */
    private void selectFile(TicketFileBean chosen) {
        file = chosen;
        for (TicketFileBean f : fileList) {
            f.setCheck(f == chosen);
        }
        fileAdapter.notifyDataSetChanged();
        countLayout.setStock(chosen == null ? 0 : chosen.getStock_num());
        countLayout.setTvContentText("1");
        showTotal();
    }

    private int count() {
        return Integer.parseInt(countLayout.getTvContent());
    }

    /** The price of the count, or the vouchers it takes. */
    private void showTotal() {
        boolean exchange = file != null && file.getCoupon_num() > 0;
        couponView.setVisibility(exchange ? View.VISIBLE : View.GONE);
        if (file == null) {
            totalText.setText("缺货");
        } else if (exchange) {
            totalText.setText("需" + file.getCoupon_num() * count() + "张兑换券");
        } else {
            totalText.setText("¥" + NumberUtils.thousands(file.getPrice() * count() / 100.0, true));
        }
    }

    private void buy() {
        if (file == null) {
            T.ToastShowContent("没有门票可以购买");
            return;
        }
        int num = count();
        if ((long) file.getCoupon_num() * num > usableOrderNum) {
            T.ToastShowContent("兑换券不足，需要" + file.getCoupon_num() * num + "张");
            return;
        }
        StringBuilder couponIds = new StringBuilder();
        for (ShopOrderBean coupon : couponList) {
            if (coupon.isCheck()) couponIds.append(couponIds.length() > 0 ? "," : "").append(coupon.getId());
        }
        listener.onBuy(new Intent().putExtra("bean", ticket).putExtra("ticketFileBean", file)
                .putExtra("money", file.getPrice() * num / 100.0).putExtra("num", num)
                .putExtra("total", totalText.getText().toString())
                .putExtra("coupon_id", couponIds.length() > 0 ? couponIds.toString() : null));
    }

    @Override
    public void onTicketCouponList(List<ShopOrderBean> list) {
        couponList.clear();
        if (list != null) couponList.addAll(list);
        couponAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTicketList(List<TicketBean> list) {
    }

    @Override
    public void onTicketInfo(TicketBean bean) {
    }

    @Override
    public void onTicketGearList(List<TicketGearBean> list) {
    }

    @Override
    public void onTicketOrderInfo(TicketBean bean) {
    }
}
