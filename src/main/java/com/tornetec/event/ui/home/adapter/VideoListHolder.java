/*
 * Fills one article row from an ArticleBean through the ViewHolder helpers. bind is
 * package-private and is called by VideoListAdapter for every article position. ItemClickListener
 * is what the list's host supplies for taps on rows.
 */
package com.tornetec.event.ui.home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.dalmenex.mvp.bean.ArticleBean;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.jinlin528.event.R;
import com.tornetec.event.utils.ImageLoader;

/**
 * One article row: title, cover (its first image), author and time, and a play mark on the cover
 * where the article has a video.
 */
public class VideoListHolder extends ViewHolder {

    /** What the list's host does for a row. */
    public interface ItemClickListener {
        /** Plays the video of the row at this position full screen. */
        void enterFullScreen(int position);

        void onPageSelected(int position);
    }

    public VideoListHolder(View itemView) {
        super(itemView);
    }

    void bind(ArticleBean bean) {
        setText(R.id.tvTitle, bean.getTitle());
        // A null or empty images array gives a null cover, which is passed on with ic_default as
        // the fallback image.
        String cover = bean.getImages() != null && bean.getImages().length > 0 ? bean.getImages()[0] : null;
        ImageLoader.getInstance().load(itemView.getContext(), cover, getImageView(R.id.ivCover), R.mipmap.ic_default);
        // This is the same video_url test the adapter uses on a tap, so the mark shows on exactly
        // the rows that play.
        setVisible(R.id.ivPlay, !TextUtils.isEmpty(bean.getVideo_url()));
        // With no author the info line is the time alone; otherwise it is the name, two spaces,
        // then the time.
        String author = bean.getAuthor() != null ? bean.getAuthor().getName() + "  " : "";
        setText(R.id.tvInfo, author + DateUtils.formatCreateTime(bean.getCreate_time()));
    }
}
