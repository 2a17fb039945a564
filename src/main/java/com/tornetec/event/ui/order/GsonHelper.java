/*
 * Parses JSON text with one shared Gson instance.
 */
package com.tornetec.event.ui.order;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads the JSON texts the order screens receive inside their beans.
 */
class GsonHelper {
    private static final Gson GSON = new Gson();

    /**
     * The object the JSON describes, or null when the text is not JSON of that shape.
     */
    static <T> T fromJson(String json, Class<T> type) {
        try {
            // Parse errors become null, and Gson also returns null for null or empty text, so
            // callers must check the result.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
