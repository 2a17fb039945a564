package com.tornetec.event.ticket;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.libs.utils.LoginChecker;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hokas.myutils.Logger;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.Ticket3Contract;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.presenter.Ticket3Presenter;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ticket.base.BaseTicketActivity;
import com.tornetec.event.ticket.adapter.TicketListAdapter;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Paged ticket list that uses the id of the last loaded ticket as a cursor, 10 items per page. It
 * also shows the usable order count.
 */
@Route(path = "/ticket/TicketListContent")
public class TicketContentActivity extends BaseTicketActivity implements TicketContract.View, Ticket3Contract.View {
    private TicketPresenter ticketPresenter;
    private Ticket3Presenter ticket3Presenter;
    private TextView ticketNumberView, buyButton;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private TicketListAdapter ticketAdapter;
    private List<TicketBean> ticketList = new ArrayList<>();
    /**
     * Null or empty means the next response is a first page; otherwise it holds the id of the last
     * ticket already shown.
     */
    private String lastTicketId = null;
    private Integer pageSize = 10;
    private String customerServiceUrl;
    private View barView;
    private LinearLayout headLayout;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;

    private void initViews() {
        bindTitleBar();

        barView = findViewById(R.id.bar);
        ticketNumberView = (TextView) findViewById(R.id.tvTicketNumber);
        buyButton = (TextView) findViewById(R.id.tvBuyTicket);
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.viewRefresh);
        buyButton.setOnClickListener(view -> {
            // When requireLogin returns true, the recharge screen is not opened.
            if (LoginChecker.requireLogin(this)) {
                Logger.log("未登录");
                return;
            }
            ARouter.getInstance().build("/user/UserRecharge")
                    .withString("title", UserManager.getInstance().getCoinName() + "充值").navigation();
        });
        customerServiceView.setOnClickListener(view -> {
            ARouter.getInstance().build("/main/X5Web").withString("title", "客服")
                    .withString("url", customerServiceUrl).navigation();
        });

    }

    private void loadTickets() {
        ticketPresenter.getTicketList(lastTicketId, pageSize + "");
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_content;
    }

    @Override
    protected void onInitView() {
        ticketPresenter = new TicketPresenter(this, this);
        ticket3Presenter = new Ticket3Presenter(this, this);

        initViews();
        initTitleBar();
        setTitleText(getIntent().getStringExtra("title"));

        // Falls back to "#" when no customer-service URL is stored.
        customerServiceUrl = SharedPreferencesHelper.getInstance().getString("awt.wetchat.url", "#");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ticketAdapter = new TicketListAdapter(this, ticketList, R.layout.item_ticket2);
        recyclerView.setAdapter(ticketAdapter);
        ticketAdapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        ticketAdapter.setNoMoreLayout(R.layout.list_no_more_data_item);
        refreshLayout.updateListener();
        // Pull-to-refresh is turned off, so pages are fetched by the initial load and load-more
        // only.
        refreshLayout.setRefreshable(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Cursor and list are reset together so the reply is handled as a first page.
                lastTicketId = null;
                ticketList.clear();
                loadTickets();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // An empty list falls back to a null cursor, which requests the first page again.
                lastTicketId = ticketList.size() == 0 ? null : ticketList.get(ticketList.size() - 1).get_id();
                loadTickets();
            }
        });

        loadTickets();
    }

    @Override
    public void onResume() {
        super.onResume();
        // ticket3Presenter is null until onInitView runs, and the count is only requested for a
        // logged-in user.
        if (ticket3Presenter != null && UserManager.getInstance().getLoginStatus()) {
            ticket3Presenter.getUsableOrderNum("27");
        }

    }

    @Override
    public void onTicketCouponList(List<ShopOrderBean> data) {

    }

    @Override
    public void onTicketGearList(List<TicketGearBean> data) {

    }

    @Override
    public void onTicketInfo(TicketBean data) {

    }

    @Override
    public void onTicketList(List<TicketBean> data) {
        int count = 0;
        // Null data counts as zero items and leaves the list unchanged.
        if (data != null && data.size() > 0) {
            ticketList.addAll(data);
            count = data.size();
        }
        // A short page ends paging. For example, 7 of 10 turns load-more off and shows the no-more
        // footer. A full page of 10 keeps load-more on, even if the next page comes back empty.
        if (count < pageSize) {
            refreshLayout.setLoadMore(false);
            ticketAdapter.showNoMore(true);
        } else {
            refreshLayout.setLoadMore(true);
            ticketAdapter.showNoMore(false);
        }
        // An empty cursor marks a first-page reply, and each kind of reply is finished with its
        // own call on refreshLayout.
        if (TextUtils.isEmpty(lastTicketId)) {
            refreshLayout.finishRefresh();
            // A first page with fewer than 4 tickets hides the no-more footer; for example, 3
            // tickets show no footer.
            if (count < 4) {
                ticketAdapter.showNoMore(false);
            }
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
        ticketAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTicketOrderInfo(TicketBean data) {

    }

    @Override
    public void onUsableOrderNum(long number) {
        ticketNumberView.setText(String.valueOf(number));
    }
}
