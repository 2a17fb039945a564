package com.tornetec.event.ui.home;

import static com.jinlin528.event.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.jinlin528.event.R;
import com.tornetec.event.ui.home.adapter.VideoPlayerManager;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubserver.ServerRule;

/**
 * J10/J11: the video list shows the server's articles; a tap on an article opens it, a tap on a
 * video plays it full screen: loading, then the controls; play asks first on mobile data; the
 * icons, time and sound follow the player; at its end full screen is left. A video that can't
 * load reports it and offers play again.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    private FragmentActivity activity;
    private VideoPage page;
    private RecyclerView list;

    public static class VideoPage extends BaseVideoListFragment {
        @Override
        protected void initContentView() {
        }

        @Override
        protected void onRefreshData() {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void openList() throws InterruptedException {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        page = new VideoPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        list = page.rootView.findViewById(R.id.recyclerView);
        waitFor(() -> page.sources.size() > 0);
        VideoPlayerManager.getInstance().setMobileAllowed(false);
    }

    private View row(int position) {
        list.scrollToPosition(position);
        idle(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int firstRow(boolean video) {
        for (int i = 0; i < page.sources.size(); i++) {
            if (TextUtils.isEmpty(page.sources.get(i).getSource()) != video) return i;
        }
        throw new AssertionError("no such row");
    }

    private View full(int id) {
        return page.fullScreenView.findViewById(id);
    }

    private int icon(int id) {
        return shadowOf(((ImageView) full(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void articleRowOpensTheArticle() {
        int position = firstRow(false);
        row(position).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tornetec.event.ui.home.NewsInfoDataActivity", intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("id"));
        assertEquals(-1, VideoPlayerManager.getInstance().getPlayingPosition());
    }

    @Test
    public void videoPlaysFullScreenUntilItsEnd() {
        int position = firstRow(true);
        AliyunLocalSource source = page.sources.get(position);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source.getSource()), new ShadowMediaPlayer.MediaInfo(60000, 300));
        VideoPlayerManager player = VideoPlayerManager.getInstance();

        row(position).performClick();
        assertEquals(position, player.getPlayingPosition());
        assertTrue(player.isFullScreen());
        assertEquals(source.getTitle(), ((TextView) full(R.id.titleView)).getText().toString());
        assertEquals(View.VISIBLE, full(R.id.rl_loading).getVisibility());

        idle(400);
        assertTrue(player.isPrepared());
        assertEquals(View.VISIBLE, full(R.id.item_play).getVisibility());
        assertEquals("01:00", ((TextView) full(R.id.totalDuration)).getText().toString());

        // on mobile data play waits for the user's consent
        full(R.id.item_play).performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, full(R.id.rlNetworkMobile).getVisibility());
        full(R.id.not_wifi).performClick();
        assertEquals(View.GONE, full(R.id.rlNetworkMobile).getVisibility());

        full(R.id.item_play).performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_video_pause, icon(R.id.item_play));
        idle(2500);
        assertEquals("00:02", ((TextView) full(R.id.currentPosition)).getText().toString());
        full(R.id.ll_mute_mode).performClick();
        assertEquals(R.mipmap.mute_mode, icon(R.id.mute_mode));

        full(R.id.item_play).performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_video_play, icon(R.id.item_play));

        full(R.id.item_play).performClick();
        idle(60000);
        assertNull(page.fullScreenView.getParent());
        assertFalse(player.isFullScreen());
        assertEquals(-1, player.getPlayingPosition());
    }

    @Test
    public void videoThatCannotLoadOffersPlayAgain() {
        int position = firstRow(true);
        VideoPlayerManager player = VideoPlayerManager.getInstance();
        row(position).performClick();
        idle(100);
        assertEquals("视频加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isPrepared());
        assertEquals(View.VISIBLE, full(R.id.item_play).getVisibility());
        assertEquals(R.drawable.ic_video_play, icon(R.id.item_play));
    }
}
