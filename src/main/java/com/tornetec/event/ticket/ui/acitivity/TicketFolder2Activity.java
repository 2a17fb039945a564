package com.tornetec.event.ticket.ui.acitivity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.hokas.myutils.adapter.BaseRecyclerAdapter;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.adapter.CouponOrderAdapter;
import com.tornetec.event.ticket.adapter.ExchangeOrderAdapter;
import com.tornetec.event.ticket.adapter.TicketOrderAdapter;
import com.tornetec.event.ticket.base.BaseTicketActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's ticket folder ("title"): the ticket orders (newest first, cursor paging), then the
 * vouchers seen as exchange vouchers and as coupons (page paging). An unpaid order comes back
 * with request code 1 when paid or cancelled, and the orders reload.
 */
@Route(path = "/ticket/TicketFolderList")
public class TicketFolder2Activity extends BaseTicketActivity implements TicketContract.View {
    private TicketPresenter ticketPresenter;
    private MaterialRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private final List<TicketBean> orders = new ArrayList<>();
    private final List<ShopOrderBean> coupons = new ArrayList<>();
    private BaseRecyclerAdapter<?>[] adapters;
    private int tab;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_folder;
    }

    @Override
    protected void onInitView() {
        ticketPresenter = new TicketPresenter(this, this);
        initTitleBar();
        setTitleText(getIntent().getStringExtra("title"));
        refreshLayout = findViewById(R.id.viewRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapters = new BaseRecyclerAdapter<?>[] {new TicketOrderAdapter(this, orders, R.layout.item_ticket_order),
                new ExchangeOrderAdapter(this, coupons, R.layout.item_ticket_exchange),
                new CouponOrderAdapter(this, coupons, R.layout.item_ticket_coupon)};
        for (BaseRecyclerAdapter<?> adapter : adapters) {
            adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
            adapter.setNoMoreLayout(R.layout.list_no_more_data_item);
        }
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        for (String title : new String[] {"门票订单", "兑换券", "优惠券"}) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selected) {
                tab = selected.getPosition();
                load(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselected) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab reselected) {
            }
        });
        refreshLayout.updateListener();
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                load(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                load(false);
            }
        });
        load(true);
    }

    /** The current tab's first page (its list cleared) or next page. */
    private void load(boolean first) {
        if (first) {
            orders.clear();
            coupons.clear();
            pageIndex = 1;
            recyclerView.setAdapter(adapters[tab]);
        }
        if (tab == 0) {
            ticketPresenter.getTicketOrderList(orders.isEmpty() ? null : orders.get(orders.size() - 1).get_id(), pageSize + "");
        } else {
            ticketPresenter.getTicketCouponList(pageSize + "", pageIndex++ + "");
        }
    }

    /** A short page ends paging. */
    private void loaded(int count) {
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        refreshLayout.setLoadMore(count >= pageSize);
        adapters[tab].setNoMoreData(count < pageSize);
        adapters[tab].notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && tab == 0) {
            load(true);
        }
    }

    @Override
    public void onTicketList(List<TicketBean> list) {
        if (list != null) orders.addAll(list);
        loaded(list == null ? 0 : list.size());
    }

    @Override
    public void onTicketCouponList(List<ShopOrderBean> list) {
        if (list != null) coupons.addAll(list);
        loaded(list == null ? 0 : list.size());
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
