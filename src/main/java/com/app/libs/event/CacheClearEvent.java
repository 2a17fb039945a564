/*
 * Event payload with a numeric command and, for some commands, a JSON string. json stays null with
 * the one-argument constructor.
 */
package com.app.libs.event;

/**
 * A command to the app's shell: 23 after a login; 3 opens a web popup described by the JSON
 * {location, title, style}.
 */
public class CacheClearEvent {
    public int type;
    public String json;

    public CacheClearEvent(int type) {
        this.type = type;
    }

    public CacheClearEvent(int type, String json) {
        this.type = type;
        this.json = json;
    }
}
