/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * user's shop orders (ShopContract) and their usable coupons (Ticket3Contract). Tables
 * "shop_categories" ({_id, name, parent_id}) and "shop_orders" (ShopOrderBean rows {id,
 * order_number, user_id, category_id, goods_name, goods_cover, attr, price, number, amount, tax,
 * service_fee, freight, discount_amount, status 0 处理中 / 1 完成 / 2 关闭, sub_status,
 * sub_status_str, details, process, delivery, is_card, desc, exception_status, create_time,
 * expire_time} plus card_secret (shown only by GetCardPass) and logistics [{content}]). A coupon
 * is a completed order of the coupon category with sub_status 1 (未使用); using one sets 2.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;

class ShopApi {
    static final String COUPON_CATEGORY = "27";
    static final int UNUSED = 1;
    static final int USED = 2;

    static void register(ApiServer server) {
        server.route("shop/goods/GetCategoryList", req -> req.filter(req.store().rows("shop_categories"), "parent_id"));
        server.route("shop/order/GetList", ShopApi::orderList);
        server.route("shop/order/GetInfo", req -> shown(own(req, "id", req.require("id", "缺少订单id"))));
        server.route("shop/order/GetCardPass", ShopApi::cardPass);
        server.route("shop/order/GetTrack", ShopApi::track);
        server.route("shop/order/GetUsableNum", req -> (long) coupons(req, req.param("category_id", COUPON_CATEGORY)).size());
    }

    /** token, status (-1 all), category_id ("0" all), filter_key + filter_value, limit, page. */
    static Object orderList(Request req) {
        List<JsonObject> rows = mine(req);
        long status = req.number("status", -1);
        String category = req.param("category_id", "0");
        String key = req.param("filter_key");
        rows.removeIf(o -> status >= 0 && Store.num(o, "status") != status
                || !"0".equals(category) && !category.equals(Store.str(o, "category_id"))
                || key != null && !Objects.equals(req.param("filter_value"), Store.str(o, key)));
        Store.newestFirst(rows, "create_time");
        List<JsonObject> page = req.page(rows);
        page.replaceAll(ShopApi::shown);
        return page;
    }

    /** token, order_number: the order with its card password, for a completed card order. */
    static Object cardPass(Request req) {
        JsonObject order = own(req, "order_number", req.require("order_number", "缺少订单号"));
        if (Store.num(order, "is_card") != 1 || Store.num(order, "status") != 1) {
            throw new ApiError(400, "该订单暂无卡密");
        }
        JsonObject shown = shown(order);
        shown.addProperty("card_pass", Store.str(order, "card_secret"));
        return shown;
    }

    /** token, order_number: the delivery track, oldest first. */
    static Object track(Request req) {
        JsonObject order = own(req, "order_number", req.require("order_number", "缺少订单号"));
        return order.has("logistics") ? order.get("logistics") : new JsonArray();
    }

    /** The user's usable coupons of the category, oldest first. */
    static List<JsonObject> coupons(Request req, String category) {
        List<JsonObject> rows = mine(req);
        rows.removeIf(o -> !category.equals(Store.str(o, "category_id")) || Store.num(o, "status") != 1
                || Store.num(o, "sub_status") != UNUSED);
        rows.sort((a, b) -> Long.compare(Store.num(a, "create_time"), Store.num(b, "create_time")));
        return rows;
    }

    /** Marks a coupon used. */
    static void use(JsonObject coupon) {
        coupon.addProperty("sub_status", USED);
        coupon.addProperty("sub_status_str", "已使用");
    }

    private static List<JsonObject> mine(Request req) {
        String userId = req.userId();
        List<JsonObject> rows = req.store().rows("shop_orders");
        rows.removeIf(o -> !userId.equals(Store.str(o, "user_id")));
        return rows;
    }

    private static JsonObject own(Request req, String field, String value) {
        JsonObject order = req.store().find("shop_orders", field, value);
        if (order == null || !req.userId().equals(Store.str(order, "user_id"))) {
            throw new ApiError(404, "订单不存在");
        }
        return order;
    }

    /** The order as the app sees it: no card password, no track. */
    private static JsonObject shown(JsonObject order) {
        JsonObject copy = order.deepCopy();
        copy.remove("card_secret");
        copy.remove("logistics");
        copy.addProperty("card_pass", "");
        return copy;
    }
}
