/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): matches,
 * the games of an assort and the rankings (CompetitionContract). Tables "games" ({_id, assort,
 * name, icon}), "events" and "event_follows" ({user_id, event_id}). An "events" row is seeded with
 * {_id, game_id, league_id, special_id, group_id, home_team_id, away_team_id, begin_time, bo,
 * is_live, is_inplay_support, limit_customer, odds [home, away], home_score and away_score once
 * played} and filled at start into an LsEventListBean {event_id, event_assort, assort, game {_id,
 * name, icon}, league {name}, league_name, home_team / away_team {_id, name, icon, result}, sp
 * [{name, group_name, desc, op [{_id, name (a team's), odds}]}], start_time}; its event_status
 * (0 to come, 2 playing, 3 ended), is_finish and status texts follow the clock (refresh).
 * Rankings are computed from the placed follow-bets ("guess_orders", GuessApi) and the balances.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CompetitionApi {
    static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("MM-dd HH:mm").withZone(ZONE);

    static void register(ApiServer server) {
        for (JsonObject event : server.store().rows("events")) {
            fill(server.store(), event);
        }
        events(server.store());
        server.route("event/game/GetList", CompetitionApi::gameList);
        server.route("event/event/GetList", CompetitionApi::eventList);
        server.route("event/event/GetInfo", req -> {
            events(req.store());
            return req.store().get("events", req.require("id", "缺少赛事id"), "赛事不存在");
        });
        server.route("event/event/GetLatestList", CompetitionApi::latestList);
        server.route("event/rank/GetList", CompetitionApi::rankList);
        server.route("event/rank/GetFortuneList", CompetitionApi::fortuneList);
    }

    /** Turns a seeded row into the LsEventListBean the app reads. */
    private static void fill(Store store, JsonObject event) {
        String id = Store.str(event, "_id");
        JsonObject game = store.get("games", Store.str(event, "game_id"), "游戏不存在");
        JsonObject league = store.get("leagues", Store.str(event, "league_id"), "联赛不存在");
        event.addProperty("event_id", id);
        event.addProperty("event_assort", Store.str(game, "assort"));
        event.addProperty("assort", Store.str(game, "assort"));
        JsonObject gameInfo = new JsonObject();
        for (String field : new String[] {"_id", "name", "icon"}) {
            gameInfo.add(field, game.get(field));
        }
        event.add("game", gameInfo);
        JsonObject leagueInfo = new JsonObject();
        leagueInfo.add("name", league.get("name"));
        event.add("league", leagueInfo);
        event.add("league_name", league.get("name"));
        JsonArray ops = new JsonArray();
        String[] sides = {"home", "away"};
        for (int i = 0; i < 2; i++) {
            JsonObject team = store.get("teams", Store.str(event, sides[i] + "_team_id"), "战队不存在");
            JsonObject side = new JsonObject();
            side.add("_id", team.get("_id"));
            side.add("name", team.get("team_name"));
            side.add("icon", team.get("team_icon"));
            side.addProperty("result", event.has(sides[i] + "_score") ? Store.str(event, sides[i] + "_score") : "");
            event.add(sides[i] + "_team", side);
            JsonObject op = new JsonObject();
            op.addProperty("_id", id + (i + 1));
            op.add("name", team.get("team_name"));
            op.add("odds", event.getAsJsonArray("odds").get(i));
            ops.add(op);
        }
        event.remove("odds");
        JsonObject sp = new JsonObject();
        sp.addProperty("name", "全场获胜");
        sp.addProperty("group_name", "胜负");
        sp.addProperty("desc", "全场比赛获胜方");
        sp.add("op", ops);
        JsonArray sps = new JsonArray();
        sps.add(sp);
        event.add("sp", sps);
        event.addProperty("start_time", Store.num(event, "begin_time"));
    }

    /** Every match, its status brought up to now. A match without a score ends bo hours after it began. */
    static List<JsonObject> events(Store store) {
        List<JsonObject> rows = store.rows("events");
        for (JsonObject event : rows) {
            long begin = Store.num(event, "begin_time");
            int status = event.has("home_score") || Store.now() >= begin + Store.num(event, "bo") * 3600 ? 3
                    : Store.now() >= begin ? 2 : 0;
            boolean inplay = Store.num(event, "is_inplay_support") > 0;
            event.addProperty("event_status", status);
            event.addProperty("event_status_str", status == 3 ? "已结束" : status == 2 ? "进行中" : "未开始");
            event.addProperty("bet_status_str", status == 3 || status == 2 && !inplay ? "封盘"
                    : status == 2 ? "进行中" : event.getAsJsonArray("sp").size() + "个玩法");
            event.addProperty("is_finish", status == 3 ? 1 : 0);
            event.addProperty("begin_time_str", TIME.format(Instant.ofEpochSecond(begin)));
        }
        return rows;
    }

    /** The game rows of an assort: for type 0 in the user's choice and order (GameListApi), for 1 all. */
    static Object gameList(Request req) {
        String assort = req.require("assort", "缺少分类");
        if ("1".equals(req.param("type"))) {
            return req.filter(req.store().rows("games"), "assort");
        }
        return GameListApi.selected(req.store(), req.store().userByToken(req.param("token")), assort);
    }

    /**
     * token, assort, start_time / end_time (unix s; a match being played counts from any start;
     * a start_time alone asks for the matches of its day),
     * league_id, keywords (team or league name), game_id, event_id, is_finish (0: when nothing
     * is still to come, the ended ones instead), is_live, is_follow (1: the user's followed ones),
     * is_inplay_support, sort_order (descend), limit, page. Matches to come first the soonest,
     * ended ones the latest.
     */
    static Object eventList(Request req) {
        Store store = req.store();
        List<JsonObject> rows = req.filter(events(store), "assort", "league_id", "game_id", "event_id", "is_live", "is_inplay_support");
        String keywords = req.param("keywords");
        if (keywords != null) {
            rows.removeIf(e -> !(Store.str(e.getAsJsonObject("home_team"), "name") + " " + Store.str(e.getAsJsonObject("away_team"), "name")
                    + " " + Store.str(e, "league_name")).toLowerCase().contains(keywords.toLowerCase()));
        }
        if ("1".equals(req.param("is_follow"))) {
            String userId = req.userId();
            List<String> followed = new ArrayList<>();
            store.rows("event_follows").stream().filter(f -> userId.equals(Store.str(f, "user_id")))
                    .forEach(f -> followed.add(Store.str(f, "event_id")));
            rows.removeIf(e -> !followed.contains(Store.str(e, "_id")));
        }
        List<JsonObject> ended = new ArrayList<>(rows);
        ended.removeIf(e -> Store.num(e, "is_finish") == 0);
        Long from = time(req, "start_time");
        boolean day = from != null && time(req, "end_time") == null;
        LocalDate date = day ? Instant.ofEpochSecond(from).atZone(ZONE).toLocalDate() : null;
        Long start = day ? Long.valueOf(date.atStartOfDay(ZONE).toEpochSecond()) : from;
        Long end = day ? Long.valueOf(date.plusDays(1).atStartOfDay(ZONE).toEpochSecond() - 1) : time(req, "end_time");
        rows.removeIf(e -> start != null && Store.num(e, "begin_time") < start && (day || Store.num(e, "event_status") != 2)
                || end != null && Store.num(e, "begin_time") > end);
        String finish = req.param("is_finish");
        if (finish != null) {
            rows.removeIf(e -> !finish.equals(Store.str(e, "is_finish")));
        }
        boolean fallBack = "0".equals(finish) && rows.isEmpty();
        if (fallBack) {
            rows = ended;
        }
        boolean descend = fallBack || "1".equals(finish) || "descend".equals(req.param("sort_order"));
        rows.sort(Comparator.comparingLong(e -> (descend ? -1 : 1) * Store.num(e, "begin_time")));
        return req.page(rows);
    }

    /** A time parameter; null when absent or no number (the app may send "null"). */
    private static Long time(Request req, String name) {
        String value = req.param(name);
        return value == null || !value.matches("\\d+") ? null : Long.valueOf(value);
    }

    /** limit: LsEventListDataBean {tips, rows}: the matches playing or to come, the soonest first. */
    static Object latestList(Request req) {
        List<JsonObject> rows = events(req.store());
        rows.removeIf(e -> Store.num(e, "is_finish") == 1);
        rows.sort(Comparator.comparingLong(e -> Store.num(e, "begin_time")));
        LocalDate today = LocalDate.now(ZONE);
        long count = rows.stream().filter(e -> Instant.ofEpochSecond(Store.num(e, "begin_time")).atZone(ZONE).toLocalDate().equals(today)).count();
        JsonObject data = new JsonObject();
        data.addProperty("tips", count > 0 ? "今日共有 " + count + " 场赛事" : "今日暂无赛事");
        data.add("rows", ApiServer.GSON.toJsonTree(rows.subList(0, (int) Math.min(rows.size(), req.number("limit", 5)))));
        return data;
    }

    /** RankBean {user_id, name, avatar, value}, sorted by sort_value, highest first. */
    private static JsonObject rank(JsonObject user, long sortValue, String value) {
        JsonObject row = new JsonObject();
        row.add("user_id", user.get("_id"));
        row.add("name", user.get("nickname"));
        row.add("avatar", user.get("avatar"));
        row.addProperty("value", value);
        row.addProperty("sort_value", sortValue);
        return row;
    }

    /**
     * rank_type 1 (return on the settled bets, "…%") or 3 (turnover: all placed stakes, minor
     * units), limit, latest_id (last user_id).
     */
    static Object rankList(Request req) {
        String type = req.require("rank_type", "缺少榜单类型");
        if (!type.equals("1") && !type.equals("3")) {
            throw new ApiError(400, "榜单类型错误");
        }
        Map<String, long[]> sums = new LinkedHashMap<>();
        for (JsonObject order : req.store().rows("guess_orders")) {
            if (Store.num(order, "status") == 1) {
                long[] sum = sums.computeIfAbsent(Store.str(order, "user_id"), k -> new long[3]);
                sum[0] += Store.num(order, "amount");
                if (Store.num(order, "lottery_result") > 0) {
                    sum[1] += Store.num(order, "amount");
                    sum[2] += Store.num(order, "return_amount");
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        sums.forEach((userId, sum) -> {
            JsonObject user = req.store().find("users", "_id", userId);
            if (user != null && type.equals("3")) {
                rows.add(rank(user, sum[0], String.valueOf(sum[0])));
            } else if (user != null && sum[1] > 0) {
                long rate = sum[2] * 10000 / sum[1];
                rows.add(rank(user, rate, String.format("%.2f%%", rate / 100.0)));
            }
        });
        return req.cursor(Store.newestFirst(rows, "sort_value"), "user_id");
    }

    /** fund_type 21 (coins) or 22 (integral), limit, latest_id: the users by that balance. */
    static Object fortuneList(Request req) {
        String type = req.require("fund_type", "缺少资金类型");
        if (!type.equals("21") && !type.equals("22")) {
            throw new ApiError(400, "资金类型错误");
        }
        String field = type.equals("21") ? "virtual_balance" : "bounty_balance";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : req.store().rows("users")) {
            if (Store.num(user, field) > 0) {
                rows.add(rank(user, Store.num(user, field), Store.str(user, field)));
            }
        }
        return req.cursor(Store.newestFirst(rows, "sort_value"), "user_id");
    }
}
