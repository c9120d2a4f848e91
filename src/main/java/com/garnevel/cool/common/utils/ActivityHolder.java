/*
 * Process-wide singleton that holds a weak reference to one Activity. Each setActivity call
 * replaces the reference under a private lock, and because the reference is weak, the activity can
 * still be garbage-collected while it is held here.
 */
package com.garnevel.cool.common.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    private static final ActivityHolder instance = new ActivityHolder();
    private final Object lock = new Object();
    private WeakReference<Activity> activityRef;


    private ActivityHolder() {
    }


    public static ActivityHolder getInstance() {
        return instance;
    }


    public void setActivity(Activity activity) {
        synchronized (lock) {
            activityRef = new WeakReference<>(activity);
        }
    }
}
