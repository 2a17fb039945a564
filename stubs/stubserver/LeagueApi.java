/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * leagues the match lists filter by (LeagueContract). Table "leagues": LeagueBean rows {_id,
 * assort, game_id, name, alias, icon, special [{_id, name}] (its seasons)}.
 */
package stubserver;

class LeagueApi {

    static void register(ApiServer server) {
        server.route("event/league/GetList", req -> req.filter(req.store().rows("leagues"), "assort", "game_id"));
    }
}
