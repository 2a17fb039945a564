package com.dalmenex.mvp.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

/** Gson maps the server's JSON keys onto the beans the login, scheme and event screens read. */
public class BeanJsonTest {

    private final Gson gson = new Gson();

    @Test
    public void readsLoginEnvelopeAndWritesOnlySetRequestKeys() {
        BaseObject<LoginBean> login = gson.fromJson(
                "{\"code\":200,\"detail\":\"ok\",\"data\":{\"token\":\"t1\",\"expires\":1700000000,"
                        + "\"is_register\":1,\"phone\":\"13800000000\"}}",
                new TypeToken<BaseObject<LoginBean>>() {}.getType());
        assertEquals(200, login.getCode());
        assertEquals("ok", login.getDetail());
        assertEquals("t1", login.getData().getToken());
        assertEquals(1700000000L, login.getData().getExpires());
        assertEquals(1, login.getData().getIs_register());
        assertEquals("13800000000", login.getData().getPhone());

        RequestBean request = new RequestBean();
        request.setMobile("13800000000");
        request.setInvite_code("ab12");
        assertEquals("{\"mobile\":\"13800000000\",\"invite_code\":\"ab12\"}", gson.toJson(request));
    }

    @Test
    public void readsSchemeWithNestedExpertAndEvent() {
        List<SchemeBean> schemes = gson.fromJson("[{\"_id\":\"s1\",\"price\":300,\"is_purchased\":0,"
                        + "\"create_time\":1700000000,\"event_assort\":\"10\",\"expert\":{\"_id\":\"e1\",\"name\":\"A\","
                        + "\"is_follow\":1,\"hit_rate\":\"60\",\"lately_trend\":[{\"hit_status\":2}]},"
                        + "\"event\":{\"league_name\":\"LPL\",\"sp_name\":\"胜负\",\"home_team\":{\"name\":\"H\",\"icon\":\"h.png\"},"
                        + "\"away_team\":{\"name\":\"W\",\"icon\":\"w.png\"}}}]",
                new TypeToken<List<SchemeBean>>() {}.getType());
        SchemeBean scheme = schemes.get(0);
        assertEquals("s1", scheme.get_id());
        assertEquals(300L, scheme.getPrice());
        assertEquals("1700000000", scheme.getCreate_time());
        assertEquals("10", scheme.getEvent_assort());
        assertEquals("e1", scheme.getExpert().get_id());
        assertEquals(1, scheme.getExpert().getIs_follow());
        assertEquals(2, scheme.getExpert().getLately_trend().get(0).getHit_status());
        assertEquals("LPL", scheme.getEvent().getLeague_name());
        assertEquals("H", scheme.getEvent().getHome_team().getName());
        assertEquals("w.png", scheme.getEvent().getAway_team().getIcon());
    }

    @Test
    public void readsEventRowsWithBoxedFieldsLeftNullWhenAbsent() {
        LsEventListDataBean data = gson.fromJson("{\"tips\":\"t\",\"rows\":[{\"_id\":\"m1\",\"begin_time\":1700000000,"
                + "\"event_status\":2,\"lottery_result\":0,\"odds\":1.85,\"amount\":200,\"bo\":3,"
                + "\"game\":{\"_id\":\"10\",\"icon\":\"g.png\"},\"league\":{\"name\":\"LPL\"},"
                + "\"sp\":[{\"name\":\"胜负\",\"op\":[{\"_id\":\"o1\",\"odds\":1.85}]}]},{\"_id\":\"m2\"}]}",
                LsEventListDataBean.class);
        LsEventListBean first = data.getRows().get(0);
        assertEquals("1700000000", first.getBegin_time());
        assertEquals(2, first.getEvent_status().intValue());
        assertEquals("0", first.getLottery_result().toString());
        assertEquals(370.0, first.getAmount() * first.getOdds(), 1e-9);
        assertEquals(Integer.valueOf(3), first.getBo());
        assertEquals("g.png", first.getGame().getIcon());
        assertEquals("LPL", first.getLeague().getName());
        assertEquals("o1", first.getSp().get(0).getOp().get(0).get_id());
        LsEventListBean second = data.getRows().get(1);
        assertNull(second.getEvent_status());
        assertNull(second.getBo());
        assertNull(second.getOdds());
    }

    @Test
    public void readsLocalJsonTextsTheScreensParse() {
        ShopOrderDetailsBean details = gson.fromJson("{\"data\":[{\"key\":\"card_pass\",\"title\":\"卡密\","
                + "\"value\":\"1234\",\"is_show\":1}]}", ShopOrderDetailsBean.class);
        ShopOrderDetailsBean.DataBean row = details.getData().get(0);
        assertEquals("card_pass", row.getKey());
        assertEquals(1, row.getIs_show());
        assertEquals("1234", row.getValue());

        NavigationListBean nav = gson.fromJson("{\"key\":\"awt.nav.event.assort\",\"rows\":[{\"key\":\"k1\","
                + "\"title\":\"LOL\",\"type\":2,\"group\":1,\"is_login\":1,\"link_url\":\"u\"}]}", NavigationListBean.class);
        NavigationListBean stored = gson.fromJson(gson.toJson(nav), NavigationListBean.class);
        assertEquals("awt.nav.event.assort", stored.getKey());
        assertEquals("LOL", stored.getRows().get(0).getTitle());
        assertEquals(2, stored.getRows().get(0).getType());
        assertEquals(1, stored.getRows().get(0).getIs_login());

        List<VipBean> vips = gson.fromJson("[{\"name\":\"V1\",\"min_points\":0,\"max_points\":99,\"scheme_limit\":500}]",
                new TypeToken<List<VipBean>>() {}.getType());
        assertEquals(99L, vips.get(0).getMax_points());
        assertEquals(500L, vips.get(0).getScheme_limit());
    }
}
