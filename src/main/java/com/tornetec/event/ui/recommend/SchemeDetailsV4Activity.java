/*
 * Shows a paid betting tip ("scheme") together with its expert and match, and lets the user follow
 * the expert, buy the tip, share it, or bet on the same pick. When the screen initialises,
 * onInitView forwards the incoming scheme_id to SchemeDetailsCndjActivity and finishes this
 * activity. The rest of the class renders presenter callbacks: onSchemeInfo fills the tip and
 * expert, then asks for the event, whose onLsBean fills the match and locates the picked odds
 * option. updateActionButtons and checkVipDiscount decide whether the pay box, the reason text or
 * the bet button is visible. A bet goes from the bet dialog to an order id, whose status is polled
 * every half second until onBean sees success or failure.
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
import com.tornetec.event.ui.home.experts.MySchemeListActivity;
import com.tornetec.event.ui.me.RechargeCoin2Activity;
import com.tornetec.event.ui.me.RechargeCoinActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui.expert.ExpertsDetailsActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for five presenters at once, so it carries many contract callbacks; those left
 * empty are required by the interfaces but draw nothing here.
 */
public class SchemeDetailsV4Activity extends SwipeBackActivity implements View.OnClickListener, SchemeContract.View, ExpertsContract.View
        , CompetitionContract.View, GuessContract.View, OnItemClickListener, ShareBoardlistener, WalletContract.View {
    private TextView schemeTitleText;
    private TextView timeText;
    private YLCircleImageView headImage;
    private TextView expertNameText;
    private TextView hitText;
    private TextView recentRecordText;
    private TextView highestRedText;
    private TextView followText;
    private TextView maiDianText;
    private TextView returnRateText;
    private TextView commonProblemText;
    private TextView buyRecordText;
    private TextView buyNumberText;
    private TextView coinText;
    private TextView vipText;

    private ImageView gameIcon;
    private TextView eventIdText;
    private TextView eventStartTimeText;
    private TextView boText;
    private TextView leagueNameText;
    private ImageView leftTeamIcon;
    private TextView leftTeamNameText;
    private TextView statusText;
    private TextView eventTimeText;
    private ImageView rightTeamIcon;
    private TextView rightTeamNameText;

    private TextView reasonText;
    private LinearLayout reasonLayout;

    private TextView moneyText;
    private TextView payText;
    private LinearLayout payLayout;
    private TextView guessText;
    private LinearLayout guessLayout;
    private TextView maiDianStatusText;
    private LinearLayout mzLayout;

    private LinearLayout scoreLayout;
    private TextView leftResultText;
    private TextView rightResultText;
    private LinearLayout statusLayout;

    private SchemePresenter schemePresenter;
    private ExpertsPresenter expertsPresenter;
    private CompetitionPresenter competitionPresenter;
    private GuessPresenter guessPresenter;
    private WalletPresenter walletPresenter;

    /**
     * Id passed to getSchemeInfo on every onResume.
     */
    private String schemeId;
    /**
     * Latest scheme from onSchemeInfo; most handlers read it without a null check, so they expect
     * scheme info to have arrived first.
     */
    SchemeBean schemeBean;
    private LsEventListBean lsEventBean;
    private ArrayList<VipBean> vipList;

    /**
     * Kept as fields so whichever of onSchemeInfo and onLsBean runs later can rebuild the "starts
     * in … / bought by …" line with both values; until then the defaults are shown.
     */
    private String startTimeStr = "0分钟后";
    private String buyCountStr = "0";

    /**
     * Time of the last accepted click in milliseconds; -1 means no click yet, which lets the first
     * click through the debounce in onClick.
     */
    private long lastClickTime = -1;

    /**
     * Market and option whose option id equals the scheme's odds id, found in onLsBean; the bet
     * dialog and the order request both read them.
     */
    SpBean selectedSp = null;
    OpBean selectedOp = null;

    /**
     * Bet state shared across the bet flow: success code 1003 creates the bean and dialog,
     * onItemClick places the order, and onBean fills in the result.
     */
    RollBallBettingBean rollBallBean;
    BetDialog betDialog;
    /**
     * Order id from onData, reused when onBean polls the status again.
     */
    String orderId;
    /**
     * Amount captured when the bet is placed, so the result dialog shows what was staked.
     */
    String betMoney;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_scheme_details_v4;
    }

    /**
     * Looks up every view and registers this activity as click handler; initTitleBar runs first
     * because rightIcon is used below.
     */
    private void initViews() {
        initTitleBar();
        schemeTitleText = (TextView) findViewById(R.id.tvSchemeTitle);
        timeText = (TextView) findViewById(R.id.tvTime);
        headImage = (YLCircleImageView) findViewById(R.id.ivHead);
        expertNameText = (TextView) findViewById(R.id.tvName);
        recentRecordText = (TextView) findViewById(R.id.tvJin);
        highestRedText = (TextView) findViewById(R.id.tvLH);
        followText = (TextView) findViewById(R.id.tvFollow);
        maiDianText = (TextView) findViewById(R.id.tvMaiDian);
        returnRateText = (TextView) findViewById(R.id.tvValue);

        gameIcon = (ImageView) findViewById(R.id.ivIcon);
        eventIdText = (TextView) findViewById(R.id.tvEventId);
        eventStartTimeText = (TextView) findViewById(R.id.tvEventStartTime);
        boText = (TextView) findViewById(R.id.tvBo);
        leagueNameText = (TextView) findViewById(R.id.tvLeagueName);
        leftTeamIcon = (ImageView) findViewById(R.id.ivLeftIcon);
        leftTeamNameText = (TextView) findViewById(R.id.tvLeftName);
        statusText = (TextView) findViewById(R.id.tvStatus);
        eventTimeText = (TextView) findViewById(R.id.tvEventTime);
        rightTeamIcon = (ImageView) findViewById(R.id.ivRightIcon);
        rightTeamNameText = (TextView) findViewById(R.id.tvRightName);
        reasonText = (TextView) findViewById(R.id.tvReason);
        reasonLayout = (LinearLayout) findViewById(R.id.llReason);
        moneyText = (TextView) findViewById(R.id.tvMoney);
        payText = (TextView) findViewById(R.id.tvPay);
        payLayout = (LinearLayout) findViewById(R.id.llPay);
        guessText = (TextView) findViewById(R.id.tvGuess);
        guessLayout = (LinearLayout) findViewById(R.id.llGuess);
        maiDianStatusText = (TextView) findViewById(R.id.tvMaiDianStatus);
        mzLayout = (LinearLayout) findViewById(R.id.llMz);
        scoreLayout = (LinearLayout) findViewById(R.id.llScore);
        leftResultText = (TextView) findViewById(R.id.tvLeftResult);
        rightResultText = (TextView) findViewById(R.id.tvRightResult);
        statusLayout = (LinearLayout) findViewById(R.id.llStatus);
        commonProblemText = (TextView) findViewById(R.id.tvCommonProblem);
        buyRecordText = (TextView) findViewById(R.id.tvBuyRecord);
        buyNumberText = (TextView) findViewById(R.id.tvBuyNumber);

        hitText = (TextView) findViewById(R.id.tvHit);

        vipText = (TextView) findViewById(R.id.tvVip);
        coinText = (TextView) findViewById(R.id.tvCoin);

        guessText.setOnClickListener(this);
        followText.setOnClickListener(this);
        payText.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        buyRecordText.setOnClickListener(this);
        commonProblemText.setOnClickListener(this);
        findViewById(R.id.llEvent).setOnClickListener(this);
        findViewById(R.id.llExpert).setOnClickListener(this);
        // The share icon is given its image but hidden, so sharing stays unreachable from this
        // button until it is made visible.
        rightIcon.setImageResource(R.drawable.ic_share_black);
        rightIcon.setVisibility(View.GONE);
    }

    /**
     * Callback from the bet dialog: mode 1 opens recharge, mode 2 places the order; the status
     * argument is not read.
     */
    @Override
    public void onItemClick(Integer status, Integer payMode) {
        // 1 = 去充值, 2 = 跟投下单
        switch (payMode) {
            case 1:
                goToRecharge();
                break;
            case 2:
                // Reads the stake before the request so onBean can report it; the order uses
                // selectedOp and the dialog's bet type parsed as an int, so a non-numeric type
                // throws NumberFormatException.
                betMoney = betDialog.getAmount() + "";
                guessPresenter.pre(lsEventBean.get_id(), selectedOp.get_id(), betDialog.getAmount(), 21, 22, Integer.parseInt(betDialog.getBetType()), 2);
                break;
        }
    }

    /**
     * Opens the bottom share board with circular icons for the given platforms; the choice comes
     * back through onclick.
     */
    public void shareToPlatforms(SHARE_MEDIA ... shares){
        ShareAction action = new ShareAction(this)
                .setDisplayList(shares)
                .setShareboardclickCallback(this);

        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        action.open(config);
    }
    /**
     * Reports share outcomes; only a successful share is logged as an analytics event.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Logger.debug("onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.debug("onResult");
            Map<String, Object> params = new HashMap<>();
            params.put("tab", "方案分享成功");
            MobclickAgent.onEventObject(SchemeDetailsV4Activity.this, "num_forecast_details_share", params);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.debug("onError + "+t.toString());
            // For the two WEIXIN platforms an error whose text contains 2008 is shown as "app not
            // installed"; every other error shows the throwable's text.
            T.ToastShowContent(platform == SHARE_MEDIA.WEIXIN
                    || platform == SHARE_MEDIA.WEIXIN_CIRCLE ?
                    t.toString().contains("2008") ? "没有安装应用" : t.toString() : t.toString());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.debug("onCancel");
        }
    };

    /**
     * Forwards the scheme id to another detail screen and closes this one, so this activity's own
     * layout is not used from here.
     */
    @Override
    protected void onInitView() {
        startActivity(new Intent(this, SchemeDetailsCndjActivity.class)
                .putExtra("scheme_id",getIntent().getStringExtra("scheme_id")));
        finish();
    }

    /**
     * Chooses one of three states: match started or result known shows the reason; purchased shows
     * the reason plus the bet button; otherwise shows price and pay box, unless the price rounds
     * to zero or a VIP tier covers it.
     */
    public void updateActionButtons() {
        // && binds tighter than ||, so a hit status above zero selects this branch even while
        // lsEventBean is still null.
        if (lsEventBean != null && lsEventBean.getEvent_status() > 1
                || schemeBean.getHit_status()>0) {/*比赛开始或显示命中*/
            guessLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE);
            mzLayout.setVisibility(View.GONE);
            reasonText.setVisibility(View.VISIBLE);
            reasonText.setText(schemeBean.getReason());
            // Marks the local scheme as purchased, so the later odds lookup in onLsBean writes the
            // full pick text instead of returning early.
            schemeBean.setIs_purchased(1);
        } else if (schemeBean.getIs_purchased() == 1) {/*已购买，显示跟投*/
            reasonText.setVisibility(View.VISIBLE);
            reasonLayout.setVisibility(View.GONE);
            reasonText.setText(schemeBean.getReason());
            payLayout.setVisibility(View.GONE);
            if(!XApplication.APP_CHECK_CACHE)guessLayout.setVisibility(View.VISIBLE);
            mzLayout.setVisibility(View.GONE);
        } else {/*未购买*/
            guessLayout.setVisibility(View.GONE);
            reasonText.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.VISIBLE);
            mzLayout.setVisibility(View.VISIBLE);

            // Integer division with a coin rate that must be non-zero: price 1000 at rate 100
            // gives 10 coins; price 50 gives 0, which takes the free branch below.
            final long schemePrice = schemeBean.getPrice() / UserManager.getInstance().getCoinRate();
            if (schemePrice > 0) {
                moneyText.setText(NumberUtils.thousands(schemePrice, true) + UserManager.getInstance().getCoinName());
                if (UserManager.getInstance().getLoginStatus()) {
                    long myBalance = UserManager.getInstance().getVirtualBalance()/UserManager.getInstance().getCoinRate();
                    // Balance is scaled the same way, e.g. 850/100 = 8 < 10 shows the recharge
                    // text; onClick reads this exact text to decide between buying and recharging.
                    payText.setText(schemePrice > myBalance ? "余额不足\n请充值" : "立即支付");//没登陆的不用显示
                }
            } else {
                // Zero-coin schemes open the reason and pick at once; the bet button is hidden
                // while APP_CHECK_CACHE is set.
                showReasonView();
                if(!XApplication.APP_CHECK_CACHE)guessLayout.setVisibility(View.VISIBLE);
            }
            checkVipDiscount();
        }
    }

    /*vip会员是否免费*/
    public void checkVipDiscount() {
        // Unlocks the scheme for VIPs: it finds the scheme's tier and the user's tier, and frees
        // the scheme when the user's tier is at least as high; logged-out users skip this.
        if(!UserManager.getInstance().getLoginStatus()) return;
        // First tier whose scheme_limit is at least the price; if none fits, or the first tier
        // fits, the level stays 0, and level 0 never unlocks below.
        int schemeLevel = 0;
        for (int i = 0; i < vipList.size(); i++) {
            if (schemeBean.getPrice() <= vipList.get(i).getScheme_limit()) {
                schemeLevel = i;
                break;
            }
        }
        // User's tier is the first whose point range contains their points, -1 when none does.
        long myPoint = UserManager.getInstance().getLastUserInfo().getLevel_info().getPoints();
        int vipLevel = -1;
        for (int i = 0; i < vipList.size(); i++) {
            if (myPoint >= vipList.get(i).getMin_points()&&
                    myPoint <= vipList.get(i).getMax_points()) {
                vipLevel = i;
                break;
            }
        }
        // Example: limits 100/500/1000 and price 300 give level 1; points in tier 2 give vipLevel
        // 2, so 1 <= 2 frees it; price 80 gives level 0 and stays paid.
        if (schemeLevel != 0 && schemeLevel <= vipLevel) {//只要VIP等级>=，免费
            showReasonView();
            if(!XApplication.APP_CHECK_CACHE)guessLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the card to the unlocked view: reason text and pick shown, pay box and its
     * surrounding layouts hidden.
     */
    public void showReasonView() {
        reasonLayout.setVisibility(View.GONE);
        reasonText.setVisibility(View.VISIBLE);
        reasonText.setText(schemeBean.getReason());
        payLayout.setVisibility(View.GONE);
        maiDianText.setText(schemeBean.getSp_name());
        mzLayout.setVisibility(View.GONE);
    }

    /**
     * The stored recharge module key picks which recharge screen opens; both get the coin name
     * plus "充值" as title.
     */
    public void goToRecharge(){
        if("awt.nav.personal.coupon".equals(
                SharedPreferencesHelper.getInstance().getString("awt.recharge.module.key",""))) {
            startActivityWithTitle(RechargeCoin2Activity.class, UserManager.getInstance().getCoinName() + "充值");
        } else {
            startActivityWithTitle(RechargeCoinActivity.class, UserManager.getInstance().getCoinName() + "充值");
        }
    }

    /**
     * Packs location and title into a JSON string passed as the "json" extra; a JSON error is only
     * printed and no screen opens.
     */
    public void openWebPopup(String location, String title) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("location", location);
            jo.put("title", title);
            Intent intent = new Intent(this, X5PopActivity.class);
            intent.putExtra("json", jo.toString());
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order status poll result: 0 polls again after 500 ms, 1 records success, deducts the stake
     * and shows the result dialog, 2 shows a failure toast; other values do nothing.
     */
    @Override
    public void onBean(LsEventListBean order) {
        if(order.getStatus() == 0){//投注中
            // The if has no braces, so it guards only the delayed re-poll.
            if(!betDialog.isDetached())
            DelayHelper.getInstance().postDelayed(500, new DelayHelper.DelayedTask() {
                @Override
                public void run() {
                    guessPresenter.getOrderStatus(orderId);
                }
            });
        }else if(order.getStatus() == 1){//成功
            Map<String, Object> params = new HashMap<>();
            params.put("tab", "跟投成功");
            MobclickAgent.onEventObject(SchemeDetailsV4Activity.this, "num_forecast_details_follower", params);

            // The stake is subtracted locally and saved under "virtual_balance", e.g. 1000 - 200
            // stores 800.
            Long virtualBalance = UserManager.getInstance().getVirtualBalance();
            long surplus = virtualBalance - betDialog.getAmount();
            SharedPreferencesHelper.getInstance().putData("virtual_balance", surplus);//money减
            betDialog.dismiss();
            rollBallBean.setOrder(orderId);
            rollBallBean.setSuccess(true);
            rollBallBean.setMoney(betMoney);
            BetResultDialog betResultDialog = new BetResultDialog(this);
            betResultDialog.show();
            // The result dialog is shown before its bean is set, so setBean must cope with an
            // already visible dialog.
            betResultDialog.setBean(rollBallBean);
        }else if(order.getStatus() == 2){//失败
            T.ToastShow("投注失败");

            Map<String, Object> params = new HashMap<>();
            params.put("tab", "跟投失败");
            MobclickAgent.onEventObject(SchemeDetailsV4Activity.this, "num_forecast_details_follower", params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK, which needs them for its platform callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks within 2000 ms of the last accepted one: after a click at 10000, a click
        // at 12000 is dropped and one at 12001 goes through; dropped clicks do not restart the
        // window.
        if(lastClickTime > 0 && ((lastClickTime + 2000) >= System.currentTimeMillis())) return;
        // Stamped before the login checks, so a click stopped by a login prompt still starts the
        // two-second window.
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.tvGuess:
                // A true result from requireLogin2 stops the action; otherwise fund info is
                // requested.
                if(!LoginChecker.requireLogin2(this))walletPresenter.getFundInfo();
                break;
            case R.id.tvFollow:
                if(LoginChecker.requireLogin2(this))return;
                // The button's text, kept in step by onSchemeInfo and onSuccess, decides whether
                // to unfollow or follow.
                if("已关注".equals(followText.getText().toString())){
                    expertsPresenter.unFollowExpert(schemeBean.getExpert().get_id());
                } else {
                    expertsPresenter.followExpert(schemeBean.getExpert().get_id());
                }
                break;
            case R.id.tvPay:
                if(LoginChecker.requireLogin2(this))return;
                // "立即支付" is only set by updateActionButtons for logged-in users with enough
                // balance; any other text leads to recharge.
                if("立即支付".equals(payText.getText().toString())){
                    schemePresenter.buyScheme(schemeBean.get_id());
                } else {
                    goToRecharge();
                }
                break;
            case R.id.llEvent:
                // The match screen needs the loaded event, so the click is ignored until onLsBean
                // has run.
                if (null == lsEventBean) return;
                startActivity(new Intent(this, CompetitionDetailsActivity.class)
                        .putExtra("leagueName", lsEventBean.getLeague_name())
                        .putExtra("openTime", String.valueOf(lsEventBean.getStart_time()))
                        .putExtra("homeName", lsEventBean.getHome_team().getName())
                        .putExtra("awayName", lsEventBean.getAway_team().getName())
                        .putExtra("homeLogo", lsEventBean.getHome_team().getIcon())
                        .putExtra("awayLogo", lsEventBean.getAway_team().getIcon())
                        .putExtra("sportFId", String.valueOf(lsEventBean.getEvent_assort()))
                        .putExtra("competitionId", lsEventBean.get_id()));
                break;
            case R.id.llExpert:
                Map<String, Object> params = new HashMap<>();
                params.put("tab", "方案详情进入专家详情");
                MobclickAgent.onEventObject(this, "num_forecast_details_portrait", params);

                startActivity(new Intent(this, ExpertsDetailsActivity.class).putExtra("experts_id", schemeBean.getExpert().get_id()));
                break;
            // Offers four platforms; the chosen one is handled in onclick.
            case R.id.ivBtn:
                shareToPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
                break;
            case R.id.tvBuyRecord:
                if(LoginChecker.requireLogin2(this))return;
                startActivity(new Intent(this, MySchemeListActivity.class));
                break;
            case R.id.tvCommonProblem:
                // The FAQ address comes from preferences, with an empty default.
                openWebPopup(SharedPreferencesHelper.getInstance().getString("awt.faq.url",""), "常见问题");
                break;
        }
    }

    @Override
    public void onData(String order) {
        // Keeps the order id for onBean's re-polls and schedules the first status check 500 ms
        // later.
        orderId = order;
        Logger.info("onData " + order);
        DelayHelper.getInstance().postDelayed(500, new DelayHelper.DelayedTask() {
            @Override
            public void run() {
                    guessPresenter.getOrderStatus(order);
            }
        });
    }

    @Override
    public void onExpertInfo(ExpertBean expertBean) {

    }

    @Override
    public void onExpertList(String tag, List<ExpertBean> expertBeanList) {

    }

    /**
     * Renders the match card, then the action buttons, then finds the option the scheme picked and
     * writes the pick text.
     */
    @Override
    public void onLsBean(LsEventListBean lsEventBean) {
        this.lsEventBean = lsEventBean;
        statusText.setText(lsEventBean.getEvent_status_str());

        // Status 3 shows the score when both teams have results, otherwise a grey status; status 2
        // shows an orange status with time; any other status is grey.
        if (3 == lsEventBean.getEvent_status()) {
            if(!TextUtils.isEmpty(lsEventBean.getHome_team().getResult())
                    &&!TextUtils.isEmpty(lsEventBean.getAway_team().getResult())) {
                statusLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.VISIBLE);
                leftResultText.setText(lsEventBean.getHome_team().getResult());
                rightResultText.setText(lsEventBean.getAway_team().getResult());
            } else {
                statusLayout.setVisibility(View.VISIBLE);
                statusText.setBackgroundResource(R.drawable.sp_event_fengpan);//底色
                statusText.setTextColor(getResources().getColor(R.color.color_6e6e6e));
                scoreLayout.setVisibility(View.GONE);
                eventTimeText.setVisibility(View.GONE);
            }
        } else if (2 == lsEventBean.getEvent_status()){
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setText(lsEventBean.getEvent_status_str());
            statusText.setBackgroundResource(R.drawable.sp_event_wanfa);//底色
            statusText.setTextColor(getResources().getColor(R.color.color_FF9900));
            scoreLayout.setVisibility(View.GONE);
            eventTimeText.setVisibility(View.VISIBLE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setBackgroundResource(R.drawable.sp_event_fengpan);//底色
            statusText.setTextColor(getResources().getColor(R.color.color_6e6e6e));
            scoreLayout.setVisibility(View.GONE);
            eventTimeText.setVisibility(View.GONE);
            // Status 0 replaces the status with the market count, e.g. four markets give "+4 玩法",
            // in orange with the start time.
            if(lsEventBean.getEvent_status() == 0){
                statusText.setText("+"+lsEventBean.getSp().size()+" 玩法");
                statusText.setBackgroundResource(R.drawable.sp_event_wanfa);//底色
                statusText.setTextColor(getResources().getColor(R.color.color_FF9900));
                eventTimeText.setVisibility(View.VISIBLE);
            }
        }
        eventTimeText.setText(lsEventBean.getBegin_time_str());
        boText.setText("BO"+lsEventBean.getBo());
        leftTeamNameText.setText(lsEventBean.getHome_team().getName());
        rightTeamNameText.setText(lsEventBean.getAway_team().getName());

        Glide.with(this).load(lsEventBean.getHome_team().getIcon()).into(leftTeamIcon);
        Glide.with(this).load(lsEventBean.getAway_team().getIcon()).into(rightTeamIcon);
        ImageLoader.getInstance().load(this, lsEventBean.getGame().getIcon(), gameIcon, R.mipmap.game_default);
        leagueNameText.setText(lsEventBean.getLeague().getName());
        eventStartTimeText.setText(DateUtils.formatTime(String.valueOf(lsEventBean.getBegin_time()),true));
        eventIdText.setText(lsEventBean.get_id());

        // Stores the start time for onSchemeInfo's copy of the buy-count line.
        startTimeStr = lsEventBean.getBegin_time_str();
        buyNumberText.setText("将于 "+startTimeStr + " 比赛，已有 " + buyCountStr + " 人购买");
        // Runs before the odds lookup, which relies on the purchase flag this call may set.
        updateActionButtons();

        // break leaves only the inner loop, so later markets are still scanned and a later match
        // would replace an earlier one; earlier matches from previous calls are not cleared.
        for (SpBean sp : lsEventBean.getSp()) {
            for (OpBean op : sp.getOp()) {
                if (op.get_id().equals(schemeBean.getOdds_id())) {
                    selectedSp = sp;
                    selectedOp = op;
                    break;
                }
            }
        }

        // With no matching option there is nothing to pay for or bet on, so both boxes are hidden.
        if (selectedSp == null) {
            payLayout.setVisibility(View.GONE);
            guessLayout.setVisibility(View.GONE);
        } else {
            if (schemeBean.getPrice() / UserManager.getInstance().getCoinRate()  > 0) {
                // A paid scheme not yet bought keeps the scheme's own pick name from onSchemeInfo
                // and hides the odds.
                if ( schemeBean.getIs_purchased() != 1) {
                    return;
            }
                maiDianText.setText(selectedSp.getName() + " " +
                        selectedSp.getGroup_name() + " "+selectedOp.getName() + " 胜 @" + selectedOp.getOdds());
            } else {
                maiDianText.setText(selectedSp.getName() + " " +
                        selectedSp.getGroup_name() + " "+selectedOp.getName() + " @" + selectedOp.getOdds());
            }
        }
    }

    @Override
    public void onLsGameList(List<GameTitleBean> gameTitleBeanList) {

    }

    /**
     * Only the first event decides the in-play badge: 0 hides it, 1 uses one background, any other
     * value the other; nothing changes while APP_CHECK_CACHE is set.
     */
    @Override
    public void onLsList(List<LsEventListBean> listBeans) {
        if (listBeans != null && listBeans.size() > 0 && !XApplication.APP_CHECK_CACHE) {/*滚球标志*/
            if (listBeans.get(0).getIs_inplay_support() == 0) {
                findViewById(R.id.tvGunQiu).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tvGunQiu).setVisibility(View.VISIBLE);
                findViewById(R.id.tvGunQiu).setBackgroundResource(
                        (listBeans.get(0).getIs_inplay_support() == 1
                                ? R.drawable.sp_gunqiu2 : R.drawable.sp_gunqiu));
            }
        }
    }

    @Override
    public void onLsHomeList(LsEventListDataBean lsEventListDataBean) {

    }

    @Override
    public void onList(List<LsEventListBean> listBeans) {

    }

    /**
     * Success codes: 2021 and 2019 switch the follow button off and on, 8007 reloads the scheme
     * after a purchase, 1003 opens the bet dialog; other codes are ignored.
     */
    @Override
    public void onSuccess(int code) {
        switch (code) {
            case 2021:
                schemeBean.getExpert().setIs_follow(0);
                followText.setText("+ 关注");
                followText.setBackgroundResource(R.drawable.sp_experts_follow);
                followText.setTextColor(ContextCompat.getColor(this, R.color.color_ffc66b));
                break;
            case 2019:
                schemeBean.getExpert().setIs_follow(1);
                followText.setText("已关注");
                followText.setBackgroundResource(R.drawable.sp_experts_unfollow);
                followText.setTextColor(ContextCompat.getColor(this, R.color.color_e4e4e4));
                break;
            case 8007:
                // Reloading triggers onSchemeInfo and then onLsBean, which redraw the purchased
                // state.
                schemePresenter.getSchemeInfo(schemeBean.get_id());
                T.ToastShowContent("方案购买成功");
                break;

            case 1003:
                // Needs selectedOp and selectedSp from onLsBean; the dialog is created fresh each
                // time and reports back through onItemClick.
                rollBallBean = new RollBallBettingBean(selectedOp.getName(), selectedSp.getName(),
                        lsEventBean.getHome_team().getName(), lsEventBean.getAway_team().getName(),
                        "" + selectedOp.getOdds(),
                        lsEventBean.get_id(), selectedOp.get_id(), selectedSp.getDesc(), 3,lsEventBean.getLimit_customer());
                betDialog = new BetDialog();
                betDialog.setBean(rollBallBean);
                betDialog.show(getSupportFragmentManager(), "bet");
                betDialog.setOnItemClickListener(this);
                Map<String, Object> params = new HashMap<>();
                params.put("tab", "跟投");
                MobclickAgent.onEventObject(this, "num_forecast_details_follower", params);
                break;
        }
    }

    /**
     * Fills the scheme and expert, sets follow and hit badges, then requests the event so onLsBean
     * and onLsList can fill the match; a null scheme changes nothing.
     */
    @Override
    public void onSchemeInfo(SchemeBean schemeBean) {
        if(schemeBean != null) {
            this.schemeBean = schemeBean;
            schemeTitleText.setText(schemeBean.getTitle());
            timeText.setText(DateUtils.formatDate(schemeBean.getCreate_time()));

            if (schemeBean.getPrice() > 0) {
                coinText.setText(
                        schemeBean.getPrice() / UserManager.getInstance().getCoinRate() +
                        UserManager.getInstance().getCoinName());
                // Tag names the first VIP tier whose limit covers the price, the same tier rule
                // checkVipDiscount uses; prices of zero get no tag.
                for (int i = 0; i < vipList.size(); i++) {
                    if (schemeBean.getPrice() <= vipList.get(i).getScheme_limit()) {
                        vipText.setText("(" + vipList.get(i).getName() + "免费" + ")");
                        break;
                    }
                }
            }
            ImageLoader.getInstance().load(this, schemeBean.getExpert().getAvatar(), headImage, R.mipmap.default_head2);
            expertNameText.setText(schemeBean.getExpert().getName());

            if (schemeBean.getExpert().getIs_follow() == 1) {
                followText.setText("已关注");
                followText.setBackgroundResource(R.drawable.sp_experts_unfollow);
                followText.setTextColor(ContextCompat.getColor(this, R.color.color_e4e4e4));
            } else {
                followText.setText("+ 关注");
                followText.setBackgroundResource(R.drawable.sp_experts_follow);
                followText.setTextColor(ContextCompat.getColor(this, R.color.color_ffc66b));
            }
            // Shows the scheme's own pick name; onLsBean may later replace it with the market and
            // odds.
            maiDianText.setText(schemeBean.getSp_name());
            returnRateText.setText(schemeBean.getExpert().getTotal_return_rate()+"");
            if(this.schemeBean.getIs_hit() == 1){//不中包退
                this.hitText.setVisibility(View.VISIBLE);
                this.hitText.setText("不中包退");
            }else if(this.schemeBean.getIs_hit() == 2){//不中包赔
                this.hitText.setVisibility(View.VISIBLE);
                this.hitText.setText("不中包赔");
            }else {
                findViewById(R.id.tvHit).setVisibility(View.GONE);
            }
            recentRecordText.setText("近" + this.schemeBean.getExpert().getLately_count() + "中" + this.schemeBean.getExpert().getLately_hit_count());
            highestRedText.setText(schemeBean.getExpert().getHighest_red() + "连红");

            // Reset first so a reload clears a stale badge; hit status 1, 2 and 3 then hide the
            // buy box and show red, black or push; other values keep it.
            mzLayout.setVisibility(View.VISIBLE);
            maiDianStatusText.setVisibility(View.GONE);
            /*命中状态：1中 2不中 3走*/
            switch (schemeBean.getHit_status()) {
                case 1:
                    mzLayout.setVisibility(View.GONE);
                    maiDianStatusText.setVisibility(View.VISIBLE);
                    maiDianStatusText.setBackgroundResource(R.drawable.sp_scheme_hong);
                    maiDianStatusText.setText("红");
                    break;
                case 2:
                    mzLayout.setVisibility(View.GONE);
                    maiDianStatusText.setVisibility(View.VISIBLE);
                    maiDianStatusText.setBackgroundResource(R.drawable.sp_scheme_hei);
                    maiDianStatusText.setText("黑");
                    break;
                case 3:
                    mzLayout.setVisibility(View.GONE);
                    maiDianStatusText.setVisibility(View.VISIBLE);
                    maiDianStatusText.setBackgroundResource(R.drawable.sp_scheme_zou);
                    maiDianStatusText.setText("走");
                    break;
            }
            // Uses startTimeStr, which still holds its default until onLsBean has run.
            buyCountStr = "" + schemeBean.getBuy_count();
            buyNumberText.setText("将于 "+startTimeStr+"比赛，已有 " + buyCountStr + " 人购买");
            // Two requests for the same event id: details feed onLsBean, and the filtered event
            // list feeds the in-play badge in onLsList.
            competitionPresenter.getInfoDetails(schemeBean.getEvent_id());
            competitionPresenter.getEventList(schemeBean.getEvent_assort(),null,null,null,
                    null,null,schemeBean.getEvent_id(),null,null,null,null,
                    null,null,null);//比赛信息
        }
    }

    @Override
    public void onSchemeList(String tag, List<SchemeBean> schemeBeans) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> schemeBeans) {

    }

    @Override
    public void onSchemeListTop(List<SchemeBean> schemeBeans) {

    }

    @Override
    public void onTimeList(List<TimeBean> timeBeans) {

    }

    @Override
    public void onListNvg(List<GameTitleBean> gameTitleBeanList) {

    }

    @Override
    public void onRankList(List<RankBean> rankBeanList) {

    }

    @Override
    public void onVideoList(List<VideoBean> videoBeans) {

    }

    @Override
    public void onIntroBean(IntroBean introBean) {

    }

    /**
     * Code 3001 restores the bet dialog's confirm button and hides its loading view; 1004 reports
     * that fund info could not be loaded.
     */
    @Override
    public void onFailure(int code) {
        if (code == 3001&&!betDialog.isDetached()){
            betDialog.btnConfirm.setEnabled(true);
            betDialog.loadingView.setVisibility(View.GONE);
        }

        if(code == 1004) {
            T.ToastShowContent("获取资金信息失败");
        }
    }

    @Override
    public void onResume() {
        // Reloads the scheme each time the screen returns, so balance and purchase state are
        // redrawn after recharge or another screen.
        super.onResume();
        schemePresenter.getSchemeInfo(schemeId);
    }

    /**
     * Share board callback: builds a web link for the chosen platform, shares it with
     * shareListener, and logs a share attempt.
     */
    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // Link is the stored web host plus a fixed detail path and the scheme id; it reads
        // schemeBean, so scheme info must be loaded first.
        String share_url = SharedPreferencesHelper.getInstance().getString("awt.web.host","") +"/share/news/detail" + "?id=" + schemeBean.get_id();
        UMWeb web = new UMWeb(share_url);
        web.setTitle("方案详情"); //标题
        web.setDescription(schemeTitleText.getText().toString());
        new ShareAction(SchemeDetailsV4Activity.this).withMedia(web)
                .setPlatform(share_media)//传入平台
                .setCallback(shareListener)//回调监听器
                .share();
        Map<String, Object> params = new HashMap<>();
        params.put("tab", "方案分享");
        MobclickAgent.onEventObject(this, "num_forecast_details_share", params);
    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> rechargeBeanList) {

    }

    /*bean-充值*/
    @Override
    public void onPayBean(PayBean payBean) {

    }

    /*bean-充值-状态*/
    @Override
    public void onPayBeanState(PayBean payBean) {

    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> payChannelBeanList) {

    }
}
