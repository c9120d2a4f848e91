/*
 * Stand-in for LitePal's LitePalApplication (LitePal is not served here): an Application that
 * keeps itself so that the static getContext() can hand the app's context to PrefsUtils.
 */
package org.litepal;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
