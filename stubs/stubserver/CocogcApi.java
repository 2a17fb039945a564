/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * gold wallet's orders (RecordContract). Tables "cocogc_orders" ({_id, user_id, assort 1 还款 /
 * 2 兑换黄金, title, amount (coins, minor units), tax, weight (mg), status 0 open / 1 done,
 * create_time}), "cocogc_tax_rates" ({assort, rate}) and "gold_prices" ({type, name, price per
 * gram in coin minor units}). Repaying and buying gold spend coins through FundApi.change.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

class CocogcApi {

    static void register(ApiServer server) {
        server.route("wallet/cocogc/GetOrderList", CocogcApi::orderList);
        server.route("wallet/cocogc/GetTaxRate", CocogcApi::taxRate);
        server.route("wallet/cocogc/GetGoldPrice", CocogcApi::goldPrice);
        server.route("wallet/cocogc/Repayment", CocogcApi::repayment);
        server.route("wallet/cocogc/ExchangeGold", CocogcApi::exchangeGold);
    }

    /** token, assort, limit, latest_id (last _id). */
    static Object orderList(Request req) {
        String userId = req.userId();
        List<JsonObject> rows = req.filter(req.store().rows("cocogc_orders"), "assort");
        rows.removeIf(r -> !userId.equals(Store.str(r, "user_id")));
        Store.newestFirst(rows, "create_time");
        return req.cursor(rows, "_id");
    }

    /** token, assort, amount: SLBean {assort, amount, rate, tax, total}. */
    static Object taxRate(Request req) {
        req.user();
        return tax(req, req.require("assort", "缺少类型"), req.number("amount", -1));
    }

    /** token, type: SLBean {type, name, price, update_time}. */
    static Object goldPrice(Request req) {
        req.user();
        JsonObject price = price(req).deepCopy();
        price.addProperty("update_time", Store.now());
        return price;
    }

    /** token + {id}: pays an open repayment order (amount + tax) in coins. */
    static Object repayment(Request req) {
        JsonObject user = req.user();
        JsonObject order = req.store().get("cocogc_orders", req.require("id", "缺少订单id"), "订单不存在");
        if (!Store.str(user, "_id").equals(Store.str(order, "user_id")) || Store.num(order, "assort") != 1) {
            throw new ApiError(404, "订单不存在");
        }
        if (Store.num(order, "status") != 0) {
            throw new ApiError(409, "该订单已还款");
        }
        FundApi.change(req.store(), user, FundApi.COIN, -Store.num(order, "amount") - Store.num(order, "tax"), "还款");
        order.addProperty("status", 1);
        return new ApiServer.Reply("还款成功", order);
    }

    /** token + {amount, type}: buys gold for amount coins at the price of type, plus tax. */
    static Object exchangeGold(Request req) {
        JsonObject user = req.user();
        long amount = req.number("amount", 0);
        if (amount <= 0) {
            throw new ApiError(400, "请输入兑换数量");
        }
        JsonObject tax = tax(req, "2", amount);
        FundApi.change(req.store(), user, FundApi.COIN, -Store.num(tax, "total"), "兑换黄金");
        JsonObject order = new JsonObject();
        order.addProperty("user_id", Store.str(user, "_id"));
        order.addProperty("assort", 2);
        order.addProperty("title", "兑换黄金");
        order.addProperty("amount", amount);
        order.addProperty("tax", Store.num(tax, "tax"));
        order.addProperty("weight", amount * 1000 / Store.num(price(req), "price"));
        order.addProperty("status", 1);
        order.addProperty("create_time", Store.now());
        return new ApiServer.Reply("兑换成功", req.store().add("cocogc_orders", order));
    }

    private static JsonObject tax(Request req, String assort, long amount) {
        JsonObject rate = req.store().find("cocogc_tax_rates", "assort", assort);
        if (rate == null || amount < 0) {
            throw new ApiError(400, rate == null ? "不支持的类型" : "请输入金额");
        }
        JsonObject tax = new JsonObject();
        tax.addProperty("assort", assort);
        tax.addProperty("amount", amount);
        tax.addProperty("rate", rate.get("rate").getAsDouble());
        tax.addProperty("tax", Math.round(amount * rate.get("rate").getAsDouble()));
        tax.addProperty("total", amount + Store.num(tax, "tax"));
        return tax;
    }

    private static JsonObject price(Request req) {
        JsonObject price = req.store().find("gold_prices", "type", req.param("type", "1"));
        if (price == null) {
            throw new ApiError(400, "不支持的金价类型");
        }
        return price;
    }
}
