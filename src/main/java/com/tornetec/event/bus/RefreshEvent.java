package com.tornetec.event.bus;

/**
 * Asks the video lists to refresh.
 */
public class RefreshEvent {
}
