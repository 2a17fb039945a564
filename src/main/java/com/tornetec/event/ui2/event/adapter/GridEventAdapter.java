/*
 * Binds navigation entries into a grid of title and icon. It compares each title with the one
 * given at construction: a matching entry is coloured as current and reports taps to the listener,
 * and any other entry starts HomeGameListActivity for a result.
 */
package com.tornetec.event.ui2.event.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.adapter.CommonAdapter;
import com.dalmenex.mvp.bean.NavigationBean;
import com.hokas.myutils.adapter.ViewHolder;
import com.jinlin528.event.R;
import com.tornetec.event.ui4.activity.HomeGameListActivity;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

/**
 * The grid of advanced event entries. The entry named by title (the one shown now) is marked and
 * a tap on it goes to the listener; a tap on another opens its events list (HomeGameListActivity:
 * "title", "id" = "sport_fid,sport_id") for request code 1.
 */
public class GridEventAdapter extends CommonAdapter<NavigationBean> {
    private final Activity activity;
    /**
     * The title of the entry shown now. It is compared by equals, so spelling must match exactly.
     */
    private final String title;
    private OnItemClickListener listener;

    public GridEventAdapter(Activity activity, List<NavigationBean> datas, int layoutId, String title) {
        super(activity, datas, layoutId);
        this.activity = activity;
        this.title = title;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, NavigationBean item, int position) {
        // An entry with a null title is never current.
        boolean current = item.getTitle() != null && item.getTitle().equals(title);
        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, current ? R.color.color_ff6600 : R.color.color_333333));
        // The placeholder covers loading, failure and empty icon addresses.
        ImageLoader.getInstance().load(context, item.getIcon(), holder.getImageView(R.id.ivIcon), R.mipmap.game_default);
        holder.setOnClickListener(v -> {
            if (current) {
                // The current entry reports (position, 0) and opens nothing.
                if (listener != null) listener.onItemClick(position, 0);
                return;
            }
            // The result comes back to the host activity's onActivityResult with request code 1.
            // The entry's link url is passed as "id".
            activity.startActivityForResult(new Intent(activity, HomeGameListActivity.class)
                    .putExtra("title", item.getTitle()).putExtra("id", item.getLink_url()), 1);
        });
    }
}
