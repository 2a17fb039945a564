/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * user's choice and order of the games of an assort (GameListContract). Table "game_selections":
 * {user_id, assort, ids "id,id,..."}; without one the user sees every game of the assort.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GameListApi {

    static void register(ApiServer server) {
        server.route("event/game/GetUserList", GameListApi::userList);
        server.route("event/game/UpdateUserList", GameListApi::update);
    }

    private static JsonObject selection(Store store, JsonObject user, String assort) {
        for (JsonObject row : store.rows("game_selections")) {
            if (user != null && Store.str(user, "_id").equals(Store.str(row, "user_id")) && assort.equals(Store.str(row, "assort"))) {
                return row;
            }
        }
        return null;
    }

    /** The games of the assort the user (null: logged out) has chosen, in the chosen order. */
    static List<JsonObject> selected(Store store, JsonObject user, String assort) {
        List<JsonObject> games = store.rows("games");
        games.removeIf(g -> !assort.equals(Store.str(g, "assort")));
        JsonObject selection = selection(store, user, assort);
        if (selection == null) {
            return games;
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : Store.str(selection, "ids").split(",")) {
            games.stream().filter(g -> id.equals(Store.str(g, "_id"))).forEach(chosen::add);
        }
        return chosen;
    }

    /** token (optional), assort: GameTitleListBean {select, unselect}. */
    static Object userList(Request req) {
        String assort = req.require("assort", "缺少分类");
        List<JsonObject> select = selected(req.store(), req.store().userByToken(req.param("token")), assort);
        List<JsonObject> unselect = req.filter(req.store().rows("games"), "assort");
        unselect.removeAll(select);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("select", select);
        data.put("unselect", unselect);
        return data;
    }

    /** token, assort, ids (comma-separated, in order; empty: none): replaces the user's choice. */
    static Object update(Request req) {
        JsonObject user = req.user();
        String assort = req.require("assort", "缺少分类");
        String ids = req.param("ids", "");
        List<JsonObject> games = req.filter(req.store().rows("games"), "assort");
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            if (games.stream().noneMatch(g -> id.equals(Store.str(g, "_id")))) {
                throw new ApiError(400, "游戏不存在: " + id);
            }
        }
        JsonObject old = selection(req.store(), user, assort);
        if (old != null) {
            req.store().remove("game_selections", old);
        }
        JsonObject row = new JsonObject();
        row.add("user_id", user.get("_id"));
        row.addProperty("assort", assort);
        row.addProperty("ids", ids);
        req.store().table("game_selections").add(row);
        return new ApiServer.Reply("保存成功", null);
    }
}
