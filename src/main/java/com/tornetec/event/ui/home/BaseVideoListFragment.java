/*
 * Shows a pull-to-refresh, paged list of videos and drives the one shared VideoPlayerManager
 * instance for both inline and full-screen playback. Refresh and load-more gestures go through
 * RefreshListener to requestMediaList. The presenter answers in onMediaList, which rebuilds or
 * extends the parallel articles and sources lists and decides whether more pages exist. Entering
 * full screen lays a landscape overlay over the activity content, binds the player to it and wires
 * controls that auto-hide through a delayed task on playHandler. Lifecycle callbacks, visibility
 * hints and EventBus network events keep the visible flag current and stop or resume the shared
 * player, while subclasses supply initContentView and onRefreshData.
 */
package com.tornetec.event.ui.home;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.app.libs.utils.StatusBarUtils;
import com.app.libs.utils.wrapRecycler.WrapRecyclerView;
import com.app.libs.utils.wrapRecycler.WrapRecyclerAdapter;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.base.XFragment;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.contract.MediaContract;
import com.dalmenex.mvp.presenter.MediaPresenter;
import com.dalmenex.utils.NetworkUtil;
import com.dalmenex.utils.T;
import com.tornetec.event.events.MenuEvent;
import com.tornetec.event.bus.RefreshEvent;
import com.tornetec.event.bus.VodStateEvent;
import com.tornetec.event.common.callback.SimpleCallback;
import com.tornetec.event.ui.home.adapter.VideoListAdapter;
import com.tornetec.event.ui.home.adapter.VideoListHolder;
import com.tornetec.event.ui.home.adapter.VideoPlayerManager;
import com.jinlin528.event.R;
import com.tornetec.event.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 */
public abstract class BaseVideoListFragment extends XFragment implements View.OnClickListener, VideoListHolder.ItemClickListener, MediaContract.View {

    /**
     * Inflated once and kept across view recreation, so onCreateView reuses it instead of
     * inflating again.
     */
    public View rootView;

    private RelativeLayout containerLayout;

    private View emptyContainer;
    private View noDataView;

    private MaterialRefreshLayout refreshLayout;
    protected WrapRecyclerView recyclerView;
    private WrapRecyclerAdapter wrapAdapter;
    private VideoListAdapter videoAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Set by enterFullScreen to the activity's content view, so a non-null value means this page
     * has entered full screen and has an overlay to remove.
     */
    public ViewGroup fullScreenParent;
    public View fullScreenView;

    private ImageView playButton;
    private TextView titleCounter;
    private TextView titleView;
    private RelativeLayout playLayout;
    private RelativeLayout showOptionLayout;
    private ImageView loadingView;
    private RelativeLayout loadingLayout;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView exitFullView;
    private ImageView muteModeView;
    private SeekBar seekBar;
    private View networkMobileView;

    /**
     * Built in onMediaList in the same order as articles, so one adapter position indexes both
     * lists; initFullScreenViews reads the title from here.
     */
    public ArrayList<AliyunLocalSource> sources = new ArrayList<>();
    private List<ArticleBean> articles = new ArrayList<>();

    /**
     * True after onResume or a visible hint and false after onPause or a hidden hint;
     * onVodStateEvent ignores every event while it is false.
     */
    private boolean visible;
    /**
     * True for a pull-down refresh and false for load-more; onMediaList uses it to decide whether
     * to clear the lists before appending.
     */
    private boolean refreshing;

    /**
     * Adapter position of the item currently shown full screen.
     */
    private int position;

    /**
     * Id of the last article received, sent as the paging cursor; a refresh empties it, so an
     * empty first page shows the no-data view.
     */
    private String lastId;
    /**
     * Kept as a string for the request; onMediaList parses it to detect a short, final page.
     */
    private final String pageSize = "10";

    /**
     * Created in onCreate, before onCreateView posts to it; it also runs the control auto-hide
     * task.
     */
    private PlayHandler playHandler;
    private MediaPresenter mediaPresenter;

    /**
     * Whether the full-screen control bar is showing; a tap on the play area toggles based on it.
     */
    private boolean controlsShown;
    /**
     * Created by createHideTask when entering full screen, so it exists before
     * scheduleHideControls first posts it.
     */
    private Runnable hideTask;
    private long lastRequestTime = -1;

    /**
     * Acts only when the manager reports a playing position of zero or more, and re-issues play or
     * pause to match the manager's own isPlaying state.
     */
    private void resumePlayback() {
        if(VideoPlayerManager.getInstance().getPlayingPosition() >= 0){
            if(VideoPlayerManager.getInstance().isPlaying()){
                VideoPlayerManager.getInstance().play();
            }else{
                VideoPlayerManager.getInstance().pause();
            }

        }
    }

    protected void requestMediaList(String channel_id, String page, String page_size, String last_id) {
        // Type 0 in the activity intent sends a page number and no keyword; any other type sends a
        // null page and the intent's key_word, e.g. type 1 with key_word "a" calls
        // getMediaList(channel, size, lastId, null, "a").
        int type = getActivity().getIntent().getIntExtra("type", 0);
        if (type == 0)
            mediaPresenter.getMediaList(channel_id, page_size, last_id, page, null);
        else
            mediaPresenter.getMediaList(channel_id, page_size, last_id, null, getActivity().getIntent().getStringExtra("key_word"));
    }

    private void finishRefreshing(boolean refreshing) {
        // The pull-down indicator is closed only for a refresh, while the load-more indicator is
        // closed in both cases.
        if (refreshing)
            refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
    }

    private void exitFullScreen() {
        // Restores portrait and the status bar, detaches the overlay and releases the player;
        // fullScreenParent must already have been set by enterFullScreen.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.showStatusBar(getActivity());
        fullScreenParent.removeView(fullScreenView);
        VideoPlayerManager.getInstance().release();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and refresh setup run only on the first call, but the adapters are rebuilt on
        // every call over the same articles list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_top, container, false);
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            initRefreshView();
        }
        initRecycler();
        return rootView;
    }

    protected void initRefreshView() {
        noDataView = rootView.findViewById(R.id.no_data);
        refreshLayout = rootView.findViewById(R.id.refresh);
        refreshLayout.setMaterialRefreshListener(new RefreshListener());
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // Deferred 100 ms so updateListener runs after the refresh layout is attached.
        playHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.updateListener();
            }
        }, 100);
    }

    private void initRecycler() {
        // The callback does nothing; the adapter is wrapped, attached, and only then is the
        // subclass initContentView called.
        videoAdapter = new VideoListAdapter(getContext(), articles, this, new SimpleCallback() {
            @Override
            public void onCallback() {

            }
        });
        wrapAdapter = new WrapRecyclerAdapter(videoAdapter);
        recyclerView.setAdapter(wrapAdapter);
        initContentView();
        //recyclerView滚动的监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pos = VideoPlayerManager.getInstance().getPlayingPosition();
                int start = layoutManager.findFirstVisibleItemPosition();
                int end = layoutManager.findLastVisibleItemPosition();
                // With the first visible item at 5, a player at position 4 has just left the top;
                // full-screen playback is left alone, and the return also skips the bottom check.
                if (pos == start - 1) {//当播放的vodView滑出时，停止播放
                    if (VideoPlayerManager.getInstance().isFullScreen()) return;
                    VideoPlayerManager.getInstance().stop();
                }
                // With the last visible item at 7, a player at position 8 has just left the bottom
                // of the list.
                if (pos == end + 1) {//当播放的vodView滑出时，停止播放
                    if (VideoPlayerManager.getInstance().isFullScreen()) return;
                    VideoPlayerManager.getInstance().stop();
                }
            }
        });
    }

    protected abstract void initContentView();

    @Override
    public void onSuccess(int requestCode) {

    }

    @Override
    public void onFailure(int requestCode) {
        // Closes the indicators so a failed request does not leave the list spinning.
        finishRefreshing(refreshing);
    }

    @Override
    public void onMediaList(List<ArticleBean> medias) {
        // With page size 10, a 10-item page keeps load-more on and moves lastId to the tenth id, a
        // 4-item page turns load-more off and marks the adapter finished, and an empty first page
        // shows the no-data view.
        finishRefreshing(refreshing);
        int number = 0;
        if (refreshing) {
            articles.clear();
            sources.clear();
            videoAdapter.setLoadFinished(false);
        }
        if (medias != null && medias.size() > 0) {
            // One builder is reused; each build call produces a source from the values set just
            // before it.
            AliyunLocalSource.AliyunLocalSourceBuilder sourceBuilder = new AliyunLocalSource.AliyunLocalSourceBuilder();
            for (ArticleBean bean : medias) {
                String path = bean.getVideo_url();
                String title = bean.getTitle();
                String thumbnail = null;
                // The first image becomes the cover; with no images the cover stays null.
                if (bean.getImages().length > 0) {
                    thumbnail = bean.getImages()[0];
                }
                sourceBuilder.setSource(path);
                sourceBuilder.setTitle(title);
                sourceBuilder.setCoverPath(thumbnail);
                AliyunLocalSource source = sourceBuilder.build();
                sources.add(source);
            }
            articles.addAll(medias);
            number = medias.size();
            noDataView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            lastId = medias.get(number - 1).get_id();
        } else {
            if (TextUtils.isEmpty(lastId)) {
                noDataView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                refreshLayout.setLoadMore(true);
                number = 0;
            }
        }
        // An empty later page counts as 0, so this branch also turns load-more off, overriding the
        // setLoadMore(true) just above.
        if (number < Integer.parseInt(pageSize)) {
            refreshLayout.setLoadMore(false);
            videoAdapter.setLoadFinished(true);
        } else {
            refreshLayout.setLoadMore(true);
        }
        wrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMediaBean(ArticleBean medias) {

    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, stops the shared player and drops every pending post,
        // including the hide task and the deferred updateListener.
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        if (VideoPlayerManager.getInstance() != null) {
            VideoPlayerManager.getInstance().stop();
        }

        playHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter and handler are made here, before onCreateView needs them; the manager is
        // initialised with the host activity.
        super.onCreate(savedInstanceState);
        mediaPresenter = new MediaPresenter(getContext(), this);
        playHandler = new PlayHandler(this);

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        VideoPlayerManager.getInstance().init(getActivity());
    }

    @Subscribe
    public void onVodStateEvent(VodStateEvent event) {
        // Only the page on screen reacts, because every page receives these shared events.
        if (!visible) return;
        switch (event.getState()) {
            case NETWORK_WIFI:
                // On Wi-Fi a prepared player with a source toggles: if it is playing it pauses,
                // otherwise startPlayback runs.
                if (!VideoPlayerManager.getInstance().isPrepared()) {
                    return;
                }
                if (VideoPlayerManager.getInstance().hasSource()) {
                    if (VideoPlayerManager.getInstance().isPlaying()) {
                        VideoPlayerManager.getInstance().pause();
                    } else {
                        VideoPlayerManager.getInstance().startPlayback();
                    }
                }
                break;
            case NETWORK_MOBILE:
                if (!VideoPlayerManager.getInstance().isPrepared()) {
                    return;
                }
                // On mobile data a prepared player asks for confirmation once, unless the manager
                // already has it.
                if (!VideoPlayerManager.getInstance().isMobileConfirmed()) {
                    VideoPlayerManager.getInstance().confirmMobile();
                }
                break;
            case NETWORK_NONE:
                T.ToastShowContent("网络异常，请检查网络连接");
                break;
            case EXIT_FULL:
                // Only a page that has entered full screen has a full-screen view to take down.
                if (fullScreenParent != null) exitFullScreen();
                break;
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen marks the page hidden and stops the shared player.
        super.onPause();
        visible = false;
        VideoPlayerManager.getInstance().stop();
    }

    /**
     * Holds the fragment only weakly, so posted tasks do not keep it alive; it serves posted
     * runnables, and messages get the default handling.
     */
    private static class PlayHandler extends Handler {
        private WeakReference<BaseVideoListFragment> fragmentRef;

        public PlayHandler(BaseVideoListFragment fragment) {
            this.fragmentRef = new WeakReference<BaseVideoListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // Re-attaches the refresh listener when another part of the app posts a RefreshEvent.
        refreshLayout.updateListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        resumePlayback();
    }

    @Override
    public void enterFullScreen(int position) {
        // The overlay is added to the activity content and the orientation switched before the
        // views are bound; the views must be bound before initPlayer, because updateProgress
        // writes to them.
        this.position=position;
        VideoPlayerManager.getInstance().addListener(this);
        fullScreenParent = (ViewGroup) getActivity().findViewById(android.R.id.content);
        fullScreenView = LayoutInflater.from(getContext()).inflate(R.layout.vod_full_player, null, false);
        fullScreenParent.addView(fullScreenView);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        StatusBarUtils.hideStatusBar(getActivity());

        initFullScreenViews();
        createHideTask();
        initPlayer();
        // Re-issues the current play or pause state to the player now bound to the full-screen
        // view, then shows the icon that matches the mute state.
        if (VideoPlayerManager.getInstance().isPlaying()) {
            VideoPlayerManager.getInstance().play();
        }else{
            VideoPlayerManager.getInstance().pause();
        }
        if (VideoPlayerManager.getInstance().isMuted()) {
            showMuteOnIcon();
        } else {
            showSoundIcon();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Set before the player is touched so onVodStateEvent sees the new state. Hidden pages stop the
        // shared player.
        visible = isVisibleToUser;
        if (!isVisibleToUser) {
            VideoPlayerManager.getInstance().stop();
        } else {
            resumePlayback();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * The overlay itself and the play area both route taps to onClick; position must be a valid
     * index into sources.
     */
    private void initFullScreenViews() {
        fullScreenView.setOnClickListener(this);
        playButton = fullScreenView.findViewById(R.id.item_play);
        playButton.setOnClickListener(this);

        fullScreenView.findViewById(R.id.ll_mute_mode).setOnClickListener(this);
        fullScreenView.findViewById(R.id.ll_exit).setOnClickListener(this);
        fullScreenView.findViewById(R.id.exit_expand).setOnClickListener(this);
        titleView = fullScreenView.findViewById(R.id.titleView);
        titleView.setText(sources.get(position).getTitle());

        loadingView = fullScreenView.findViewById(R.id.loading);
        loadingLayout = fullScreenView.findViewById(R.id.rl_loading);
        showOptionLayout = fullScreenView.findViewById(R.id.show_option);
        playLayout = fullScreenView.findViewById(R.id.playView);
        playLayout.setOnClickListener(this);
        currentTimeView = fullScreenView.findViewById(R.id.currentPosition);
        totalTimeView = fullScreenView.findViewById(R.id.totalDuration);
        seekBar = fullScreenView.findViewById(R.id.progress);
        exitFullView = fullScreenView.findViewById(R.id.ivExitFull);
        exitFullView.setImageResource(R.mipmap.exit_expand);
        muteModeView = fullScreenView.findViewById(R.id.mute_mode);
        networkMobileView = fullScreenView.findViewById(R.id.rlNetworkMobile);
        fullScreenView.findViewById(R.id.not_wifi).setOnClickListener(this);

        // The player's output moves into the full-screen play area.
        VideoPlayerManager.getInstance().bindPlayView(playLayout);

        // Returning false lets the tap still reach onClick; a press cancels the auto-hide and a
        // release schedules it again.
        playButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelHideControls();
                        break;
                    case MotionEvent.ACTION_UP:
                        scheduleHideControls();
                        break;
                }
                return false;
            }
        });
        muteModeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelHideControls();
                        break;
                    case MotionEvent.ACTION_UP:
                        scheduleHideControls();
                        break;
                }
                return false;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time label; the actual seek happens when the drag
                // ends.
                if (fromUser) {
                    currentTimeView.setText(TimeUtils.format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelHideControls();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                VideoPlayerManager.getInstance().seekTo(seekBar);
                showControls();
            }
        });
    }

    public void showPlayIcon() {
        playButton.setImageResource(R.drawable.ic_video_play);
    }

    public void showPauseIcon() {
        playButton.setImageResource(R.drawable.ic_video_pause);
    }

    /**
     * While loading, the play button is hidden and the play area ignores taps until showControls
     * or hideControls makes it clickable again.
     */
    public void showLoading() {
        controlsShown = false;
        playLayout.setClickable(false);
        playButton.setVisibility(View.INVISIBLE);
        showOptionLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        Animation loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading);
        loadingView.startAnimation(loadingAnimation);
    }

    public void showSoundIcon() {
        muteModeView.setImageResource(R.mipmap.sound);
    }

    public void showMuteOnIcon() {
        muteModeView.setImageResource(R.mipmap.mute_mode);
    }

    /**
     * 设置流量提示的时候
     */
    public void showNetworkMobile() {
        // The mobile-data prompt replaces the loading and control views, and the manager is told
        // that the prompt is visible.
        controlsShown = false;

        VideoPlayerManager.getInstance().setNetworkMobileVisible(true);
        loadingView.clearAnimation();
        loadingLayout.setVisibility(View.INVISIBLE);
        showOptionLayout.setVisibility(View.INVISIBLE);
        playLayout.setClickable(false);
        networkMobileView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏控制栏
     */
    public void hideControls() {
        // Also cancels any pending hide, so a hide that is already showing is not followed by a
        // second one.
        controlsShown = false;
        playLayout.setClickable(true);
        loadingView.clearAnimation();
        loadingLayout.setVisibility(View.INVISIBLE);
        showOptionLayout.setVisibility(View.INVISIBLE);
        cancelHideControls();
    }

    /**
     * 展示控制栏
     */
    public void showControls() {
        // Cancelling before scheduling keeps a single pending hide and restarts the 3-second timer
        // on each show.
        controlsShown = true;
        loadingView.clearAnimation();
        loadingLayout.setVisibility(View.INVISIBLE);
        networkMobileView.setVisibility(View.GONE);
        playLayout.setClickable(true);
        showOptionLayout.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        cancelHideControls();
        scheduleHideControls();
    }

    public void createHideTask() {
        hideTask = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };
    }

    public void scheduleHideControls() {
        // Hides the controls 3000 ms after the last scheduling, unless cancelled first.
        playHandler.postDelayed(hideTask, 3000);
    }

    public void cancelHideControls() {
        if (playHandler != null) {
            playHandler.removeCallbacks(hideTask);
        }
    }

    public void updateProgress() {
        // Skipped while loading; the max is set before the progress, so the new position is not
        // clamped to an older, smaller max.
        if (VideoPlayerManager.getInstance().isLoading()) return;
        int currentPosition = (int) VideoPlayerManager.getInstance().getCurrentPosition();
        int totalDuration = (int) VideoPlayerManager.getInstance().getDuration();
        int bufferPosition = VideoPlayerManager.getInstance().getBufferPosition();
        currentTimeView.setText(TimeUtils.format(currentPosition));
        totalTimeView.setText(TimeUtils.format(totalDuration));
        seekBar.setMax(totalDuration);
        seekBar.setSecondaryProgress(bufferPosition);
        seekBar.setProgress(currentPosition);
    }

    public void initPlayer() {
        // Turns off auto-play before showing the current position.
        VideoPlayerManager.getInstance().setAutoPlay(false);
        updateProgress();
    }

    protected abstract void onRefreshData();

    class RefreshListener extends MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // A refresh stops playback, clears the cursor, runs the subclass hook, closes the pull
            // indicator and asks for page "1" again.
            VideoPlayerManager.getInstance().stop();
            lastId = "";
            refreshing = true;
            onRefreshData();
            finishRefreshing(true);
            requestMediaList("", "1", pageSize, lastId);
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Load-more keeps lastId as the cursor, so the server continues after the last article
            // received.
            refreshing = false;
            requestMediaList("","1", pageSize, lastId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.playView:
                // Showing the controls while playing cancels the scheduled hide, so the bar stays
                // until tapped again; when paused it hides after 3 seconds.
                if (controlsShown) {
                    hideControls();
                } else {
                    showControls();
                    if (VideoPlayerManager.getInstance().isPlaying()) {
                        cancelHideControls();
                    }
                }
                break;
            case R.id.ll_mute_mode:
                if (VideoPlayerManager.getInstance().isMuted()) {
                    VideoPlayerManager.getInstance().unmute();

                } else {
                    VideoPlayerManager.getInstance().mute();

                }
                break;
            case R.id.exit_expand:
                // Both exit controls act only while the manager reports full screen.
                if (!VideoPlayerManager.getInstance().isFullScreen()) return;
                exitFullScreen();
                break;
            case R.id.ll_exit:
                if (!VideoPlayerManager.getInstance().isFullScreen()) return;
                exitFullScreen();
                break;
            case R.id.not_wifi:
                // Without any network a message is shown; otherwise mobile playback is allowed,
                // and a player that is playing is paused.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    T.ToastShowContent("视频加载失败，请检查您的网络连接");
                    return;
                }
                VideoPlayerManager.getInstance().setMobileAllowed(true);
                if (!VideoPlayerManager.getInstance().isPlaying()) return;
                VideoPlayerManager.getInstance().pause();
                break;
            case R.id.item_play:
                // Not playing starts playback, a playing player with a mobile warning dismisses
                // the warning, and otherwise it pauses.
                if (!VideoPlayerManager.getInstance().isPlaying()) {
                    VideoPlayerManager.getInstance().play();
                } else if (VideoPlayerManager.getInstance().isMobileWarning()) {
                    VideoPlayerManager.getInstance().dismissMobileWarning();
                } else {
                    VideoPlayerManager.getInstance().pause();
                }
                break;
            case R.id.llEventMore:
                EventBus.getDefault().post(new MenuEvent(0));
                break;
        }
    }
}
