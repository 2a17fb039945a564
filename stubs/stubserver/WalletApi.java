/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * wallet (WalletContract): the user's balances with the currencies (config awt.coin.* and
 * awt.integral.*), exchanging integral for coins, and recharge. Tables "recharge_goods":
 * RechargeBean rows {goods_name (its price in yuan), amount (coins), price (fen), gift (coins,
 * minor units), attributes};
 * "pay_channels": PayChannelBean rows {channel_name, icon}; "pay_orders": {order_number, user_id,
 * goods_name, channel_name, price, status 0 unpaid, create_time}. No payment provider stands
 * behind it: an order stays unpaid and credits nothing.
 */
package stubserver;

import com.google.gson.JsonObject;

class WalletApi {

    static void register(ApiServer server) {
        server.route("wallet/fund/GetInfo", WalletApi::info);
        server.route("wallet/fund/CreditToFund", WalletApi::creditToFund);
        server.route("wallet/recharge/GetList", req -> req.store().rows("recharge_goods"));
        server.route("wallet/recharge/GetChannelList", req -> req.store().rows("pay_channels"));
        server.route("wallet/recharge/Pay", WalletApi::pay);
        server.route("wallet/recharge/GetPayState", WalletApi::payState);
    }

    private static long rate(Store store, String currency) {
        return Long.parseLong(store.config("awt." + currency + ".rate"));
    }

    /** token: FundBean. */
    static Object info(Request req) {
        JsonObject user = req.user();
        Store store = req.store();
        JsonObject fund = new JsonObject();
        for (String field : FundApi.BALANCES) {
            fund.addProperty(field, Store.num(user, field));
        }
        fund.addProperty("coin_name", store.config("awt.coin.name"));
        fund.addProperty("coin_rate", rate(store, "coin"));
        fund.addProperty("integral_name", store.config("awt.integral.name"));
        fund.addProperty("integral_rate", rate(store, "integral"));
        return fund;
    }

    /** token, amount (integral, minor units): spends it and credits its worth in coins. */
    static Object creditToFund(Request req) {
        JsonObject user = req.user();
        Store store = req.store();
        long amount = req.number("amount", 0);
        if (amount <= 0) {
            throw new ApiError(400, "请输入兑换数量");
        }
        long coins = amount * rate(store, "coin") / rate(store, "integral");
        FundApi.change(store, user, FundApi.INTEGRAL, -amount, "兑换" + store.config("awt.coin.name"));
        FundApi.change(store, user, FundApi.COIN, coins, store.config("awt.integral.name") + "兑换");
        return new ApiServer.Reply("兑换成功", null);
    }

    /** token, goods_name, channel_name: a new unpaid order {order_number, goods_name, price, status}. */
    static Object pay(Request req) {
        JsonObject user = req.user();
        Store store = req.store();
        JsonObject goods = store.find("recharge_goods", "goods_name", req.require("goods_name", "请选择充值套餐"));
        if (goods == null) {
            throw new ApiError(404, "充值套餐不存在");
        }
        if (store.find("pay_channels", "channel_name", req.require("channel_name", "请选择支付方式")) == null) {
            throw new ApiError(404, "支付方式不可用");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_number", "P" + store.newId());
        order.addProperty("user_id", Store.str(user, "_id"));
        order.addProperty("goods_name", Store.str(goods, "goods_name"));
        order.addProperty("channel_name", req.param("channel_name"));
        order.addProperty("price", Store.num(goods, "price"));
        order.addProperty("status", 0);
        order.addProperty("create_time", Store.now());
        return new ApiServer.Reply("订单已创建，请完成支付", store.add("pay_orders", order));
    }

    /** token, order_number: the user's order. */
    static Object payState(Request req) {
        JsonObject order = req.store().find("pay_orders", "order_number", req.require("order_number", "缺少订单号"));
        if (order == null || !req.userId().equals(Store.str(order, "user_id"))) {
            throw new ApiError(404, "订单不存在");
        }
        return order;
    }
}
