/*
 * Shows a page-by-page list of the user's guess orders for one status, filled through
 * GuessPresenter. The status and assort values come from the newInstance arguments and are read in
 * onCreate. Pull-to-refresh clears the list and fetches from the start, while load-more passes the
 * last order number as a cursor. Results arrive in onList, which appends to the list shared with
 * GuessRecordAdapter and decides whether more pages exist; onFailure only stops the spinner.
 * Tapping a row opens the detail screen, and an OK result from it triggers reload().
 */
package com.tornetec.event.ui.guessing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.contract.GuessContract;
import com.dalmenex.mvp.presenter.GuessPresenter;
import com.tornetec.event.adapter.GuessRecordAdapter;
import com.tornetec.event.base.BaseFragment;
import com.app.libs.listener.OnItemClickListener;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

public class MyGuessListFragment extends BaseFragment  implements OnItemClickListener, GuessContract.View {
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private GuessPresenter presenter;
    private GuessRecordAdapter adapter;
    /**
     * The adapter receives this same list instance, so adding to it or clearing it changes what
     * the adapter shows once notifyDataSetChanged runs.
     */
    private List<LsEventListBean> orders=new ArrayList<>();
    /**
     * -1 asks for every status and is sent as an empty string; any other value is sent as its
     * decimal text.
     */
    int status=0;
    int assort=0;
    /**
     * Paging cursor. Null or empty means the next response belongs to a fresh first page;
     * otherwise it holds the order number of the last row shown.
     */
    private String lastOrderSn;
    private int pageSize=10;

    private void initViews(View view){
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        refreshLayout=(MaterialRefreshLayout)view.findViewById(R.id.viewRefresh);
    }

    public static MyGuessListFragment newInstance(int assort,int status) {
        MyGuessListFragment fragment = new MyGuessListFragment();
        Bundle args = new Bundle();
        args.putInt("assort", assort);
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args!=null){
            status=args.getInt("status");
            assort=args.getInt("assort");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recycler_no_bg;
    }

    @Override
    protected void initData() {
        presenter=new GuessPresenter(getContext(),this);
        initViews(rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new GuessRecordAdapter(getContext(),orders, R.layout.item_my_guess_list);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setNoMoreLayout(R.layout.list_no_more_data_item);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        //刷新监听
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The list is cleared and the cursor reset before the request, so the response
                // replaces the list instead of being appended after stale rows.
                orders.clear();
                adapter.notifyDataSetChanged();
                lastOrderSn = null;
                loadOrders();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // When the list is empty the cursor is left unchanged, so after a refresh has
                // reset it the request behaves like a first page.
                if (orders.size()>0) {
                    lastOrderSn = orders.get(orders.size() - 1).getOrder_number();
                }
                loadOrders();
            }
        });
        refreshLayout.updateListener();
    }

    /**
     * Page size is sent as text. For example, status 0 with no cursor sends status "0", size "10"
     * and a null cursor; the first argument is always null here.
     */
    private void loadOrders(){
        if (status==-1){
            presenter.getOrderList(null,"",pageSize+"",lastOrderSn);
        }else{
            presenter.getOrderList(null,status+"",pageSize+"",lastOrderSn);
        }

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onData(String data) {

    }

    @Override
    public void onBean(LsEventListBean bean) {

    }

    @Override
    public void onFailure(int code) {
        // The cursor shows which gesture started the request. If it is empty, a refresh started it
        // and the top spinner stops; otherwise the load-more footer stops.
        if (TextUtils.isEmpty(lastOrderSn)){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishRefreshLoadMore();
        }
    }

    @Override
    public void onList(List<LsEventListBean> list) {
        // A short page ends paging. For example, 7 items against pageSize 10 turns load-more off
        // and shows the no-more footer. Exactly 10 items keep load-more on, so it is the following
        // empty page that turns it off.
        int newItems=0;
        if (list.size()>0) {
            orders.addAll(list);
            newItems=list.size();
        }
        //这一页不满一页
        if (newItems<pageSize){
            refreshLayout.setLoadMore(false);
            adapter.setNoMoreData(true);
        }else{
            refreshLayout.setLoadMore(true);
            adapter.setNoMoreData(false);
        }
        if (TextUtils.isEmpty(lastOrderSn)){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishRefreshLoadMore();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Integer position, Integer type) {
        Intent detailIntent=new Intent(getContext(),MyGuessDetailActivity.class);
        // position indexes orders directly, so it must match the adapter's rows. Request code 1 is
        // the value onActivityResult checks.
        detailIntent.putExtra("orderSn",orders.get(position).getOrder_number());
        startActivityForResult(detailIntent,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen triggers reload(); a cancelled return leaves
        // the list as it is.
        if (1==requestCode && resultCode==Activity.RESULT_OK){
            reload();
        }
    }
}
