/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): news
 * articles and videos (MediaContract, VideoContract). Tables "articles" (ArticleBean {_id, title,
 * content html, images[], video_url, is_link, url, author {name, avatar}, create_time,
 * category_id, is_recommend}), "article_categories" and "video_categories" ({_id, name}),
 * "videos" ({_id, title, cover, video_url, duration, play_count, category_id, is_recommend,
 * create_time}).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

class MediaApi {

    static void register(ApiServer server) {
        server.route("media/article/GetInfo", MediaApi::articleInfo);
        server.route("media/article/GetList", MediaApi::articleList);
        server.route("media/article/GetCategoryList", req -> req.store().rows("article_categories"));
        server.route("media/video/GetCategoryList", req -> req.store().rows("video_categories"));
        server.route("media/video/GetList", MediaApi::videoList);
        server.route("media/video/UpdateCount", MediaApi::videoCount);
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
}
