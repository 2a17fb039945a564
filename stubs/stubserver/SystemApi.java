/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * navigation groups and the app status (SystemContract). Table "navigations": {key, rows
 * [NavigationBean {key, title, icon, type 1 native / 2 web page, group, is_login, link_url}]};
 * "app_reviews": {channel, version} while that build is in the store's review (the app then
 * shows its cut screens). The status answer carries config "awt.app.status" and every config
 * setting, which the app stores as its preferences.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class SystemApi {

    static void register(ApiServer server) {
        server.route("base/system/GetNavigation", SystemApi::navigation);
        server.route("base/system/GetStatus", SystemApi::status);
    }

    /** key: NavigationListBean {key, rows}; a key without entries has none. */
    static Object navigation(Request req) {
        String key = req.require("key", "缺少导航key");
        JsonObject group = req.store().find("navigations", "key", key);
        JsonObject data = new JsonObject();
        data.addProperty("key", key);
        data.add("rows", group == null ? new JsonArray() : group.get("rows"));
        return data;
    }

    /** channel, version: {status, check "1" in review / "0", the settings by preference key}. */
    static Object status(Request req) {
        Map<String, String> data = new LinkedHashMap<>();
        req.store().config().entrySet().forEach(e -> data.put(e.getKey(), e.getValue().getAsString()));
        data.put("status", req.store().config("awt.app.status"));
        boolean review = req.store().rows("app_reviews").stream().anyMatch(r -> Store.str(r, "channel").equals(req.param("channel"))
                && Store.str(r, "version").equals(req.param("version")));
        data.put("check", review ? "1" : "0");
        return data;
    }
}
