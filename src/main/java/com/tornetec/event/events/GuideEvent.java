package com.tornetec.event.events;

/**
 * A step of the first-use guide: 1 shows the list's guide, 2 the guide was dismissed, 3 only the
 * advert banner is refreshed.
 */
public class GuideEvent {
    private final int type;

    public GuideEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
