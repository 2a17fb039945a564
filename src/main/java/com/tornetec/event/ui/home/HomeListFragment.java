/*
 * Feeds the base video list from VideoPresenter. The base asks for a page through
 * requestMediaList, the presenter answers in onVideoList, and the answer goes both into the local
 * videos list and, as ArticleBeans, back to the base through onMediaList. The firstPage flag, set
 * on the request and read on the answer, decides whether videos is replaced or extended. That
 * keeps videos in the same order as the base's rows, so a row position handed to enterFullScreen
 * indexes videos directly. Each entry to full screen counts one play on the server.
 */
package com.tornetec.event.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.bean.CategoryBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.VideoContract;
import com.dalmenex.mvp.presenter.VideoPresenter;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频: the server's videos in the video list, newest first, a page at a time; a tap plays one
 * full screen and counts the play. Opened as a page with a "title" (FragmentActivity) it shows
 * the title bar with that title; as a Home tab the tab names it.
 */
public class HomeListFragment extends BaseVideoListFragment implements VideoContract.View {
    private VideoPresenter videoPresenter;
    /** The videos in the list's order, for the id of the one played. */
    private final List<VideoBean> videos = new ArrayList<>();
    /**
     * True while the request in flight asks for the first page; it is read when that request's
     * answer arrives.
     */
    private boolean firstPage;

    @Override
    protected void initContentView() {
        videoPresenter = new VideoPresenter(getContext(), this);
        // Only a host activity that passed a "title" extra gets the title bar; hosts without one
        // leave the bar hidden.
        String title = getActivity().getIntent().getStringExtra("title");
        if (title != null) {
            rootView.findViewById(R.id.bar).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tvTitle)).setText(title);
            rootView.findViewById(R.id.ivBarBack).setOnClickListener(v -> getActivity().finish());
        }
    }

    @Override
    protected void onRefreshData() {

    }

    @Override
    protected void requestMediaList(String channel_id, String page, String page_size, String last_id) {
        // An empty or null last_id means a first page, e.g. after a refresh; any other last_id
        // asks for the videos after that one.
        firstPage = TextUtils.isEmpty(last_id);
        videoPresenter.getVideoList(null, null, last_id, page_size);
    }

    @Override
    public void onVideoList(List<VideoBean> videoList) {
        if (firstPage) videos.clear();
        if (videoList != null) videos.addAll(videoList);
        // Copied into a list of the base type so the same rows reach the base; null stays null
        // rather than becoming an empty list.
        onMediaList(videoList == null ? null : new ArrayList<ArticleBean>(videoList));
    }

    @Override
    public void enterFullScreen(int position) {
        super.enterFullScreen(position);
        // The play is counted after super has entered full screen, using the id of the video at
        // the same position in videos.
        videoPresenter.updateVideoCount(videos.get(position).get_id());
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onCategoryList(List<CategoryBean> categoryList) {

    }
}
