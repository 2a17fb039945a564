package com.tornetec.event.common.callback;

public interface SimpleCallback {
    void onCallback();
}
