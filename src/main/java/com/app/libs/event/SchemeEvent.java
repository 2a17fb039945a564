/*
 * Immutable event payload pairing a type code with a string key; both are fixed at construction.
 */
package com.app.libs.event;

/**
 * A deep link into a tab: type 1 opens the news tab on Home; key selects the Events tab with
 * that navigation key.
 */
public class SchemeEvent {
    private final int type;
    private final String key;

    public SchemeEvent(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }
}
