/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the H5
 * pages of the web host (awt.web.host) that the app's web screens open, as small HTML pages made
 * from the store. Table "pages" ({path, title, content html}) holds the fixed texts (agreements,
 * FAQ, activities); the match detail, a shared article, the VIP privileges, customer service, the
 * rich list and an order's bank-card change are made from their data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

class WebPages {

    static void register(ApiServer server) {
        for (JsonObject page : server.store().rows("pages")) {
            server.page(Store.str(page, "path"), req -> html(Store.str(page, "title"), Store.str(page, "content")));
        }
        server.page("event_detail", WebPages::eventDetail);
        server.page("share/news/detail", WebPages::newsDetail);
        server.page("privilege", WebPages::privilege);
        server.page("service", req -> html("客服", "<p>客服电话：" + escape(req.store().config("awt.service.phone")) + "</p>"));
        server.page("rank", WebPages::rank);
        server.page("card", WebPages::card);
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + escape(title) + "</title></head><body><h3>" + escape(title) + "</h3>" + body + "</body></html>";
    }

    static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** id (the app adds its own parameters): the match, its score or VS, its status and odds. */
    static Object eventDetail(Request req) {
        CompetitionApi.events(req.store());
        JsonObject event = req.store().get("events", req.require("id", "缺少赛事id"), "赛事不存在");
        JsonObject home = event.getAsJsonObject("home_team");
        JsonObject away = event.getAsJsonObject("away_team");
        String score = Store.str(home, "result").isEmpty() ? "VS" : Store.str(home, "result") + " : " + Store.str(away, "result");
        StringBuilder body = new StringBuilder("<p>" + escape(Store.str(event, "league_name")) + " · "
                + Store.str(event, "begin_time_str") + " · BO" + Store.str(event, "bo") + "</p><h2>"
                + escape(Store.str(home, "name")) + " " + score + " " + escape(Store.str(away, "name")) + "</h2><p>"
                + Store.str(event, "event_status_str") + "</p>");
        for (JsonElement sp : event.getAsJsonArray("sp")) {
            body.append("<p>").append(escape(Store.str(sp.getAsJsonObject(), "name"))).append("：");
            for (JsonElement op : sp.getAsJsonObject().getAsJsonArray("op")) {
                body.append(escape(Store.str(op.getAsJsonObject(), "name"))).append(" ").append(Store.str(op.getAsJsonObject(), "odds")).append("　");
            }
            body.append("</p>");
        }
        return html(Store.str(home, "name") + " vs " + Store.str(away, "name"), body.toString());
    }

    /** id: the article as shared (its own html). */
    static Object newsDetail(Request req) {
        JsonObject article = req.store().get("articles", req.require("id", "缺少文章id"), "文章不存在");
        JsonObject author = article.getAsJsonObject("author");
        return html(Store.str(article, "title"), (author == null ? "" : "<p>" + escape(Store.str(author, "name")) + "</p>")
                + Store.str(article, "content"));
    }

    /** The VIP tiers of vip_list: points and the scheme price each lets its members read free. */
    static Object privilege(Request req) {
        StringBuilder body = new StringBuilder();
        for (JsonElement tier : new JsonParser().parse(req.store().config("vip_list")).getAsJsonArray()) {
            JsonObject t = tier.getAsJsonObject();
            body.append("<p><b>").append(escape(Store.str(t, "name"))).append("</b>　积分 ").append(Store.str(t, "min_points"))
                    .append("-").append(Store.str(t, "max_points")).append("　免费查看价格不超过 ").append(Store.str(t, "scheme_limit"))
                    .append(" 的方案</p>");
        }
        return html("会员特权", body.toString());
    }

    /** The users by coin balance, richest first. */
    static Object rank(Request req) {
        List<JsonObject> users = Store.newestFirst(req.store().rows("users"), "virtual_balance");
        long rate = Long.parseLong(req.store().config("awt.coin.rate"));
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < users.size(); i++) {
            body.append("<p>").append(i + 1).append(". ").append(escape(Store.str(users.get(i), "nickname"))).append("　")
                    .append(Store.num(users.get(i), "virtual_balance") / rate).append(" ").append(escape(req.store().config("awt.coin.name"))).append("</p>");
        }
        return html("财富榜", body.toString());
    }

    /**
     * orderNumber: the order's payee bank card and a form to change it; posted with bank_name, the
     * order takes the new card (its "bank_name" detail) and its exception is cleared.
     */
    static Object card(Request req) {
        JsonObject order = req.store().find("shop_orders", "order_number", req.require("orderNumber", "缺少订单号"));
        if (order == null) {
            throw new ApiError(404, "订单不存在");
        }
        String details = Store.str(order, "details");
        JsonObject parsed = details == null || details.isEmpty() ? new JsonObject() : new JsonParser().parse(details).getAsJsonObject();
        JsonArray rows = parsed.has("data") ? parsed.getAsJsonArray("data") : new JsonArray();
        JsonObject bank = null;
        for (JsonElement row : rows) {
            bank = "bank_name".equals(Store.str(row.getAsJsonObject(), "key")) ? row.getAsJsonObject() : bank;
        }
        String newBank = req.param("bank_name");
        if (newBank != null) {
            if (bank == null) {
                bank = new JsonObject();
                bank.addProperty("key", "bank_name");
                bank.addProperty("title", "收款银行");
                bank.addProperty("is_show", 1);
                rows.add(bank);
            }
            bank.addProperty("value", newBank);
            parsed.add("data", rows);
            order.addProperty("details", parsed.toString());
            order.addProperty("exception_status", 0);
            order.addProperty("desc", "");
            return html("更换银行卡", "<p>已提交，收款银行：" + escape(newBank) + "</p>");
        }
        return html("更换银行卡", "<p>" + escape(Store.str(order, "goods_name")) + "　" + escape(Store.str(order, "order_number")) + "</p>"
                + "<p>收款银行：" + (bank == null ? "未填写" : escape(Store.str(bank, "value"))) + "</p>"
                + "<p>" + escape(Store.str(order, "desc")) + "</p>"
                + "<form method=\"post\" action=\"/card\"><input type=\"hidden\" name=\"orderNumber\" value=\""
                + escape(Store.str(order, "order_number")) + "\"><input name=\"bank_name\" placeholder=\"新的收款银行及卡号\">"
                + "<button type=\"submit\">提交</button></form>");
    }
}
