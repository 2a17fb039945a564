/*
 * Shows one page of a paged, pull-to-refresh list of shop orders for a single order status. The
 * status and a shared shop item list arrive as arguments, and the adapter renders rows from them.
 * A pull-down resets to page 1 and clears the list, and a pull-up moves to the next page; both
 * then ask ShopPresenter for orders. onShopOrderList appends each page, switches load-more on or
 * off, and ends whichever refresh animation is running.
 */
package com.tornetec.event.ui.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.LogisticsBean;
import com.dalmenex.mvp.bean.ShopBean;
import com.dalmenex.mvp.bean.ShopItemBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.contract.ShopContract;
import com.dalmenex.mvp.presenter.ShopPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.adapter.ShopOrderAdapter;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment implements ShopContract.View {

    private List<ShopOrderBean> orders;
    private ShopPresenter presenter;
    private ShopOrderAdapter adapter;
    private int status;

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private int pageSize = 10;
    private String filterKey;
    private String filterValue;
    private ArrayList<ShopItemBean> itemList;

    /**
     * The list is cast to ArrayList so it fits in the Bundle, so callers must pass an ArrayList.
     */
    public static OrderListFragment newInstance(int status, List<ShopItemBean> list) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putParcelableArrayList("list", (ArrayList) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.viewRefresh);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recycler_no_bg;
    }

    @Override
    protected void initData() {
        presenter = new ShopPresenter(getContext(), this);
        initViews(rootView);
        orders = new ArrayList<>();

        if (getArguments() != null) {
            // If the argument is missing, status is -1, which is also the value the first order
            // tab passes on purpose.
            status = getArguments().getInt("status", -1);
            itemList = getArguments().getParcelableArrayList("list");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds the same orders list that the callbacks fill, so a change only shows
        // after notifyDataSetChanged.
        adapter = new ShopOrderAdapter(getContext(), orders, R.layout.item_shop_order2, itemList);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setNoMoreLayout(R.layout.list_no_more_data_item);

        recyclerView.setAdapter(adapter);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh clears the rows and redraws them before the request, so older orders are
                // not left showing while page 1 loads.
                page = 1;
                orders.clear();
                adapter.notifyDataSetChanged();
                loadOrders();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is increased before the request, so a load-more from page 1 asks for
                // page 2.
                page++;
                loadOrders();
            }
        });

        refreshLayout.updateListener();
    }

    /**
     * 拉取订单
     */
    public void loadOrders() {
        // Every number is sent as a string, and the fourth argument is always "0". For example,
        // page 3 with a page size of 10 sends "10" and "3".
        presenter.getShopOrderList(filterKey, filterValue, status + "", 0 + "", pageSize + "", page + "");
    }

    @Override
    public void onSuccess(int id) {

    }

    @Override
    public void onFailure(int id) {

    }

    /**
     * Each response is appended to the orders already shown, and a null or empty list adds
     * nothing.
     */
    @Override
    public void onShopOrderList(List<ShopOrderBean> bean) {
        int num = 0;
        if (bean != null && bean.size() > 0) {
            num = bean.size();
            orders.addAll(bean);
        }

        // A short page means the end has been reached. For example, 7 results when 10 were asked
        // for turns load-more off and shows the no-more footer, while exactly 10 keeps it on.
        if (num < pageSize) {//到底了
            refreshLayout.setLoadMore(false);
            adapter.setNoMoreData(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setNoMoreData(false);
        }

        // Page 1 came from a pull-down, so the refresh animation ends; any other page came from a
        // pull-up, so the load-more animation ends.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShopOrderInfo(ShopOrderBean bean) {

    }

    @Override
    public void onShopInfo(ShopBean bean) {

    }

    @Override
    public void onLogisticsList(List<LogisticsBean> bean) {

    }

    @Override
    public void onShopItemList(List<ShopItemBean> bean) {
        // The incoming list is cast to ArrayList, so a different List type would throw here.
        adapter.setShopItems(((ArrayList<ShopItemBean>) bean));
        refreshLayout.updateListener();
    }

    @Override
    public void onShopList(List<ShopBean> bean) {

    }
}
