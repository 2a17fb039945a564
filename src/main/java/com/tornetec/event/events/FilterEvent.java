package com.tornetec.event.events;

/**
 * The league/time filter bar of the event lists: type 1 shows it, any other type hides it.
 */
public class FilterEvent {
    /**
     * Preference key of the boolean "filter bar shown", restored when a list reloads.
     */
    public static final String KEY_FILTER = "event_filter_visible";

    private final int type;

    public FilterEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
