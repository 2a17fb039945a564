package com.tornetec.event.events;

/**
 * Asks the main screen to switch to a bottom tab, and optionally to a page inside it.
 */
public class MenuEvent {
    private final int index;
    private final int subIndex;

    public MenuEvent(int index) {
        this(index, -1);
    }

    public MenuEvent(int index, int subIndex) {
        this.index = index;
        this.subIndex = subIndex;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The page inside the tab, -1 when none is asked for.
     */
    public int getSubIndex() {
        return subIndex;
    }
}
