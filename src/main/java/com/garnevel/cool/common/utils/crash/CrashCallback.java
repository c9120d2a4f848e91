package com.garnevel.cool.common.utils.crash;

/**
 * What CrashHandler reports to; see CrashHandler.install for when each is called.
 */
public abstract class CrashCallback {
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    protected abstract void onBlackScreenSuspected(Throwable throwable);

    protected abstract void onSafeModeException();

    protected abstract void onCaughtException(Throwable throwable);
}
