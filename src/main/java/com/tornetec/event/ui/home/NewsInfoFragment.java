/*
 * Article list screen built on the inherited video list, with a top bar whose back button finishes
 * the host activity and a header holding an advert banner. The host activity's intent decides the
 * mode: type 0 (or no type) loads adverts and shows the "title" extra, while any other type shows
 * the "key_word" extra and hides the banner. Adverts arrive through onAdvertList, which builds the
 * banner and routes taps by link type like the home screen, but without a tap debounce.
 * onRefreshData and onNavigationList do nothing here.
 */
package com.tornetec.event.ui.home;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.libs.utils.LoginChecker;
import com.bumptech.glide.Glide;
import com.hokas.myutils.Logger;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui.expert.SchemeDetailsActivity;
import com.tornetec.event.utils.banner.BannerAdapter;
import com.tornetec.event.utils.banner.BannerPager;
import com.jinlin528.event.R;
import com.joker.pager.holder.BannerViewHolder;
import com.joker.pager.holder.ViewHolderCreator;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoFragment extends BaseVideoListFragment implements SystemContract.View {
    private BannerPager<AdvertBean> bannerPager;
    private SystemPresenter systemPresenter;
    /**
     * Top bar title, filled from an intent extra in initContentView.
     */
    TextView titleView;

    private void initBanner(View rootView) {
        bannerPager = rootView.findViewById(R.id.banner_pager);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    protected void initContentView() {
        systemPresenter = new SystemPresenter(getContext(), this);
        // The bar is made visible here; its title and back button are wired just below.
        rootView.findViewById(R.id.bar).setVisibility(View.VISIBLE);
        titleView = rootView.findViewById(R.id.tvTitle);

        rootView.findViewById(R.id.ivBarBack).setOnClickListener(v -> {
            getActivity().finish();
        });

        // Inflated against recyclerView without attaching, then added as a list header; the banner
        // is looked up inside it.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.news_info_head, recyclerView, false);
        recyclerView.addHeaderView(headerView);

        initBanner(headerView);
        // getIntExtra defaults to 0, so an intent without type takes the advert branch.
        if (getActivity().getIntent().getIntExtra("type", 0) == 0) {
            systemPresenter.getAdvertList("awt.adverts.article");
            titleView.setText(getActivity().getIntent().getStringExtra("title"));

        } else {
            titleView.setText(getActivity().getIntent().getStringExtra("key_word"));
            // Hidden up front, since no advert request is made in this branch.
            bannerPager.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRefreshData() {

    }

    /**
     * A null or empty list hides the banner. One advert gives no loop and no indicators. Several
     * give a looping banner with indicator dots, using the first advert's rotation_time as the
     * interval.
     */
    @Override
    public void onAdvertList(List<AdvertBean> advertList) {
        if (advertList != null && advertList.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            int roationTime = advertList.get(0).getRotation_time();
            BannerAdapter adapter;
            if (advertList.size() == 1) {
                adapter = new BannerAdapter.Builder(getContext())
                        .setLoop(false)
                        .setIndicatorVisibility(View.GONE)
                        .build();
            } else {
                adapter = new BannerAdapter.Builder(getContext())
                        .setLoop(true)
                        .setIndicatorVisibility(View.VISIBLE)
                        .setIndicatorSize(13)
                        .setIndicatorMargin(8)
                        .setIndicatorSpacing(12)
                        .setIndicatorMarginBottom(10)
                        .setIndicatorColors(ContextCompat.getColor(getContext(), R.color.white_80),
                                ContextCompat.getColor(getContext(), R.color.color_80ff6600))
                        .setInterval(roationTime)
                        .build();
            }
            bannerPager.setBannerAdapter(adapter).setOnItemClickListener((parent, position) -> {
                // Taps are not throttled here; each tap goes through the login check and the
                // dispatch.
                if (advertList.get(position).getIs_login() == 1) {
                    if (LoginChecker.requireLogin(getContext())) {
                        Logger.log("未登录");
                        return;
                    }
                }
                // Logs the whole advert under its tag before dispatch.
                Logger.logTag("guanggao",advertList.get(position).toString());
                // link_type 1 is an article, 2 a web page, 3 a competition, 4 a live room, 5 a
                // scheme; other values are ignored.
                if (advertList.get(position).getLink_type() == 1) {
                    Map<String, Object> map = new HashMap();
                    map.put("tab", "文章");
                    MobclickAgent.onEventObject(getContext(), "num_headlines_forecast", map);
                    startActivity(new Intent(getContext(), NewsInfoDataActivity.class).putExtra("id", advertList.get(position).getLink_url()));
                }
                else if (advertList.get(position).getLink_type() == 2) {
                    // Skips an empty link_url or the text "undefined".
                    if (!TextUtils.isEmpty(advertList.get(position).getLink_url()) && !"undefined".equals(advertList.get(position).getLink_url())) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("location", advertList.get(position).getLink_url());
                            object.put("title", advertList.get(position).getTitle());
                            startActivity(new Intent(getContext(), X5PopActivity.class).putExtra("json", object.toString()));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (advertList.get(position).getLink_type() == 3) {
                    // link_url must hold at least two comma-separated parts, for example "1,42"
                    // gives sportFId "1" and competitionId "42". A value with no comma opens
                    // nothing.
                    String args[] = advertList.get(position).getLink_url().split(",");
                    if (args.length > 1)
                        startActivity(new Intent(getContext(), CompetitionDetailsActivity.class).putExtra("sportFId", args[0]).putExtra("competitionId", args[1]));
                } else if (advertList.get(position).getLink_type() == 4) {
                    // The bean carries only room_id, taken from link_url.
                    LiveVideoDataBean liveVideoDataBean = new LiveVideoDataBean();
                    liveVideoDataBean.setRoom_id(advertList.get(position).getLink_url());
                    ARouter.getInstance()
                            .build("/live/LiveRoom")
                            .withString("title", "直播房间")
                            .withSerializable("bean", liveVideoDataBean)
                            .navigation();

                } else if (advertList.get(position).getLink_type() == 5) {
                    startActivity(new Intent(getContext(), SchemeDetailsActivity.class)
                            .putExtra("scheme_id", advertList.get(position).getLink_url()));
                }
            }).setPages(advertList, new ViewHolderCreator<AdvertViewHolder>() {
                @Override
                public AdvertViewHolder createViewHolder() {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.top_image_item, null);
                    return new AdvertViewHolder(view);
                }
            });
            // Runs for a single advert too: a rotation_time of 2000 starts turning, while 0 stops
            // it.
            if (roationTime >= 1000) {
                bannerPager.startTurning();
            } else {
                bannerPager.stopTurning();
            }
        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops banner turning once the fragment is destroyed.
        bannerPager.stopTurning();
    }

    @Override
    public void onNavigationList(NavigationListBean navigationListBean) {

    }

    /**
     * Banner holder that loads one advert image.
     */
    private class AdvertViewHolder extends BannerViewHolder<AdvertBean> {
        private ImageView imageView;

        private AdvertViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgView);
        }

        @Override
        public void bindView(View bindingView, AdvertBean advertBean, int i) {
            // Returns early once the fragment has no context; otherwise Glide loads with the image
            // view's own context.
            if (NewsInfoFragment.this.getContext() == null)
                return;
            Glide.with(imageView.getContext()).load(advertBean.getImage_url()).into(imageView);
        }
    }
}
