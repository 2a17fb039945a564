/*
 * Shows one team's statistics page. onInitView takes the team passed in the launching Intent under
 * "bean" and, if there is one, asks TeamPresenter for the team's details, upcoming matches and
 * recent matches by its id. The presenter answers through the TeamContract.View callbacks. onBean
 * fills the header, rates, income chart, streak, rank, score and version rings, and the two list
 * callbacks show the match sections. The title bar starts transparent and fades to opaque white as
 * the page scrolls, and the scroll listener is attached only after the first layout has measured
 * the header height that the fade divides by.
 */
package com.tornetec.event.ui2.data;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.libs.utils.StatusBarUtils;
import com.app.libs.utils.progress.CircleProgress;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.scrollview.ObservableScrollView;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.bean.TeamBean;
import com.dalmenex.mvp.bean.TeamObjectBean;
import com.dalmenex.mvp.contract.TeamContract;
import com.dalmenex.mvp.presenter.TeamPresenter;
import com.dalmenex.utils.NumberUtils;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui2.data.adapter.SelectedTeamMatchAdapter;
import com.tornetec.event.ui2.data.adapter.TeamScoreMatchAdapter;
import com.tornetec.event.utils.quxian.MyLineChartView;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 数据详情战队
 */
public class DataDayDeatilsV4Activity extends SwipeBackActivity implements TeamContract.View, ObservableScrollView.OnObservableScrollViewListener {
    /**
     * Starts as the team from the Intent and is replaced by the presenter's result in onBean. Both
     * list callbacks read its team name, and those callbacks can only follow requests that were
     * made while it was non-null.
     */
    private TeamBean team;
    private RecyclerView recentList;
    private RecyclerView futureList;
    private TeamPresenter presenter;
    private ImageView teamIcon;
    private TextView teamNameView;
    private TextView teamTagView;
    private TextView incomeRateView;
    private TextView incomeFloatView;
    private TextView scoreView;
    private TextView scoreFloatView;
    private TextView steadyRateView;
    private TextView steadyFloatView;
    private TextView recentInfoView;
    private TextView rankView;
    private TextView rankFloatView;
    private TextView versionNumberView;
    private CircleProgress versionSteadyProgress;
    private CircleProgress versionWinProgress;
    private TextView versionScoreView;
    private ProgressBar progressBar;
    private ObservableScrollView scrollView;
    private MyLineChartView chartView;
    private View topView;
    private LinearLayout titleBar;
    /**
     * Scroll offset at which the title bar becomes fully opaque: the header height plus the title
     * bar height, measured once in observeTopHeight.
     */
    private int topHeight;

    /**
     * Animates the bar from 0 up to progress over 1000 ms, setting each intermediate int as the
     * new progress. The parameter hides the field of the same name.
     */
    private void animateProgress(ProgressBar progressBar, int progress) {
        //创建一个ValueAnimator类对象，并设定改变值的范围
        final ValueAnimator animator = ValueAnimator.ofInt(0, progress).setDuration(1000);
        //设定监听器，对改变的值进行处理赋值给我们自定义的控件变量，然后重绘
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int change = (int) animation.getAnimatedValue();
                progressBar.setProgress(change);
            }
        });
        animator.start();
    }


    /**
     * Maps the vertical offset t to the title bar's white alpha and to the divider view's
     * visibility. Offsets up to 10 keep the bar transparent with the divider gone, and any offset
     * at or past topHeight makes the bar opaque with the divider shown.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (t > 10) {
            if (t >= topHeight) {
                findViewById(R.id.bar).setBackgroundColor(Color.argb(255, 255, 255, 255));
                findViewById(R.id.view).setVisibility(View.VISIBLE);
            } else {
                // Between those bounds the alpha is 255 * t / topHeight: with topHeight 400 and t
                // 200, f is 0.5 and alpha is 127, and the divider stays gone because f must exceed
                // 0.5. A topHeight of 0 never reaches this division, since any t above 10 takes
                // the opaque branch.
                float f = (float) t / topHeight;
                findViewById(R.id.bar).setBackgroundColor(Color.argb((int) (255 * f), 255, 255, 255));
                if (f > 0.5) {
                    findViewById(R.id.view).setVisibility(View.VISIBLE);
                } else findViewById(R.id.view).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.bar).setBackgroundColor(Color.argb(0, 255, 255, 255));
            findViewById(R.id.view).setVisibility(View.GONE);
        }
    }

    /**
     * Waits for the first global layout so the header and title bar have real heights, then
     * removes itself so topHeight is computed only once. Only after that does it register the
     * scroll listener; registering earlier would make any scroll past 10 show a fully opaque bar.
     */
    private void observeTopHeight() {
        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                topHeight = topView.getHeight() + titleBar.getHeight();
                scrollView.setOnObservableScrollViewListener(DataDayDeatilsV4Activity.this);
            }
        });
    }

    /**
     * Must run before any presenter callback, since onBean and the list callbacks use these fields
     * without null checks.
     */
    private void bindViews() {
        initTitleBar();
        teamIcon = findViewById(R.id.ivTeamIcon);
        teamNameView = findViewById(R.id.tvTeamName);
        teamTagView = findViewById(R.id.tvTeamTag);
        steadyRateView = findViewById(R.id.tv_steady_rate);
        steadyFloatView = findViewById(R.id.tv_steady_float);
        incomeRateView = findViewById(R.id.tv_income_rate);
        incomeFloatView = findViewById(R.id.tv_income_float);
        chartView = findViewById(R.id.myLineChartView);
        recentInfoView = findViewById(R.id.tv_recent_info);
        rankView = findViewById(R.id.tv_rank);
        scoreView = findViewById(R.id.tv_score);
        rankFloatView = findViewById(R.id.tv_rank_float);
        scoreFloatView = findViewById(R.id.tv_score_float);
        versionNumberView = findViewById(R.id.tv_version_number);
        versionSteadyProgress = findViewById(R.id.cp_version_steady_rate);
        versionWinProgress = findViewById(R.id.cp_version_win_rate);
        versionScoreView = findViewById(R.id.tv_version_score);
        progressBar = findViewById(R.id.pb_progressbar);
        recentList = findViewById(R.id.recyclerViewJQ);
        futureList = findViewById(R.id.recyclerViewWL);
        scrollView = findViewById(R.id.scrollView);
        topView = findViewById(R.id.llTop);
        titleBar = findViewById(R.id.bar);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.acitivty_data_day_details_v4;
    }

    /**
     * A null bean leaves the page as it was. The name and game tag are set only when non-empty, so
     * an empty value keeps whatever the layout shows.
     */
    @Override
    public void onBean(TeamBean bean) {
        if (bean == null) {
            return;
        }
        team = bean;
        if (!TextUtils.isEmpty(bean.getTeam_name())) {
            teamNameView.setText(bean.getTeam_name());
        }
        Glide.with(this)
                .load(bean.getTeam_icon())
                .into(teamIcon);
        // The tag line joining game name and world rank (世界排名) appears only when the game name is
        // non-empty, even though the rank is known.
        if (!TextUtils.isEmpty(bean.getGame_name())) {
            SpanUtils.with(teamTagView)
                    .append(bean.getGame_name())
                    .append("    |   世界排名 ")
                    .append("" + bean.getRank())
                    .create();
        }
        steadyRateView.setText(bean.getSteady_rate() + "%");
        // A positive change gets a plus sign, the gold color and the up icon, and a negative one
        // gets the green color and the down icon with its own minus sign. A change of exactly 0
        // leaves the text, color and icon as they were.
        if (bean.getSteady_float() > 0) {
            steadyFloatView.setTextColor(Color.parseColor("#FFC765"));
            steadyFloatView.setText("+" + bean.getSteady_float() + "%");
            steadyFloatView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_data_sheng, 0);
        } else if (bean.getSteady_float() < 0) {
            steadyFloatView.setTextColor(Color.parseColor("#417505"));
            steadyFloatView.setText(bean.getSteady_float() + "%");
            steadyFloatView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_data_jiang, 0);
        }

        incomeRateView.setText(bean.getIncome_rate() + "%");
        // Same three-way rule as the steady-rate change above.
        if (bean.getIncome_float() > 0) {
            incomeFloatView.setTextColor(Color.parseColor("#FFC765"));
            incomeFloatView.setText("+" + bean.getIncome_float() + "%");
            incomeFloatView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_data_sheng, 0);
        } else if (bean.getIncome_float() < 0) {
            incomeFloatView.setTextColor(Color.parseColor("#417505"));
            incomeFloatView.setText(bean.getIncome_float() + "%");
            incomeFloatView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_data_jiang, 0);
        }

        // Builds the chart's two parallel lists, one entry per curve point in the curve's order:
        // the label is the point's time formatted by DateUtils, and the value is its income rate.
        // invalidate then redraws the chart with the new data.
        List<Integer> incomes = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        for (int i = 0; i < bean.getCurve().size(); i++) {
            TeamBean.CurveBean curve = bean.getCurve().get(i);
            xValues.add(DateUtils.formatTime(curve.getS_time(), true));
            incomes.add(curve.getIncome_rate());
        }
        chartView.setXValues(xValues);
        chartView.setYValues(incomes);
        chartView.invalidate();

        // A positive recent_info is a winning streak (连胜) shown in red. Anything else, including
        // 0, is shown as a losing streak (连败) with its absolute value, so -3 reads "连败 ×3" and 0
        // reads "连败 ×0".
        if (bean.getRecent_info() > 0) {
            recentInfoView.setTextColor(Color.parseColor("#D0021B"));
            recentInfoView.setText("连胜 ×" + bean.getRecent_info());
        } else {
            recentInfoView.setTextColor(Color.parseColor("#417505"));
            recentInfoView.setText("连败 ×" + Math.abs(bean.getRecent_info()));
        }

        rankView.setText("" + bean.getRank());
        // Rank and score changes use red for a rise and green for a drop, and like the rates they
        // leave the view unchanged at 0. Negative values already carry their minus sign, so only
        // rises get a prefix.
        if (bean.getRank_float() > 0) {
            rankFloatView.setText("+" + bean.getRank_float());
            rankFloatView.setTextColor(Color.parseColor("#D0021B"));
        } else if (bean.getRank_float() < 0) {
            rankFloatView.setText("" + bean.getRank_float());
            rankFloatView.setTextColor(Color.parseColor("#417505"));
        }

        scoreView.setText(NumberUtils.thousands(bean.getScore(), true));
        if (bean.getScore_float() > 0) {
            scoreFloatView.setText("+" + bean.getScore_float());
            scoreFloatView.setTextColor(Color.parseColor("#D0021B"));
        } else if (bean.getScore_float() < 0) {
            scoreFloatView.setText("" + bean.getScore_float());
            scoreFloatView.setTextColor(Color.parseColor("#417505"));
        }

        versionNumberView.setText("版本：v" + bean.getVersion().getNumber());
        versionScoreView.setText(bean.getVersion().getScore() + "分");
        // Each version ring turns red above 60 and green at 60 or below. Its animation is switched
        // off so the ring jumps straight to the value, while the score bar is animated from 0 by
        // animateProgress.
        if (bean.getVersion().getSteady_rate() > 60) {
            versionSteadyProgress.setProgressColor(Color.parseColor("#FF0000"));
            versionSteadyProgress.setValueColor(Color.parseColor("#FF0000"));
        } else {
            versionSteadyProgress.setProgressColor(Color.parseColor("#417505"));
            versionSteadyProgress.setValueColor(Color.parseColor("#417505"));
        }
        versionSteadyProgress.setAnimEnabled(false);
        versionSteadyProgress.setProgress(bean.getVersion().getSteady_rate());

        if (bean.getVersion().getWin_rate() > 60) {
            versionWinProgress.setProgressColor(Color.parseColor("#FF0000"));
            versionWinProgress.setValueColor(Color.parseColor("#FF0000"));
        } else {
            versionWinProgress.setProgressColor(Color.parseColor("#417505"));
            versionWinProgress.setValueColor(Color.parseColor("#417505"));
        }
        versionWinProgress.setAnimEnabled(false);
        versionWinProgress.setProgress(bean.getVersion().getWin_rate());
        animateProgress(progressBar, bean.getVersion().getScore());
    }

    @Override
    public void onFailure(int requestCode) {

    }

    @Override
    public void onFutureList(List<SaiChengBean> list) {
        // The upcoming section is made visible only for a non-empty list. A null or empty list
        // leaves it at the layout's own visibility, unlike onRecentList, which hides its section.
        // The team name comes from the onBean result if that arrived first, otherwise from the
        // Intent's bean.
        if (list != null && list.size() > 0) {
            findViewById(R.id.llFuture).setVisibility(View.VISIBLE);
            futureList.setLayoutManager(new LinearLayoutManager(this));
            SelectedTeamMatchAdapter adapter = new SelectedTeamMatchAdapter(this, list, R.layout.item_data_details_wl_v4);
            adapter.setSelectedTeamName(team.getTeam_name());
            futureList.setAdapter(adapter);
        }
    }

    /**
     * Order matters here: the presenter and views exist before any request is sent, and the bar is
     * made transparent to match scroll offset 0. The three requests share the team id as a string.
     * Without a team in the Intent no request is made and the page keeps its layout defaults.
     */
    @Override
    protected void onInitView() {
        presenter = new TeamPresenter(this, this);
        bindViews();
        setTitleText("战队详情");
        // From API 23 the title bar is padded down by the status bar height so that its content
        // clears the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(R.id.bar).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        findViewById(R.id.bar).setBackgroundColor(Color.argb(0, 255, 255, 255));
        findViewById(R.id.view).setVisibility(View.GONE);

        team = (TeamBean) getIntent().getSerializableExtra("bean");
        if (team != null) {
            presenter.getTeamInfo(team.get_id() + "");
            presenter.getStatisticsFuture(team.get_id() + "");
            presenter.getStatisticsRecent(team.get_id() + "");
        }
        observeTopHeight();
    }

    @Override
    public void onObjectBean(TeamObjectBean bean) {

    }

    @Override
    public void onRecentList(List<SaiChengBean> list) {
        // Unlike the upcoming list, a null or empty result hides the recent section.
        if (list != null && list.size() > 0) {
            findViewById(R.id.llRecent).setVisibility(View.VISIBLE);
            recentList.setLayoutManager(new LinearLayoutManager(this));
            TeamScoreMatchAdapter adapter = new TeamScoreMatchAdapter(this, list, R.layout.item_data_details_jq_v4);
            adapter.setSelectedTeamName(team.getTeam_name());
            recentList.setAdapter(adapter);
        } else {
            findViewById(R.id.llRecent).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int requestCode) {

    }
}
