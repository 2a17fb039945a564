/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): all its
 * data, in memory. Seeded from seed.json, one JSON object whose members are "config" (key ->
 * value) and tables (arrays of rows); in the seed "{host}" becomes this server's origin and
 * "{now}", "{now+3600}", "{now-86400}" become unix seconds. Also holds the session tokens and the
 * SMS codes it issued. Rows are live: change them in place; copy a row (deepCopy) before adding
 * per-user fields to an answer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {
    static final long TOKEN_SECONDS = 30 * 86400L;
    static final long SMS_SECONDS = 300;

    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, long[]> smsCodes = new HashMap<>();
    private long lastId = 100000;

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store seed(String origin) throws IOException {
        String text;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Paths.get("stubs/stubserver/seed.json"));
        }
        text = text.replace("{host}", origin);
        Matcher m = Pattern.compile("\"\\{now([+-]\\d+)?\\}\"").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, String.valueOf(now() + (m.group(1) == null ? 0 : Long.parseLong(m.group(1)))));
        }
        m.appendTail(sb);
        return new Store(new JsonParser().parse(sb.toString()).getAsJsonObject());
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The field as text (numbers too); null when absent. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The field as a number; 0 when absent. */
    public static long num(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    /** Sorts the rows by a numeric field, highest (newest) first; on a tie the later added first. */
    public static List<JsonObject> newestFirst(List<JsonObject> rows, String field) {
        Collections.reverse(rows);
        rows.sort((a, b) -> Long.compare(num(b, field), num(a, field)));
        return rows;
    }

    public JsonObject config() {
        return data.getAsJsonObject("config");
    }

    public String config(String key) {
        return str(config(), key);
    }

    /** A table's live array (created empty when the seed has none). */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** A new list of a table's live rows. */
    public List<JsonObject> rows(String name) {
        List<JsonObject> rows = new ArrayList<>();
        table(name).forEach(e -> rows.add(e.getAsJsonObject()));
        return rows;
    }

    /** The first row whose field equals value; null when there is none. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : rows(table)) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** The row of that _id, else a 404 answer with the given detail. */
    public JsonObject get(String table, String id, String detail) {
        JsonObject row = find(table, "_id", id);
        if (row == null) {
            throw new ApiError(404, detail);
        }
        return row;
    }

    /** Adds the row, giving it a new _id unless it has one. */
    public JsonObject add(String table, JsonObject row) {
        if (!row.has("_id")) {
            row.addProperty("_id", newId());
        }
        table(table).add(row);
        return row;
    }

    public boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    /** A new unique id (numeric text from 100001 on; seeded ids stay below). */
    public String newId() {
        return String.valueOf(++lastId);
    }

    /** Starts a session for the user: the token maps to the user while this server runs. */
    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "_id"));
        return token;
    }

    public JsonObject userByToken(String token) {
        return token == null ? null : find("users", "_id", tokens.get(token));
    }

    /** Issues a new 6-digit SMS code for mobile and type (1 login/register, 3 reset password). */
    public String issueSms(String mobile, int type) {
        long code = ThreadLocalRandom.current().nextLong(100000, 1000000);
        smsCodes.put(mobile + "/" + type, new long[] {code, now() + SMS_SECONDS});
        System.out.println("stubserver SMS to " + mobile + " (type " + type + "): " + code);
        return String.valueOf(code);
    }

    /** The code last issued for mobile and type and not yet used or expired; null otherwise. */
    public String smsCode(String mobile, int type) {
        long[] sms = smsCodes.get(mobile + "/" + type);
        return sms == null || sms[1] < now() ? null : String.valueOf(sms[0]);
    }

    /** Checks and uses up the code; a 400 answer when it is wrong or expired. */
    public void useSms(String mobile, int type, String code) {
        if (code == null || !code.equals(smsCode(mobile, type))) {
            throw new ApiError(400, "验证码错误或已过期");
        }
        smsCodes.remove(mobile + "/" + type);
    }
}
