/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): league
 * data (AnalyzeContract): the leagues by assort and, per season (special), its stages, matches
 * and standings. Table "data_groups": {_id, special_id, name, stage, team_ids}; a group's matches
 * are the "events" (CompetitionApi) of its group_id. Standings are computed from the ended
 * matches with a score: 3 points a win, 1 a draw.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AnalyzeApi {

    static void register(ApiServer server) {
        server.route("data/league/GetList", AnalyzeApi::leagues);
        server.route("data/league/GetGroupList", req -> groups(req, false));
        server.route("data/league/GetEventList", AnalyzeApi::matches);
        server.route("data/league/GetFraction", req -> groups(req, true));
    }

    /** assort (optional): LeagueListBean {_id (the assort), league [LeagueBean]} per assort. */
    static Object leagues(Request req) {
        Map<String, List<JsonObject>> byAssort = new LinkedHashMap<>();
        for (JsonObject league : req.filter(req.store().rows("leagues"), "assort")) {
            byAssort.computeIfAbsent(Store.str(league, "assort"), k -> new ArrayList<>()).add(league);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        byAssort.forEach((assort, list) -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("_id", assort);
            row.put("league", list);
            data.add(row);
        });
        return data;
    }

    /**
     * special_id: GroupBean {_id, name, stage, teams [TeamsBean {name, icon, team_fraction}]}, the
     * teams by points; as standings, FractionBean {phase_name, group [GroupBean]} per stage.
     */
    static Object groups(Request req, boolean byStage) {
        Store store = req.store();
        String special = req.require("special_id", "缺少赛季id");
        List<JsonObject> events = CompetitionApi.events(store);
        List<JsonObject> groups = new ArrayList<>();
        Map<String, List<JsonObject>> stages = new LinkedHashMap<>();
        for (JsonObject row : store.rows("data_groups")) {
            if (special.equals(Store.str(row, "special_id"))) {
                JsonObject group = new JsonObject();
                for (String field : new String[] {"_id", "name", "stage"}) {
                    group.add(field, row.get(field));
                }
                group.add("teams", ApiServer.GSON.toJsonTree(standings(store, events, row)));
                groups.add(group);
                stages.computeIfAbsent(Store.str(row, "stage"), k -> new ArrayList<>()).add(group);
            }
        }
        if (!byStage) {
            return groups;
        }
        List<Map<String, Object>> phases = new ArrayList<>();
        stages.forEach((stage, list) -> {
            Map<String, Object> phase = new LinkedHashMap<>();
            phase.put("phase_name", stage);
            phase.put("group", list);
            phases.add(phase);
        });
        return phases;
    }

    private static List<JsonObject> standings(Store store, List<JsonObject> events, JsonObject group) {
        List<JsonObject> teams = new ArrayList<>();
        for (JsonElement id : group.getAsJsonArray("team_ids")) {
            JsonObject team = store.get("teams", id.getAsString(), "战队不存在");
            int points = 0;
            for (JsonObject e : events) {
                if (Store.str(group, "_id").equals(Store.str(e, "group_id")) && e.has("home_score") && TeamApi.plays(e, id.getAsString())) {
                    int diff = TeamApi.outcome(e, id.getAsString());
                    points += diff > 0 ? 3 : diff == 0 ? 1 : 0;
                }
            }
            JsonObject row = new JsonObject();
            row.add("name", team.get("team_name"));
            row.add("icon", team.get("team_icon"));
            row.addProperty("team_fraction", points);
            teams.add(row);
        }
        teams.sort(Comparator.comparingLong(t -> -Store.num(t, "team_fraction")));
        return teams;
    }

    /** special_id, group_id (else group_name): the group's matches as SaiChengBean, the earliest first. */
    static Object matches(Request req) {
        Store store = req.store();
        String special = req.require("special_id", "缺少赛季id");
        String groupId = req.param("group_id");
        String groupName = req.param("group_name");
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject e : CompetitionApi.events(store)) {
            JsonObject group = store.find("data_groups", "_id", Store.str(e, "group_id"));
            if (special.equals(Store.str(e, "special_id")) && group != null
                    && (groupId != null ? groupId.equals(Store.str(group, "_id")) : groupName == null || groupName.equals(Store.str(group, "name")))) {
                data.add(TeamApi.saiCheng(store, e));
            }
        }
        data.sort(Comparator.comparingLong(e -> Store.num(e, "begin_time")));
        return data;
    }
}
