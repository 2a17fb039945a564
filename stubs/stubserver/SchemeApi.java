/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * experts' schemes (SchemeContract). Table "schemes": SchemeBean rows {_id, expert_id, title,
 * reason, sp_name, price (coin minor units), event_id, odds_id (the picked option of that match in
 * table "events"), scheme_views, create_time}; the match gives event_assort, sport_id (its game),
 * event {league_name, sp_name, home_team, away_team}, the odds and hit_status (0 open, 1 red,
 * 2 black, 3 push; from the score). "scheme_purchases": {_id, user_id, scheme_id, price,
 * create_time}. The reason is only sent to a user for whom the scheme is unlocked: bought, free,
 * settled or covered by the user's VIP tier (config "vip_list", as the app reads it).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

class SchemeApi {

    static void register(ApiServer server) {
        server.route("scheme/scheme/GetList", SchemeApi::list);
        server.route("scheme/scheme/GetInfo", SchemeApi::info);
        server.route("scheme/scheme/Buy", SchemeApi::buy);
        server.route("scheme/order/GetList", SchemeApi::orders);
    }

    private static long coinRate(Store store) {
        return Long.parseLong(store.config("awt.coin.rate"));
    }

    /** A copy of the row with what its match tells (a scheme whose match is gone stays open). */
    static JsonObject withEvent(Store store, JsonObject row) {
        JsonObject s = row.deepCopy();
        JsonObject event = store.find("events", "_id", Store.str(row, "event_id"));
        JsonObject op = event == null ? null : GuessApi.option(event, Store.str(row, "odds_id"));
        s.addProperty("hit_status", op == null ? 0 : GuessApi.result(event, Store.str(op, "name")));
        if (op != null) {
            JsonObject match = new JsonObject();
            match.add("league_name", event.get("league_name"));
            match.add("sp_name", op.getAsJsonObject("sp").get("name"));
            match.add("home_team", event.get("home_team"));
            match.add("away_team", event.get("away_team"));
            s.add("event", match);
            s.add("event_assort", event.get("event_assort"));
            s.add("sport_id", event.getAsJsonObject("game").get("_id"));
            s.add("odds", op.get("odds"));
            s.addProperty("stage", GuessApi.stage(event));
        }
        return s;
    }

    static JsonObject purchase(Store store, JsonObject user, String schemeId) {
        for (JsonObject p : store.rows("scheme_purchases")) {
            if (user != null && Store.str(user, "_id").equals(Store.str(p, "user_id")) && schemeId.equals(Store.str(p, "scheme_id"))) {
                return p;
            }
        }
        return null;
    }

    /** The first VIP tier whose scheme_limit covers the price is at or below the user's tier. */
    private static boolean vipCovers(Store store, JsonObject user, long price) {
        if (user == null || store.config("vip_list") == null) {
            return false;
        }
        JsonArray tiers = new JsonParser().parse(store.config("vip_list")).getAsJsonArray();
        long points = Store.num(user.getAsJsonObject("level_info"), "points");
        int limitIndex = -1;
        int levelIndex = -1;
        for (int i = tiers.size() - 1; i >= 0; i--) {
            JsonObject tier = tiers.get(i).getAsJsonObject();
            limitIndex = price <= Store.num(tier, "scheme_limit") ? i : limitIndex;
            levelIndex = points >= Store.num(tier, "min_points") && points <= Store.num(tier, "max_points") ? i : levelIndex;
        }
        return limitIndex != -1 && limitIndex <= levelIndex;
    }

    /** The scheme as the user (null: not logged in) sees it. */
    static JsonObject scheme(Store store, JsonObject row, JsonObject user) {
        JsonObject s = withEvent(store, row);
        String id = Store.str(row, "_id");
        long price = Store.num(row, "price");
        boolean bought = purchase(store, user, id) != null;
        s.addProperty("scheme_id", id);
        s.addProperty("scheme_title", Store.str(row, "title"));
        s.addProperty("is_purchased", bought ? 1 : 0);
        s.addProperty("buy_count", store.rows("scheme_purchases").stream().filter(p -> id.equals(Store.str(p, "scheme_id"))).count());
        s.add("expert", ExpertApi.expert(store, store.get("experts", Store.str(row, "expert_id"), "专家不存在"), user));
        if (!(bought || price / coinRate(store) == 0 || Store.num(s, "hit_status") > 0 || vipCovers(store, user, price))) {
            s.addProperty("reason", "");
        }
        return s;
    }

    private static double sortValue(JsonObject scheme, String field) {
        JsonElement value = "red".equals(field) ? scheme.getAsJsonObject("expert").get("lately_red")
                : "rate".equals(field) ? scheme.getAsJsonObject("expert").get("hit_rate") : scheme.get(field);
        return Double.parseDouble(value.getAsString().replace("%", ""));
    }

    /**
     * token, expert_id, event_id, sport_id, assort (event_assort), is_free ("1": costs no whole
     * coin), keywords (in the title), sort_field create_time | price | red | rate, sort_order
     * descend | ascend, page, limit.
     */
    static Object list(Request req) {
        Store store = req.store();
        JsonObject user = store.userByToken(req.param("token"));
        String field = req.param("sort_field", "create_time");
        if (!field.matches("create_time|price|red|rate")) {
            throw new ApiError(400, "排序字段错误");
        }
        List<JsonObject> schemes = store.rows("schemes").stream().map(s -> scheme(store, s, user)).collect(Collectors.toList());
        schemes = req.filter(schemes, "expert_id", "event_id", "sport_id");
        String assort = req.param("assort");
        String keywords = req.param("keywords");
        boolean free = "1".equals(req.param("is_free"));
        schemes.removeIf(s -> assort != null && !assort.equals(Store.str(s, "event_assort"))
                || keywords != null && !Store.str(s, "title").contains(keywords)
                || free && Store.num(s, "price") / coinRate(store) > 0);
        Comparator<JsonObject> order = Comparator.comparingDouble(s -> sortValue(s, field));
        schemes.sort("ascend".equals(req.param("sort_order")) ? order : order.reversed());
        return req.page(schemes);
    }

    /** token, id. */
    static Object info(Request req) {
        JsonObject row = req.store().get("schemes", req.require("id", "缺少方案id"), "方案不存在");
        row.addProperty("scheme_views", Store.num(row, "scheme_views") + 1);
        return scheme(req.store(), row, req.store().userByToken(req.param("token")));
    }

    /** token, id: spends the price in coins and unlocks the scheme for the user, until its match starts. */
    static Object buy(Request req) {
        JsonObject user = req.user();
        Store store = req.store();
        JsonObject row = store.get("schemes", req.require("id", "缺少方案id"), "方案不存在");
        String id = Store.str(row, "_id");
        long price = Store.num(row, "price");
        if (purchase(store, user, id) != null) {
            throw new ApiError(409, "已购买该方案");
        }
        if (price / coinRate(store) == 0) {
            throw new ApiError(400, "免费方案无需购买");
        }
        if (Store.num(withEvent(store, row), "stage") > 0) {
            throw new ApiError(400, "比赛已开始，购买已截止");
        }
        FundApi.change(store, user, FundApi.COIN, -price, "购买方案");
        JsonObject p = new JsonObject();
        p.addProperty("user_id", Store.str(user, "_id"));
        p.addProperty("scheme_id", id);
        p.addProperty("price", price);
        p.addProperty("create_time", Store.now());
        store.add("scheme_purchases", p);
        return new ApiServer.Reply("购买成功", null);
    }

    /**
     * token, page, limit: the user's purchases, the latest first, each the scheme as the user sees
     * it with the purchase's _id, price and create_time, and status 2 (已购买: a purchase is made
     * whole when it is paid).
     */
    static Object orders(Request req) {
        Store store = req.store();
        JsonObject user = req.user();
        List<JsonObject> rows = store.rows("scheme_purchases").stream()
                .filter(p -> Store.str(user, "_id").equals(Store.str(p, "user_id")))
                .map(p -> {
                    JsonObject s = scheme(store, store.get("schemes", Store.str(p, "scheme_id"), "方案不存在"), user);
                    s.add("_id", p.get("_id"));
                    s.add("price", p.get("price"));
                    s.add("create_time", p.get("create_time"));
                    s.addProperty("status", 2);
                    return s;
                }).collect(Collectors.toList());
        return req.page(Store.newestFirst(rows, "create_time"));
    }
}
