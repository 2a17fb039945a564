package com.tornetec.event.events;

/**
 * The user's game selection changed; type 1: the game tabs must be reloaded.
 */
public class GameEvent {
    private final int type;

    public GameEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
