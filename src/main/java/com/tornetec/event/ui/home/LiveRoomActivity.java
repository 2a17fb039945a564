/*
 * Opens one live room. onInitView reads the room from the intent and asks LiveRoomPresenter for
 * its info; onLiveBean fills the title, type and stream, and onFailure closes the page. When the
 * page is finishing, onPause sends the quit through a separate presenter on the application
 * context, whose view is the do-nothing static Left, so that request holds no reference to this
 * activity. The room field serves both the info and the quit request, so both name the same
 * room_id.
 */
package com.tornetec.event.ui.home;

import android.text.TextUtils;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.contract.LiveRoomContract;
import com.dalmenex.mvp.presenter.LiveRoomPresenter;
import com.dalmenex.utils.T;
import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;

import java.util.List;

/**
 * The live room (route /live/LiveRoom): extras "title" (直播房间) and "bean", the room
 * (LiveVideoDataBean; from an advert only its room_id). Its info comes from the server, which
 * counts the user in the room until they leave it (quit); its stream plays in a VideoView. A room
 * only announced (预告) has no stream yet.
 */
@Route(path = "/live/LiveRoom")
public class LiveRoomActivity extends SwipeBackActivity implements LiveRoomContract.View {
    private LiveRoomPresenter presenter;
    private LiveVideoDataBean room;
    private VideoView videoView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_live_room;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText(getIntent().getStringExtra("title"));
        videoView = findViewById(R.id.videoView);
        // Only getRoom_id is read from this bean; the shown title, type and stream come from the
        // server's answer.
        room = (LiveVideoDataBean) getIntent().getSerializableExtra("bean");
        presenter = new LiveRoomPresenter(this, this);
        // The answer arrives in onLiveBean on success or in onFailure otherwise.
        presenter.getLiveInfo(room.getRoom_id());
    }

    @Override
    public void onLiveBean(LiveVideoDataBean bean) {
        ((TextView) findViewById(R.id.tvRoomTitle)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tvRoomType)).setText(bean.getTpl_text());
        // An empty play_url, as for an announced room, leaves the video view idle while the titles
        // still show.
        if (!TextUtils.isEmpty(bean.getPlay_url())) {
            videoView.setVideoPath(bean.getPlay_url());
            videoView.start();
        }
    }

    @Override
    public void onFailure(int code) {
        // Any failure code gives the same toast and then closes the page.
        T.ToastShowContent("直播间加载失败");
        finish();
    }

    /**
     * Leaving the room tells the server. The request outlives the screen: its presenter's view is
     * no LifecycleOwner, whose end would cancel it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The stream pauses on every onPause, including a move to the background, not only on
        // leaving.
        videoView.pause();
        // Only a real leave sends the quit; a page merely going to the background keeps the user
        // counted in the room.
        if (isFinishing()) {
            new LiveRoomPresenter(getApplicationContext(), new Left()).quitLiveRoom(room.getRoom_id());
        }
    }

    /** The view of the quit request, which answers nothing. */
    private static class Left implements LiveRoomContract.View {
        @Override
        public void onLiveRoomList(List<LiveVideoDataBean> list) {
        }

        @Override
        public void onLiveBean(LiveVideoDataBean bean) {
        }

        @Override
        public void onLiveBean2(LiveVideoDataBean bean) {
        }

        @Override
        public void onLiveRoomTypeList(List<NavigationBean> list) {
        }
    }

    @Override
    public void onLiveRoomList(List<LiveVideoDataBean> list) {
    }

    @Override
    public void onLiveBean2(LiveVideoDataBean bean) {
    }

    @Override
    public void onLiveRoomTypeList(List<NavigationBean> list) {
    }
}
