/*
 * Shows the paged transaction history for one fund type, with a balance header above a list split
 * into date sections. initData reads the fund type, picks its rate string, builds both presenters
 * and then calls initViews, which wires the adapter and the pull-to-refresh listener. A refresh
 * resets the cursor to null and asks for fund info and the first page, while load-more passes the
 * last real entry's order number as the cursor. Pages come back through onList, which keeps one
 * trailing end marker in the list and renumbers the date headers, and onSuccess redraws the
 * balance.
 */
package com.tornetec.event.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.common.AppContext;
import com.app.libs.utils.sticky.HeaderItemDecoration;
import com.app.libs.utils.wrapRecycler.WrapRecyclerView;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.Logger;
import com.dalmenex.mvp.bean.AccountBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.contract.AccountContract;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.AccountPresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.me.adapter.AccountAdapter;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易列表
 */
public class AccountListFragment extends BaseFragment implements AccountContract.View, WalletContract.View {
    private MaterialRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    AccountAdapter adapter;
    private List<AccountBean> accounts = new ArrayList<>();
    /**
     * Page size sent with every request; onList compares each returned page with it to decide
     * whether more pages may exist.
     */
    final int pageSize = 10;

    private View balanceLayout;//余额显示
    private TextView balanceText;//余额
    private TextView balanceTypeText;//余额类型
    private TextView frozenText;//冻结
    ImageView coinIcon;

    private AccountPresenter accountPresenter;
    private WalletPresenter walletPresenter;
    /**
     * Paging cursor: null requests the first page, otherwise the order number of the last real
     * entry already shown.
     */
    private String lastOrderNumber;

    /**
     * Value 0 selects the coin balance and coin rate; any other value selects the integral balance
     * and rate.
     */
    private int fundType;//资金类型
    /**
     * Rate string taken from UserManager in initData; initViews parses it with Integer.parseInt,
     * so it must hold a whole number.
     */
    String rate;

    private void initBalanceViews(View view) {
        balanceLayout = view.findViewById(R.id.rlBalance);
        balanceText = view.findViewById(R.id.tvBalance);
        balanceTypeText = view.findViewById(R.id.tvBalanceType);
        frozenText = view.findViewById(R.id.tvFrozen);
        coinIcon = view.findViewById(R.id.ivIcon);
    }

    /**
     * The index is stored under fund_type and read back in initData; Bundle.getInt yields 0 if the
     * key is absent.
     */
    public static AccountListFragment newInstance(int index) {
        AccountListFragment fragment = new AccountListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fund_type", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadCapitalList()      //加载资金列表
    {
        // fundType and pageSize go to the presenter as strings, with the current cursor, which is
        // null for the first page.
        accountPresenter.getCapitalList(fundType + "", pageSize + "", lastOrderNumber);
    }

    protected void initViews(View view) {
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.viewRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is given the accounts list, the parsed rate and the fund type; the rate
        // scales the amounts it shows.
        adapter = new AccountAdapter(getContext(), accounts, R.layout.account_list_item, Integer.parseInt(rate), fundType);
        adapter.setEmptyLayout(R.layout.list_no_data_item_100dp_account);  //数据为空
        adapter.setNoMoreLayout(R.layout.list_no_more_data_item);  //数据加载完毕
        adapter.setHeaderLayout(R.layout.item_sticky_account);
        // Adds the sticky header decoration only once, so that running initViews again does not
        // stack a second header painter.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new HeaderItemDecoration(adapter));//头部局
        }
        recyclerView.setAdapter(adapter);


        // Inflated with the list as parent but not attached, so its layout params are resolved and
        // the header is then added through addHeaderView.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.account_list_head, recyclerView, false);
        recyclerView.addHeaderView(headView);

        // The balance widgets live inside the list header, so they can only be looked up after
        // that header is inflated.
        initBalanceViews(headView);
        //刷新
        refreshLayout.finishRefresh();
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {
                // Clearing the list and the cursor before the requests makes the next onList call
                // start a fresh list and mark the adapter as refreshed.
                accounts.clear();
                adapter.notifyDataSetChanged();
                lastOrderNumber = null;
                walletPresenter.getFundInfo();
                loadCapitalList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout refreshLayout) {
                // size - 2 skips the end marker that onList always appends, so the cursor is the
                // order number of the last real entry.
                lastOrderNumber = accounts.get(accounts.size() - 2).getOrder_number();
                loadCapitalList();
            }
        });
        refreshLayout.updateListener();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_account_list3;
    }

    @Override
    protected void initData() {
        // Presenters are built before initViews because the refresh listener calls them, and rate
        // is set before initViews because the adapter constructor parses it.
        accountPresenter = new AccountPresenter(getContext(), this);
        walletPresenter = new WalletPresenter(getContext(), this);

        if (getArguments() != null) {
            fundType = getArguments().getInt("fund_type");
        }
        rate = fundType == 0 ? UserManager.getInstance().getCoinRateString() : UserManager.getInstance().getIntegralRateString();
        initViews(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void updateBalance() {
        if (fundType == 0) {
            // For the coin fund, the icon URL comes from shared preferences and falls back to a
            // bundled drawable when loading fails.
            Glide.with(getActivity())
                    .load(SharedPreferencesHelper.getInstance().getString("awt.coin.ico", ""))
                    .error(R.mipmap.ic_zhuanshi)
                    .into(coinIcon);
            balanceTypeText.setText(AppContext.getInstance().getString(R.string.last_string, UserManager.getInstance().getCoinName()));
            balanceText.setText(UserManager.getInstance().getVirtualBalanceDoubleQian());
            frozenText.setText("已冻结" + UserManager.getInstance().getVirtualFrozenDoubleQian() + UserManager.getInstance().getCoinName());
        } else {
            // Every other fund type uses a fixed icon and the integral name, balance and frozen
            // amount.
            coinIcon.setImageResource(R.mipmap.ic_jinbi);
            balanceTypeText.setText(AppContext.getInstance().getString(R.string.last_string2, UserManager.getInstance().getIntegralName()));
            balanceText.setText(UserManager.getInstance().getBountyBalanceDoubleQian());
            frozenText.setText("已冻结" + UserManager.getInstance().getBountyFrozenDoubleQian() + UserManager.getInstance().getIntegralName());
        }
    }

    @Override
    public void onSuccess(int type) {
        // Only result type 1003 redraws the balance; every other type is ignored.
        if (type == 1003) {
            updateBalance();
        }
    }

    @Override
    public void onFailure(int type) {

    }

    @Override
    public void onList(List<AccountBean> accountBeans) {
        // Removes the previous end marker before appending, so the list never holds more than one
        // marker, and it stays last.
        if (accounts != null && accounts.size() > 0) {
            Logger.log(accounts.get(accounts.size() - 1).toString());
            if (accounts.get(accounts.size() - 1).isEnd()) {
                Logger.log("移除最后一条空数据");
                accounts.remove(accounts.size() - 1);
            }
        }
        int size = 0;
        if (accountBeans != null && accountBeans.size() > 0) {
            accounts.addAll(accountBeans);
            size = accountBeans.size();
        }
        // A short or empty page ends paging: 7 rows against pageSize 10 turns load-more off and
        // shows the no-more row, while exactly 10 keeps it on.
        if (size < pageSize) {
            refreshLayout.setLoadMore(false);
            adapter.setNoMoreData(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setNoMoreData(false);
        }

        if (accounts != null && accounts.size() > 0) {
            // The end marker copies the last entry's create_time, so it falls into the same date
            // section and never opens a new header.
            AccountBean endBean = new AccountBean();
            endBean.setEnd(true);
            endBean.setCreate_time(accounts.get(accounts.size() - 1).getCreate_time());
            accounts.add(endBean);
            Logger.log("添加最后一条空数据");
        }

        // A null cursor means this page answered a refresh rather than a load-more.
        if (lastOrderNumber == null) {
            adapter.setRefreshed(true);
            adapter.refreshed = true;
        }

        // Header ids rise by one each time the formatted date differs from the previous row: dates
        // D1, D1, D2, D2 give ids 0, 0, 1, 1.
        long headId = 0;
        if (accounts != null) {
            for (int i = 0; i < accounts.size(); i++) {
                AccountBean accountBean = accounts.get(i);
                String timeCurrent = "" + accountBean.getCreate_time();
                String headStrCurrent = DateUtils.formatDate(timeCurrent, true);
                if (i > 0) {
                    String timeLast = "" + accounts.get(i - 1).getCreate_time();
                    String headStrLast = DateUtils.formatDate(timeLast, true);
                    if (!headStrCurrent.equals(headStrLast)) {
                        headId++;
                    }
                }
                accountBean.setHeaderId(headId);
            }
        }

        // Both spinners are stopped because the same callback answers refresh and load-more alike.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPayBean(PayBean payBean) {

    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> list) {

    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> list) {

    }

    @Override
    public void onPayBeanState(PayBean coin) {

    }
}
