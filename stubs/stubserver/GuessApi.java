/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer):
 * follow-bets (GuessContract). Table "guess_orders": LsEventListBean rows as orders
 * {order_number, user_id, event_id, odds_id, amount, funds_type 21 coins / 22 integral,
 * prize_funds_type, bet_type, support_mode, status 0 processing / 1 placed / 2 failed,
 * lottery_result 0 open / 1 won / 2 lost / 3 push, return_amount, desc, order_assort,
 * create_time, and the match as it was bet on (taken from table "events", LsEventListBean rows
 * with sp[].op[], where a row lacks it): event_name, assort, league_name, game, home_team,
 * away_team, begin_time, sp_name, odds_name, odds; prize_odds_name}. A new order is processed
 * (stake taken, or failed) on its first read, and settled once its match has a score.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

class GuessApi {

    static void register(ApiServer server) {
        server.route("guess/order/Pre", GuessApi::pre);
        server.route("guess/order/GetStatus", GuessApi::info);
        server.route("guess/order/GetInfo", GuessApi::info);
        server.route("guess/order/GetList", GuessApi::list);
    }

    private static List<JsonObject> objects(JsonObject row, String field) {
        List<JsonObject> list = new ArrayList<>();
        if (row.has(field)) {
            row.getAsJsonArray(field).forEach(e -> list.add(e.getAsJsonObject()));
        }
        return list;
    }

    /** The option of the event, with its market as "sp"; null when the event has none such. */
    static JsonObject option(JsonObject event, String oddsId) {
        for (JsonObject sp : objects(event, "sp")) {
            for (JsonObject op : objects(sp, "op")) {
                if (op.get("_id").getAsString().equals(oddsId)) {
                    JsonObject found = op.deepCopy();
                    found.add("sp", sp);
                    return found;
                }
            }
        }
        return null;
    }

    /** 3 ended (a score, or bo hours past its start), 2 playing, 0 to come. */
    static long stage(JsonObject event) {
        long begin = Store.num(event, "begin_time");
        boolean scored = !"".equals(Store.str(event.getAsJsonObject("home_team"), "result"));
        return scored || Store.now() >= begin + Store.num(event, "bo") * 3600 ? 3 : Store.now() >= begin ? 2 : 0;
    }

    /** The winning team's name, "平局" on a draw; null while the match has no score. */
    static String winner(JsonObject event) {
        String home = Store.str(event.getAsJsonObject("home_team"), "result");
        String away = Store.str(event.getAsJsonObject("away_team"), "result");
        if (home == null || away == null || !home.matches("\\d+") || !away.matches("\\d+")) {
            return null;
        }
        int diff = Integer.compare(Integer.parseInt(home), Integer.parseInt(away));
        return diff == 0 ? "平局" : Store.str(event.getAsJsonObject(diff > 0 ? "home_team" : "away_team"), "name");
    }

    /** For a pick naming a team: 1 it won, 2 it lost, 3 a draw; 0 while there is no score. */
    static long result(JsonObject event, String pick) {
        String winner = winner(event);
        return winner == null ? 0 : winner.equals("平局") ? 3 : winner.equals(pick) ? 1 : 2;
    }

    /** Copies the match and the pick onto the order. */
    private static void snapshot(JsonObject order, JsonObject event, JsonObject op) {
        order.addProperty("event_name", Store.str(event.getAsJsonObject("home_team"), "name") + " vs "
                + Store.str(event.getAsJsonObject("away_team"), "name"));
        order.addProperty("assort", Store.str(event, "event_assort"));
        for (String field : new String[] {"league_name", "game", "home_team", "away_team", "begin_time"}) {
            order.add(field, event.get(field).deepCopy());
        }
        order.addProperty("sp_name", Store.str(op.getAsJsonObject("sp"), "name"));
        order.addProperty("odds_name", Store.str(op, "name"));
        order.addProperty("odds", op.get("odds").getAsDouble());
    }

    /**
     * token, event_id, odds_id, amount (minor units), funds_type, prize_funds_type, bet_type,
     * support_mode: a processing order; data is its order_number.
     */
    static Object pre(Request req) {
        JsonObject user = req.user();
        Store store = req.store();
        JsonObject event = store.get("events", req.require("event_id", "缺少赛事id"), "赛事不存在");
        JsonObject op = option(event, req.require("odds_id", "请选择投注选项"));
        long amount = req.number("amount", 0);
        long funds = req.number("funds_type", 21);
        if (op == null) {
            throw new ApiError(400, "投注选项不存在");
        }
        if (amount <= 0) {
            throw new ApiError(400, "请输入投注金额");
        }
        if (funds != 21 && funds != 22) {
            throw new ApiError(400, "不支持的资金类型");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_number", "G" + store.newId());
        order.addProperty("user_id", Store.str(user, "_id"));
        order.addProperty("event_id", Store.str(event, "_id"));
        order.addProperty("odds_id", Store.str(op, "_id"));
        order.addProperty("amount", amount);
        order.addProperty("funds_type", funds);
        order.addProperty("prize_funds_type", req.number("prize_funds_type", funds));
        order.addProperty("bet_type", req.number("bet_type", 0));
        order.addProperty("support_mode", req.number("support_mode", 2));
        order.addProperty("status", 0);
        order.addProperty("lottery_result", 0);
        order.addProperty("return_amount", 0);
        order.addProperty("order_assort", stage(event) == 2 ? "滚球" : "赛前");
        order.addProperty("create_time", Store.now());
        snapshot(order, event, op);
        store.add("guess_orders", order);
        return new ApiServer.Reply("下单成功", Store.str(order, "order_number"));
    }

    /** Takes a new order's stake (or fails it) and settles a placed one whose match has a score. */
    private static JsonObject process(Store store, JsonObject order, JsonObject user) {
        JsonObject event = store.find("events", "_id", Store.str(order, "event_id"));
        JsonObject op = event == null ? null : option(event, Store.str(order, "odds_id"));
        if (op != null && !order.has("game")) {
            snapshot(order, event, op);
        }
        int fundType = Store.num(order, "funds_type") == 22 ? FundApi.INTEGRAL : FundApi.COIN;
        long amount = Store.num(order, "amount");
        if (Store.num(order, "status") == 0) {
            try {
                if (op == null || stage(event) == 3) {
                    throw new ApiError(400, "比赛已结束，停止投注");
                }
                if (stage(event) == 2 && Store.num(event, "is_inplay_support") == 0) {
                    throw new ApiError(400, "比赛已开始，停止投注");
                }
                FundApi.change(store, user, fundType, -amount, "跟投");
                order.addProperty("status", 1);
            } catch (ApiError e) {
                order.addProperty("status", 2);
                order.addProperty("desc", e.getMessage());
            }
        }
        if (op == null) {
            return order;
        }
        order.add("home_team", event.get("home_team").deepCopy());
        order.add("away_team", event.get("away_team").deepCopy());
        long result = result(event, Store.str(op, "name"));
        if (Store.num(order, "status") == 1 && Store.num(order, "lottery_result") == 0 && result != 0) {
            long back = result == 3 ? amount : result == 1 ? Math.round(amount * order.get("odds").getAsDouble()) : 0;
            if (back > 0) {
                FundApi.change(store, user, fundType, back, result == 3 ? "跟投退款" : "跟投中奖");
            }
            order.addProperty("lottery_result", result);
            order.addProperty("return_amount", back);
        }
        if (result != 0) {
            order.addProperty("prize_odds_name", winner(event));
        }
        return order;
    }

    /** token, order_number: the user's order (GetStatus and GetInfo). */
    static Object info(Request req) {
        JsonObject user = req.user();
        JsonObject order = req.store().find("guess_orders", "order_number", req.require("order_number", "缺少订单号"));
        if (order == null || !Store.str(user, "_id").equals(Store.str(order, "user_id"))) {
            throw new ApiError(404, "订单不存在");
        }
        return process(req.store(), order, user);
    }

    /**
     * token, assort, status (lottery_result of the placed orders; empty: every order), limit,
     * latest_id (last order_number): newest first.
     */
    static Object list(Request req) {
        JsonObject user = req.user();
        String status = req.param("status");
        List<JsonObject> rows = req.store().rows("guess_orders").stream()
                .filter(o -> Store.str(user, "_id").equals(Store.str(o, "user_id")))
                .map(o -> process(req.store(), o, user)).collect(Collectors.toList());
        rows = req.filter(rows, "assort");
        rows.removeIf(o -> status != null && (Store.num(o, "status") != 1 || !status.equals(Store.str(o, "lottery_result"))));
        Store.newestFirst(rows, "create_time");
        return req.cursor(rows, "order_number");
    }
}
