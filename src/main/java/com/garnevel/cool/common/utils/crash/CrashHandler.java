package com.garnevel.cool.common.utils.crash;

import android.content.Context;
import android.os.Looper;

/**
 * The default uncaught-exception handler. An exception on another thread goes to
 * onUncaughtExceptionHappened. On the main thread, one thrown from an activity's lifecycle may
 * leave a black screen and goes to onBlackScreenSuspected; any other calls onSafeModeException,
 * and the main thread then goes on serving its looper from here, each later exception going to
 * onCaughtException, or to onBlackScreenSuspected when it comes from a lifecycle.
 */
public final class CrashHandler {
    private static final String LIFECYCLE = "android\\.app\\.(Activity\\.perform|Instrumentation\\.callActivityOn|ActivityThread\\.(handle|perform)\\w*Activity).*";

    private CrashHandler() {
    }

    public static void install(Context context, final CrashCallback callback) {
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (thread != Looper.getMainLooper().getThread()) {
                callback.onUncaughtExceptionHappened(thread, throwable);
            } else if (isLifecycleException(throwable)) {
                callback.onBlackScreenSuspected(throwable);
            } else {
                callback.onSafeModeException();
                keepLooping(callback);
            }
        });
    }

    private static void keepLooping(CrashCallback callback) {
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable throwable) {
                if (isLifecycleException(throwable)) {
                    callback.onBlackScreenSuspected(throwable);
                    return;
                }
                callback.onCaughtException(throwable);
            }
        }
    }

    static boolean isLifecycleException(Throwable throwable) {
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            for (StackTraceElement element : cause.getStackTrace()) {
                if ((element.getClassName() + "." + element.getMethodName()).matches(LIFECYCLE)) {
                    return true;
                }
            }
        }
        return false;
    }
}
