/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * experts (ExpertsContract). Table "experts": {_id, name, avatar, desc, is_recommend,
 * create_time}; "expert_follows": {_id, user_id, expert_id, create_time}. An expert's figures
 * (counts, hit and return rates, streaks, recent trend) are computed from their settled schemes
 * (SchemeApi: hit_status 1 red, 2 black, 3 push; 0 not settled) and their followers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

class ExpertApi {

    static void register(ApiServer server) {
        server.route("scheme/expert/GetList", ExpertApi::list);
        server.route("scheme/expert/GetRanking", ExpertApi::ranking);
        server.route("scheme/expert/GetInfo", ExpertApi::info);
        server.route("scheme/expert/GetSchemeList", ExpertApi::schemeList);
        server.route("scheme/expert/Follow", ExpertApi::follow);
        server.route("scheme/expert/UnFollow", ExpertApi::unFollow);
        server.route("scheme/expert/GetFollowList", ExpertApi::followList);
    }

    /**
     * A copy of the expert row with its figures; is_follow is the user's (null: not logged in).
     * Rates are texts such as "66.7%".
     */
    static JsonObject expert(Store store, JsonObject row, JsonObject user) {
        JsonObject e = row.deepCopy();
        String id = Store.str(row, "_id");
        List<JsonObject> schemes = store.rows("schemes").stream().filter(s -> id.equals(Store.str(s, "expert_id")))
                .map(s -> SchemeApi.withEvent(store, s)).collect(Collectors.toList());
        Store.newestFirst(schemes, "create_time");
        List<JsonObject> settled = schemes.stream().filter(s -> Store.num(s, "hit_status") > 0).collect(Collectors.toList());
        List<JsonObject> lately = settled.subList(0, Math.min(10, settled.size()));
        JsonArray trend = new JsonArray();
        lately.forEach(s -> {
            JsonObject t = new JsonObject();
            t.addProperty("hit_status", Store.num(s, "hit_status"));
            trend.add(t);
        });
        int red = 0;
        int highest = 0;
        for (int i = settled.size() - 1; i >= 0; i--) {
            long hit = Store.num(settled.get(i), "hit_status");
            red = hit == 1 ? red + 1 : hit == 2 ? 0 : red;
            highest = Math.max(highest, red);
        }
        e.addProperty("expert_id", id);
        e.addProperty("scheme_count", schemes.size());
        e.addProperty("fan_count", store.rows("expert_follows").stream().filter(f -> id.equals(Store.str(f, "expert_id"))).count());
        e.addProperty("is_follow", following(store, user, id) != null ? 1 : 0);
        e.addProperty("lately_red", red);
        e.addProperty("highest_red", highest);
        e.addProperty("lately_count", lately.size());
        e.addProperty("lately_hit_count", count(lately, 1));
        e.addProperty("lately_loss_count", count(lately, 2));
        e.addProperty("lately_refund_count", count(lately, 3));
        e.add("lately_trend", trend);
        e.addProperty("hit_rate", percent(hitRate(settled)));
        e.addProperty("return_rate", percent(returnRate(lately)));
        e.addProperty("total_return_rate", percent(returnRate(settled)));
        return e;
    }

    private static long count(List<JsonObject> schemes, long hitStatus) {
        return schemes.stream().filter(s -> Store.num(s, "hit_status") == hitStatus).count();
    }

    /** Red among red and black, in percent. */
    private static double hitRate(List<JsonObject> settled) {
        long decided = count(settled, 1) + count(settled, 2);
        return decided == 0 ? 0 : 100.0 * count(settled, 1) / decided;
    }

    /** Mean gain per unit staked on each pick, in percent: red pays its odds, push the stake. */
    private static double returnRate(List<JsonObject> settled) {
        double gain = 0;
        for (JsonObject s : settled) {
            long hit = Store.num(s, "hit_status");
            gain += (hit == 1 ? s.get("odds").getAsDouble() : hit == 3 ? 1 : 0) - 1;
        }
        return settled.isEmpty() ? 0 : 100 * gain / settled.size();
    }

    private static String percent(double value) {
        return String.format("%.1f%%", value);
    }

    static JsonObject following(Store store, JsonObject user, String expertId) {
        for (JsonObject f : store.rows("expert_follows")) {
            if (user != null && Store.str(user, "_id").equals(Store.str(f, "user_id")) && expertId.equals(Store.str(f, "expert_id"))) {
                return f;
            }
        }
        return null;
    }

    private static List<JsonObject> all(Request req) {
        JsonObject user = req.store().userByToken(req.param("token"));
        return req.store().rows("experts").stream().map(row -> expert(req.store(), row, user)).collect(Collectors.toList());
    }

    private static double number(JsonObject expert, String field) {
        return Double.parseDouble(Store.str(expert, field).replace("%", ""));
    }

    /**
     * token, limit, keywords (in the name), is_recommend, sort_field return | hit | red (default).
     * The list's return_rate is a bare number (the expert strip follows it with "%").
     */
    static Object list(Request req) {
        List<JsonObject> experts = req.filter(all(req), "is_recommend");
        String keywords = req.param("keywords");
        experts.removeIf(e -> keywords != null && !Store.str(e, "name").contains(keywords));
        String sort = req.param("sort_field", "red");
        String field = "return".equals(sort) ? "return_rate" : "hit".equals(sort) ? "hit_rate" : "lately_red";
        experts.sort(Comparator.comparingDouble((JsonObject e) -> number(e, field)).reversed());
        experts = experts.subList(0, (int) Math.min(experts.size(), Math.max(1, req.number("limit", 10))));
        experts.forEach(e -> e.addProperty("return_rate", number(e, "return_rate")));
        return experts;
    }

    /** type 1 hit rate, 2 return rate, 3 highest red streak: every expert with rank and value. */
    static Object ranking(Request req) {
        long type = req.number("type", 1);
        if (type < 1 || type > 3) {
            throw new ApiError(400, "排行类型错误");
        }
        String field = type == 1 ? "hit_rate" : type == 2 ? "total_return_rate" : "highest_red";
        List<JsonObject> experts = all(req);
        experts.sort(Comparator.comparingDouble((JsonObject e) -> number(e, field)).reversed());
        for (int i = 0; i < experts.size(); i++) {
            experts.get(i).addProperty("rank", i + 1);
            experts.get(i).addProperty("value", Store.str(experts.get(i), field) + (type == 3 ? "连红" : ""));
        }
        return experts;
    }

    /** token, id. */
    static Object info(Request req) {
        JsonObject row = req.store().get("experts", req.require("id", "缺少专家id"), "专家不存在");
        return expert(req.store(), row, req.store().userByToken(req.param("token")));
    }

    /** token, expert_id, type 1 (not settled, all) or 2 (settled, by page and limit). */
    static Object schemeList(Request req) {
        String expertId = req.require("expert_id", "缺少专家id");
        req.store().get("experts", expertId, "专家不存在");
        boolean current = "1".equals(req.param("type", "1"));
        List<JsonObject> rows = req.store().rows("schemes");
        rows.removeIf(s -> !expertId.equals(Store.str(s, "expert_id"))
                || (Store.num(SchemeApi.withEvent(req.store(), s), "hit_status") == 0) != current);
        Store.newestFirst(rows, "create_time");
        JsonObject user = req.store().userByToken(req.param("token"));
        List<JsonObject> page = current ? rows : req.page(rows);
        return page.stream().map(s -> SchemeApi.scheme(req.store(), s, user)).collect(Collectors.toList());
    }

    /** token, id. */
    static Object follow(Request req) {
        JsonObject user = req.user();
        String id = req.require("id", "缺少专家id");
        req.store().get("experts", id, "专家不存在");
        if (following(req.store(), user, id) != null) {
            throw new ApiError(409, "已关注该专家");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", Store.str(user, "_id"));
        row.addProperty("expert_id", id);
        row.addProperty("create_time", Store.now());
        req.store().add("expert_follows", row);
        return new ApiServer.Reply("关注成功", null);
    }

    /** token, id. */
    static Object unFollow(Request req) {
        JsonObject row = following(req.store(), req.user(), req.require("id", "缺少专家id"));
        if (row == null) {
            throw new ApiError(409, "未关注该专家");
        }
        req.store().remove("expert_follows", row);
        return new ApiServer.Reply("已取消关注", null);
    }

    /** token, limit, latest_id (a row's _id): one row a followed expert, newest follow first. */
    static Object followList(Request req) {
        JsonObject user = req.user();
        List<JsonObject> rows = req.store().rows("expert_follows");
        rows.removeIf(f -> !Store.str(user, "_id").equals(Store.str(f, "user_id")));
        Store.newestFirst(rows, "create_time");
        return req.cursor(rows, "_id").stream().map(f -> {
            JsonObject row = new JsonObject();
            row.addProperty("_id", Store.str(f, "_id"));
            row.add("expert", expert(req.store(), req.store().get("experts", Store.str(f, "expert_id"), "专家不存在"), user));
            return row;
        }).collect(Collectors.toList());
    }
}
