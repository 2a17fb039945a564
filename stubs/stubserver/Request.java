/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): one
 * call's parameters (query, then form or JSON body fields), its user (query "token") and the
 * paging of list answers.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Request {
    private final Store store;
    private final Map<String, String> query;
    private final JsonObject body;

    Request(Store store, Map<String, String> query, JsonObject body) {
        this.store = store;
        this.query = query;
        this.body = body;
    }

    public Store store() {
        return store;
    }

    /** The JSON (or form) body; {} when there is none. */
    public JsonObject body() {
        return body;
    }

    /** A query parameter, else a body field of that name, as text; null when absent or empty. */
    public String param(String name) {
        String value = query.get(name);
        if ((value == null || value.isEmpty()) && body.has(name) && body.get(name).isJsonPrimitive()) {
            value = body.get(name).getAsString();
        }
        return value == null || value.isEmpty() ? null : value;
    }

    public String param(String name, String otherwise) {
        String value = param(name);
        return value == null ? otherwise : value;
    }

    /** The parameter, or a 400 answer with the given detail when it is missing. */
    public String require(String name, String detail) {
        String value = param(name);
        if (value == null) {
            throw new ApiError(400, detail);
        }
        return value;
    }

    /** The parameter as a whole number, otherwise when absent; 400 when it is no number. */
    public long number(String name, long otherwise) {
        String value = param(name);
        try {
            return value == null ? otherwise : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误: " + name);
        }
    }

    /** The user the token maps to; 401 (the app logs out) when it is missing or unknown. */
    public JsonObject user() {
        JsonObject user = store.userByToken(param("token"));
        if (user == null) {
            throw new ApiError(401, "请先登录");
        }
        return user;
    }

    public String userId() {
        return Store.str(user(), "_id");
    }

    /** Keeps the rows whose field equals the parameter of the same name, for each one present. */
    public List<JsonObject> filter(List<JsonObject> rows, String... names) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject row : rows) {
            boolean match = true;
            for (String name : names) {
                match &= param(name) == null || param(name).equals(Store.str(row, name));
            }
            if (match) {
                kept.add(row);
            }
        }
        return kept;
    }

    /**
     * Cursor paging: the rows after the one whose idField equals latest_id (from the start
     * without it; none when that row is gone), at most limit (default 10).
     */
    public List<JsonObject> cursor(List<JsonObject> rows, String idField) {
        String latest = param("latest_id");
        int from = 0;
        if (latest != null) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                if (Objects.equals(latest, Store.str(rows.get(i), idField))) {
                    from = i + 1;
                }
            }
        }
        return slice(rows, from);
    }

    /** Page paging: page (from 1) of limit rows (default 10). */
    public List<JsonObject> page(List<JsonObject> rows) {
        long page = Math.max(1, number("page", 1));
        return slice(rows, (int) Math.min(rows.size(), (page - 1) * limit()));
    }

    private int limit() {
        return (int) Math.max(1, number("limit", 10));
    }

    private List<JsonObject> slice(List<JsonObject> rows, int from) {
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit())));
    }
}
