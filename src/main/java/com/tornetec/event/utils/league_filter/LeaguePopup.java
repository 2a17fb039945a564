/*
 * Drop-down list of leagues shown under an anchor view. show() inflates the content, creates the
 * PopupWindow and only then attaches the adapter, so getPopupWindow() returns null until show()
 * has run. Tapping a row hands that league to the listener's onLeagueSelected and then closes the
 * window, which triggers any dismiss listener the caller attached.
 */
package com.tornetec.event.utils.league_filter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.libs.listener.OnItemClickListener;
import com.dalmenex.mvp.bean.LeagueBean;
import com.jinlin528.event.R;

import java.util.List;

/**
 * Describe:联赛筛选框
 */
public class LeaguePopup {
    private Context context;

    private PopupWindow popupWindow;

    private RecyclerView recyclerView;

    LeagueFilterView.LeagueFilterListener listener;

    /**
     * The caller's list, used as is, so check flags changed by the listener show up the next time
     * a popup is built from it.
     */
    private List<LeagueBean> leagues;
    private LeagueAdapter adapter;

    public LeaguePopup(Context context, List<LeagueBean> leaguesList, LeagueFilterView.LeagueFilterListener listener) {
        // Stays null until show() builds the window.
        popupWindow = null;
        this.context = context;
        this.listener = listener;
        this.leagues = leaguesList;
    }

    private void bindRecyclerView(View content) {
        recyclerView = content.findViewById(R.id.recyclerView);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void show(View view) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_event_league, null, false);
        bindRecyclerView(contentView);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        // Outside-touchable and focusable together let a tap outside the popup or the back key
        // close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(view);

        // Relies on recyclerView, which bindRecyclerView has just set; called before show(), it
        // would find recyclerView null.
        setupAdapter();
    }

    public void setupAdapter() {
        adapter = new LeagueAdapter(context, leagues, R.layout.pop_event_time_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Integer position, Integer type) {
                // The listener runs before dismiss(), so the caller's selection handling finishes
                // before its dismiss listener resets the tab.
                listener.onLeagueSelected(leagues.get(position));
                popupWindow.dismiss();
            }
        });
    }
}
