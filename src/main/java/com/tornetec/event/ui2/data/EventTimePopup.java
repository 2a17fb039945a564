/*
 * Shows a drop-down list of specials under an anchor view, reports the tapped one to a
 * LeagueDetailFragment.SpecialSelectListener and then closes. showPopup builds a new PopupWindow
 * on each call and only then fills its list, so setupList needs an earlier showPopup to have bound
 * recyclerView.
 */
package com.tornetec.event.ui2.data;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.libs.listener.OnItemClickListener;
import com.blankj.utilcode.util.ScreenUtils;
import com.dalmenex.mvp.bean.SpecialBean;
import com.tornetec.event.ui2.data.adapter.SpecialSelectAdapter;
import com.jinlin528.event.R;

import java.util.List;

public class EventTimePopup {
    private Context context;
    /**
     * Null until the first showPopup; each later call replaces it.
     */
    private PopupWindow popupWindow = null;
    private RecyclerView recyclerView;
    private SpecialSelectAdapter adapter;
    private List<SpecialBean> specialList;
    LeagueDetailFragment.SpecialSelectListener listener;

    public EventTimePopup(Context context, List<SpecialBean> list, LeagueDetailFragment.SpecialSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.specialList = list;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showPopup(View anchor) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.pop_event_time, null, false);
        bindViews(menuView);
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is two thirds of the ScreenUtils.getScreenWidth() value, so 1080 gives 720.
        popupWindow.setWidth((int) (ScreenUtils.getScreenWidth() / 1.5));
        // A background together with outside-touchable and focusable lets a tap outside the window
        // or the back key close it.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchor);

        setupList();
    }

    public void setupList() {
        adapter = new SpecialSelectAdapter(context, specialList, R.layout.pop_event_time_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Integer position, Integer id) {
                listener.onSpecialSelected(specialList.get(position));
                popupWindow.dismiss();
            }
        });
    }
}
