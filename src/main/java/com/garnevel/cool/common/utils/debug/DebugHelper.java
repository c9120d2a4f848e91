package com.garnevel.cool.common.utils.debug;

import android.content.Context;

import com.garnevel.cool.common.utils.DebugLog;

/**
 * Debug support for a debug process: logging, which the app turns off at its start, comes back on.
 */
public class DebugHelper {
    private static final DebugHelper instance = new DebugHelper();

    private DebugHelper() {
    }

    public static DebugHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        DebugLog.enabled = Boolean.TRUE;
    }
}
