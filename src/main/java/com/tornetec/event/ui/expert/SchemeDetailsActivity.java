/*
 * Shows one betting scheme with its expert, its event and the actions to follow the expert, buy
 * the scheme, place a follow-up bet, recharge or share. onSchemeInfo fills the header and then
 * asks the competition presenter for event details. onLsBean renders the event, picks the scheme's
 * option and calls updateActionButtons, which chooses between the pay, guess and reason layouts. A
 * bet runs in this order: the guess tap fetches fund info, onSuccess(1003) opens BetDialog,
 * onItemClick(2) places the order, onData takes the order id, and onBean polls the order status
 * every 500 ms until it settles. onInitView does not build this screen itself: it hands the scheme
 * id to SchemeDetailsV4Activity and finishes.
 */
package com.tornetec.event.ui.expert;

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
import com.bumptech.glide.Glide;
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
import com.tornetec.event.ui.me.RechargeCoin2Activity;
import com.tornetec.event.ui.me.RechargeCoinActivity;
import com.tornetec.event.ui.recommend.SchemeDetailsV4Activity;
import com.tornetec.event.utils.ImageLoader;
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

/**
 * One activity serves as the view for five presenter contracts, so the callbacks from every
 * presenter land here and share the fields below.
 */
public class SchemeDetailsActivity extends SwipeBackActivity implements View.OnClickListener, SchemeContract.View, ExpertsContract.View, CompetitionContract.View, GuessContract.View, OnItemClickListener, ShareBoardlistener, WalletContract.View {
    /**
     * Among these views, rightIcon is the away team logo and shadows the title bar's
     * super.rightIcon, which is the share button.
     */
    private TextView schemeTitle, time, expertName,  recentRecord, highestRed, follow, spName, hitRate, eventId, eventStartTime, bo, leagueName, leftName, status, eventTime, rightName, reason, money,
            payButton, guessButton, hitStatus, leftResult, rightResult;
    private YLCircleImageView head;
    private ImageView gameIcon;
    private ImageView leftIcon, rightIcon;
    private LinearLayout reasonLayout, payLayout, guessLayout, mzLayout, scoreLayout, statusLayout;

    private SchemePresenter schemePresenter;
    private ExpertsPresenter expertsPresenter;
    private CompetitionPresenter competitionPresenter;
    private GuessPresenter guessPresenter;
    private WalletPresenter walletPresenter;
    private String schemeId;
    /**
     * Set only in onSchemeInfo. Almost every other callback dereferences it, so scheme info must
     * arrive before event, follow, buy or share callbacks.
     */
    SchemeBean scheme;
    // 赛事详情
    private LsEventListBean eventBean;
    /**
     * Created in onSuccess(1003). onBean and onFailure read it, so they depend on that dialog
     * already existing.
     */
    BetDialog betDialog;
    /**
     * The VIP tiers that checkLevelLimit scans by index. The list must be non-null before that
     * method runs.
     */
    private ArrayList<VipBean> vipList;

    /**
     * -1 means there has been no click yet, so the first tap always passes the debounce in
     * onClick.
     */
    private long lastClickTime = -1;

    /**
     * Binds every view and routes the clickable ones to onClick, which tells them apart by view
     * id.
     */
    private void initViews() {
        initTitleBar();
        schemeTitle = findViewById(R.id.tvSchemeTitle);
        time = findViewById(R.id.tvTime);
        head = findViewById(R.id.ivHead);
        expertName = findViewById(R.id.tvName);
        recentRecord = findViewById(R.id.tvJin);
        highestRed = findViewById(R.id.tvLH);
        follow = findViewById(R.id.tvFollow);
        spName = findViewById(R.id.tvMaiDian);
        hitRate = findViewById(R.id.tvValue);

        gameIcon = findViewById(R.id.ivIcon);
        eventId = findViewById(R.id.tvEventId);
        eventStartTime = findViewById(R.id.tvEventStartTime);
        bo = findViewById(R.id.tvBo);
        leagueName = findViewById(R.id.tvLeagueName);
        leftIcon = findViewById(R.id.ivLeftIcon);
        leftName = findViewById(R.id.tvLeftName);
        status = findViewById(R.id.tvStatus);
        eventTime = findViewById(R.id.tvEventTime);
        rightIcon = findViewById(R.id.ivRightIcon);
        rightName = findViewById(R.id.tvRightName);
        reason = findViewById(R.id.tvReason);
        reasonLayout = findViewById(R.id.llReason);
        money = findViewById(R.id.tvMoney);
        payButton = findViewById(R.id.tvPay);
        payLayout = findViewById(R.id.llPay);
        guessButton = findViewById(R.id.tvGuess);
        guessLayout = findViewById(R.id.llGuess);
        hitStatus = findViewById(R.id.tvMaiDianStatus);
        mzLayout = findViewById(R.id.llMz);
        scoreLayout = findViewById(R.id.llScore);
        leftResult = findViewById(R.id.tvLeftResult);
        rightResult = findViewById(R.id.tvRightResult);
        statusLayout = findViewById(R.id.llStatus);

        guessButton.setOnClickListener(this);
        follow.setOnClickListener(this);
        payButton.setOnClickListener(this);
        super.rightIcon.setOnClickListener(this);
        findViewById(R.id.llEvent).setOnClickListener(this);
        findViewById(R.id.llExpert).setOnClickListener(this);
        // 是否开启分享
        super.rightIcon.setImageResource(R.drawable.ic_share_black);
        // The share icon gets its image but stays hidden, so sharing cannot be reached from the
        // title bar unless it is shown elsewhere.
        super.rightIcon.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(Integer position, Integer type) {
        // Unboxing type throws if it is null. Values other than 1 and 2 are ignored.
        switch (type) {
            // 充值
            case 1:
                openRecharge();
                break;
            // 下单
            case 2:
                // Keeps the amount as a string so that onBean can put it into the success result
                // dialog.
                betMoney = String.valueOf(betDialog.getAmount());
                // Needs selectedOp from onLsBean and eventBean. Integer.parseInt throws if the
                // dialog's bet type is not numeric. The order id comes back later through onData.
                guessPresenter.pre(eventBean.get_id(), selectedOp.get_id(), betDialog.getAmount(),
                        21, 22, Integer.parseInt(betDialog.getBetType()), 2);
                break;
        }
    }
    /**
     * Both are filled by the option search in onLsBean and stay null if no option matches the
     * scheme's odds id.
     */
    SpBean selectedSp = null;
    OpBean selectedOp = null;

    /**
     * Opens the share board at the bottom with round icons. Because this activity is the board
     * listener, a tap on a platform arrives in onclick.
     */
    public void openShareBoard(final SHARE_MEDIA... shares) {
        ShareAction shareAction = new ShareAction(this).setDisplayList(shares).setShareboardclickCallback(this);
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareAction.open(config);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_scheme_details;
    }

    /**
     * Picks one of three states. The scheme is settled when the event status is above 1 or the hit
     * status is above 0. Otherwise it is either already purchased or still unpurchased. Only the
     * unpurchased branch shows the price and the pay button.
     */
    public void updateActionButtons() {
        if ((eventBean != null && eventBean.getEvent_status() > 1) || scheme.getHit_status() > 0) {
            guessLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE);
            mzLayout.setVisibility(View.GONE);
            reason.setVisibility(View.VISIBLE);
            reason.setText(scheme.getReason());
            // Marks the scheme purchased only in local state. This lets the paid-scheme check in
            // onLsBean go on to show the full option text.
            scheme.setIs_purchased(1);
        } else if (scheme.getIs_purchased() == 1) {
            reason.setVisibility(View.VISIBLE);
            reasonLayout.setVisibility(View.GONE);
            reason.setText(scheme.getReason());
            payLayout.setVisibility(View.GONE);
            // When APP_CHECK_CACHE is true, the guess entry is never made visible by this method.
            if (!XApplication.APP_CHECK_CACHE)
                guessLayout.setVisibility(View.VISIBLE);
            mzLayout.setVisibility(View.GONE);
        } else {
            guessLayout.setVisibility(View.GONE);
            reason.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.VISIBLE);
            mzLayout.setVisibility(View.VISIBLE);
            // Converts the price to coins by integer division. A price of 500 at rate 100 gives 5
            // coins, while a price of 50 gives 0 and is treated as free.
            long price = scheme.getPrice() / UserManager.getInstance().getCoinRate();
            if (price > 0) {
                money.setText("需支付：" + NumberUtils.thousands(price, true) + UserManager.getInstance().getCoinName());
                // The button text is set only for logged-in users. onClick compares this text to
                // decide between buying and recharging.
                if (UserManager.getInstance().getLoginStatus()) {
                    Long balance = UserManager.getInstance().getVirtualBalance();
                    // With a balance of 350 at rate 100, coin is 3, which is less than 5, so the
                    // button asks the user to recharge. Unboxing a null balance would throw.
                    long coin = balance / UserManager.getInstance().getCoinRate();
                    payButton.setText(price > coin ? "余额不足\n请充值" : "立即支付");
                }
            } else {
                // 免费方案直接展示
                showUnavailable();
                if (!XApplication.APP_CHECK_CACHE)
                guessLayout.setVisibility(View.VISIBLE);

            }
            // 判断金额是否超过方案限制
            checkLevelLimit();
        }
    }

    /**
     * p is the first tier whose scheme_limit covers the price, or 0 when no tier does. l is the
     * tier whose points range holds the user's points, or -1 when none does. The content unlocks
     * when p <= l. For example, with limits [100, 1000, 5000] and price 800, p is 1; a user in
     * tier 2 gets l = 2 and is unlocked. With l = -1 the content never unlocks.
     */
    public void checkLevelLimit() {
        if (!UserManager.getInstance().getLoginStatus()) return;
        int p = 0;
        for (int i = 0; i < vipList.size(); i++) {
            if (scheme.getPrice() <= vipList.get(i).getScheme_limit()) {
                p = i;
                break;
            }
        }
        // Reads the cached user info, so the level reflects the last fetch and not a fresh server
        // value.
        long points = UserManager.getInstance().getLastUserInfo().getLevel_info().getPoints();
        int l = -1;
        for (int i = 0; i < vipList.size(); i++) {
            if (points >= vipList.get(i).getMin_points() && points <= vipList.get(i).getMax_points()) {
                l = i;
                break;
            }
        }
        if (p <= l) {
            {
                showUnavailable();
                if (!XApplication.APP_CHECK_CACHE)
                guessLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the reason text and the scheme's sp name and hides the pay and mz layouts. It is the
     * view used whenever the content is free or unlocked.
     */
    public void showUnavailable() {
        reasonLayout.setVisibility(View.GONE);
        reason.setVisibility(View.VISIBLE);
        reason.setText(scheme.getReason());
        payLayout.setVisibility(View.GONE);
        spName.setText(scheme.getSp_name());
        mzLayout.setVisibility(View.GONE);
    }

    /**
     * Picks the recharge page from a stored module key. RechargeCoin2Activity is used only when
     * the key equals the coupon navigation value; any other value opens RechargeCoinActivity.
     */
    public void openRecharge() {
        String id = SharedPreferencesHelper.getInstance().getString("awt.recharge.module.key", "");
        Class page = RechargeCoinActivity.class;
        if ("awt.nav.personal.coupon".equals(id)) {
            page = RechargeCoin2Activity.class;
        }
        startActivityWithTitle(page, UserManager.getInstance().getCoinName() + "充值");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can finish a share that went through another
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles order status polling. Status 0 schedules another getOrderStatus after 500 ms while
     * the dialog is still attached. Status 1 is success and status 2 is failure. Any other status
     * ends the polling without a message.
     */
    @Override
    public void onBean(LsEventListBean object) {
        if (object.getStatus() == 0) {
            // 投注中
            if (!betDialog.isDetached())
                DelayHelper.getInstance().postDelayed(500, new DelayHelper.DelayedTask() {
                    @Override
                    public void run() {
                        guessPresenter.getOrderStatus(orderId);
                    }
                });
        } else if (object.getStatus() == 1) {
            Map<String, Object> map_s = new HashMap<>();
            map_s.put("tab", "跟投成功");
            MobclickAgent.onEventObject(this, "num_forecast_details_follower", map_s);
            // 投注成功
            // 本地记录更新余额
            Long balance = UserManager.getInstance().getVirtualBalance();
            // Lowers the stored balance by the bet amount right away. A balance of 1000 and a bet
            // of 200 stores 800.
            SharedPreferencesHelper.getInstance().putData("virtual_balance", balance - betDialog.getAmount());
            betDialog.dismiss();
            // orderId comes from onData and betMoney from onItemClick; both must be set before a
            // success arrives.
            bettingBean.setOrder(orderId);
            bettingBean.setSuccess(true);
            bettingBean.setMoney(betMoney);
            BetResultDialog resultDialog = new BetResultDialog(this);
            resultDialog.show();
            resultDialog.setBean(bettingBean);

        } else if (object.getStatus() == 2) {
            T.ToastShow("投注失败");
            Map<String, Object> map_f = new HashMap<>();
            map_f.put("tab", "跟投失败");
            MobclickAgent.onEventObject(this, "num_forecast_details_follower", map_f);
        }
    }

    RollBallBettingBean bettingBean;
    String orderId;
    String betMoney;

    /**
     * Taps within 2000 ms of the last accepted tap are dropped. After a tap at 10000, a tap at
     * 11500 is ignored and one at 12001 passes. The time is recorded before the login check, so a
     * tap that only redirects to login still blocks the next 2 seconds.
     */
    @Override
    public void onClick(View v) {
        if (lastClickTime > 0 && lastClickTime + 2000 >= System.currentTimeMillis()) return;
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.tvGuess:// 跟投
                if (LoginChecker.requireLogin2(this)) return;
                // Fund info is fetched first; the bet dialog opens only when onSuccess later
                // receives 1003.
                walletPresenter.getFundInfo();
                break;
            case R.id.tvFollow:// 关注
                if (LoginChecker.requireLogin2(this)) return;
                // The follow state is read from the button text, which onSchemeInfo and onSuccess
                // keep in step with the expert's is_follow flag.
                if ("已关注".equals(follow.getText().toString())) {
                    expertsPresenter.unFollowExpert(scheme.getExpert().get_id());
                } else {
                    expertsPresenter.followExpert(scheme.getExpert().get_id());
                }
                break;
            case R.id.tvPay:// 购买
                if (LoginChecker.requireLogin2(this)) return;
                if ("立即支付".equals(payButton.getText().toString()))
                    schemePresenter.buyScheme(scheme.get_id());
                else openRecharge();
                break;
            case R.id.llEvent:// 赛事
                // Does nothing until onLsBean has stored the event. The start time and sport id
                // are passed as strings.
                if (eventBean != null) {
                    Intent intent = new Intent(this, CompetitionDetailsActivity.class);
                    intent.putExtra("leagueName", eventBean.getLeague_name());
                    intent.putExtra("openTime", String.valueOf(eventBean.getStart_time()));
                    intent.putExtra("homeName", eventBean.getHome_team().getName());
                    intent.putExtra("awayName", eventBean.getAway_team().getName());
                    intent.putExtra("homeLogo", eventBean.getHome_team().getIcon());
                    intent.putExtra("awayLogo", eventBean.getAway_team().getIcon());
                    intent.putExtra("sportFId", String.valueOf(eventBean.getEvent_assort()));
                    intent.putExtra("competitionId", eventBean.get_id());
                    startActivity(intent);
                }
                break;
            case R.id.llExpert:// 专家
                Map<String, Object> map_p = new HashMap<>();
                map_p.put("tab", "方案详情进入专家详情");
                MobclickAgent.onEventObject(this, "num_forecast_details_portrait", map_p);
                startActivity(new Intent(this, ExpertsDetailsActivity.class).putExtra("experts_id", scheme.getExpert().get_id()));
                break;
            // Share taps are told apart by the ivBtn view id.
            case R.id.ivBtn:// 分享
                openShareBoard(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
                break;
        }
    }

    /**
     * Stores the new order id for the result dialog and starts the first status poll after 500 ms.
     * Later polls are chained from onBean.
     */
    @Override
    public void onData(final String object) {
        orderId = object;
        Logger.info("onData " + object);
        DelayHelper.getInstance().postDelayed(500, new DelayHelper.DelayedTask() {
            @Override
            public void run() {
                guessPresenter.getOrderStatus(object);
            }
        });
    }

    @Override
    public void onExpertInfo(ExpertBean data) {

    }

    @Override
    public void onExpertList(String object, List<ExpertBean> data) {

    }

    @Override
    public void onFailure(int code) {
        // On code 3001 the confirm button is enabled again and the loading view is hidden, so the
        // user can retry from the same dialog.
        if (code == 3001 && !betDialog.isDetached()) {
            betDialog.btnConfirm.setEnabled(true);
            betDialog.loadingView.setVisibility(View.GONE);
        }
        if (code == 1004) { // 获取资金信息失败
            T.ToastShowContent("获取资金信息失败");
        }
    }

    @Override
    protected void onInitView() {
        // Forwards the scheme_id extra unchanged and finishes, so this activity does not stay on
        // the back stack.
        startActivity(new Intent(this, SchemeDetailsV4Activity.class).putExtra("scheme_id", getIntent().getStringExtra("scheme_id")));
        finish();
    }

    @Override
    public void onIntroBean(IntroBean object) {

    }

    @Override
    public void onList(List<LsEventListBean> data) {

    }

    @Override
    public void onListNvg(List<GameTitleBean> data) {

    }

    /**
     * Renders the event's status badge and teams, then finds the scheme's option among the event's
     * plays.
     */
    @Override
    public void onLsBean(LsEventListBean object) {
        eventBean = object;
        status.setText(object.getEvent_status_str());
        // Status 3 shows the score only when both team results are non-empty. Otherwise it shows a
        // grey status badge and hides the time.
        if (3 == object.getEvent_status()) {
            if (!TextUtils.isEmpty(object.getHome_team().getResult()) && !TextUtils.isEmpty(object.getAway_team().getResult())) {
                statusLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.VISIBLE);
                leftResult.setText(object.getHome_team().getResult());
                rightResult.setText(object.getAway_team().getResult());
            } else {
                statusLayout.setVisibility(View.VISIBLE);
                status.setBackgroundResource(R.drawable.sp_event_fengpan);
                status.setTextColor(getResources().getColor(R.color.color_6e6e6e));
                scoreLayout.setVisibility(View.GONE);
                eventTime.setVisibility(View.GONE);
            }
        } else if (2 == object.getEvent_status()) {
            statusLayout.setVisibility(View.VISIBLE);
            status.setText(object.getEvent_status_str());
            status.setBackgroundResource(R.drawable.sp_event_wanfa);
            status.setTextColor(getResources().getColor(R.color.color_FF9900));
            scoreLayout.setVisibility(View.GONE);
            eventTime.setVisibility(View.VISIBLE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            status.setBackgroundResource(R.drawable.sp_event_fengpan);
            status.setTextColor(getResources().getColor(R.color.color_6e6e6e));
            scoreLayout.setVisibility(View.GONE);
            eventTime.setVisibility(View.GONE);
            // Status 0 replaces the status text with the number of plays. For example, three sp
            // entries show "+3 玩法" in orange.
            if (object.getEvent_status() == 0) {
                status.setText("+" + object.getSp().size() + " 玩法");
                status.setBackgroundResource(R.drawable.sp_event_wanfa);
                status.setTextColor(getResources().getColor(R.color.color_FF9900));
                eventTime.setVisibility(View.VISIBLE);
            }
        }
        eventTime.setText(object.getBegin_time_str());
        bo.setText("BO" + object.getBo());
        leftName.setText(object.getHome_team().getName());
        rightName.setText(object.getAway_team().getName());
        Glide.with(this).load(object.getHome_team().getIcon()).into(leftIcon);
        Glide.with(this).load(object.getAway_team().getIcon()).into(rightIcon);
        ImageLoader.getInstance().loadImage(this, object.getGame().getIcon(), gameIcon, R.mipmap.game_default);
        leagueName.setText(object.getLeague().getName());
        eventStartTime.setText(DateUtils.formatTime(String.valueOf(object.getBegin_time()), true));
        eventId.setText(object.get_id());
        // Runs after eventBean is set so the settled check sees the event status. It also relies
        // on scheme having been set by onSchemeInfo.
        updateActionButtons();

        // 查找方案对应的玩法和选项
        for (SpBean sp : object.getSp()) {
            for (OpBean op : sp.getOp()) {
                if (op.get_id().equals(scheme.getOdds_id())) {
                    selectedSp = sp;
                    selectedOp = op;
                    break;
                }
            }
        }
        // If no option matched, both the pay entry and the guess entry are hidden, because the bet
        // dialog needs a selected option.
        if (selectedSp != null) {
            if (scheme.getPrice() / UserManager.getInstance().getCoinRate() > 0) {
                // 付费方案仅在已经购买时展示
                if (scheme.getIs_purchased() != 1) return;
                spName.setText(selectedSp.getName() + " " + selectedSp.getGroup_name() + " " + selectedOp.getName() + " 胜 @" + selectedOp.getOdds());
            } else
                spName.setText(selectedSp.getName() + " " + selectedSp.getGroup_name() + " " + selectedOp.getName() + " @" + selectedOp.getOdds());
        } else {
            payLayout.setVisibility(View.GONE);
            guessLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLsGameList(List<GameTitleBean> data) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean object) {

    }

    /**
     * Only the first event in the list is read. In-play support 0 hides the badge, 1 uses
     * sp_gunqiu2 and any other value uses sp_gunqiu.
     */
    @Override
    public void onLsList(List<LsEventListBean> object) {
        if (object != null && object.size() > 0) {
            if (XApplication.APP_CHECK_CACHE)
                return;
            if (object.get(0).getIs_inplay_support() == 0)
                findViewById(R.id.tvGunQiu).setVisibility(View.GONE);
            else {
                findViewById(R.id.tvGunQiu).setVisibility(View.VISIBLE);
                if (object.get(0).getIs_inplay_support() == 1) {
                    findViewById(R.id.tvGunQiu).setBackgroundResource(R.drawable.sp_gunqiu2);
                } else {
                    findViewById(R.id.tvGunQiu).setBackgroundResource(R.drawable.sp_gunqiu);
                }
            }
        }

    }

    @Override
    public void onPayBean(PayBean object) {

    }

    @Override
    public void onPayBeanState(PayBean object) {

    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> object) {

    }

    @Override
    public void onRankList(List<RankBean> object) {

    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> object) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSchemeInfo(SchemeBean object) {
        // A null scheme is ignored and leaves the previous state in place.
        if (object == null) return;
        scheme = object;
        schemeTitle.setText(object.getTitle());
        time.setText("发布于 " + DateUtils.formatTime(object.getCreate_time()));
        ImageLoader.getInstance().loadImage(this, object.getExpert().getAvatar(), head, R.mipmap.default_head2);
        expertName.setText(object.getExpert().getName());
        if (object.getExpert().getIs_follow() == 1) {
            follow.setText("已关注");
            follow.setBackgroundResource(R.drawable.sp_experts_unfollow);
            follow.setTextColor(ContextCompat.getColor(this, R.color.color_e4e4e4));
        } else {
            follow.setText("+ 关注");
            follow.setBackgroundResource(R.drawable.sp_experts_follow);
            follow.setTextColor(ContextCompat.getColor(this, R.color.color_067ee7));
        }
        spName.setText(object.getSp_name());
        hitRate.setText(object.getExpert().getHit_rate() + "");
        // Reads the new data through the field, which was assigned just above, so it matches the
        // argument.
        if (1 == scheme.getIs_hit()) {
            findViewById(R.id.tvHit).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvHit).setVisibility(View.GONE);
        }

        recentRecord.setText("近" + scheme.getExpert().getLately_count() + "中" + scheme.getExpert().getLately_hit_count());
        highestRed.setText(object.getExpert().getHighest_red() + "连红");
        mzLayout.setVisibility(View.VISIBLE);
        hitStatus.setVisibility(View.GONE);
        // Hit status 1, 2 or 3 shows a result badge and hides the mz layout. Any other value
        // leaves mz visible and the badge hidden.
        switch (object.getHit_status()) {
            case 1:// 红
                mzLayout.setVisibility(View.GONE);
                hitStatus.setVisibility(View.VISIBLE);
                hitStatus.setBackgroundResource(R.drawable.sp_scheme_hong);
                hitStatus.setText("红");
                break;
            case 2:// 黑
                mzLayout.setVisibility(View.GONE);
                hitStatus.setVisibility(View.VISIBLE);
                hitStatus.setBackgroundResource(R.drawable.sp_scheme_hei);
                hitStatus.setText("黑");
                break;
            case 3:// 走水
                mzLayout.setVisibility(View.GONE);
                hitStatus.setVisibility(View.VISIBLE);
                hitStatus.setBackgroundResource(R.drawable.sp_scheme_zou);
                hitStatus.setText("走");
                break;
        }
        // 赛事
        competitionPresenter.getInfoDetails(object.getEvent_id());
        // Passes only the event assort and the event id; every other argument is null.
        competitionPresenter.getEventList(object.getEvent_assort(), null, null, null, null, null, object.getEvent_id(), null, null, null, null, null, null, null);

    }

    @Override
    public void onSchemeList(String object, List<SchemeBean> data) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> data) {

    }

    @Override
    public void onSchemeListTop(List<SchemeBean> data) {

    }

    @Override
    public void onSuccess(int code) {
        switch (code) {
            case 8007:// 购买成功
                // Fetches the scheme again so that onSchemeInfo and the event callbacks redraw it
                // in the purchased state.
                schemePresenter.getSchemeInfo(scheme.get_id());
                T.ToastShowContent("方案购买成功");
                break;
            case 2019:// 关注成功
                // Updates the local follow flag together with the button, so the next tap in
                // onClick sends the opposite request.
                scheme.getExpert().setIs_follow(1);
                follow.setText("已关注");
                follow.setBackgroundResource(R.drawable.sp_experts_unfollow);
                follow.setTextColor(ContextCompat.getColor(this, R.color.color_e4e4e4));
                break;
            case 2021:// 取消关注成功
                scheme.getExpert().setIs_follow(0);
                follow.setText("+ 关注");
                follow.setBackgroundResource(R.drawable.sp_experts_follow);
                follow.setTextColor(ContextCompat.getColor(this, R.color.color_067ee7));
                break;
            case 1003:
                // 弹出跟投框
                bettingBean = new RollBallBettingBean(selectedOp.getName(), selectedSp.getName(), eventBean.getHome_team().getName(), eventBean.getAway_team().getName(),
                        "" + selectedOp.getOdds(), eventBean.get_id(), selectedOp.get_id(), selectedSp.getDesc(), 3, eventBean.getLimit_customer());
                betDialog = new BetDialog();
                betDialog.setBean(bettingBean);
                betDialog.show(getSupportFragmentManager(), "bet");
                // The listener is set after show(); pay or recharge taps report back through
                // onItemClick.
                betDialog.setOnItemClickListener(this);
                Map<String, Object> map = new HashMap<>();
                map.put("tab", "跟投");
                MobclickAgent.onEventObject(this, "num_forecast_details_follower", map);
                break;
        }
    }

    @Override
    public void onTimeList(List<TimeBean> data) {

    }

    @Override
    public void onVideoList(List<VideoBean> data) {

    }

    /**
     * Builds the share link from the stored web host plus the detail path and the scheme id. A
     * host H gives H/share/news/detail?id=<scheme id>. The scheme title shown on screen is used as
     * the description.
     */
    @Override
    public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
        String web = SharedPreferencesHelper.getInstance().getString("awt.web.host", "");
        String url = web + "/share/news/detail" + "?id=" + scheme.get_id();
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle("方案详情");//标题
        umWeb.setDescription(schemeTitle.getText().toString());//描述
        new ShareAction(SchemeDetailsActivity.this).withMedia(umWeb)
                .setPlatform(share_media)//传入平台
                .setCallback(shareListener)//回调监听器
                .share();
        Map<String, Object> map_p = new HashMap<>();
        map_p.put("tab", "方案分享");
        MobclickAgent.onEventObject(this, "num_forecast_details_share", map_p);
    }

    /**
     * Receives the share outcome. Only onResult records success analytics, and onError shows the
     * error text as a toast.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            Logger.debug("onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            Logger.debug("onResult");
            Map<String, Object> map_p = new HashMap<>();
            map_p.put("tab", "方案分享成功");
            MobclickAgent.onEventObject(SchemeDetailsActivity.this, "num_forecast_details_share", map_p);
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable error) {
            Logger.debug("onError + " + error.toString());
            String s = error.toString();
            // For the two WeChat targets, an error whose text contains "2008" is replaced by a
            // message saying the app is not installed.
            if ((media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) && error.toString().contains("2008")) {
                s = "没有安装应用";
            }
            T.ToastShowContent(s);
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            Logger.debug("onCancel");
        }
    };
}
