/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * user's coin and integral balances (fields of the "users" rows, minor units) and their capital
 * records (AccountContract). Table "fund_records": AccountBean rows {order_number, user_id,
 * fund_type 0 coins / 1 integral, trade_type_title, in_out_type 1 in / 2 out, amount, balance,
 * create_time}. Whatever spends or pays out goes through change().
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

class FundApi {
    static final int COIN = 0;
    static final int INTEGRAL = 1;
    /** Balance fields of a user row: coins ("virtual") and integral ("bounty"), free and frozen. */
    static final String[] BALANCES = {"virtual_balance", "virtual_frozen", "bounty_balance", "bounty_frozen"};

    static void register(ApiServer server) {
        server.route("wallet/fund/GetCapitalList", FundApi::capitalList);
    }

    /** token, fund_type (0 coins, anything else integral), limit, latest_id (last order_number). */
    static Object capitalList(Request req) {
        String userId = req.userId();
        boolean coins = req.number("fund_type", COIN) == COIN;
        List<JsonObject> rows = req.store().rows("fund_records");
        rows.removeIf(r -> !userId.equals(Store.str(r, "user_id")) || (Store.num(r, "fund_type") == COIN) != coins);
        Store.newestFirst(rows, "create_time");
        return req.cursor(rows, "order_number");
    }

    /**
     * Changes the user's coin (COIN) or integral (INTEGRAL) balance by amount (minor units,
     * negative spends) and writes its capital record, which it returns; a 400 answer when the
     * balance would go below 0.
     */
    static JsonObject change(Store store, JsonObject user, int fundType, long amount, String title) {
        String field = fundType == COIN ? "virtual_balance" : "bounty_balance";
        long balance = Store.num(user, field) + amount;
        if (balance < 0) {
            throw new ApiError(400, store.config(fundType == COIN ? "awt.coin.name" : "awt.integral.name") + "余额不足");
        }
        user.addProperty(field, balance);
        JsonObject record = new JsonObject();
        record.addProperty("order_number", store.newId());
        record.addProperty("user_id", Store.str(user, "_id"));
        record.addProperty("fund_type", fundType);
        record.addProperty("trade_type_title", title);
        record.addProperty("in_out_type", amount >= 0 ? 1 : 2);
        record.addProperty("amount", Math.abs(amount));
        record.addProperty("balance", balance);
        record.addProperty("create_time", Store.now());
        return store.add("fund_records", record);
    }
}
