/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * ticket centre (TicketContract). Tables "tickets" (TicketBean rows {_id, ticket_name, cover_img,
 * match_img, seating_img, city, location, address, desc, introduction, price_type 1 购买 /
 * 2 兑换, status, status_str}), "ticket_gears" ({_id, ticket_id, start_time, files
 * [TicketFileBean {gear_id, gear_name, funds_type 21 coins / 22 integral / 23 RMB, give,
 * cost_price, price (fen), coupon_num (coupons a ticket), stock_num}]}) and "ticket_orders"
 * ({_id, order_number, user_id, ticket_id, gear_id, num, amount (fen), coupon_ids, status
 * 0 待支付 / 1 已完成 / 2 已取消, create_time}). A ticket's dates, prices and coupon numbers are
 * computed from its sessions. An unpaid order is paid with coins: 1 coin (coin_rate minor units)
 * a yuan.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class TicketApi {

    static void register(ApiServer server) {
        server.route("ticket/ticket/GetList", TicketApi::list);
        server.route("ticket/ticket/GetInfo", req -> shown(req, ticket(req, req.require("id", "缺少门票id"))));
        server.route("ticket/ticket/GetGearList", req -> gears(req, ticket(req, req.require("id", "缺少门票id"))));
        server.route("ticket/order/Create", TicketApi::create);
        server.route("ticket/order/GetNum", TicketApi::orderNum);
        server.route("ticket/order/GetList", TicketApi::orderList);
        server.route("ticket/order/Pay", TicketApi::pay);
        server.route("ticket/order/Cancel", TicketApi::cancel);
    }

    /** latest_id (last _id), limit: the tickets whose sessions are still to come, soonest first. */
    static Object list(Request req) {
        List<JsonObject> rows = req.store().rows("tickets");
        rows.removeIf(t -> gears(req, t).isEmpty());
        rows.sort(Comparator.comparingLong(t -> Store.num(gears(req, t).get(0), "start_time")));
        List<JsonObject> page = req.cursor(rows, "_id");
        page.replaceAll(t -> shown(req, t));
        return page;
    }

    /**
     * token, ticket_id, gear_id (a file's gear_id), num, coupon_id (comma-separated coupon order
     * ids; the oldest usable ones without it): takes the stock and, for an exchange, the coupons
     * (the order is then done and its gift paid); a purchase waits for payment.
     */
    static Object create(Request req) {
        JsonObject user = req.user();
        JsonObject ticket = ticket(req, req.require("ticket_id", "缺少门票id"));
        String gearId = req.require("gear_id", "请选择场次");
        JsonObject[] session = session(gears(req, ticket), gearId);
        JsonObject file = session == null ? null : session[1];
        long num = req.number("num", 0);
        if (file == null || num < 1) {
            throw new ApiError(400, file == null ? "该场次不存在或已结束" : "请选择购买数量");
        }
        if (Store.num(file, "stock_num") < num) {
            throw new ApiError(400, "库存不足");
        }
        long couponNum = Store.num(file, "coupon_num") * num;
        List<JsonObject> coupons = new ArrayList<>();
        if (couponNum > 0) {
            List<JsonObject> usable = ShopApi.coupons(req, ShopApi.COUPON_CATEGORY);
            String ids = req.param("coupon_id");
            usable.removeIf(c -> ids != null && !Arrays.asList(ids.split(",")).contains(Store.str(c, "id")));
            if (usable.size() < couponNum) {
                throw new ApiError(400, "兑换券不足，需要" + couponNum + "张");
            }
            coupons = usable.subList(0, (int) couponNum);
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_number", "T" + req.store().newId());
        order.addProperty("user_id", Store.str(user, "_id"));
        order.addProperty("ticket_id", Store.str(ticket, "_id"));
        order.addProperty("gear_id", gearId);
        order.addProperty("num", num);
        order.addProperty("amount", couponNum > 0 ? 0 : Store.num(file, "price") * num);
        StringBuilder used = new StringBuilder();
        for (JsonObject coupon : coupons) {
            ShopApi.use(coupon);
            used.append(used.length() > 0 ? "," : "").append(Store.str(coupon, "id"));
        }
        order.addProperty("coupon_ids", used.toString());
        order.addProperty("status", couponNum > 0 ? 1 : 0);
        order.addProperty("create_time", Store.now());
        file.addProperty("stock_num", Store.num(file, "stock_num") - num);
        if (couponNum > 0) {
            gift(req, user, file, num);
        }
        req.store().add("ticket_orders", order);
        JsonObject answer = shown(req, ticket);
        answer.addProperty("order_number", Store.str(order, "order_number"));
        answer.addProperty("number", num);
        return new ApiServer.Reply(couponNum > 0 ? "兑换成功" : "下单成功，请尽快支付", answer);
    }

    /** token: the number of the user's ticket orders. */
    static Object orderNum(Request req) {
        String userId = req.userId();
        return req.store().rows("ticket_orders").stream().filter(o -> userId.equals(Store.str(o, "user_id"))).count();
    }

    /** token, latest_id (last _id), limit: the user's orders, newest first. */
    static Object orderList(Request req) {
        String userId = req.userId();
        List<JsonObject> rows = req.store().rows("ticket_orders");
        rows.removeIf(o -> !userId.equals(Store.str(o, "user_id")));
        Store.newestFirst(rows, "create_time");
        List<JsonObject> page = req.cursor(rows, "order_number");
        page.replaceAll(o -> shownOrder(req, o));
        return page;
    }

    /** token, order_number: pays the unpaid order with coins and the gift of its ticket type. */
    static Object pay(Request req) {
        JsonObject order = unpaid(req);
        JsonObject user = req.user();
        long coins = Store.num(order, "amount") * Long.parseLong(req.store().config("awt.coin.rate")) / 100;
        FundApi.change(req.store(), user, FundApi.COIN, -coins, "购买门票");
        JsonObject[] session = session(req.store().rows("ticket_gears"), Store.str(order, "gear_id"));
        gift(req, user, session[1], Store.num(order, "num"));
        order.addProperty("status", 1);
        return new ApiServer.Reply("支付成功", shownOrder(req, order));
    }

    /** token, order_number: cancels the unpaid order and puts its tickets back in stock. */
    static Object cancel(Request req) {
        JsonObject order = unpaid(req);
        JsonObject file = session(req.store().rows("ticket_gears"), Store.str(order, "gear_id"))[1];
        file.addProperty("stock_num", Store.num(file, "stock_num") + Store.num(order, "num"));
        order.addProperty("status", 2);
        return new ApiServer.Reply("订单已取消", shownOrder(req, order));
    }

    private static JsonObject unpaid(Request req) {
        JsonObject order = req.store().find("ticket_orders", "order_number", req.require("order_number", "缺少订单号"));
        if (order == null || !req.userId().equals(Store.str(order, "user_id"))) {
            throw new ApiError(404, "订单不存在");
        }
        if (Store.num(order, "status") != 0) {
            throw new ApiError(400, "订单不是待支付状态");
        }
        return order;
    }

    /** The gift of a ticket type (funds_type 21 coins, 22 integral; 23 yuan is not paid here). */
    private static void gift(Request req, JsonObject user, JsonObject file, long num) {
        long give = Store.num(file, "give") * num;
        if (give > 0 && Store.num(file, "funds_type") != 23) {
            FundApi.change(req.store(), user, Store.num(file, "funds_type") == 21 ? FundApi.COIN : FundApi.INTEGRAL, give, "购票赠送");
        }
    }

    /** The session among these holding the ticket type (file) of that gear_id: {session, file}. */
    private static JsonObject[] session(List<JsonObject> gears, String gearId) {
        for (JsonObject gear : gears) {
            for (JsonElement f : gear.getAsJsonArray("files")) {
                if (gearId.equals(Store.str(f.getAsJsonObject(), "gear_id"))) {
                    return new JsonObject[] {gear, f.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /**
     * An order as the app sees it: a TicketBean of its ticket whose _id is the order_number, with
     * the count (number), amount, status, status_str and its session's start_time.
     */
    private static JsonObject shownOrder(Request req, JsonObject order) {
        JsonObject copy = shown(req, ticket(req, Store.str(order, "ticket_id")));
        JsonObject[] session = session(req.store().rows("ticket_gears"), Store.str(order, "gear_id"));
        copy.addProperty("_id", Store.str(order, "order_number"));
        copy.addProperty("order_number", Store.str(order, "order_number"));
        copy.addProperty("number", Store.num(order, "num"));
        copy.addProperty("amount", Store.num(order, "amount"));
        copy.addProperty("status", Store.num(order, "status"));
        copy.addProperty("status_str", new String[] {"待支付", "已完成", "已取消"}[(int) Store.num(order, "status")]);
        copy.addProperty("start_time", new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(Store.num(session[0], "start_time") * 1000)));
        return copy;
    }

    private static JsonObject ticket(Request req, String id) {
        return req.store().get("tickets", id, "门票不存在");
    }

    /** The ticket's sessions still to come, soonest first. */
    private static List<JsonObject> gears(Request req, JsonObject ticket) {
        List<JsonObject> rows = req.store().rows("ticket_gears");
        rows.removeIf(g -> !Store.str(ticket, "_id").equals(Store.str(g, "ticket_id")) || Store.num(g, "start_time") <= Store.now());
        rows.sort((a, b) -> Long.compare(Store.num(a, "start_time"), Store.num(b, "start_time")));
        return rows;
    }

    /** The ticket with what its sessions give: start_time text, prices, coupon numbers, stock. */
    private static JsonObject shown(Request req, JsonObject ticket) {
        JsonObject copy = ticket.deepCopy();
        List<JsonObject> gears = gears(req, ticket);
        long minPrice = Long.MAX_VALUE, maxPrice = 0, minCost = Long.MAX_VALUE, minCoupon = Long.MAX_VALUE, maxCoupon = 0, stock = 0;
        for (JsonObject gear : gears) {
            for (JsonElement f : gear.getAsJsonArray("files")) {
                JsonObject file = f.getAsJsonObject();
                minPrice = Math.min(minPrice, Store.num(file, "price"));
                maxPrice = Math.max(maxPrice, Store.num(file, "price"));
                minCost = Math.min(minCost, Store.num(file, "cost_price"));
                minCoupon = Math.min(minCoupon, Store.num(file, "coupon_num"));
                maxCoupon = Math.max(maxCoupon, Store.num(file, "coupon_num"));
                stock += Store.num(file, "stock_num");
            }
        }
        boolean any = !gears.isEmpty();
        copy.addProperty("min_price", any ? minPrice : 0);
        copy.addProperty("max_price", maxPrice);
        copy.addProperty("min_cost_price", any ? minCost : 0);
        copy.addProperty("min_coupon_num", any ? minCoupon : 0);
        copy.addProperty("max_coupon_num", maxCoupon);
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
        String first = any ? day.format(new Date(Store.num(gears.get(0), "start_time") * 1000)) : "";
        String last = any ? day.format(new Date(Store.num(gears.get(gears.size() - 1), "start_time") * 1000)) : "";
        copy.addProperty("start_time", first.equals(last) ? first : first + "-" + last.substring(5));
        if (any && stock == 0) {
            copy.addProperty("status", 2);
            copy.addProperty("status_str", "已售罄");
        }
        return copy;
    }
}
