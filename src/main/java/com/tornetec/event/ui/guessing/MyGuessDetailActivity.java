/*
 * Shows the details of one bet order. onInitView reads orderSn from the intent and asks
 * GuessPresenter for the order. The onBean callback stores the result in currentBean, fills the
 * status, teams, score, odds and amounts, and then asks CompetitionPresenter for the event. That
 * presenter's onLsBean fills the BO field. Clicks can copy the order number, open the event page
 * through CompetitionDetailsActivity, or post a MenuEvent and close. The remaining callbacks from
 * both contracts do nothing here.
 */
package com.tornetec.event.ui.guessing;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hokas.myutils.DateUtils;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.contract.GuessContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.mvp.presenter.GuessPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.events.MenuEvent;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This route exposes the screen to routed navigation, and callers must supply the "orderSn" extra
 * for the request to mean anything.
 */
@Route(path = "/user/UserGuessDetail")
public class MyGuessDetailActivity extends SwipeBackActivity implements GuessContract.View, View.OnClickListener, CompetitionContract.View {

    //控件
    private ImageView stateIcon;
    private ImageView gameIcon;
    private TextView eventIdView;
    private TextView statusView;
    private TextView startTimeView;
    private TextView boView;
    private TextView leagueView;
    private ImageView leftIcon;
    private TextView leftName;
    private TextView leftResult;
    private LinearLayout scoreLayout;
    private TextView rightResult;
    private TextView vsView;
    private ImageView rightTeamIcon;
    private TextView rightName;
    private TextView guessTypeView;
    private TextView guessView;
    private TextView modeView;
    private TextView matchResultView;
    private TextView betGoldView;
    private TextView multiView;
    private TextView winValueView;
    private TextView guessTimeView;
    private TextView orderSnView;
    private TextView toGuessView;
    private TextView statusHintView;
    private TextView kyHintView;
    private TextView orderTypeView;

    //联网
    private GuessPresenter guessPresenter;
    private CompetitionPresenter competitionPresenter;

    //参数
    private String orderSn;
    private String guessId;
    private int requestType;
    //竞猜详情
    private LsEventListBean currentBean;

    private void bindViews() {
        betGoldView = (TextView) findViewById(R.id.textBetInputGold);
        multiView = (TextView) findViewById(R.id.textMulti);
        winValueView = (TextView) findViewById(R.id.textWinValue);
        guessTypeView = (TextView) findViewById(R.id.textGuessType);
        guessView = (TextView) findViewById(R.id.textGuess);
        modeView = (TextView) findViewById(R.id.tvMode);
        matchResultView = (TextView) findViewById(R.id.textMatchResult);
        stateIcon = (ImageView) findViewById(R.id.ivState);
        gameIcon = (ImageView) findViewById(R.id.ivIcon);
        eventIdView = (TextView) findViewById(R.id.tvEventId);
        startTimeView = (TextView) findViewById(R.id.tvEventStartTime);
        boView = (TextView) findViewById(R.id.tvBo);
        leagueView = (TextView) findViewById(R.id.tvLeagueName);
        leftIcon = (ImageView) findViewById(R.id.ivLeftIcon);
        leftName = (TextView) findViewById(R.id.tvLeftName);
        leftResult = (TextView) findViewById(R.id.tvLeftResult);
        rightResult = (TextView) findViewById(R.id.tvRightResult);
        scoreLayout = (LinearLayout) findViewById(R.id.llScore);
        vsView = (TextView) findViewById(R.id.tvVs);
        rightTeamIcon = (ImageView) findViewById(R.id.ivRightIcon);
        rightName = (TextView) findViewById(R.id.tvRightName);
        orderSnView = (TextView) findViewById(R.id.textGuessOrderSn);
        guessTimeView = (TextView) findViewById(R.id.textGuessTime);
        toGuessView = (TextView) findViewById(R.id.tvToGuess);
        statusView = (TextView) findViewById(R.id.tvStatus);
        statusHintView = (TextView) findViewById(R.id.tvStatusHint);
        kyHintView = (TextView) findViewById(R.id.tvKYHint);
        orderTypeView = (TextView) findViewById(R.id.tvOrderType);
        // All three click targets are handled in onClick. A click on llEvent does nothing until
        // onBean has set currentBean.
        findViewById(R.id.llEvent).setOnClickListener(this);
        findViewById(R.id.tvToGuess).setOnClickListener(this);
        findViewById(R.id.tvCopy).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_guess_detail;
    }

    @Override
    protected void onInitView() {
        // Both presenters take this activity as their contract view, and they are created before
        // reloadOrder so the responses have a target.
        guessPresenter = new GuessPresenter(this, this);
        competitionPresenter = new CompetitionPresenter(this, this);

        initTitleBar();
        bindViews();
        setTitleText("竞猜详情");
        orderSn = getIntent().getStringExtra("orderSn");
        requestType = getIntent().getIntExtra("type", 0);
        // Each call to reloadOrder issues a fresh request, and onBean then rewrites the screen
        // from the returned bean.
        reloadOrder();
    }

    public void reloadOrder() {
        guessPresenter.getOrderInfo(orderSn);
    }

    /**
     * The list callbacks are not used on this screen, because onBean alone drives the order
     * display.
     */
    @Override
    public void onLsList(List<LsEventListBean> list) {

    }

    @Override
    public void onList(List<LsEventListBean> list) {

    }

    @Override
    public void onLsBean(LsEventListBean bean) {
        // A null bean leaves the BO text unchanged, and a bean without bo shows "BO0".
        if (bean != null) {
            if (bean.getBo() != null) {
                boView.setText("BO" + bean.getBo());
            } else {
                boView.setText("BO0");
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBean(LsEventListBean bean) {
        currentBean = bean;
        // These loads run before the try block, so a null team or game here is not caught by it.
        ImageLoader.getInstance().load(this, bean.getHome_team().getIcon(), leftIcon);
        ImageLoader.getInstance().load(this, bean.getAway_team().getIcon(), rightTeamIcon);
        ImageLoader.getInstance().load(this, bean.getGame().getIcon(), gameIcon);
        // Any exception inside, for example calling toString on a null odds, time or lottery
        // result, is printed and stops the remaining views from filling. Views set before that
        // point keep their values, and the event-detail request is skipped.
        try {
            guessId = bean.get_id();
            //下注赛事信息
            String gameName = bean.getGame().getName();
            String homeName = bean.getHome_team().getName();
            String awayName = bean.getAway_team().getName();
            String leagueName = bean.getLeague_name();
            String spName = bean.getSp_name();
            String prizeOddsName = bean.getPrize_odds_name();
            String odds = bean.getOdds().toString();
            String sourceCreateTime = bean.getCreate_time().toString();
            String sourceBeginTime = bean.getBegin_time().toString();
            String createTime = DateUtils.formatTime(sourceCreateTime, true);
            String beginTime = DateUtils.formatTime(sourceBeginTime, true);
            // This local shadows the orderSn field: the screen shows the bean's order number,
            // while the field keeps the value from the intent.
            String orderSn = bean.getOrder_number();
            //开奖结果
            String lotteryResult = bean.getLottery_result().toString();
            kyHintView.setText("猜中可得");
            multiView.setText("@" + odds);
            // Mode 1 is the pool mode, shown as "奖池", and it displays return_amount divided by the
            // coin rate. Fixed odds display amount × odds ÷ rate instead; for example, 2000 × 1.8
            // ÷ 100 gives 36 before thousands formatting.
            if (currentBean.getSupport_mode() == 1) {
                findViewById(R.id.tvHintTop).setVisibility(View.VISIBLE);
                winValueView.setText(NumberUtils.thousands(currentBean.getReturn_amount() / (double) UserManager.getInstance().getCoinRate(), true));
                modeView.setText("奖池");
            } else {
                findViewById(R.id.tvHintTop).setVisibility(View.GONE);
                winValueView.setText(NumberUtils.thousands((currentBean.getAmount() * currentBean.getOdds()) / (double) UserManager.getInstance().getCoinRate(), true));
                modeView.setText("固赔");
            }
            findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#15acac"));
            //竞猜结果  0：待开奖 1：已猜中 2：未猜中 3：走盘
            if (bean.getStatus() == 0) {
                // Status 0 means the order is still being processed, so lottery_result is not
                // consulted.
                stateIcon.setBackgroundResource(R.mipmap.ic_guess_v2_chulizhong);
                statusView.setText("处理中");
                statusHintView.setText("您的订单正在处理中，请稍后…");
            } else if (1 == bean.getStatus()) {
                // Only status 1 reaches this switch. The string codes "0" to "3" mean pending,
                // won, lost and push, and any other code leaves the status views as they were.
                switch (lotteryResult) {
                    case "0":
                        stateIcon.setBackgroundResource(R.mipmap.ic_guess_v2_daikaijiang);
                        statusView.setText("待开奖");
                        statusHintView.setText("竞猜订单已提交，等待开奖");
                        // A pending pool bet has no final odds or payout yet, so both views show
                        // dashes and overwrite the values set above.
                        if (currentBean.getSupport_mode() == 1) {
                            multiView.setText("- -");
                            winValueView.setText("- -");
                        }
                        break;
                    case "1":
                        stateIcon.setBackgroundResource(R.mipmap.ic_guess_v2_yicaizhong);
                        statusView.setText("已猜中");
                        statusHintView.setText("赢取" + UserManager.getInstance().getCoinName() + "已汇入您的账户");
                        // In a win the computed payout stays as it is, and only its label changes
                        // to "won".
                        kyHintView.setText("赢得");
                        break;
                    case "2":
                        stateIcon.setBackgroundResource(R.mipmap.ic_guess_v2_weicaizhong);
                        statusView.setText("未猜中");
                        statusHintView.setText("下次再接再厉，谢谢参与");
                        kyHintView.setText("赢得");
                        // A loss forces the payout to 0.00 whatever was computed above.
                        winValueView.setText("0.00");
                        break;
                    case "3":
                        stateIcon.setBackgroundResource(R.mipmap.ic_guess_v2_zoupan);
                        statusView.setText("走盘");
                        statusHintView.setText("很抱歉本场走盘啦，" + UserManager.getInstance().getCoinName() + "将原路退回账户");
                        kyHintView.setText("退回");
                        // A push refunds the stake, shown as amount divided by the coin rate.
                        winValueView.setText(NumberUtils.thousands(currentBean.getAmount() / (double) UserManager.getInstance().getCoinRate(), true));
                        break;
                    default:
                        break;
                }
            } else {
                // Every status other than 0 or 1 is shown as a failed order with the daily-limit
                // message.
                stateIcon.setBackgroundResource(R.mipmap.ic_guess_v2_dingdanshibai);
                statusView.setText("订单失败");
                statusHintView.setText("今日您的投注额已达到最大，明天再来试试吧~");
            }

            //投注赛事信息
            eventIdView.setText(currentBean.getEvent_id());
            //判断是否有比分  主队结果或客队结果为空
            if (TextUtils.isEmpty(bean.getHome_team().getResult()) || TextUtils.isEmpty(bean.getAway_team().getResult())) {
                // 没有结果隐藏比分，显示VS
                scoreLayout.setVisibility(View.GONE);
                vsView.setVisibility(View.VISIBLE);
            } else {
                // Both results are known here, so the score replaces the VS marker.
                leftResult.setText(bean.getHome_team().getResult());
                rightResult.setText(bean.getAway_team().getResult());
                // 有结果显示比分，隐藏VS
                scoreLayout.setVisibility(View.VISIBLE);
                vsView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(currentBean.getDesc())) {
                // A non-empty desc from the server replaces whatever hint the status branch chose,
                // which is why this step runs after that branch.
                statusHintView.setText(currentBean.getDesc());
            }
            //显示赛事主客队
            leftName.setText(homeName);
            rightName.setText(awayName);
            leagueView.setText(gameName + " " + leagueName);
            //比赛时间
            startTimeView.setText(beginTime);
            guessTypeView.setText(spName);
            // An empty odds_name leaves the previous text in place.
            if (!TextUtils.isEmpty(bean.getOdds_name())) {
                guessView.setText(bean.getOdds_name());
            }
            // A missing settlement result shows "- ".
            matchResultView.setText(TextUtils.isEmpty(prizeOddsName) ? "- " : prizeOddsName);
            //订单信息
            betGoldView.setText(NumberUtils.thousands(currentBean.getAmount() / (double) UserManager.getInstance().getCoinRate(), true));
            guessTimeView.setText(createTime);
            orderSnView.setText(orderSn);
            // order_assort is shown exactly as the server sends it.
            orderTypeView.setText(currentBean.getOrder_assort());
            //获取赛事详情
            competitionPresenter.getInfoDetails(bean.getEvent_id());
        } catch (Exception e) {
            // A failure is only logged, and the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onData(String s) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvToGuess:
                // This posts MenuEvent(1, 1) on the default EventBus, then returns RESULT_OK and
                // closes, so both a subscriber and the caller can react.
                EventBus.getDefault().post(new MenuEvent(1, 1));
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tvCopy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // This copies the displayed text, which is the bean's order number once onBean has
                // run.
                ClipData clipData = ClipData.newPlainText("text", orderSnView.getText().toString());
                // The toast appears only when the clipboard service exists and the copy was made.
                if (cm != null) {
                    cm.setPrimaryClip(clipData);
                    com.dalmenex.utils.T.ToastShowContent("复制成功");
                }
                break;
            case R.id.llEvent:
                // This guard ignores taps that arrive before the order has loaded.
                if (currentBean != null) {
                    Intent intent = new Intent(this, CompetitionDetailsActivity.class);
                    if (!TextUtils.isEmpty(currentBean.getLeague_name())) {
                        // Of these extras, the CompetitionDetailsActivity shown reads only
                        // competitionId and sportFId.
                        intent.putExtra("leagueName", currentBean.getLeague_name());
                    }
                    intent.putExtra("homeName", currentBean.getHome_team().getName());
                    intent.putExtra("homeLogo", currentBean.getHome_team().getIcon());
                    intent.putExtra("awayName", currentBean.getAway_team().getName());
                    intent.putExtra("awayLogo", currentBean.getAway_team().getIcon());
                    intent.putExtra("competitionId", currentBean.getEvent_id());
                    intent.putExtra("sportFId", currentBean.getEvent_assort().toString());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * These CompetitionContract callbacks are unused here, because only onLsBean contributes to
     * this screen.
     */
    @Override
    public void onIntroBean(IntroBean bean) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean bean) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> list) {

    }

    @Override
    public void onTimeList(List<TimeBean> list) {

    }

    @Override
    public void onVideoList(List<VideoBean> list) {

    }

    @Override
    public void onRankList(List<RankBean> list) {

    }
}
