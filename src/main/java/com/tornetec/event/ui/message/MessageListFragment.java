package com.tornetec.event.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;
import com.dalmenex.mvp.contract.MessageContract;
import com.dalmenex.mvp.presenter.MessagePresenter;
import com.hokas.myutils.adapter.ItemTypeSelector;
import com.tornetec.event.base.BaseFragment;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseFragment implements MessageContract.View,
        MessageAdapter.OnMessageActionListener {

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    protected List<MessageBean> messages = new ArrayList<>();
    private MessagePresenter presenter;
    private MessageAdapter adapter;
    private int assort;
    private MessageBean selectedMessage;

    private String lastMsgId = null;
    private Integer pageSize = 10;


    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.viewRefresh);

    }

    public static MessageListFragment newInstance(int assort){
        MessageListFragment fragment = new MessageListFragment();
        Bundle b = new Bundle();
        b.putInt("assort",assort);
        fragment.setArguments(b);
        return fragment;
    }

    private void loadMessages() {
        presenter.getMsgList(assort, pageSize, lastMsgId);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recycler_ptop12;
    }

    @Override
    protected void initData() {
        presenter = new MessagePresenter(getContext(), this);
        initViews(rootView);
        if (getArguments() != null) {
            assort = getArguments().getInt("assort", -1);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageAdapter(getContext(), messages, new ItemTypeSelector<MessageBean>() {
            @Override
            public int getItemType(MessageBean bean, int position) {
                if (bean.isNullData()) {
                    return R.layout.list_no_data_item_msg;
                } else if (bean.isEnd()) {
                    return R.layout.list_no_more_data_item;
                }
                return R.layout.item_list_msg;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnMessageActionListener(this);
        refreshLayout.updateListener();
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            // pull to refresh: reload from the first page
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                lastMsgId = null;
                messages.clear();
                adapter.notifyDataSetChanged();
                loadMessages();
            }

            // load more: continue after the last loaded message
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                lastMsgId = messages.size() == 0 ? null : messages.get(messages.size() - 1).get_id();
                loadMessages();
            }
        });

        loadMessages();
    }

    @Override
    public void onMessageList(List<MessageBean> results) {
        if (results != null) {
            messages.addAll(results);

            if (messages.size() == 0) {
                addNullDataItem();
                refreshLayout.setLoadMore(false);
            } else if (results.size() < pageSize) {
                addEndItem();
                refreshLayout.setLoadMore(false);
            } else {
                refreshLayout.setLoadMore(true);
            }
        } else {
            if (messages.size() != 0) {
                addEndItem();
            } else {
                addNullDataItem();
            }
            refreshLayout.setLoadMore(false);
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        adapter.notifyDataSetChanged();
    }

    protected void addNullDataItem() {
        MessageBean bean = new MessageBean();
        bean.setNullData(true);
        messages.add(bean);
    }

    protected void addEndItem() {
        MessageBean bean = new MessageBean();
        bean.setEnd(true);
        messages.add(bean);
    }

    @Override
    public void onMsgBean(MessageBean messageBean) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onMsgList(MessageListBean messageListBean) {

    }

    @Override
    public void onSuccess(int oprCode) {
        messages.remove(selectedMessage);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int errCode) {
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
    }

    @Override
    public void onDelete(MessageBean bean) {
        selectedMessage = bean;
        presenter.deleteMsg(bean.get_id());
    }

    @Override
    public void onItemClick(MessageBean bean) {
        bean.setStatus(1);
        adapter.notifyDataSetChanged();
        openActivity(MsgDetailActivity.class,bean.get_id(),1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null!=adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
