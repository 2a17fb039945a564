/*
 * Drops a three-column grid of navigation entries under an anchor view. attachTo stores the
 * anchor, and setData then builds the adapter and the window and shows it, so attachTo must be
 * called first.
 */
package com.tornetec.event.utils.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalmenex.mvp.bean.NavigationBean;
import com.jinlin528.event.R;
import com.tornetec.event.ui2.event.adapter.GridEventAdapter;

import java.util.List;

/**
 * The advanced event filters dropped down under a view: the grid of EventDialogMoreActivity, the
 * current entry marked; another entry opens its list, the current one closes the grid.
 */
public class EventFilterDialog {
    private final Activity activity;
    /**
     * Held from attachTo until setData, where showAsDropDown needs it to be set.
     */
    private View anchor;
    private PopupWindow popupWindow;

    public EventFilterDialog(Activity activity) {
        this.activity = activity;
    }

    public void attachTo(View anchor) {
        this.anchor = anchor;
    }

    /**
     * Shows the grid under the view given to attachTo.
     */
    public void setData(List<NavigationBean> rows, String currentTitle) {
        // A new list and a new window are made on every call; an earlier window is not reused.
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        GridEventAdapter adapter = new GridEventAdapter(activity, rows, R.layout.dialog_event_home_more_item, currentTitle);
        // This listener closes the window on every entry tap. popupWindow is assigned just below,
        // before any tap can arrive.
        adapter.setOnItemClickListener((v, i) -> popupWindow.dismiss());
        recyclerView.setAdapter(adapter);
        popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
