/*
 * Robolectric tests for the league data screens against a stub server. Most tests host
 * DataHomeFragment through Screens.tab or a FragmentActivity and then tap stage, standings and
 * season controls. Each step waits with shows for the expected text, since the answers arrive
 * asynchronously. One test binds the two match adapters directly to a row that is reused between
 * two matches. Another opens a team's detail from a bean that carries only an id. Data added to
 * the shared store is removed in a finally block so that other tests see the usual stages.
 */
package com.tornetec.event.ui2.data;

import static com.jinlin528.event.Screens.appStarted;
import static com.jinlin528.event.Screens.open;
import static com.jinlin528.event.Screens.shows;
import static com.jinlin528.event.Screens.tab;
import static com.jinlin528.event.Screens.tap;
import static com.jinlin528.event.Screens.texts;
import static com.jinlin528.event.Screens.view;
import static com.jinlin528.event.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.libs.utils.adapter.CommonAdapter;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.bean.TeamBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hokas.myutils.adapter.ViewHolder;
import com.jinlin528.event.R;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.ui2.data.adapter.SelectedTeamMatchAdapter;
import com.tornetec.event.ui2.data.adapter.TeamScoreMatchAdapter;
import com.tornetec.event.utils.dialog.WheelPickerDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import stubserver.ServerRule;
import stubserver.Store;

/**
 * League data against the replacement server: the Data tab's leagues, stages, schedule,
 * standings and seasons, a team's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DataTest {
    /**
     * One server for the class; tests that change its store must restore it.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void dataTabShowsScheduleByStageStandingsAndSeasons() throws Exception {
        appStarted();
        Activity main = tab(new DataHomeFragment());
        // shows waits for the first match row, which proves that the schedule loaded before the
        // header is checked.
        String shown = shows(main, "\nBO5\nJDG\nVS\nWBG\n");
        assertTrue(shown, shown.startsWith("数据\nLPL\nKPL\nDOTA2 国际邀请赛\n"));
        // match 7's day is tomorrow unless the day is near its end
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = Instant.ofEpochSecond(Store.num(SERVER.store().get("events", "7", ""), "begin_time")).atZone(zone).toLocalDate();
        // If match 7 starts in the system zone on tomorrow's date, the tag is " 明天"; on any other
        // date it is empty, the same way the app labels the day.
        String tag = day.equals(LocalDate.now(zone).plusDays(1)) ? " 明天" : "";
        // The weekday is matched by "周." because it depends on the date.
        assertTrue(shown, shown.matches("(?s).*\n赛程\n积分榜\n2024 夏季赛\n季后赛\n下一阶段\n" + day + " 周." + tag + "\n.*\nBO5\nJDG\nVS\nWBG\n.*"));
        tap(main, "下一阶段");
        shows(main, "TES\n2\n:\n1\nWBG\n");
        tap(main, "常规赛");
        // Tapping the stage name opens a wheel picker; choosing position 0 and confirming brings
        // the playoff stage back.
        WheelPickerDialog picker = (WheelPickerDialog) ShadowDialog.getLatestDialog();
        picker.getPicker().setSelectedItemPosition(0);
        picker.getConfirmView().performClick();
        shows(main, "季后赛\n下一阶段\n");

        tap(main, "积分榜");
        shows(main, "2024 夏季赛\n常规赛\n常规赛\n1\nTES\n6\n2\nJDG\n3\n3\nBLG\n3\n4\nWBG\n0\n季后赛\n季后赛\n1\nJDG\n0\n");
        tap(main, "2024 夏季赛");
        // The season popup is posted and needs an idle before it can be read.
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("2024 夏季赛\n2024 春季赛\n", texts(popup));
        tap(popup, "2024 春季赛");
        shows(main, "2024 春季赛\n常规赛\n常规赛\n1\nJDG\n6\n2\nWBG\n3\n3\nBLG\n0\n4\nTES\n0\n");
        tap(main, "赛程");
        shows(main, "BO3\nJDG\n2\n:\n0\nBLG\n");
    }

    @Test
    public void stageWithoutMatchesThenSeasonPickedBeforeTheStandings() throws Exception {
        appStarted();
        // A stage with no matches is added for this test only.
        JsonObject finals = SERVER.store().add("data_groups", new Gson().fromJson(
                "{'special_id':'1','name':'总决赛','stage':'总决赛','team_ids':['1','2']}", JsonObject.class));
        Activity main;
        try {
            main = tab(new DataHomeFragment());
            shows(main, "上一阶段\n季后赛\n下一阶段\n");
            shows(main, "\nBO5\nJDG\nVS\nWBG\n");
            // a stage with no matches yet: the rows of the stage shown before go and the refresh ends
            tap(main, "上一阶段");
            shows(main, "总决赛\n下一阶段\n暂无数据\n");
            // The stage page is found by climbing three parents from the stage label, which ties
            // this line to the layout's nesting.
            View stagePage = (View) view(main.getWindow().getDecorView(), "总决赛").getParent().getParent().getParent();
            waitFor(() -> !((SwipeRefreshLayout) stagePage.findViewById(R.id.refreshView)).isRefreshing());
        } finally {
            // The finally block removes the stage even on failure, because the store is shared by
            // the whole class.
            SERVER.store().remove("data_groups", finals);
        }
        // a season picked before the standings were ever opened is the one they show
        tap(main, "2024 夏季赛");
        shadowOf(Looper.getMainLooper()).idle();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "2024 春季赛");
        tap(main, "积分榜");
        shows(main, "2024 春季赛\n常规赛\n常规赛\n1\nJDG\n6\n2\nWBG\n3\n3\nBLG\n0\n4\nTES\n0\n");
    }

    @Test
    public void dataTabRecreatedKeepsOneLeagueList() throws Exception {
        appStarted();
        // Hosting the fragment in a FragmentActivity lets recreate restore it; a restore that
        // added the league list again would give two of them.
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new DataHomeFragment()).commitNow();
        shows(page.get(), "\nBO5\nJDG\nVS\nWBG\n");
        page.recreate();
        shows(page.get(), "\nBO5\nJDG\nVS\nWBG\n");
        DataHomeFragment data = (DataHomeFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(1, data.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof LeagueListFragment).count());
    }

    /**
     * Reads a text view of a bound row by id.
     */
    private static String text(ViewHolder row, int id) {
        return ((TextView) row.getView(id)).getText().toString();
    }

    @Test
    public void recycledMatchRowsKeepNoTeamsOfTheMatchBefore() {
        // A bare activity is enough as the adapters' context.
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The second match has one team and no scores, so binding it must clear what the first
        // match left.
        List<SaiChengBean> matches = Arrays.asList(
                new Gson().fromJson("{'begin_time':'1700000000','league':{'alias':'LPL'},'teams':[{'name':'JDG','score':2},{'name':'TES','score':1}]}", SaiChengBean.class),
                new Gson().fromJson("{'begin_time':'1700000000','league':{'alias':'LPL'},'teams':[{'name':'BLG'}]}", SaiChengBean.class));
        for (CommonAdapter<SaiChengBean> adapter : Arrays.asList(new SelectedTeamMatchAdapter(activity, matches, R.layout.item_data_details_wl_v4),
                new TeamScoreMatchAdapter(activity, matches, R.layout.item_data_details_jq_v4))) {
            // One holder is created and bound twice, which is what recycling does to a row.
            ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
            adapter.onBindViewHolder(row, 0);
            assertEquals("JDG", text(row, R.id.tvLeftName));
            adapter.onBindViewHolder(row, 1);  // the row recycled for a match with one team
            assertEquals("", text(row, R.id.tvLeftName) + text(row, R.id.tvRightName));
            if (adapter instanceof TeamScoreMatchAdapter) {
                assertEquals("", text(row, R.id.tvScore));
                // The score's background is cleared as well as its text.
                assertEquals(null, row.getView(R.id.tvScore).getBackground());
            }
        }
    }

    @Test
    public void teamDetailShowsItsRatesAndMatches() throws Exception {
        // The bean carries only an id, so every figure on the screen comes from the server.
        Activity team = open(new Intent(RuntimeEnvironment.getApplication(), DataDayDeatilsV4Activity.class)
                .putExtra("bean", new Gson().fromJson("{\"_id\":\"1\"}", TeamBean.class)));
        // All three sections must be present before the one snapshot below is taken.
        waitFor(() -> texts(team).contains("连败 ×1") && texts(team).contains("\nJDG\n1 : 2\nTES\n") && texts(team).contains("未来赛程"));
        String shown = texts(team);
        assertTrue(shown, shown.startsWith("JDG\n英雄联盟    |   世界排名 1\n稳定率\n72%\n-3.1%\n收益率\n27.8%\n-4.1%\n连败 ×1\n"
                + "排名\n1\n+2\n积分\n1,913\n-12.5\n版本：v14.1\n92分\n近期战绩\nLPL\n"));
        assertTrue(shown, shown.contains("\nJDG\n1 : 2\nTES\n") && shown.matches("(?s).*未来赛程\nLPL\n.*\nJDG\nVS\nWBG\n.*"));
    }
}
