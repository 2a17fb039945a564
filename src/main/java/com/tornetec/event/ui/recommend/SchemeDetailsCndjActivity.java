/*
 * Shows one betting scheme: the tipster's title, stats and follow state, the match it is about,
 * and either a paid lock or the revealed reasoning and pick. onResume asks SchemePresenter for the
 * scheme; onSchemeInfo stores it and requests the match and expert info, and onLsBean then renders
 * the match, runs refreshPayState and finds the selected option in the match's odds. Buying goes
 * tvPay, BetPopup, buyScheme, then onSuccess(8007) reloads the scheme. Following along goes
 * tvGuess, getFundInfo, onSuccess(1003) opens BetDialog, onItemClick places the bet, and onData
 * and onBean poll the order status every 500 ms until it settles.
 */
package com.tornetec.event.ui.recommend;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.LoginChecker;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.DelayHelper;
import com.hokas.myutils.Logger;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.OpBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.bean.SpBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.bean.VipBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.contract.GuessContract;
import com.dalmenex.mvp.contract.SchemeContract;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.dalmenex.mvp.presenter.GuessPresenter;
import com.dalmenex.mvp.presenter.SchemePresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.home.experts.MySchemeListActivity;
import com.tornetec.event.ui.me.RechargeCoin2Activity;
import com.tornetec.event.ui.me.RechargeCoinActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui.expert.ExpertsDetailsActivity;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.dialog.BetPopup;
import com.tornetec.event.utils.dialog.BetDialog;
import com.tornetec.event.utils.dialog.BetResultDialog;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方案详情
 */
public class SchemeDetailsCndjActivity extends SwipeBackActivity implements View.OnClickListener,
        SchemeContract.View, ExpertsContract.View, CompetitionContract.View, GuessContract.View,
        OnItemClickListener, ShareBoardlistener, WalletContract.View {


    private ImageView ivLeftIcon;
    private ImageView ivRightIcon;
    private TextView tvLeagueName;
    private TextView tvLeftName;
    private TextView tvRightName;
    private TextView tvStatus;
    private TextView tvLeftResult;
    private TextView tvRightResult;
    private TextView tvEventTime;
    private TextView tvBo;
    private TextView tvTime;
    private TextView tvEventId;
    private TextView tvVs;
    private TextView tvHeadline;
    private TextView tvMaiDian;
    private TextView tvMaiDianStatus;
    private LinearLayout llExpert;
    private LinearLayout llEvent;
    private LinearLayout ll;
    private TextView tvBuyCount;
    private TextView tvPjsy;
    private LinearLayout llPay;
    private LinearLayout llScore;
    private YLCircleImageView ivHead;
    private TextView tvName;
    private TextView tvMoney;
    private TextView tvPay;
    private TextView tvLH;
    private TextView tvJin;
    private TextView tvValue;
    private TextView tvReason;
    private LinearLayout llMz;
    private LinearLayout llReason;
    private LinearLayout llGuess;
    private TextView tvGuess;
    private TextView tvFollow;


    /**
     * Placeholder start-time text until onLsBean fills it from the match; onSchemeInfo may build
     * its sentence before that.
     */
    private String startTimeText = "0分钟后";
    private String buyCount = "0";

    /**
     * Play (SpBean) and option (OpBean) that match the scheme's odds_id, set in onLsBean; both
     * stay null when no option matches, and the bet dialog in onSuccess(1003) reads both.
     */
    SpBean selectedSp = null;
    OpBean selectedOp = null;

    /**
     * 上次点击时间，防止快速重复点击
     */
    private long lastClickTime = -1;

    /**
     * 分享监听回调
     */
    UMShareListener shareListener = new UMShareListener() {
        // Callbacks from the Umeng share flow; only a completed share is reported to analytics,
        // and an error is shown to the user as a toast.
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.debug("onCancel");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.debug("onError + " + t.toString());
            T.ToastShowContent(t.toString());
        }

        // Called after the platform reports the share went through; logs the same event name used
        // when the share board is clicked, with a different tab value.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.debug("onResult");
            Map<String, Object> map = new HashMap<>();
            map.put("tab", "方案分享成功");
            MobclickAgent.onEventObject(SchemeDetailsCndjActivity.this, "num_forecast_details_share", map);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.debug("onStart");
        }
    };

    /**
     * Id of the scheme to show, read from the "scheme_id" intent extra in onInitView and used to
     * reload the scheme on every resume.
     */
    String schemeId;
    /**
     * Latest scheme from onSchemeInfo; most handlers and onLsBean read it, so they rely on the
     * scheme having arrived first.
     */
    SchemeBean scheme;

    /**
     * Match the scheme is about; null until onLsBean runs, which is why the match row click
     * returns early while it is null.
     */
    private LsEventListBean event;
    /**
     * VIP tiers parsed from the stored "vip_list" JSON; null when nothing was stored, in which
     * case checkVipFree does nothing.
     */
    private ArrayList<VipBean> vipList;
    private SchemePresenter schemePresenter;
    /**
     * Created in onSuccess(1003) each time the user follows the bet; onItemClick, onBean and
     * onFailure all use the current instance.
     */
    BetDialog betDialog;
    private CompetitionPresenter competitionPresenter;
    private ExpertsPresenter expertsPresenter;
    /**
     * Bet summary built for the dialog, later filled with order id, success flag and amount for
     * the result dialog.
     */
    RollBallBettingBean rollBallBean;
    private GuessPresenter guessPresenter;
    /**
     * Amount of the bet just placed, kept as text so the result dialog can show it once the order
     * succeeds.
     */
    String betMoney;
    private WalletPresenter walletPresenter;
    /**
     * Order id returned by the bet request; the status poll in onBean reuses it for each retry.
     */
    String orderId;

    /**
     * Must run after the presenters exist and before any callback writes to the views; it binds
     * every view field and routes all clickable views to onClick.
     */
    private void bindViews() {
        initTitleBar();
        llMz = (LinearLayout) findViewById(R.id.llMz);
        tvValue = (TextView) findViewById(R.id.tvValue);
        tvJin = (TextView) findViewById(R.id.tvJin);
        tvLH = (TextView) findViewById(R.id.tvLH);
        tvHeadline = (TextView) findViewById(R.id.tvSchemeTitle);
        tvMaiDian = (TextView) findViewById(R.id.tvMaiDian);
        tvMaiDianStatus = (TextView) findViewById(R.id.tvMaiDianStatus);
        ivHead = (YLCircleImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvFollow = (TextView) findViewById(R.id.tvFollow);
        llExpert = (LinearLayout) findViewById(R.id.llExpert);
        tvLeagueName = (TextView) findViewById(R.id.tvLeagueName);
        tvEventId = (TextView) findViewById(R.id.tvEventId);
        tvBo = (TextView) findViewById(R.id.tvBo);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        ivLeftIcon = (ImageView) findViewById(R.id.ivLeftIcon);
        tvLeftName = (TextView) findViewById(R.id.tvLeftName);
        tvVs = (TextView) findViewById(R.id.tvVS);
        tvLeftResult = (TextView) findViewById(R.id.tvLeftResult);
        tvRightResult = (TextView) findViewById(R.id.tvRightResult);
        llScore = (LinearLayout) findViewById(R.id.llScore);
        tvEventTime = (TextView) findViewById(R.id.tvEventTime);
        ivRightIcon = (ImageView) findViewById(R.id.ivRightIcon);
        tvRightName = (TextView) findViewById(R.id.tvRightName);
        ll = (LinearLayout) findViewById(R.id.ll);
        llEvent = (LinearLayout) findViewById(R.id.llEvent);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvPay = (TextView) findViewById(R.id.tvPay);
        llGuess = (LinearLayout) findViewById(R.id.llGuess);
        tvGuess = (TextView) findViewById(R.id.tvGuess);
        tvBuyCount = (TextView) findViewById(R.id.tvBuyNumber);
        tvPjsy = (TextView) findViewById(R.id.tvPJSY);
        llPay = (LinearLayout) findViewById(R.id.llPay);
        llReason = (LinearLayout) findViewById(R.id.llReason);
        tvReason = (TextView) findViewById(R.id.tvReason);
        tvTime = (TextView) findViewById(R.id.tvTime);

        llEvent.setOnClickListener(this);
        llExpert.setOnClickListener(this);
        tvGuess.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        // rightIcon comes from the base title bar set up by initTitleBar, so that call has to come
        // first.
        rightIcon.setOnClickListener(this);
        findViewById(R.id.tvBuyRecord).setOnClickListener(this);
        findViewById(R.id.tvCommonProblem).setOnClickListener(this);
        // The label switches between average win-streak rate and average return depending on the
        // app flag, matching what tvValue shows.
        tvPjsy.setText(XApplication.APP_CHECK_CACHE ? "平均连红率" : "平均收益");
    }

    /**
     * 投注弹窗回调：1 去充值，2 下注
     */
    @Override
    public void onItemClick(Integer index, Integer type) {
        // Type 1 opens recharge and type 2 places the bet; any other type is ignored.
        int value = type;
        if (value != 1) {
            if (value == 2) {
                // The amount is saved before the request so onBean can put it on the result once
                // the order settles.
                betMoney = String.valueOf(betDialog.getAmount());
                // Sends the match id, chosen option id, amount and the dialog's bet type parsed as
                // an int; a non-numeric bet type would throw here.
                guessPresenter.pre(event.get_id(), selectedOp.get_id(), betDialog.getAmount(), 21, 22,
                        Integer.parseInt(betDialog.getBetType()), 2);
            }
        } else {
            toRecharge();
        }
    }

    /**
     * Opens the Umeng share board at the bottom with round icons; the platform the user picks
     * comes back to onclick in this class.
     */
    public void openShareBoard(SHARE_MEDIA... medias) {
        ShareAction action = new ShareAction(this).setDisplayList(medias).setShareboardclickCallback(this);
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        action.open(config);
    }

    /**
     * Starts the X5 popup page with a JSON extra carrying the URL and title; if building the JSON
     * fails, nothing opens.
     */
    public void openWebPopup(String location, String title) {
        try {
            JSONObject object = new JSONObject();
            object.put("location", location);
            object.put("title", title);
            Intent intent = new Intent(this, X5PopActivity.class);
            intent.putExtra("json", object.toString());
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_scheme_details_cndj;
    }

    /**
     * 根据比赛状态和购买状态刷新支付区域
     */
    public void refreshPayState() {
        // A match status above 2 or any hit result means the scheme has already been decided: the
        // reasoning is shown to everyone and the pay area is hidden.
        if (event != null && event.getEvent_status() > 2 || scheme.getHit_status() > 0) {
            llGuess.setVisibility(View.GONE);
            llPay.setVisibility(View.GONE);
            llReason.setVisibility(View.GONE);
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(scheme.getReason());
            // The local scheme is marked as bought so that onLsBean, which runs next, shows the
            // full pick with odds instead of returning early.
            scheme.setIs_purchased(1);
        } else if (scheme.getIs_purchased() == 1) {
            tvReason.setVisibility(View.VISIBLE);
            llReason.setVisibility(View.GONE);
            tvReason.setText(scheme.getReason());
            llPay.setVisibility(View.GONE);
            // The follow-bet row shows only when the app flag is off; the same check appears
            // wherever llGuess is shown.
            if (!XApplication.APP_CHECK_CACHE) {
                llGuess.setVisibility(View.VISIBLE);
            }
        } else {
            llGuess.setVisibility(View.GONE);
            tvReason.setVisibility(View.GONE);
            llReason.setVisibility(View.VISIBLE);
            llPay.setVisibility(View.VISIBLE);
            // Price in whole display coins, by integer division: a price of 1000 with a coin rate
            // of 100 gives 10, while 50 gives 0 and the scheme is treated as free.
            long price = scheme.getPrice() / UserManager.getInstance().getCoinRate();
            if (price > 0L) {
                SpanUtils.with(tvMoney).append("¥").setFontSize(11, true)
                        .append(NumberUtils.thousands(price, true)).setFontSize(20, true)
                        .append(UserManager.getInstance().getCoinName()).setFontSize(11, true).setBold().create();
                // The pay button text is only set for logged-in users; balance is also cut to
                // whole coins, so a balance of 950 at rate 100 is 9 and a price of 10 shows the
                // top-up prompt.
                if (UserManager.getInstance().getLoginStatus()) {
                    long balance = UserManager.getInstance().getVirtualBalance()
                            / UserManager.getInstance().getCoinRate();
                    tvPay.setText(price > balance ? "余额不足\n请充值" : "立即支付");
                }
            } else {
                showReason();
                if (!XApplication.APP_CHECK_CACHE) {
                    llGuess.setVisibility(View.VISIBLE);
                }
            }
            // Even a priced, unbought scheme can be unlocked by the user's VIP tier.
            checkVipFree();
        }
    }

    /**
     * 会员等级满足方案限额时直接展示方案内容
     */
    public void checkVipFree() {
        // With no tier list stored, no tier covers the price, so the scheme stays locked.
        if (!UserManager.getInstance().getLoginStatus() || vipList == null) {
            return;
        }
        // First pass: find the first tier whose scheme_limit is at least the price, or -1 if none.
        // With limits 0, 300, 1000 and price 500, this stops at index 2.
        int limitIndex = 0;
        while (true) {
            if (limitIndex >= vipList.size()) {
                limitIndex = -1;
                break;
            }
            if (scheme.getPrice() <= vipList.get(limitIndex).getScheme_limit()) {
                break;
            }
            limitIndex++;
        }
        // Second pass: find the tier whose points range contains the user's points, or -1. If the
        // user's 1200 points fall in tier 3's range, levelIndex is 3.
        long points = UserManager.getInstance().getLastUserInfo().getLevel_info().getPoints();
        int levelIndex = 0;
        while (true) {
            if (levelIndex >= vipList.size()) {
                levelIndex = -1;
                break;
            }
            double userPoints = points;
            if (userPoints >= vipList.get(levelIndex).getMin_points()
                    && userPoints <= vipList.get(levelIndex).getMax_points()) {
                break;
            }
            levelIndex++;
        }
        // Unlocks when the user's tier is at or above the lowest tier that covers the price; in
        // the example, 2 <= 3 shows the reasoning. A user in no tier gets -1 and stays locked.
        if (limitIndex != -1 && limitIndex <= levelIndex) {
            showReason();
            if (!XApplication.APP_CHECK_CACHE) {
                llGuess.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the reasoning in place of the pay area and puts the plain play name in tvMaiDian;
     * onLsBean may then overwrite tvMaiDian with the odds text.
     */
    public void showReason() {
        llReason.setVisibility(View.GONE);
        tvReason.setVisibility(View.VISIBLE);
        tvReason.setText(scheme.getReason());
        llPay.setVisibility(View.GONE);
        tvMaiDian.setText(scheme.getSp_name());
    }

    /**
     * Picks one of two recharge screens based on the stored recharge module key, titled with the
     * coin name followed by "充值".
     */
    public void toRecharge() {
        Class activityClass;
        StringBuilder builder;
        if ("awt.nav.personal.coupon"
                .equals(SharedPreferencesHelper.getInstance().getString("awt.recharge.module.key", ""))) {
            activityClass = RechargeCoin2Activity.class;
            builder = new StringBuilder();
        } else {
            activityClass = RechargeCoinActivity.class;
            builder = new StringBuilder();
        }
        startActivityWithTitle(activityClass,
                builder.append(UserManager.getInstance().getCoinName()).append("充值").toString());
    }

    /**
     * Umeng share needs the activity result forwarded to it so that it can finish the share and
     * call shareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Handles each status answer for the bet order: 0 still pending, 1 success, 2 failure; other
     * values do nothing and stop the polling.
     */
    @Override
    public void onBean(LsEventListBean bean) {
        if (bean.getStatus() == 0) {
            // 订单处理中，延时后再次查询
            if (!betDialog.isDetached()) {
                DelayHelper.getInstance().postDelayed(500L, new DelayHelper.DelayedTask() {
                    @Override
                    public void run() {
                        guessPresenter.getOrderStatus(orderId);
                    }
                });
            }
        } else if (bean.getStatus() == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("tab", "跟投成功");
            MobclickAgent.onEventObject(this, "num_forecast_details_follower", map);
            Long virtualBalance = UserManager.getInstance().getVirtualBalance();
            // Stores balance minus the bet locally so balance checks see the new value before the
            // wallet is fetched again.
            SharedPreferencesHelper.getInstance().putData("virtual_balance", virtualBalance - betDialog.getAmount());
            betDialog.dismiss();
            // The result dialog reuses the bet summary from the dialog, now marked successful with
            // its order id and amount.
            rollBallBean.setOrder(orderId);
            rollBallBean.setSuccess(true);
            rollBallBean.setMoney(betMoney);
            BetResultDialog resultDialog = new BetResultDialog(this);
            resultDialog.show();
            resultDialog.setBean(rollBallBean);
        } else if (bean.getStatus() == 2) {
            T.ToastShow("投注失败");
            Map<String, Object> map = new HashMap<>();
            map.put("tab", "跟投失败");
            MobclickAgent.onEventObject(this, "num_forecast_details_follower", map);
        }
    }

    /**
     * Every click path goes through a 2-second guard; lastClickTime starts at -1, so the very
     * first click always passes.
     */
    @Override
    public void onClick(View view) {
        if (lastClickTime > 0L && lastClickTime + 2000L >= System.currentTimeMillis()) {
            return;
        }
        this.lastClickTime = System.currentTimeMillis();
        int id = view.getId();
        if (id == R.id.tvGuess) {
            // requireLogin2 returns false when the user is already logged in; only then is the
            // wallet fetched, and a 1003 result opens the bet dialog.
            if (!LoginChecker.requireLogin2(this)) {
                walletPresenter.getFundInfo();
            }
        } else if (id == R.id.tvFollow) {
            if (!LoginChecker.requireLogin2(this)) {
                // Follow or unfollow is chosen from the button's current text, which onSchemeInfo
                // and onSuccess keep in step with is_follow.
                if ("取消关注".equals(tvFollow.getText().toString())) {
                    expertsPresenter.unFollowExpert(scheme.getExpert().get_id());
                } else {
                    expertsPresenter.followExpert(scheme.getExpert().get_id());
                }
            }
        } else if (id == R.id.tvPay) {
            if (!LoginChecker.requireLogin2(this)) {
                // Same whole-coin rounding as refreshPayState: a balance below the price sends the
                // user to recharge instead of showing the confirm popup.
                Long balance = UserManager.getInstance().getVirtualBalance() / UserManager.getInstance().getCoinRate();
                if (scheme.getPrice() / UserManager.getInstance().getCoinRate() > balance) {
                    toRecharge();
                } else {
                    BetPopup popup = new BetPopup(this);
                    popup.show(view);
                    popup.setData(NumberUtils.thousands(balance, true),
                            NumberUtils.thousands(scheme.getPrice() / UserManager.getInstance().getCoinRate(),
                                    true));
                    // Confirming buys the scheme and closes the popup; onSuccess(8007) then
                    // reloads the scheme so the paid content appears.
                    popup.getConfirmView().setOnClickListener(v -> {
                        schemePresenter.buyScheme(scheme.get_id());
                        popup.getPopupWindow().dismiss();
                    });
                }
            }
        } else {
            Intent intent;
            if (id == R.id.llEvent) {
                // The match screen needs the loaded event for its extras, so the click does
                // nothing until onLsBean has run.
                if (event == null) {
                    return;
                }
                intent = new Intent(this, CompetitionDetailsActivity.class);
                intent.putExtra("leagueName", event.getLeague_name());
                intent.putExtra("openTime", String.valueOf(event.getStart_time()));
                intent.putExtra("homeName", event.getHome_team().getName());
                intent.putExtra("awayName", event.getAway_team().getName());
                intent.putExtra("homeLogo", event.getHome_team().getIcon());
                intent.putExtra("awayLogo", event.getAway_team().getIcon());
                intent.putExtra("sportFId", String.valueOf(event.getEvent_assort()));
                intent.putExtra("competitionId", event.get_id());
            } else if (id == R.id.llExpert) {
                Map<String, Object> map = new HashMap<>();
                map.put("tab", "方案详情进入专家详情");
                MobclickAgent.onEventObject(this, "num_forecast_details_portrait", map);
                intent = new Intent(this, ExpertsDetailsActivity.class).putExtra("experts_id", scheme.getExpert().get_id());
            } else {
                // Share and FAQ open without starting an activity, so they return before the
                // shared startActivity at the end.
                if (id == R.id.ivBtn) {
                    openShareBoard(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
                    return;
                }
                if (id != R.id.tvBuyRecord) {
                    if (id == R.id.tvCommonProblem) {
                        // The FAQ URL comes from preferences; with nothing stored the popup gets
                        // an empty location.
                        openWebPopup(SharedPreferencesHelper.getInstance().getString("awt.faq.url", ""), "常见问题");
                    }
                    return;
                }
                // The purchase record needs login. requireLogin2 returning true means the login flow
                // has taken over.
                if (LoginChecker.requireLogin2(this)) {
                    return;
                }
                intent = new Intent(this, MySchemeListActivity.class);
            }
            startActivity(intent);
        }
    }

    /**
     * Receives the order id from the bet request, saves it for retries and checks its status after
     * 500 ms; onBean repeats the check while the order is pending.
     */
    @Override
    public void onData(String order) {
        orderId = order;
        Logger.info("onData " + order);
        DelayHelper.getInstance().postDelayed(500L, new DelayHelper.DelayedTask() {
            @Override
            public void run() {
                guessPresenter.getOrderStatus(order);
            }
        });
    }

    @Override
    public void onExpertInfo(ExpertBean bean) {}

    @Override
    public void onExpertList(String s, List<ExpertBean> list) {}

    /**
     * Code 3001 turns the bet dialog back on (confirm enabled, spinner hidden) so the user can
     * retry; code 1004 reports that fetching fund info failed.
     */
    @Override
    public void onFailure(int code) {
        if (code == 3001 && !betDialog.isDetached()) {
            betDialog.btnConfirm.setEnabled(true);
            betDialog.loadingView.setVisibility(View.GONE);
        }
        if (code == 1004) {
            T.ToastShowContent("获取资金信息失败");
        }
    }

    /**
     * Presenters are created before bindViews; each takes this activity as its view, so their
     * callbacks arrive in the methods below.
     */
    @Override
    protected void onInitView() {
        schemePresenter = new SchemePresenter(this, this);
        competitionPresenter = new CompetitionPresenter(this, this);
        expertsPresenter = new ExpertsPresenter(this, this);
        guessPresenter = new GuessPresenter(this, this);
        walletPresenter = new WalletPresenter(this, this);
        bindViews();
        setTitleText("方案详情");
        // The stored value is compared as text against the default "null". When nothing is stored,
        // vipList stays null and checkVipFree unlocks nothing.
        String vipJson = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
        if (!vipJson.equals("null")) {
            vipList = new Gson().fromJson(vipJson, new TypeToken<ArrayList<VipBean>>() {}.getType());
        }
        // Only the id is read here; the scheme itself is fetched in onResume, which runs after
        // this.
        schemeId = getIntent().getStringExtra("scheme_id");
    }

    @Override
    public void onIntroBean(IntroBean bean) {}

    @Override
    public void onList(List<LsEventListBean> list) {}

    @Override
    public void onListNvg(List<GameTitleBean> list) {}

    /**
     * Renders the match header, then the pay area, then the pick text; refreshPayState runs before
     * the option search, so the odds text written below replaces what showReason set.
     */
    @Override
    public void onLsBean(LsEventListBean event) {
        this.event = event;
        tvStatus.setText(event.getEvent_status_str());
        TextView view;
        // Status 3 shows the score only when both teams have a result, otherwise the VS label;
        // status 2 shows the start time; any other status shows VS.
        if (3 == event.getEvent_status()) {
            tvStatus.setBackgroundResource(R.drawable.sp_event_fengpan);
            tvStatus.setTextColor(getResources().getColor(R.color.color_999999));
            if (!TextUtils.isEmpty(event.getHome_team().getResult())
                    && !TextUtils.isEmpty(event.getAway_team().getResult())) {
                llScore.setVisibility(View.VISIBLE);
                tvVs.setVisibility(View.GONE);
                tvLeftResult.setText(event.getHome_team().getResult());
                tvRightResult.setText(event.getAway_team().getResult());
            } else {
                llScore.setVisibility(View.GONE);
                tvVs.setVisibility(View.VISIBLE);
            }
        } else {
            if (2 == event.getEvent_status()) {
                tvStatus.setBackgroundResource(R.drawable.sp_event_starting);
                tvStatus.setTextColor(getResources().getColor(R.color.color_E4F0FF));
                llScore.setVisibility(View.GONE);
                view = tvEventTime;
            } else {
                tvStatus.setBackgroundResource(R.drawable.sp_event_wanfa);
                tvStatus.setTextColor(getResources().getColor(R.color.color_15ACAC));
                llScore.setVisibility(View.GONE);
                view = tvVs;
            }
            view.setVisibility(View.VISIBLE);
        }
        if (XApplication.APP_CHECK_CACHE) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
        }
        tvEventTime.setText(DateUtils.formatTime(String.valueOf(event.getBegin_time()), true));
        tvLeagueName.setText(event.getLeague().getName());
        tvEventId.setText(event.get_id());
        ImageLoader.getInstance().load(this, event.getGame().getIcon(),
                (ImageView) findViewById(R.id.ivIcon), R.mipmap.game_default);
        tvBo.setText("赛制：BO" + event.getBo());
        tvLeftName.setText(event.getHome_team().getName());
        tvRightName.setText(event.getAway_team().getName());
        Glide.with(this).load(event.getHome_team().getIcon()).into(ivLeftIcon);
        Glide.with(this).load(event.getAway_team().getIcon()).into(ivRightIcon);
        startTimeText = event.getBegin_time_str();
        // This sentence replaces the purchase-count text that onSchemeInfo put in the same view.
        tvBuyCount.setText("比赛将于 " + startTimeText + " 开始，开始后购买截止！");
        refreshPayState();
        // 查找方案对应的玩法和选项
        for (SpBean sp : event.getSp()) {
            for (OpBean op : sp.getOp()) {
                if (op.get_id().equals(scheme.getOdds_id())) {
                    selectedSp = sp;
                    selectedOp = op;
                    break;
                }
            }
        }
        if (selectedSp != null) {
            StringBuilder builder;
            String suffix;
            // A priced scheme the user has not bought returns here, keeping the plain play name
            // and hiding the pick. A bought one reads, for example, "name group option 胜 @1.85".
            if (scheme.getPrice() / UserManager.getInstance().getCoinRate() > 0L) {
                if (scheme.getIs_purchased() != 1) {
                    return;
                }
                builder = new StringBuilder();
                builder.append(selectedSp.getName());
                builder.append(" ");
                builder.append(selectedSp.getGroup_name());
                builder.append(" ");
                builder.append(selectedOp.getName());
                suffix = " 胜 @";
            } else {
                builder = new StringBuilder();
                builder.append(selectedSp.getName());
                builder.append(" ");
                builder.append(selectedSp.getGroup_name());
                builder.append(" ");
                builder.append(selectedOp.getName());
                suffix = " @";
            }
            tvMaiDian.setText(builder.append(suffix).append(selectedOp.getOdds()).toString());
        } else {
            // With no matching option there is nothing to buy or follow, so both the pay and
            // follow-bet areas are hidden.
            llPay.setVisibility(View.GONE);
            llGuess.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLsGameList(List<GameTitleBean> list) {}

    @Override
    public void onLsHomeList(LsEventListDataBean bean) {}

    @Override
    public void onLsList(List<LsEventListBean> list) {}

    @Override
    public void onPayBean(PayBean bean) {}

    @Override
    public void onPayBeanState(PayBean bean) {}

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> list) {}

    @Override
    public void onRankList(List<RankBean> list) {}

    @Override
    public void onRechargeBeanList(List<RechargeBean> list) {}

    /**
     * Reloads the scheme every time the screen resumes, so purchase, login or recharge done
     * elsewhere shows up when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        schemePresenter.getSchemeInfo(schemeId);
    }

    @Override
    public void onSchemeInfo(SchemeBean scheme) {
        // A null scheme is ignored and the previous one stays shown.
        if (scheme != null) {
            this.scheme = scheme;
            tvHeadline.setText(scheme.getTitle());
            ImageLoader.getInstance().load(this, scheme.getExpert().getAvatar(), ivHead, R.mipmap.default_head2);
            tvName.setText(scheme.getExpert().getName());
            int colorRes;
            if (scheme.getExpert().getIs_follow() == 1) {
                tvFollow.setText("取消关注");
                tvFollow.setBackgroundResource(R.drawable.sp_experts_unfollow);
                colorRes = R.color.color_e4e4e4;
            } else {
                tvFollow.setText("+ 关注");
                tvFollow.setBackgroundResource(R.drawable.sp_experts_follow);
                colorRes = R.color.color_ffc66b;
            }
            tvFollow.setTextColor(ContextCompat.getColor(this, colorRes));
            tvTime.setText(DateUtils.formatTime(scheme.getCreate_time()));
            tvMaiDian.setText(scheme.getSp_name());
            tvValue.setText("" + scheme.getExpert().getTotal_return_rate());
            tvJin.setText("近" + scheme.getExpert().getLately_count() + "中"
                    + scheme.getExpert().getLately_hit_count());
            tvLH.setText(scheme.getExpert().getHighest_red() + "连红");
            llMz.setVisibility(View.VISIBLE);
            tvMaiDianStatus.setVisibility(View.GONE);
            // Hit status 1, 2 and 3 replace the expert stats with a red, black or push badge; any
            // other value keeps the stats visible.
            int hitStatus = scheme.getHit_status();
            if (hitStatus == 1) {
                llMz.setVisibility(View.GONE);
                tvMaiDianStatus.setVisibility(View.VISIBLE);
                tvMaiDianStatus.setBackgroundResource(R.drawable.sp_scheme_hong);
                tvMaiDianStatus.setText("红");
            } else if (hitStatus == 2) {
                llMz.setVisibility(View.GONE);
                tvMaiDianStatus.setVisibility(View.VISIBLE);
                tvMaiDianStatus.setBackgroundResource(R.drawable.sp_scheme_hei);
                tvMaiDianStatus.setText("黑");
            } else if (hitStatus == 3) {
                llMz.setVisibility(View.GONE);
                tvMaiDianStatus.setVisibility(View.VISIBLE);
                tvMaiDianStatus.setBackgroundResource(R.drawable.sp_scheme_zou);
                tvMaiDianStatus.setText("走");
            }
            buyCount = "" + scheme.getBuy_count();
            // Uses startTimeText as it is now, which may still be the placeholder; onLsBean later
            // overwrites this view.
            tvBuyCount.setText("将于 " + startTimeText + "比赛，已有 " + buyCount + " 人购买");
            // Requests the match and the expert info; the match reply arrives in onLsBean and
            // continues the render.
            competitionPresenter.getInfoDetails(scheme.getEvent_id());
            expertsPresenter.getExpertInfo(scheme.getExpert().get_id());
        }
    }

    @Override
    public void onSchemeList(String s, List<SchemeBean> list) {}

    @Override
    public void onSchemeList(List<SchemeBean> list) {}

    @Override
    public void onSchemeListTop(List<SchemeBean> list) {}

    /**
     * Dispatches presenter success codes: 1003 opens the bet dialog, 2019 marks followed, 2021
     * marks unfollowed, 8007 reloads after a purchase; any other code is ignored.
     */
    @Override
    public void onSuccess(int code) {
        if (code != 1003) {
            int colorRes;
            if (code != 2019) {
                if (code != 2021) {
                    if (code != 8007) {
                        return;
                    }
                    // A successful purchase refetches the scheme so is_purchased and the reasoning
                    // come from the server.
                    schemePresenter.getSchemeInfo(scheme.get_id());
                    T.ToastShowContent("方案购买成功");
                    return;
                }
                scheme.getExpert().setIs_follow(0);
                tvFollow.setText("+ 关注");
                tvFollow.setBackgroundResource(R.drawable.sp_experts_follow);
                colorRes = R.color.color_ffc66b;
            } else {
                scheme.getExpert().setIs_follow(1);
                tvFollow.setText("取消关注");
                tvFollow.setBackgroundResource(R.drawable.sp_experts_unfollow);
                colorRes = R.color.color_e4e4e4;
            }
            tvFollow.setTextColor(ContextCompat.getColor(this, colorRes));
        } else {
            // Builds the bet summary from the selected option, play and match; this needs onLsBean
            // to have found an option and stored the event.
            rollBallBean = new RollBallBettingBean(selectedOp.getName(), selectedSp.getName(),
                    event.getHome_team().getName(), event.getAway_team().getName(), "" + selectedOp.getOdds(),
                    event.get_id(), selectedOp.get_id(), selectedSp.getDesc(), 3, event.getLimit_customer());
            betDialog = new BetDialog();
            betDialog.setBean(rollBallBean);
            betDialog.show(getSupportFragmentManager(), "bet");
            betDialog.setOnItemClickListener(this);
            Map<String, Object> map = new HashMap<>();
            map.put("tab", "跟投");
            MobclickAgent.onEventObject(this, "num_forecast_details_follower", map);
        }
    }

    @Override
    public void onTimeList(List<TimeBean> list) {}

    @Override
    public void onVideoList(List<VideoBean> list) {}

    /**
     * Called when the user taps a platform on the share board; shares a web card linking the
     * stored web host plus the scheme id, with the scheme title as its description.
     */
    @Override
    public void onclick(SnsPlatform platform, SHARE_MEDIA media) {
        String url = SharedPreferencesHelper.getInstance().getString("awt.web.host", "") + "/share/news/detail?id="
                + scheme.get_id();
        UMWeb web = new UMWeb(url);
        web.setTitle("方案详情");
        web.setDescription(tvHeadline.getText().toString());
        new ShareAction(this).withMedia(web).setPlatform(media).setCallback(shareListener).share();
        Map<String, Object> map = new HashMap<>();
        map.put("tab", "方案分享");
        MobclickAgent.onEventObject(this, "num_forecast_details_share", map);
    }
}
