/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): one
 * team's figures, coming matches and recent results (TeamContract). Table "teams": TeamBean rows
 * {_id, game_id, team_name, team_icon, rank_float, score, score_float, income_rate, income_float,
 * steady_rate, steady_float, version {number, score, steady_rate, win_rate}, curve [{s_time,
 * income_rate}]}; game_name, rank (by score among the game's teams) and recent_info (the current
 * run of wins, or of losses as a negative count) are computed, the latter from its matches.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class TeamApi {

    static void register(ApiServer server) {
        server.route("data/team/GetInfo", TeamApi::info);
        server.route("data/team/GetFuture", req -> matches(req, false));
        server.route("data/team/GetRecent", req -> matches(req, true));
    }

    static boolean plays(JsonObject event, String teamId) {
        return teamId.equals(Store.str(event, "home_team_id")) || teamId.equals(Store.str(event, "away_team_id"));
    }

    /** For an ended match with a score the team played: above 0 won, 0 drawn, below 0 lost; else 0. */
    static int outcome(JsonObject event, String teamId) {
        if (!plays(event, teamId) || !event.has("home_score")) {
            return 0;
        }
        int diff = Integer.compare(Integer.parseInt(Store.str(event, "home_score")), Integer.parseInt(Store.str(event, "away_score")));
        return teamId.equals(Store.str(event, "home_team_id")) ? diff : -diff;
    }

    /** The match as SaiChengBean {begin_time, bo, event_status, league {alias}, teams [{name, icon, score}]}. */
    static JsonObject saiCheng(Store store, JsonObject event) {
        JsonObject row = new JsonObject();
        row.add("begin_time", event.get("begin_time"));
        row.add("bo", event.get("bo"));
        row.add("event_status", event.get("event_status"));
        JsonObject league = new JsonObject();
        league.add("alias", store.get("leagues", Store.str(event, "league_id"), "联赛不存在").get("alias"));
        row.add("league", league);
        JsonArray teams = new JsonArray();
        for (String side : new String[] {"home", "away"}) {
            JsonObject team = new JsonObject();
            team.add("name", event.getAsJsonObject(side + "_team").get("name"));
            team.add("icon", event.getAsJsonObject(side + "_team").get("icon"));
            team.addProperty("score", event.has(side + "_score") ? Store.num(event, side + "_score") : 0);
            teams.add(team);
        }
        row.add("teams", teams);
        return row;
    }

    /** The team's matches that have ended (the latest first) or not (the soonest first). */
    private static List<JsonObject> played(Store store, String teamId, boolean ended) {
        List<JsonObject> rows = new ArrayList<>(CompetitionApi.events(store));
        rows.removeIf(e -> !plays(e, teamId) || (Store.num(e, "is_finish") == 1) != ended);
        rows.sort(Comparator.comparingLong(e -> (ended ? -1 : 1) * Store.num(e, "begin_time")));
        return rows;
    }

    /** id. */
    static Object info(Request req) {
        Store store = req.store();
        JsonObject team = store.get("teams", req.require("id", "缺少战队id"), "战队不存在").deepCopy();
        String id = Store.str(team, "_id");
        String gameId = Store.str(team, "game_id");
        team.add("game_name", store.get("games", gameId, "游戏不存在").get("name"));
        team.addProperty("rank", 1 + store.rows("teams").stream()
                .filter(t -> gameId.equals(Store.str(t, "game_id")) && t.get("score").getAsDouble() > team.get("score").getAsDouble()).count());
        int run = 0;
        for (JsonObject e : played(store, id, true)) {
            int result = Integer.signum(outcome(e, id));
            if (result == 0 || run != 0 && Integer.signum(run) != result) {
                break;
            }
            run += result;
        }
        team.addProperty("recent_info", run);
        return team;
    }

    /** id: SaiChengBean list. */
    static Object matches(Request req, boolean ended) {
        Store store = req.store();
        String id = Store.str(store.get("teams", req.require("id", "缺少战队id"), "战队不存在"), "_id");
        List<JsonObject> data = new ArrayList<>();
        played(store, id, ended).forEach(e -> data.add(saiCheng(store, e)));
        return data;
    }
}
