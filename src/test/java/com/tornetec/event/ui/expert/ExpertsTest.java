/*
 * Drives the app's expert and scheme screens under Robolectric against a stub server whose store
 * the tests read and change directly. Each test logs a user in with login and opens a screen with
 * open or tab. It then waits for text with shows or waitFor, taps by visible text, and checks both
 * the screen's text and the rows in the server's store. The store is shared by the whole class, so
 * a test that adds or alters rows undoes that in a finally block. The private helpers count
 * purchases, read the latest popup and pick scheme titles out of a screen's text.
 */
package com.tornetec.event.ui.expert;

import static com.jinlin528.event.Screens.login;
import static com.jinlin528.event.Screens.open;
import static com.jinlin528.event.Screens.shows;
import static com.jinlin528.event.Screens.tab;
import static com.jinlin528.event.Screens.tap;
import static com.jinlin528.event.Screens.texts;
import static com.jinlin528.event.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.libs.utils.adapter.CommonAdapter;
import com.cjj.MaterialRefreshLayout;
import com.dalmenex.mvp.bean.LatelyTrendBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hokas.myutils.adapter.ViewHolder;
import com.jinlin528.event.R;
import com.jinlin528.event.StartApp;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.ui.home.experts.MySchemeListActivity;
import com.tornetec.event.ui.me.RechargeCoinActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui2.expert.adapter.FirstSchemeAdapter;
import com.tornetec.event.ui2.expert.adapter.SchemeAdapter2;
import com.tornetec.event.ui2.expert.adapter.TrendStatusAdapter;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.ServerRule;
import stubserver.Store;

/**
 * Experts and schemes against the replacement server: the Experts tab, a scheme's detail
 * and its purchase, an expert's profile, the followed experts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ExpertsTest {
    /**
     * One server serves every test in the class, so store changes made by one test are seen by
     * tests that run later unless they are undone.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** The scheme's detail as a scheme row opens it, with the screens it hands on to. */
    private static Activity scheme(String id) throws Exception {
        // The id travels as the string extra scheme_id, the same key a tapped scheme row puts in
        // its intent, as expertsTabShowsSchemesByEachSort checks.
        return open(SchemeDetailsActivity.class, "scheme_id", id);
    }

    private static long purchases(String schemeId) {
        // Counts every scheme_purchases row for the scheme whatever its user_id, so a check for a
        // count of 1 also proves that no second row was added.
        return SERVER.store().rows("scheme_purchases").stream().filter(p -> schemeId.equals(Store.str(p, "scheme_id"))).count();
    }

    private static View popup() {
        // Runs the main looper's queued tasks first, so a popup posted by a tap is showing before
        // the latest popup window is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The scheme titles the screen shows, in order. */
    private static List<String> titles(Activity activity) {
        // Every stored title is a candidate, and the screen's texts are kept in screen order when
        // they equal one of them. Other labels therefore drop out, and a title shown twice appears
        // twice.
        List<String> all = SERVER.store().rows("schemes").stream().map(s -> Store.str(s, "title")).collect(Collectors.toList());
        return StartApp.texts(activity.getWindow().getDecorView()).stream().filter(all::contains).collect(Collectors.toList());
    }

    @Test
    public void expertsTabShowsSchemesByEachSort() throws Exception {
        login(SERVER, "13800000001");
        Activity main = tab(new ExpertsFragment());
        // Waiting for the last expert card first makes sure the expert strip has loaded before the
        // scheme list is read.
        shows(main, "电竞老炮\n19.5%\n十场回报率\n");
        String shown = shows(main, "LPL 焦点战：JDG vs WBG 独赢推荐");
        // The expected block fixes the order of the game tabs, the experts ranked by ten-scheme
        // return from 61.5% down to 19.5%, and the five sort buttons.
        assertTrue(shown, shown.contains("电竞\n体育\n推荐\n王者荣耀\n英雄联盟\nCS:GO\n专家推荐\n我关注的专家\n"
                + "老K说电竞\n61.5%\n十场回报率\nLPL数据控\n59.8%\n十场回报率\n峡谷军师\n40.0%\n十场回报率\n电竞老炮\n19.5%\n十场回报率\n"
                + "最新\n价格\n连红\n命中\n免费\n"));
        // titles is recomputed on each call, so this reads the list as the default sort left it.
        assertEquals(Arrays.asList("LPL 焦点战：JDG vs WBG 独赢推荐", "CS2 大师赛：TheMongolz 冷门博胆", "CS2：NAVI 状态正佳（免费）"),
                titles(main).subList(0, 3));
        assertTrue(shown, shown.contains("独赢推荐\nLPL\n全场获胜\nJDG\nVS\nWBG\n"));
        // Priced schemes show their price, and one also shows the gold-member free label beside
        // its price of 12.
        assertTrue(shown, shown.contains("18钻石\n") && shown.contains("黄金会员免费\n12钻石\n"));

        tap(main, "价格");
        // The sort tap reloads the list, so the test polls until the expected first title appears
        // instead of reading at once.
        waitFor(() -> titles(main).indexOf("KPL 常规赛：狼队 主场拿下 eStarPro") == 0);
        assertEquals("KPL 季后赛 eStarPro 胜", titles(main).get(1));
        tap(main, "免费");
        // With the free sort only the two free schemes remain, and no price text is left anywhere
        // on the screen.
        shown = shows(main, "数据加载完毕");
        assertEquals(Arrays.asList("CS2：NAVI 状态正佳（免费）", "KPL：eStarPro 客场稳胆（免费）"), titles(main));
        assertTrue(shown, !shown.contains("钻石") && shown.contains("免费\n数据加载完毕\n"));

        tap(main, "王者荣耀");
        // More than three titles, all starting with KPL, shows that the game tab's filter reached
        // the request.
        waitFor(() -> titles(main).size() > 3 && titles(main).stream().allMatch(t -> t.startsWith("KPL")));
        tap(main, "KPL：eStarPro 客场稳胆（免费）");
        // Tapping a row only starts the detail screen, so the intent is taken from the
        // application's started activities. Id 4 is the free KPL scheme that was tapped.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SchemeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("scheme_id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aGamesSchemesPulledToRefreshAndScrolledBeforeTheAnswer() throws Exception {
        SchemeListFragment kpl = new SchemeListFragment();
        Bundle game = new Bundle();
        // sport_fid and sport_id choose the game whose schemes the fragment loads; these values
        // give the KPL list.
        game.putString("sport_fid", "10");
        game.putString("sport_id", "2");
        kpl.setArguments(game);
        Activity page = tab(kpl);
        shows(page, "KPL 常规赛：狼队 主场拿下 eStarPro");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        ((MaterialRefreshLayout) list.getParent()).autoRefresh();
        // Scrolling by 2000 pixels before the answer arrives is the case under test, and the last
        // shows waits for the rows to come back.
        list.scrollBy(0, 2000);
        shows(page, "KPL 常规赛：狼队 主场拿下 eStarPro");
    }

    @Test
    public void schemeIsBoughtWithCoinsAndShowsItsReason() throws Exception {
        JsonObject user = login(SERVER, "13800000001");
        // The store keeps 100 units per diamond shown, so the 15-diamond price below takes 1500
        // from this balance.
        long coins = Store.num(user, "virtual_balance");
        Activity detail = scheme("22");
        String shown = shows(detail, "立即支付");
        assertTrue(shown, shown.contains("LPL：BLG 主场反弹\n") && shown.contains("推荐理由\n¥15钻石\n立即支付\n"));
        // The pick's reason stays hidden until the scheme is bought.
        assertFalse(shown, shown.contains("看好BLG"));
        tap(detail, "立即支付");
        // The confirm popup states the price and the user's current balance, 5,076 diamonds for
        // this user.
        assertEquals("购买方案\n支付15钻石查看方案\n当前余额：5,076钻石\n取消\n确认支付\n", texts(popup()));
        tap(popup(), "确认支付");
        shown = shows(detail, "看好BLG拿下本场");
        assertEquals("方案购买成功", ShadowToast.getTextOfLatestToast());
        // The price of 15 diamonds × 100 gives the 1500 units taken from the stored balance.
        assertEquals(coins - 1500, Store.num(user, "virtual_balance"));
        // Exactly one purchase row for scheme 22, so a single confirm records a single sale.
        assertEquals(1, purchases("22"));
        assertTrue(shown, shown.contains("全场获胜 胜负 BLG 胜 @1.7\n"));
        assertFalse(shown, shown.contains("立即支付"));

    }

    @Test
    public void aSchemeUnlocksForTheVipTierCoveringItsPriceOrOnceSettled() throws Exception {
        login(SERVER, "13800000001");
        // Scheme 23 shows its reason with no pay button and no purchase row, so it was unlocked
        // without buying.
        Activity detail = scheme("23");
        String shown = shows(detail, "看好XG拿下本场");
        assertTrue(shown, shown.contains("Gaimin\n21\nXG近期状态出色") && shown.contains("。\n跟投\n跟投\n"));
        assertFalse(shown, shown.contains("立即支付"));
        assertEquals(0, purchases("23"));
        tap(detail, "购买记录");
        assertEquals(MySchemeListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Scheme 10 is settled: its pick carries a result and the ended label, and neither paying
        // nor a follow-bet is offered.
        detail = scheme("10");
        shown = shows(detail, "看好KSG拿下本场");
        assertTrue(shown, shown.contains("全场获胜 胜负 KSG 胜 @1.64\n黑\n") && shown.contains("已结束\n"));
        assertFalse(shown, shown.contains("立即支付") || shown.contains("跟投"));
        tap(detail, "常见问题");
        Intent faq = shadowOf(detail).getNextStartedActivity();
        assertEquals(X5PopActivity.class.getName(), faq.getComponent().getClassName());
        // The FAQ page is passed as a JSON string extra whose title and location are read back;
        // the location is built from the stub server's origin.
        assertEquals("常见问题", new JSONObject(faq.getStringExtra("json")).getString("title"));
        assertEquals(SERVER.server().origin() + "/faq", new JSONObject(faq.getStringExtra("json")).getString("location"));
    }

    @Test
    public void tooFewCoinsOpenRechargeAndABoughtSchemeIsNotSoldTwice() throws Exception {
        // This user lacks the coins for scheme 3, so the screen offers recharging in place of
        // paying.
        login(SERVER, "13800000003");
        Activity detail = scheme("3");
        shows(detail, "余额不足 请充值");
        tap(detail, "余额不足\n请充值");
        Intent recharge = shadowOf(detail).getNextStartedActivity();
        assertEquals(RechargeCoinActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("钻石充值", recharge.getStringExtra("title"));
        // Opening recharge buys nothing, and the count for scheme 3 stays at one row.
        assertEquals(1, purchases("3"));

        JsonObject user = login(SERVER, "13800000001");
        long coins = Store.num(user, "virtual_balance");
        detail = scheme("24");
        shows(detail, "立即支付");
        // A purchase for user 1 is written straight to the store after the page has loaded, so the
        // screen still offers payment while the server already holds the sale.
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("user_id", "1");
        elsewhere.addProperty("scheme_id", "24");
        SERVER.store().add("scheme_purchases", elsewhere);
        tap(detail, "立即支付");
        tap(popup(), "确认支付");
        // The server refuses the second sale: the balance is unchanged and only the row added here
        // exists.
        waitFor(() -> "已购买该方案".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(coins, Store.num(user, "virtual_balance"));
        assertEquals(1, purchases("24"));
    }

    @Test
    public void expertProfileShowsTheRecordAndFollows() throws Exception {
        login(SERVER, "13800000001");
        Activity profile = open(ExpertsDetailsActivity.class, "experts_id", "4");
        // The profile shows the record figures, the recent hit marks, the schemes on sale and past
        // schemes, and the list ends with the loaded-all footer.
        String shown = shows(profile, "数据加载完毕");
        assertTrue(shown, shown.contains("专家主页\n电竞老炮\n近2中1\n1连红\n+ 关注\n多项目通吃，偏好稳健路线。\n"
                + "19.5%\n十场回报率\n19.5%\n平均收益\n50.0%\n命中率\n1\n最高连红\n总单数：4单\n总方案数\n"
                + "近十单战绩：1胜 1负 0走\n近期命中\n红\n黑\n在售方案\nCS2 大师赛\n全场获胜\nFaZe\nVS\nTheMongolz\n"));
        assertTrue(shown, shown.contains("历史方案\nCS2 大师赛\n全场获胜\nNAVI\nVS\nVitality\n") && shown.endsWith("数据加载完毕\n"));

        tap(profile, "+ 关注");
        shows(profile, "取消关注");
        // The follow row for user 1 and expert 4 is kept so its removal can be checked by equality
        // afterwards; get() fails the test if following added no row.
        JsonObject follow = SERVER.store().rows("expert_follows").stream()
                .filter(f -> "1".equals(Store.str(f, "user_id")) && "4".equals(Store.str(f, "expert_id"))).findFirst().get();
        tap(profile, "取消关注");
        shows(profile, "+ 关注");
        assertFalse(SERVER.store().rows("expert_follows").contains(follow));
    }

    @Test
    public void followWorksWhenTheProfileCouldNotBeLoaded() throws Exception {
        login(SERVER, "13800000001");
        // Changing the stored _id makes expert 6 unfindable under id 6 while the profile loads, so
        // the screen gets the not-found answer.
        JsonObject expert = SERVER.store().get("experts", "6", "");
        expert.addProperty("_id", "6-gone");
        Activity profile;
        try {
            profile = open(ExpertsDetailsActivity.class, "experts_id", "6");
            waitFor(() -> "专家不存在".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so that later tests in the class find expert 6 again, even if
            // open or the wait fails.
            expert.addProperty("_id", "6");
        }
        // Following must still toggle both ways even though the profile never loaded.
        tap(profile, "关注");
        shows(profile, "取消关注");
        tap(profile, "取消关注");
        shows(profile, "+ 关注");
    }

    @Test
    public void followedExpertsListAndUnfollow() throws Exception {
        login(SERVER, "13800000001");
        Activity experts = tab(new ExpertsFragment());
        tap(experts, "我关注的专家");
        // The tap only starts the followed list, so the started intent is opened here as its own
        // activity.
        Activity follows = open(shadowOf(experts).getNextStartedActivity());
        assertEquals("我关注的专家\n峡谷军师\n近3中2\n1连红\n已关注\nLPL数据控\n近5中4\n3连红\n已关注\n"
                + "老K说电竞\n近4中3\n3连红\n已关注\n数据加载完毕\n", shows(follows, "数据加载完毕"));
        tap(follows, "已关注");
        // Unfollowing the first row takes 峡谷军师 off the list, which then starts with LPL数据控.
        waitFor(() -> texts(follows).startsWith("我关注的专家\nLPL数据控\n"));
        // The assertion ties the removed follow to expert_id 2 for user 1.
        assertTrue(SERVER.store().rows("expert_follows").stream()
                .noneMatch(f -> "1".equals(Store.str(f, "user_id")) && "2".equals(Store.str(f, "expert_id"))));
    }

    private static String text(ViewHolder row, int id) {
        // Assumes the view under id is a TextView; the cast fails otherwise.
        return ((TextView) row.getView(id)).getText().toString();
    }

    /** The row the adapter made for its first item, bound again (recycled) for the second. */
    private static <T> ViewHolder recycled(CommonAdapter<T> adapter) {
        ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        // Binding item 0 first fills every field, so any field that binding item 1 does not set
        // would still show item 0's value.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        return row;
    }

    @Test
    public void recycledRowsShowTheirOwnTitleAndTrend() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Gson gson = new Gson();
        // A shared JSON head for both schemes, closed later by a title; Gson's default lenient
        // reading accepts the single quotes.
        String scheme = "{'create_time':'1700000000','expert':{'name':'老K说电竞'},'event':{'league_name':'LPL','home_team':{'name':'JDG'},'away_team':{'name':'WBG'}},'title':";
        // The first scheme has a title and the second an empty one, so a title left over from item
        // 0 would show after the rebind.
        List<SchemeBean> schemes = Arrays.asList(gson.fromJson(scheme + "'独赢推荐'}", SchemeBean.class), gson.fromJson(scheme + "''}", SchemeBean.class));
        assertEquals("", text(recycled(new FirstSchemeAdapter(activity, schemes, R.layout.item_home_scheme_jlss)), R.id.tvTitle));
        assertEquals("", text(recycled(new SchemeAdapter2(activity, schemes, R.layout.item_home_scheme_jlss)), R.id.tvTitle));
        // a trend entry not settled yet after a red one
        ViewHolder trend = recycled(new TrendStatusAdapter(activity, Arrays.asList(gson.fromJson("{'hit_status':1}", LatelyTrendBean.class),
                gson.fromJson("{'hit_status':0}", LatelyTrendBean.class)), R.layout.item_expert_details_hit_red));
        // An entry with hit_status 1 is followed by one with 0; after rebinding, the status text
        // must be empty and the background cleared.
        assertEquals("", text(trend, R.id.tvMaiDianStatus));
        assertEquals(null, trend.getView(R.id.tvMaiDianStatus).getBackground());
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void followedExpertsPulledAgainCanBeScrolledWhileTheyLoad() throws Exception {
        login(SERVER, "13800000001");
        // more followed experts than the screen holds
        List<JsonObject> added = Arrays.asList("4", "5", "6").stream().map(id -> {
            JsonObject follow = new JsonObject();
            follow.addProperty("user_id", "1");
            follow.addProperty("expert_id", id);
            follow.addProperty("create_time", Store.now());
            // add returns the stored row, which is kept so the finally block can remove exactly
            // these three rows.
            return SERVER.store().add("expert_follows", follow);
        }).collect(Collectors.toList());
        try {
            // Opens the shared fragment host at INDEX_2 with the followed-experts title, not
            // through the Experts tab.
            Activity follows = open(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                    .putExtra("index", FragmentActivity.INDEX_2).putExtra("title", "我关注的专家"));
            shows(follows, "已关注");
            RecyclerView list = follows.findViewById(R.id.recyclerView);
            MaterialRefreshLayout refresh = follows.findViewById(R.id.viewRefresh);
            // The reload is started and the list scrolled while it is still loading; the test then
            // waits for refreshing to end and for the rows to be shown.
            refresh.autoRefresh();
            list.scrollBy(0, 2000);
            waitFor(() -> !refresh.isRefreshing());
            shows(follows, "已关注");
        } finally {
            // Removes the added follows whatever the outcome, since the server's store outlives
            // this test.
            added.forEach(follow -> SERVER.store().remove("expert_follows", follow));
        }
    }
}
