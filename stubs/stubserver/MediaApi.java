/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): news
 * articles and videos (MediaContract, VideoContract). Tables "articles" (ArticleBean {_id, title,
 * content html, images[], video_url, is_link, url, author {name, avatar}, create_time,
 * category_id, is_recommend}), "article_categories" and "video_categories" ({_id, name}),
 * "videos" ({_id, title, cover, video_url, duration, play_count, category_id, is_recommend,
 * create_time}), "live_rooms" (LiveVideoDataBean {room_id, title, cover_image, tpl 1 live / 2
 * announced / 3 replay, tpl_text, play_url, category_id, is_recommend} and viewers: the ids of
 * the users in the room).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MediaApi {

    static void register(ApiServer server) {
        server.route("media/article/GetInfo", MediaApi::articleInfo);
        server.route("media/article/GetList", MediaApi::articleList);
        server.route("media/article/GetCategoryList", req -> req.store().rows("article_categories"));
        server.route("media/video/GetCategoryList", req -> req.store().rows("video_categories"));
        server.route("media/video/GetList", MediaApi::videoList);
        server.route("media/video/UpdateCount", MediaApi::videoCount);
        server.route("media/live/GetList", MediaApi::liveList);
        server.route("media/live/GetInfo", MediaApi::liveInfo);
        server.route("media/live/Quit", MediaApi::liveQuit);
    }

    /** id. */
    static Object articleInfo(Request req) {
        return req.store().get("articles", req.require("id", "缺少文章id"), "文章不存在");
    }

    /** category_id, is_recommend, keywords (in title or content), limit, latest_id (last _id). */
    static Object articleList(Request req) {
        List<JsonObject> rows = req.filter(req.store().rows("articles"), "category_id", "is_recommend");
        String keywords = req.param("keywords");
        if (keywords != null) {
            rows.removeIf(a -> !(Store.str(a, "title") + Store.str(a, "content")).contains(keywords));
        }
        Store.newestFirst(rows, "create_time");
        return req.cursor(rows, "_id");
    }

    /** category_id, is_recommend, limit, latest_id (last _id). */
    static Object videoList(Request req) {
        List<JsonObject> rows = req.filter(req.store().rows("videos"), "category_id", "is_recommend");
        Store.newestFirst(rows, "create_time");
        return req.cursor(rows, "_id");
    }

    /** id: counts one more play of the video. */
    static Object videoCount(Request req) {
        JsonObject video = req.store().get("videos", req.require("id", "缺少视频id"), "视频不存在");
        video.addProperty("play_count", Store.num(video, "play_count") + 1);
        return video;
    }

    /** category_id, is_recommend, limit, latest_id (last room_id): the rooms. */
    static Object liveList(Request req) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : req.cursor(req.filter(req.store().rows("live_rooms"), "category_id", "is_recommend"), "room_id")) {
            rooms.add(shown(room));
        }
        return rooms;
    }

    /** token (none: a guest), id: the room; the user is counted in it from now on. */
    static Object liveInfo(Request req) {
        JsonObject room = room(req, req.require("id", "缺少房间id"));
        JsonObject user = req.store().userByToken(req.param("token"));
        JsonArray viewers = room.getAsJsonArray("viewers");
        if (user != null && !viewers.contains(user.get("_id"))) {
            viewers.add(user.get("_id"));
        }
        return shown(room);
    }

    /** token, body room_id: the user has left the room. */
    static Object liveQuit(Request req) {
        JsonObject room = room(req, req.require("room_id", "缺少房间id"));
        JsonObject user = req.store().userByToken(req.param("token"));
        if (user != null) {
            room.getAsJsonArray("viewers").remove(user.get("_id"));
        }
        return null;
    }

    private static JsonObject room(Request req, String id) {
        JsonObject room = req.store().find("live_rooms", "room_id", id);
        if (room == null) {
            throw new ApiError(404, "直播间不存在");
        }
        return room;
    }

    /** The room as the app reads it, without who is in it. */
    private static JsonObject shown(JsonObject room) {
        JsonObject copy = room.deepCopy();
        copy.remove("viewers");
        return copy;
    }
}
