/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * user's feedback (FeedBackContract), kept in table "feedback" as sent, with user_id and
 * create_time.
 */
package stubserver;

import com.google.gson.JsonObject;

class FeedbackApi {

    static void register(ApiServer server) {
        server.route("base/feedback/Submit", FeedbackApi::submit);
    }

    /** token + body {content, ...}. */
    static Object submit(Request req) {
        String userId = req.userId();
        if (req.param("content", "").trim().isEmpty()) {
            throw new ApiError(400, "请输入反馈内容");
        }
        JsonObject row = req.body().deepCopy();
        row.addProperty("user_id", userId);
        row.addProperty("create_time", Store.now());
        req.store().add("feedback", row);
        return new ApiServer.Reply("提交成功", null);
    }
}
