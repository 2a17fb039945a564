package com.tornetec.event.bus;

/**
 * A change the video player reports to the visible list: the network it plays on, or that full
 * screen must be left.
 */
public class VodStateEvent {
    public enum State {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_NONE, EXIT_FULL
    }

    private final State state;

    public VodStateEvent(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
