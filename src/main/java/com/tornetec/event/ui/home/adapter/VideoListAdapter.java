/*
 * Turns a shared list of ArticleBeans into rows. The layout id doubles as the view type, so
 * onCreateViewHolder inflates it directly and picks VideoListHolder for article rows and a plain
 * ViewHolder for the footer. The list is held rather than copied: its owner changes it and
 * notifies, and setLoadFinished only shows on the next layout pass. Taps split on video_url, the
 * same test the holder uses for its play mark.
 */
package com.tornetec.event.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenex.mvp.bean.ArticleBean;
import com.hokas.myutils.adapter.ViewHolder;
import com.jinlin528.event.R;
import com.tornetec.event.common.callback.SimpleCallback;
import com.tornetec.event.ui.home.NewsInfoDataActivity;

import java.util.List;

/**
 * The article rows of a video list, and a closing "no more" row once the list has loaded its last
 * page. A tap on a row with a video plays it full screen (the player manager takes the row as its
 * playing position, the listener enters full screen); a tap on any other row opens the article
 * and then calls the callback.
 */
public class VideoListAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    private final List<ArticleBean> articles;
    private final VideoListHolder.ItemClickListener listener;
    private final SimpleCallback callback;
    /**
     * Set by the owner once the last page has loaded; it adds the footer row.
     */
    private boolean loadFinished;

    public VideoListAdapter(Context context, List<ArticleBean> articles, VideoListHolder.ItemClickListener listener, SimpleCallback callback) {
        this.context = context;
        this.articles = articles;
        this.listener = listener;
        this.callback = callback;
    }

    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    @Override
    public int getItemCount() {
        // The footer needs a non-empty list: 10 articles with loadFinished give 11 rows, while 0
        // articles give 0 rows either way.
        return articles.size() + (loadFinished && articles.size() > 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the articles is the footer, e.g. position 10 when there are 10
        // articles.
        return position < articles.size() ? R.layout.item_video_article : R.layout.list_no_more_data_item;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return viewType == R.layout.item_video_article ? new VideoListHolder(view) : new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The footer has nothing to bind and takes no taps.
        if (!(holder instanceof VideoListHolder)) return;
        ArticleBean bean = articles.get(position);
        ((VideoListHolder) holder).bind(bean);
        holder.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(bean.getVideo_url())) {
                // Set before the listener call, so the manager knows whose source to open when the
                // play view is bound.
                VideoPlayerManager.getInstance().setPlayingPosition(position);
                listener.enterFullScreen(position);
            } else {
                context.startActivity(new Intent(context, NewsInfoDataActivity.class)
                        .putExtra("id", bean.get_id()));
                // Runs right after the article screen is started, not when it closes.
                callback.onCallback();
            }
        });
    }
}
