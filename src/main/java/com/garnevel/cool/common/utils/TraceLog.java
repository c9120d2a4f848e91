/*
 * Writes a message to the debug log as five entries: the caller's file, class, method and line,
 * then the text itself. Each value is read from a fixed depth of the current stack trace.
 */
package com.garnevel.cool.common.utils;

import android.util.Log;

public class TraceLog {
    public static void logCallerDetails(String message) {
        Log.d("【FileName】", getCallerFileName());
        Log.d("【ClassName】", getCallerClassName());
        Log.d("【MethodName】", getCallerMethodName());
        Log.d("【LineNumber】", getCallerLineNumber());
        Log.d("【Content】", message);
    }

    private static String getCallerFileName() {
        // The fixed index 4 depends on each getter being called directly from logCallerDetails;
        // adding a wrapper layer shifts the frame it reads.
        return Thread.currentThread().getStackTrace()[4].getFileName();
    }

    private static String getCallerClassName() {
        return Thread.currentThread().getStackTrace()[4].getClassName();
    }

    private static String getCallerLineNumber() {
        return String.valueOf(Thread.currentThread().getStackTrace()[4].getLineNumber());
    }

    private static String getCallerMethodName() {
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }
}
