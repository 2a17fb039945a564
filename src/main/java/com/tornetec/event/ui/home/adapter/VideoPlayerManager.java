/*
 * Drives full-screen playback for the video lists through one shared instance. init registers for
 * connectivity changes once per application context, addListener sets the fragment that supplies
 * sources and shows the states, and setPlayingPosition picks the row. bindPlayView then builds a
 * SurfaceView and opens that row's source, and release drops all of it, including the listener,
 * which must be added again before the next bind. Playback runs open, prepareAsync, onPrepared,
 * then play, and play may stop at the mobile-data prompt. The flags prepared, loading and playing
 * record how far that path has got, and every player call that needs a prepared player checks
 * prepared.
 */
package com.tornetec.event.ui.home.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.dalmenex.utils.T;
import com.tornetec.event.bus.VodStateEvent;
import com.tornetec.event.ui.home.BaseVideoListFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The one video player of the lists. It plays the source of the chosen row (the listener's
 * sources at the playing position) with a MediaPlayer on a SurfaceView in the play view it is
 * bound to, and shows its states through the listener: loading, play/pause icon, controls,
 * progress every 500 ms, sound/mute icon, and the prompt before playing on mobile data. Network
 * changes and the end of a video (leave full screen) are posted as VodStateEvent.
 */
public class VideoPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, SurfaceHolder.Callback {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private Context context;
    private Handler handler;
    private BaseVideoListFragment listener;
    private MediaPlayer player;
    private SurfaceView surfaceView;
    private SurfaceHolder display;
    private AliyunLocalSource source;
    /**
     * -1 means no row. bindPlayView uses this as an index into the listener's sources, so it must
     * be set first.
     */
    private int playingPosition = -1;
    /**
     * What the user wants rather than what the player does; set before preparation ends, it makes
     * onPrepared start playback.
     */
    private boolean playing;
    private boolean prepared;
    private boolean loading;
    private boolean fullScreen;
    private boolean muted;
    /**
     * Whether a source that finishes preparing starts on its own when the user has not pressed
     * play.
     */
    private boolean autoPlay = true;
    /**
     * The user's consent to play over mobile data; release keeps it, so one consent lasts as long
     * as the instance.
     */
    private boolean mobileAllowed;
    /**
     * Mirrors whether the mobile-data prompt is showing; it is set through setNetworkMobileVisible
     * and cleared on bind, release and dismiss.
     */
    private boolean mobileWarning;
    /**
     * The player's last buffered percentage, 0 to 100, which getBufferPosition scales against the
     * duration.
     */
    private int bufferPercent;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Repeats on the main looper every 500 ms; startPlayback posts it, while pause and
            // closePlayer remove it.
            listener.updateProgress();
            handler.postDelayed(this, 500);
        }
    };

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    /** Follows the network changes of this activity's application (again for a new one). */
    public void init(Activity activity) {
        Context app = activity.getApplicationContext();
        // The same application context means the receiver is already registered. A new context
        // registers a new receiver, and the old one stays with the old context.
        if (app == context) return;
        context = app;
        // The main looper makes progress updates and posted errors run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Skips the sticky broadcast delivered at registration, so only real changes are
                // posted.
                if (!isInitialStickyBroadcast()) EventBus.getDefault().post(new VodStateEvent(networkState()));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private VodStateEvent.State networkState() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return VodStateEvent.State.NETWORK_NONE;
        // Any connected type other than Wi-Fi counts as mobile; Ethernet would also bring up the
        // prompt.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? VodStateEvent.State.NETWORK_WIFI : VodStateEvent.State.NETWORK_MOBILE;
    }

    public void addListener(BaseVideoListFragment listener) {
        this.listener = listener;
    }

    /** The row (index of the listener's sources) whose video plays; -1 for none. */
    public void setPlayingPosition(int position) {
        playingPosition = position;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /** Shows the playing row's video in this view, full screen, opening its source anew. */
    public void bindPlayView(RelativeLayout view) {
        // Any previous player and surface go first, so at most one MediaPlayer and one SurfaceView
        // exist at a time.
        closePlayer();
        removeSurface();
        // A new video starts as not wanted; onPrepared then plays it only if autoPlay is on.
        playing = false;
        mobileWarning = false;
        surfaceView = new SurfaceView(view.getContext());
        surfaceView.getHolder().addCallback(this);
        // Index 0 puts the surface beneath the views already in the play view.
        view.addView(surfaceView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        fullScreen = true;
        // The source opens before the surface exists; surfaceCreated hands the display to the
        // player later.
        open(listener.sources.get(playingPosition));
    }

    private void open(AliyunLocalSource source) {
        this.source = source;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        // Only when a surface already exists, as on a reopen after an error; otherwise
        // surfaceCreated sets it.
        if (display != null) player.setDisplay(display);
        prepared = false;
        loading = true;
        // Reset so the previous source's percentage does not show as buffered.
        bufferPercent = 0;
        listener.showLoading();
        try {
            player.setDataSource(source.getSource());
            // Gives the new player the current mute state before it starts.
            applyVolume();
            player.prepareAsync();
        } catch (Exception e) {
            // reported after the caller's own set-up, as a player reports its errors
            MediaPlayer failed = player;
            // Passes the failed player itself, so onError's identity check still matches unless
            // another open has replaced it by then.
            handler.post(() -> onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        }
    }

    private void closePlayer() {
        // Progress updates stop before the player they read goes away.
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        // Reset so the getters return 0 and player calls are skipped until the next onPrepared.
        prepared = false;
        loading = false;
    }

    private void removeSurface() {
        // The surface may already be detached; the parent check covers that case.
        if (surfaceView != null && surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        surfaceView = null;
        display = null;
    }

    /** Leaves full screen: the player, its view and the playing row are dropped. */
    public void release() {
        closePlayer();
        removeSurface();
        listener = null;
        source = null;
        // setPlayingPosition is needed again before the next bindPlayView.
        playingPosition = -1;
        fullScreen = false;
        playing = false;
        mobileWarning = false;
    }

    /** Plays, unless on mobile data before the user allowed it: then the prompt shows. */
    public void play() {
        // Checked on every play: once the user has allowed mobile data, later plays go straight
        // through.
        if (networkState() == VodStateEvent.State.NETWORK_MOBILE && !mobileAllowed) {
            // Cleared so the video counts as not wanted while the prompt shows.
            playing = false;
            listener.showNetworkMobile();
            return;
        }
        startPlayback();
    }

    /** Plays now; a source still loading (or opened again after an error) starts once prepared. */
    public void startPlayback() {
        playing = true;
        // After an error, closePlayer left no player. A tap on play reopens the same source, and
        // because playing is already true, onPrepared then plays it.
        if (player == null) {
            open(source);
        } else if (prepared) {
            player.start();
            listener.showPauseIcon();
            // Removing first keeps repeated starts from running two progress loops.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    public void pause() {
        playing = false;
        // Before preparation the player is left alone; clearing playing keeps onPrepared from
        // starting it unless autoPlay is on.
        if (prepared && player.isPlaying()) player.pause();
        handler.removeCallbacks(progressTask);
        listener.showPlayIcon();
    }

    /** Stops the video shown (nothing without one). */
    public void stop() {
        // The listener is null after release, and then there is nothing to stop.
        if (listener != null) pause();
    }

    /** Mobile data came up: the video pauses under the prompt until the user allows it. */
    public void confirmMobile() {
        // Only a playing video is paused; the prompt shows either way.
        if (playing) pause();
        listener.showNetworkMobile();
    }

    public boolean isMobileConfirmed() {
        return mobileAllowed;
    }

    public void setMobileAllowed(boolean allowed) {
        mobileAllowed = allowed;
        // Consent given while the prompt is up removes it and shows the controls.
        if (allowed && mobileWarning) dismissMobileWarning();
    }

    public void setNetworkMobileVisible(boolean visible) {
        mobileWarning = visible;
    }

    public boolean isMobileWarning() {
        return mobileWarning;
    }

    public void dismissMobileWarning() {
        mobileWarning = false;
        listener.showControls();
    }

    public void mute() {
        muted = true;
        applyVolume();
        listener.showMuteOnIcon();
    }

    public void unmute() {
        muted = false;
        applyVolume();
        listener.showSoundIcon();
    }

    private void applyVolume() {
        // Volume is 0 or 1 on both channels.
        if (player != null) player.setVolume(muted ? 0 : 1, muted ? 0 : 1);
    }

    public void seekTo(SeekBar seekBar) {
        // The bar's progress is taken as a position in milliseconds, MediaPlayer's seek unit.
        if (prepared) player.seekTo(seekBar.getProgress());
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public long getCurrentPosition() {
        // Returns 0 before preparation, when the player has no position to report.
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getBufferPosition() {
        // Computed in long before the cast: a 600000 ms video at 40 percent gives 240000.
        return (int) (getDuration() * bufferPercent / 100);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasSource() {
        return source != null;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        loading = false;
        listener.updateProgress();
        // playing covers a user who pressed play or a reopen after an error, and autoPlay covers a
        // fresh bind; play still stops at the mobile prompt.
        if (playing || autoPlay) {
            play();
        } else {
            listener.showControls();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The player reports stalls while streaming; the loading flag and the loading view follow
        // them.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            loading = true;
            listener.showLoading();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            loading = false;
            listener.hideControls();
        }
        // Returning false leaves the other info codes to the player's default handling.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // pause keeps the player and its position; leaving full screen is left to whoever receives
        // the event.
        pause();
        EventBus.getDefault().post(new VodStateEvent(VodStateEvent.State.EXIT_FULL));
    }

    /** The video can't play: the player is dropped, and a tap on play opens the source again. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Errors from a player that was already released or replaced are swallowed.
        if (mp != player) return true;
        closePlayer();
        playing = false;
        T.ToastShowContent("视频加载失败");
        listener.showPlayIcon();
        listener.showControls();
        // Returning true keeps MediaPlayer from also calling onCompletion.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that a player opened later gets the surface in open.
        display = holder;
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player must stop drawing to a surface that is gone.
        display = null;
        if (player != null) player.setDisplay(null);
    }
}
