package com.tornetec.event.ui2.data;

import static com.jinlin528.event.Screens.appStarted;
import static com.jinlin528.event.Screens.open;
import static com.jinlin528.event.Screens.shows;
import static com.jinlin528.event.Screens.tab;
import static com.jinlin528.event.Screens.tap;
import static com.jinlin528.event.Screens.texts;
import static com.jinlin528.event.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalmenex.mvp.bean.TeamBean;
import com.google.gson.Gson;
import com.tornetec.event.utils.dialog.WheelPickerDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerRule;

/**
 * League data against the replacement server: the Data tab's leagues, stages, schedule,
 * standings and seasons (J29), a team's detail (J30).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DataTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void j29DataTabShowsScheduleByStageStandingsAndSeasons() throws Exception {
        appStarted();
        Activity main = tab(new DataHomeFragment());
        String shown = shows(main, "\nBO5\nJDG\nVS\nWBG\n");
        assertTrue(shown, shown.startsWith("数据\nLPL\nKPL\nDOTA2 国际邀请赛\n"));
        assertTrue(shown, shown.matches("(?s).*\n赛程\n积分榜\n2024 夏季赛\n季后赛\n下一阶段\n\\d{4}-\\d\\d-\\d\\d 周. 明天\n.*\nBO5\nJDG\nVS\nWBG\n.*"));
        tap(main, "下一阶段");
        shows(main, "TES\n2\n:\n1\nWBG\n");
        tap(main, "常规赛");
        WheelPickerDialog picker = (WheelPickerDialog) ShadowDialog.getLatestDialog();
        picker.getPicker().setSelectedItemPosition(0);
        picker.getConfirmView().performClick();
        shows(main, "季后赛\n下一阶段\n");

        tap(main, "积分榜");
        shows(main, "2024 夏季赛\n常规赛\n常规赛\n1\nTES\n6\n2\nJDG\n3\n3\nBLG\n3\n4\nWBG\n0\n季后赛\n季后赛\n1\nJDG\n0\n");
        tap(main, "2024 夏季赛");
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("2024 夏季赛\n2024 春季赛\n", texts(popup));
        tap(popup, "2024 春季赛");
        shows(main, "2024 春季赛\n常规赛\n常规赛\n1\nJDG\n6\n2\nWBG\n3\n3\nBLG\n0\n4\nTES\n0\n");
        tap(main, "赛程");
        shows(main, "BO3\nJDG\n2\n:\n0\nBLG\n");
    }

    @Test
    public void j30TeamDetailShowsItsRatesAndMatches() throws Exception {
        Activity team = open(new Intent(RuntimeEnvironment.getApplication(), DataDayDeatilsV4Activity.class)
                .putExtra("bean", new Gson().fromJson("{\"_id\":\"1\"}", TeamBean.class)));
        waitFor(() -> texts(team).contains("连败 ×1") && texts(team).contains("\nJDG\n1 : 2\nTES\n") && texts(team).contains("未来赛程"));
        String shown = texts(team);
        assertTrue(shown, shown.startsWith("JDG\n英雄联盟    |   世界排名 1\n稳定率\n72%\n-3.1%\n收益率\n27.8%\n-4.1%\n连败 ×1\n"
                + "排名\n1\n+2\n积分\n1,913\n-12.5\n版本：v14.1\n92分\n近期战绩\nLPL\n"));
        assertTrue(shown, shown.contains("\nJDG\n1 : 2\nTES\n") && shown.matches("(?s).*未来赛程\nLPL\n.*\nJDG\nVS\nWBG\n.*"));
    }
}
