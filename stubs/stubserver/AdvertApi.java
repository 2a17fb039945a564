/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * adverts of a position (SystemContract, AdvertContract). Table "adverts": AdvertBean rows
 * {position, title, image_url, height, is_login, link_type 1 article id / 2 web page / 3
 * "assort,event id" / 4 live room id / 5 scheme id, link_url, rotation_time (ms)}, in their order.
 */
package stubserver;

class AdvertApi {

    static void register(ApiServer server) {
        server.route("base/advert/GetList", req -> {
            String key = req.require("key", "缺少广告位");
            return req.store().rows("adverts").stream().filter(a -> key.equals(Store.str(a, "position")))
                    .collect(java.util.stream.Collectors.toList());
        });
    }
}
