/*
 * Builds the home page from three advert requests and one message request. refreshAdverts sends
 * them, and the presenters answer through onAdvertList, whose type key picks the block to fill
 * (banner carousel, three activity icons or horizontal game list), and through onMsgList for the
 * notice line. The refresh button spins, disables itself, waits 800 ms and then requests again;
 * any advert response turns it back on. Every advert tap goes through onAdvertClick, which
 * throttles taps, can require login, and routes by link type. XApplication.APP_CHECK_CACHE decides
 * whether the activity and notice requests run and which banner area is visible.
 */
package com.tornetec.event.home.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.app.libs.common.AppContext;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.hokas.myutils.DelayHelper;
import com.hokas.myutils.statusbar.StatusBarHelper;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;
import com.dalmenex.mvp.contract.AdvertContract;
import com.dalmenex.mvp.contract.MessageContract;
import com.dalmenex.mvp.presenter.AdvertPresenter;
import com.dalmenex.mvp.presenter.MessagePresenter;
import com.dalmenex.utils.LogUtils;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.home.adapter.AdvertAdapter;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.home.NewsInfoDataActivity;
import com.tornetec.event.ui.message.MsgDetailActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui.expert.SchemeDetailsActivity;
import com.tornetec.event.utils.banner.BannerAdapter;
import com.tornetec.event.utils.banner.BannerPager;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements AdvertContract.View, MessageContract.View {

    private TextView titleView;
    private ImageView refreshView;
    private BannerPager bannerView;
    private TextView noticeView;
    private LinearLayout noticeLayout;
    private YLCircleImageView iconOne;
    private YLCircleImageView iconTwo;
    private YLCircleImageView iconThree;
    private RecyclerView recyclerView;

    private AdvertAdapter gameAdapter;
    /**
     * Owned by this fragment and handed to the adapter once; later responses refill it in place so
     * the adapter sees the change.
     */
    private List<AdvertBean> games;

    /**
     * Time in milliseconds of the last accepted advert tap, 0 before the first one; the banner,
     * the icons and the notice line all share it.
     */
    private long lastClickTime;

    private AdvertPresenter advertPresenter;
    private MessagePresenter messagePresenter;

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        refreshView = (ImageView) view.findViewById(R.id.ivRefresh);
        bannerView = (BannerPager) view.findViewById(R.id.bannerPager);
        noticeView = (TextView) view.findViewById(R.id.tvNotice);
        noticeLayout = (LinearLayout) view.findViewById(R.id.viewNotice);
        iconOne = (YLCircleImageView) view.findViewById(R.id.ivIconOne);
        iconTwo = (YLCircleImageView) view.findViewById(R.id.ivIconTwo);
        iconThree = (YLCircleImageView) view.findViewById(R.id.ivIconThree);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotaterepeat);
                refreshView.startAnimation(anim);
                // Disabled so repeated taps cannot queue more requests; onAdvertList turns it back
                // on and stops the spin.
                refreshView.setEnabled(false);
                DelayHelper.getInstance().postDelayed(800L, new DelayHelper.DelayedTask() {
                    @Override
                    public void run() {
                        refreshAdverts();
                    }
                });
            }
        });
    }

    public void onAdvertClick(final AdvertBean bean){
        // 防止重复点击
        if   (lastClickTime>0 && lastClickTime+1500>=System.currentTimeMillis()){
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Only adverts with is_login 1 need a login; if requireLogin returns true the tap ends
        // here.
        if (bean.getIs_login() == 1) {
            //跳转登录 是否登录
            if (LoginChecker.requireLogin(getContext())) {
                LogUtils.e("未登录");
                return;
            }
        }
        // Link type 1 opens an article, using the link URL as its id.
        if (bean.getLink_type() == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("tab", "文章");
            MobclickAgent.onEventObject(getContext(),
                    "num_headlines_forecast", map);
            // 情报文章
            Intent intent = new Intent(getContext(),NewsInfoDataActivity.class);
            intent.putExtra("id", bean.getLink_url());
            startActivity(intent);
        } else if (bean.getLink_type() == 2) {
            // Link type 2 skips an empty URL or the literal text "undefined"; otherwise it packs
            // location and title into a JSON string for X5PopActivity.
            if (!TextUtils.isEmpty(bean.getLink_url()) && !"undefined".equals(bean.getLink_url())) {
                JSONObject object = new JSONObject();
                try {
                    object.put("location", bean.getLink_url());
                    object.put("title", bean.getTitle());

                    Intent intent = new Intent(getContext(), X5PopActivity.class);
                    intent.putExtra("json", object.toString());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (bean.getLink_type() == 3) {
            // 比赛
            String linkUrl = bean.getLink_url();
            // Link type 3 expects the URL in the form "sportFId,competitionId", for example
            // "10,345" gives sportFId "10" and competitionId "345"; with fewer than two parts
            // nothing opens, and extra parts are ignored.
            String[] strings = TextUtils.isEmpty(linkUrl) ? new String[0] : linkUrl.split(",");
            if (strings.length < 2) {
                return;
            }
            Intent intent = new Intent(getContext(), CompetitionDetailsActivity.class);
            intent.putExtra("sportFId", strings[0]);
            intent.putExtra("competitionId", strings[1]);
            startActivity(intent);
        } else if (bean.getLink_type() == 4) {
            // 直播
            LiveVideoDataBean videoBean = new LiveVideoDataBean();
            videoBean.setRoom_id(bean.getLink_url());
            // Link type 4 sends the link URL as the room id through ARouter; link types other than
            // 1 to 5 do nothing.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/live/LiveRoom").withString("title", "直播房间").withSerializable("bean", videoBean).navigation();
        } else if (bean.getLink_type() == 5) {
            // 方案
            startActivity(new Intent(getContext(), SchemeDetailsActivity.class)
                    .putExtra("scheme_id", bean.getLink_url()));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_old;
    }

    @Override
    protected void initData() {
        // Both presenters must exist before refreshAdverts runs at the end of this method.
        advertPresenter = new AdvertPresenter(getContext(), this);
        messagePresenter = new MessagePresenter(getContext(), this);

        initViews(rootView);
        View statusView = rootView.findViewById(R.id.view);
        statusView.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setStatusBarMode(getActivity(), false, true);
        }

        // The list is created before the adapter and passed to it, so the clear and addAll in
        // onAdvertList change the list the adapter reads.
        games = new ArrayList<>();
        gameAdapter = new AdvertAdapter(getActivity(), R.layout.item_home_game, games);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(gameAdapter);

        refreshAdverts();
    }

    public void refreshAdverts() {
        // The banner and game adverts are always requested; the activity adverts and the latest
        // notice are requested only when APP_CHECK_CACHE is false, and that flag also chooses
        // which banner area is visible.
        advertPresenter.getAdvertList("awt.adverts.hone.banner");
        if (!XApplication.APP_CHECK_CACHE){
            advertPresenter.getAdvertList("awt.adverts.hone.activity");
            messagePresenter.getLatestList(-1, 1);
            rootView.findViewById(R.id.llBannerSH).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ivBannerSH).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.llBannerSH).setVisibility(View.GONE);
            rootView.findViewById(R.id.ivBannerSH).setVisibility(View.VISIBLE);
        }
        advertPresenter.getAdvertList("awt.adverts.hone.game");
    }


    @Override
    public void onAdvertList(List<AdvertBean> dataList, String type) {
        LogUtils.e("type :" + type);
        // A response of any type turns refresh back on, so with three requests in flight the first
        // one to return ends the spin.
        refreshView.setEnabled(true);
        refreshView.clearAnimation();
        // A null list changes no block.
        if (dataList != null) {
            if (type.equals("awt.adverts.hone.banner")) {
                if (dataList.size() > 0) {
                    bannerView.setVisibility(View.VISIBLE);
                    // The rotation interval comes from the first advert only and applies to the
                    // whole carousel.
                    final int sTime = dataList.get(0).getRotation_time();
                    final BannerAdapter bannerAdapter;
                    // A single advert gets no looping and no indicator, and turning is never
                    // started for it.
                    if (dataList.size() == 1) {
                        bannerAdapter = new BannerAdapter.Builder(getContext())
                                .setLoop(false)
                                .setIndicatorVisibility(View.GONE)
                                .build();
                    } else {
                        bannerAdapter = new BannerAdapter.Builder(getContext())
                                .setLoop(true)
                                .setIndicatorVisibility(View.VISIBLE)
                                .setIndicatorSize(13)
                                .setIndicatorMarginBottom(8)
                                .setIndicatorSpacing(12)
                                .setIndicatorMarginTop(10)
                                .setIndicatorColors(ContextCompat.getColor(getContext(), R.color.white_80), ContextCompat.getColor(getContext(), R.color.color_80ff6600))
                                .setInterval(sTime)
                                .build();
                    }
                    // The click position indexes the list captured here, and each page is inflated
                    // from top_image_item into a BannerViewHolder.
                    bannerView.setBannerAdapter(bannerAdapter).setOnItemClickListener((view, position) -> {
                        //轮播点击事件
                        onAdvertClick(dataList.get(position));
                    }).setPages(dataList, () -> {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.top_image_item, null);
                        return new BannerViewHolder(view);
                    });
                    if (dataList.size() != 1) {
                        // Auto-turning starts only when the interval is at least 1000 ms; for
                        // example, 3000 starts turning and 500 stops it.
                        if (sTime >= 1000) {
                            bannerView.startTurning();
                        } else {
                            bannerView.stopTurning();
                        }
                    }
                } else {
                    bannerView.setVisibility(View.GONE);
                }
            }
            if (type.equals("awt.adverts.hone.activity")) {
                // Up to three icons are filled in order; an icon with no matching entry keeps its
                // previous image and listener.
                if (dataList.size() > 0){
                    Glide.with(getActivity()).load(dataList.get(0).getImage_url()).into(iconOne);
                    iconOne.setOnClickListener(view -> onAdvertClick(dataList.get(0)));
                }
                if (dataList.size() > 1){
                    Glide.with(getActivity()).load(dataList.get(1).getImage_url()).into(iconTwo);
                    iconTwo.setOnClickListener(view -> onAdvertClick(dataList.get(1)));
                }
                if (dataList.size() > 2){
                    Glide.with(getActivity()).load(dataList.get(2).getImage_url()).into(iconThree);
                    iconThree.setOnClickListener(view -> onAdvertClick(dataList.get(2)));
                }
            }
            if (type.equals("awt.adverts.hone.game")) {
                // An empty game response leaves the previously shown games in place.
                if (dataList.size() > 0) {
                    games.clear();
                    games.addAll(dataList);
                    gameAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onFailure(int code) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarHelper.setStatusBarMode(getActivity(), false, true);
            }
        }
    }

    @Override
    public void onSuccess(int code) {
    }

    @Override
    public void onMessageList(List<MessageBean> list) {

    }

    @Override
    public void onMsgList(MessageListBean bean) {
        // Shows the first row's title and opens its detail by id when tapped; with no rows it
        // shows fixed text and removes the listener, so a stale row cannot be opened.
        if (bean != null && bean.getRows() != null && bean.getRows().size() > 0){
            noticeView.setText(bean.getRows().get(0).getTitle());
            noticeView.setOnClickListener(view -> openActivity(MsgDetailActivity.class, bean.getRows().get(0).get_id()));
        }else {
            noticeView.setText("暂无公告");
            noticeView.setOnClickListener(null);
        }
    }

    @Override
    public void onMsgBean(MessageBean bean) {

    }

    private class BannerViewHolder extends com.joker.pager.holder.BannerViewHolder<AdvertBean> {
        private ImageView imageView;

        private BannerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgView);
        }

        @Override
        public void bindView(View view, final AdvertBean dataBean, final int position) {
            // getContext here belongs to the outer fragment, so binding stops once it has
            // detached; the image is then loaded with the application context.
            if (getContext() == null) {
                return;
            }
            Glide.with(AppContext.getContext()).load(dataBean.getImage_url()).into(imageView);

        }
    }
}
