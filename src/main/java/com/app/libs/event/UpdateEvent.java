/*
 * Event payload holding only a numeric type code, public and mutable.
 */
package com.app.libs.event;

/**
 * Something the screens show has changed; type 6: the login or follow state.
 */
public class UpdateEvent {
    public int type;

    public UpdateEvent(int type) {
        this.type = type;
    }
}
