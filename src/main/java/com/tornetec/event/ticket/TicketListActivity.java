/*
 * Shows a paged list of tickets with pull-to-refresh and load-more. Paging uses the id of the last
 * loaded ticket as a cursor, with a page size of 10. Refresh clears the cursor and the list,
 * load-more takes the cursor from the list's tail, and both go through loadTickets to the
 * presenter. onTicketList appends the results, decides whether more pages may exist, and ends the
 * matching refresh or load-more animation.
 */
package com.tornetec.event.ticket;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.tornetec.event.ticket.base.BaseTicketActivity;
import com.tornetec.event.ticket.adapter.TicketListAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ticket/TicketList")
public class TicketListActivity extends BaseTicketActivity implements TicketContract.View {
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private List<TicketBean> tickets = new ArrayList<>();
    private TicketListAdapter adapter;

    private TicketPresenter ticketPresenter;
    /********************************** 数据 ********************************/

    private String lastTicketId = null;
    /**
     * Sent as a string; a reply shorter than this marks the last page.
     */
    private Integer pageSize = 10;

    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.viewRefresh);
    }

    private void loadTickets() {
        // A null cursor asks for the first page.
        ticketPresenter.getTicketList(lastTicketId, pageSize + "");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_list;
    }

    @Override
    protected void onInitView() {
        ticketPresenter = new TicketPresenter(this, this);
        initTitleBar();
        // The title comes from the launching intent's title extra.
        setTitleText(getIntent().getStringExtra("title"));
        bindViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TicketListAdapter(this, tickets, R.layout.item_ticket);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setNoMoreLayout(R.layout.list_no_more_data_item);

        refreshLayout.updateListener();
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            /** 刷新*/
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resets the cursor and empties the list before reloading, so onTicketList treats
                // the reply as a refresh.
                lastTicketId = null;
                tickets.clear();
                adapter.notifyDataSetChanged();
                loadTickets();
            }
            /** 加载更多*/
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The cursor is the id of the last loaded ticket; with an empty list it is null,
                // which loads the first page again.
                lastTicketId = tickets.size() == 0 ? null : tickets.get(tickets.size()-1).get_id();
                loadTickets();
            }
        });

        loadTickets();
    }

    @Override
    public void onTicketCouponList(List<ShopOrderBean> beans) {

    }

    @Override
    public void onTicketGearList(List<TicketGearBean> beans) {

    }

    @Override
    public void onTicketInfo(TicketBean bean) {

    }

    @Override
    public void onTicketList(List<TicketBean> beans) {
        int count = 0;
        if (beans != null && beans.size() > 0) {
            tickets.addAll(beans);
            count = beans.size();
        }
        // Fewer than pageSize results, including a null or empty reply, means there are no more
        // pages. For example, 10 results keep load-more on, while 4 turn it off and show the
        // no-more footer.
        if (count < pageSize) {
            refreshLayout.setLoadMore(false);
            adapter.setNoMoreData(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setNoMoreData(false);
        }

        // An empty cursor means the reply answers a refresh or the first load, so the refresh
        // animation ends; otherwise the load-more animation ends.
        if (TextUtils.isEmpty(lastTicketId)) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTicketOrderInfo(TicketBean bean) {

    }
}
