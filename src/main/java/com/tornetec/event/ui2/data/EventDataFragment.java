/*
 * Lists a special's matches for one stage, grouped by day. initData reads special_id and asks
 * AnalyzePresenter for the stage groups, and onGroupList stores them in reverse, picks a starting
 * stage and triggers a pull-to-refresh. That refresh's listener clears the day list and requests
 * the stage's matches, which onSaiChengListBean turns into one entry per day in dayList, the list
 * the adapter displays. The previous and next arrows and a wheel picker change selectedIndex, and
 * each change goes through updateSelectedGroup followed by another refresh.
 */
package com.tornetec.event.ui2.data;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.Logger;
import com.dalmenex.mvp.bean.FractionBean;
import com.dalmenex.mvp.bean.GroupBean;
import com.dalmenex.mvp.bean.LeagueListBean;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.bean.SaiChengListBean;
import com.dalmenex.mvp.contract.AnalyzeContract;
import com.dalmenex.mvp.presenter.AnalyzePresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui2.data.adapter.MatchDayAdapter;
import com.tornetec.event.utils.dialog.WheelPickerDialog;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventDataFragment extends BaseFragment implements AnalyzeContract.View, View.OnClickListener {
    private LinearLayout prevLayout;
    private TextView groupNameText;
    private LinearLayout groupLayout;
    private LinearLayout nextLayout;
    private RecyclerView eventList;
    private MaterialRefreshLayout refreshLayout;
    private AnalyzePresenter presenter;
    private MatchDayAdapter eventAdapter;
    /**
     * Stage groups in reverse of the order the presenter returned them. selectedIndex indexes this
     * list, and stageNames holds the same stages in the same order.
     */
    private List<GroupBean> groups = new ArrayList<>();
    /**
     * Shared with eventAdapter, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private List<SaiChengListBean> dayList = new ArrayList<>();
    /**
     * Scratch list that collects one day's matches and is emptied after each day.
     */
    private List<SaiChengBean> tempList = new ArrayList<>();
    private List<String> stageNames = new ArrayList<>();

    /**
     * Must be a valid index into groups whenever updateSelectedGroup runs.
     */
    int selectedIndex = 0;
    String specialId;
    /**
     * groupName and groupId are sent with specialId when loading events, while stage is only
     * displayed.
     */
    String groupName;
    String stage;
    String groupId;

    private void bindViews(View view) {
        prevLayout = view.findViewById(R.id.llSYL);
        groupNameText = view.findViewById(R.id.tvGroupName);
        groupLayout = view.findViewById(R.id.llGroup);
        nextLayout = view.findViewById(R.id.llXYL);
        eventList = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshView);

        prevLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        setupList();
    }

    /**
     * The id is stored in the arguments under special_id, and initData reads it back from there.
     */
    public static EventDataFragment newInstance(String specialId) {
        EventDataFragment fragment = new EventDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("special_id", specialId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Load-more is turned off, so a refresh is the only way events load. Each refresh empties
     * dayList and notifies the adapter before requesting, which is why the result callback only
     * appends.
     */
    private void setupList() {
        eventList.setLayoutManager(new LinearLayoutManager(getContext()));
        eventAdapter = new MatchDayAdapter(getContext(), dayList, R.layout.item_data_event_i);
        eventList.setAdapter(eventAdapter);
        eventAdapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        eventAdapter.setNoMoreLayout(R.layout.list_no_more_data_item);
        refreshLayout.setLoadMore(false);
        refreshLayout.setMaterialRefreshListener(new com.cjj.MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                dayList.clear();
                eventAdapter.notifyDataSetChanged();
                loadEvents();
            }
        });
    }

    /**
     * When arguments are present, initData overwrites this value with the special_id argument.
     */
    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_data_event;
    }

    /**
     * The views must be bound and the presenter created before loadGroups, which does nothing
     * without a presenter.
     */
    @Override
    protected void initData() {
        bindViews(rootView);
        presenter = new AnalyzePresenter(getContext(), this);
        if (getArguments() != null) {
            specialId = getArguments().getString("special_id");
        }
        loadGroups();
    }

    /**
     * Does nothing until initData has created the presenter.
     */
    public void loadGroups() {
        Logger.log("special_id:" + specialId);
        if (presenter != null) {
            presenter.getDataGroup(specialId);
        }
    }

    /**
     * Sends the selected stage's name and id; nothing is sent before initData has created the
     * presenter.
     */
    public void loadEvents() {
        Logger.log("special_id:" + specialId);
        Logger.log("name:" + groupName);
        if (presenter != null) {
            presenter.getDataEvent(specialId, groupName, groupId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // There is no lower bound check here: the previous arrow is made invisible at index 0,
            // and an invisible view receives no clicks.
            case R.id.llSYL:  //上一阶段
                selectedIndex--;
                updateSelectedGroup();
                refreshLayout.autoRefresh();
                nextLayout.setVisibility(View.VISIBLE);
                if (selectedIndex == 0) {
                    prevLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.llXYL:  //下一阶段
                // Guarded, so a click at the last stage changes nothing, and reaching the last
                // stage hides the next arrow.
                if (selectedIndex < groups.size() - 1) {
                    selectedIndex++;
                    updateSelectedGroup();
                    refreshLayout.autoRefresh();
                    prevLayout.setVisibility(View.VISIBLE);
                    if (selectedIndex == groups.size() - 1) {
                        nextLayout.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            // The picker lists stageNames, which lines up with groups, so the confirmed position
            // is directly an index into groups.
            case R.id.llGroup: {  //阶段选择器
                WheelPickerDialog dialog = new WheelPickerDialog(getContext());
                dialog.show();
                dialog.getPicker().setData(stageNames);
                dialog.getPicker().setSelectedItemPosition(selectedIndex);
                dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = dialog.getPicker().getSelectedItemPosition();
                        refreshSelectedGroup();
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Stops the refresh spinner and leaves the current stage showing no days.
     */
    @Override
    public void onFailure(int requestCode) {
        refreshLayout.finishRefresh();
        dayList.clear();
        eventAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFractionList(List<FractionBean> list) {
    }

    /**
     * A null or empty result keeps the previous groups and selection. Otherwise the reversed list
     * starts at its second-to-last stage, so 4 groups select index 2, and a single group selects
     * 0. Each arrow is hidden at its matching end, stageNames is rebuilt in the same order, and
     * autoRefresh loads the chosen stage.
     */
    @Override
    public void onGroupList(List<GroupBean> list) {
        if (list != null && list.size() > 0) {
            stageNames.clear();
            groups.clear();
            groups.addAll(list);
            Collections.reverse(groups);

            if (groups.size() > 1) {
                selectedIndex = groups.size() - 2;
            } else {
                selectedIndex = 0;
            }
            updateSelectedGroup();
            prevLayout.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.VISIBLE);
            if (selectedIndex == 0) {
                prevLayout.setVisibility(View.INVISIBLE);
            }
            if (selectedIndex == groups.size() - 1) {
                nextLayout.setVisibility(View.INVISIBLE);
            }
            for (GroupBean bean : groups) {
                stageNames.add(bean.getStage());
            }
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onLeagueList(List<LeagueListBean> list) {
    }

    @Override
    public void onSaiChengListBean(List<SaiChengBean> list) {
        // A null or empty result adds nothing, so the stage shows no days: the refresh listener
        // clears dayList (and tells the adapter) before each load.
        refreshLayout.finishRefresh();
        if (list != null && list.size() > 0) {
            // Only a match whose day differs from the match just before it opens a new day entry,
            // so days A, A, B give two entries. Each entry's timeLong is the begin time of the
            // match that opened it.
            for (int i = 0; i < list.size(); i++) {
                SaiChengBean bean = list.get(i);
                String day = DateUtils.formatDate(bean.getBegin_time() + "", true);
                if (i > 0) {
                    String previousDay = DateUtils.formatDate(list.get(i - 1).getBegin_time() + "", true);
                    if (day.equals(previousDay)) continue;
                }
                SaiChengListBean dayBean = new SaiChengListBean();
                dayBean.setTime(day);
                dayBean.setTimeLong(bean.getBegin_time());
                dayList.add(dayBean);
            }
            // The second pass fills each day entry, through tempList, with every match whose
            // formatted day equals its label, in list order.
            for (SaiChengListBean dayBean : dayList) {
                for (SaiChengBean match : list) {
                    String day = DateUtils.formatDate(match.getBegin_time() + "", true);
                    if (dayBean.getTime().equals(day)) {
                        tempList.add(match);
                    }
                }
                dayBean.getList().addAll(tempList);
                tempList.clear();
            }
            eventAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(int requestCode) {
    }

    /**
     * Copies the selected group's stage, name and id into the fields used for display and loading.
     * groups must be non-empty and selectedIndex in range.
     */
    public void updateSelectedGroup() {
        stage = groups.get(selectedIndex).getStage();
        groupName = groups.get(selectedIndex).getName();
        groupId = groups.get(selectedIndex).get_id();
        groupNameText.setText(stage);
    }

    /**
     * Applies selectedIndex outside the arrow clicks: it resets both arrows, hides the one at an
     * end and reloads the stage.
     */
    public void refreshSelectedGroup() {
        // groups may not be loaded yet when the picker is confirmed
        if (refreshLayout != null && !groups.isEmpty()) {
            updateSelectedGroup();
            prevLayout.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.VISIBLE);
            if (selectedIndex == 0) {
                prevLayout.setVisibility(View.INVISIBLE);
            }
            if (selectedIndex == groups.size() - 1) {
                nextLayout.setVisibility(View.INVISIBLE);
            }
            refreshLayout.autoRefresh();
        }
    }
}
