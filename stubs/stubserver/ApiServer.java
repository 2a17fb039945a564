/*
 * Stand-in for the app's own HTTP server, which can't be had: a small replacement on
 * com.sun.net.httpserver and Gson, bound to 127.0.0.1, answering the paths of the Retrofit
 * services in the envelope the app reads ({"code":200,"detail":"...","data":...}; 200 = success).
 * Every answer is computed from the in-memory Store (seeded from seed.json) and the request.
 * Each module's handlers live in one class (LoginApi, MessageApi, ...) whose register(ApiServer)
 * adds its paths with route(path, handler). The same origin is the app's web host: WebPages adds
 * its HTML pages with page(path, handler).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    /** One path's handler: returns the envelope's data (any Gson-serialisable value, or null). */
    public interface Handler {
        Object handle(Request req);
    }

    /** Returned by a handler that wants its own success detail text. */
    public static class Reply {
        final String detail;
        final Object data;

        public Reply(String detail, Object data) {
            this.detail = detail;
            this.data = data;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> pages = new HashMap<>();

    /** Binds 127.0.0.1:port (0 = a free port), seeds the store and starts answering. */
    public ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = Store.seed(origin());
        LoginApi.register(this);
        MessageApi.register(this);
        UserApi.register(this);
        ShopApi.register(this);
        TicketApi.register(this);
        FundApi.register(this);
        MediaApi.register(this);
        FeedbackApi.register(this);
        CocogcApi.register(this);
        ExpertApi.register(this);
        SchemeApi.register(this);
        GuessApi.register(this);
        WalletApi.register(this);
        RedPackApi.register(this);
        AdvertApi.register(this);
        SystemApi.register(this);
        GameListApi.register(this);
        LeagueApi.register(this);
        CompetitionApi.register(this);
        AnalyzeApi.register(this);
        TeamApi.register(this);
        WebPages.register(this);
        http.createContext("/", this::dispatch);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stubserver listening on " + server.origin() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", no trailing slash. */
    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves path (as the Retrofit services write it, e.g. "base/message/GetList") by GET or POST. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Serves path (e.g. "license") as an HTML page of the web host: the handler returns its text. */
    public void page(String path, Handler handler) {
        pages.put(path, handler);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (pages.containsKey(path)) {
            servePage(pages.get(path), ex);
            return;
        }
        Handler handler = routes.get(path);
        int status = 404;
        if (handler == null) {
            envelope(out, 404, "接口不存在: " + path, null);
        } else {
            status = answer(handler, ex, out);
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A web page; a handler's ApiError becomes a page telling its detail, with its code as status. */
    private void servePage(Handler handler, HttpExchange ex) throws IOException {
        int status = 200;
        String html;
        try {
            Request req = new Request(store, parseForm(ex.getRequestURI().getRawQuery()), readBody(ex));
            synchronized (store) {
                html = String.valueOf(handler.handle(req));
            }
        } catch (ApiError e) {
            status = e.code;
            html = WebPages.html("出错了", "<p>" + WebPages.escape(e.getMessage()) + "</p>");
        }
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Fills out from the handler; the HTTP status is 200 for every answer the app should read. */
    private int answer(Handler handler, HttpExchange ex, JsonObject out) throws IOException {
        try {
            Request req = new Request(store, parseForm(ex.getRequestURI().getRawQuery()), readBody(ex));
            Object result;
            synchronized (store) {
                result = handler.handle(req);
            }
            Reply reply = result instanceof Reply ? (Reply) result : new Reply("操作成功", result);
            envelope(out, 200, reply.detail, reply.data);
        } catch (ApiError e) {
            envelope(out, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope(out, 500, "服务器错误: " + e, null);
            return 500;
        }
        return 200;
    }

    private static void envelope(JsonObject out, int code, String detail, Object data) {
        out.addProperty("code", code);
        out.addProperty("detail", detail);
        out.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
    }

    /** A JSON object body as is; a form body's fields as strings; anything else as {}. */
    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text;
        try (InputStream in = ex.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject body = new JsonObject();
        if (type.contains("json") && !text.trim().isEmpty()) {
            JsonElement json = new JsonParser().parse(text);
            if (json.isJsonObject()) {
                body = json.getAsJsonObject();
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(text).forEach(body::addProperty);
        }
        return body;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
