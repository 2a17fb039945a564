// Stand-in for Umeng push's PushAgent (com.umeng.sdk:push): the served 4.2.0 can't be loaded on a
// JVM (it fails bytecode verification and needs Umeng's common SDK, which no registry serves).
// Push can't be had here; the app only reports its start, which this records nowhere.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}
