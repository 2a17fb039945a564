/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * logged-in user's messages (MessageContract). Table "messages": MessageBean rows {_id, user_id,
 * assort 0 通知 / 1 公告, title, content, additional, create_time, status 0 unread / 1 read}.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MessageApi {

    static void register(ApiServer server) {
        server.route("base/message/GetList", MessageApi::list);
        server.route("base/message/GetLatestList", MessageApi::latestList);
        server.route("base/message/GetLatestUnread", MessageApi::latestUnread);
        server.route("base/message/GetInfo", MessageApi::info);
        server.route("base/message/Delete", MessageApi::delete);
    }

    /** The user's messages of assort (all for a negative or no assort), newest first. */
    private static List<JsonObject> mine(Request req) {
        String userId = req.userId();
        long assort = req.number("assort", -1);
        List<JsonObject> rows = req.store().rows("messages");
        rows.removeIf(m -> !userId.equals(Store.str(m, "user_id")) || assort >= 0 && Store.num(m, "assort") != assort);
        Store.newestFirst(rows, "create_time");
        return rows;
    }

    /** token, assort, limit, latest_id (last _id). */
    static Object list(Request req) {
        return req.cursor(mine(req), "_id");
    }

    /** token, assort, limit: MessageListBean {unread, rows}; none while logged out (the home notice bar asks then too). */
    static Object latestList(Request req) {
        List<JsonObject> rows = req.store().userByToken(req.param("token")) == null ? new ArrayList<>() : mine(req);
        JsonObject data = new JsonObject();
        data.addProperty("unread", rows.stream().filter(m -> Store.num(m, "status") == 0).count());
        long limit = Math.max(0, Math.min(rows.size(), req.number("limit", 10)));
        data.add("rows", ApiServer.GSON.toJsonTree(rows.subList(0, (int) limit)));
        return data;
    }

    /** token: the newest unread message, null when all are read. */
    static Object latestUnread(Request req) {
        return mine(req).stream().filter(m -> Store.num(m, "status") == 0).findFirst().orElse(null);
    }

    /** token, id: the message, now read. */
    static Object info(Request req) {
        JsonObject message = own(req);
        message.addProperty("status", 1);
        return message;
    }

    /** token, id. */
    static Object delete(Request req) {
        req.store().remove("messages", own(req));
        return new ApiServer.Reply("删除成功", null);
    }

    private static JsonObject own(Request req) {
        JsonObject message = req.store().get("messages", req.require("id", "缺少消息id"), "消息不存在");
        if (!req.userId().equals(Store.str(message, "user_id"))) {
            throw new ApiError(404, "消息不存在");
        }
        return message;
    }
}
