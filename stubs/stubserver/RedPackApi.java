/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): red
 * packets (RedPackContract). Table "red_packs": RedPackBean rows {_id, user_id, amount (coins,
 * minor units), receive_expire_day, status 0 waiting / 1 received, create_time}.
 */
package stubserver;

import com.google.gson.JsonObject;

class RedPackApi {

    static void register(ApiServer server) {
        server.route("wallet/redpack/GetSingle", RedPackApi::single);
        server.route("wallet/redpack/Receive", RedPackApi::receive);
    }

    /** token: the user's oldest waiting packet; null when there is none or nobody is logged in. */
    static Object single(Request req) {
        JsonObject user = req.store().userByToken(req.param("token"));
        for (JsonObject pack : req.store().rows("red_packs")) {
            if (user != null && Store.str(user, "_id").equals(Store.str(pack, "user_id")) && Store.num(pack, "status") == 0) {
                return pack;
            }
        }
        return null;
    }

    /** token, id: credits the packet's coins. */
    static Object receive(Request req) {
        JsonObject user = req.user();
        JsonObject pack = req.store().get("red_packs", req.require("id", "缺少红包id"), "红包不存在");
        if (!Store.str(user, "_id").equals(Store.str(pack, "user_id"))) {
            throw new ApiError(404, "红包不存在");
        }
        if (Store.num(pack, "status") != 0) {
            throw new ApiError(409, "红包已领取");
        }
        FundApi.change(req.store(), user, FundApi.COIN, Store.num(pack, "amount"), "红包领取");
        pack.addProperty("status", 1);
        return new ApiServer.Reply("领取成功", null);
    }
}
