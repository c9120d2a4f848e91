/*
 * Application subclass, built on LitePal's application base, that sets up process-wide services in
 * onCreate. In order, it turns logging off, sets up debug helpers in processes whose name contains
 * Debug, builds one shared OkHttpClient, starts tracking the resumed activity, sets up analytics
 * SDKs according to a first-launch preference, and installs a crash handler. The static instance
 * and client are assigned only in onCreate, so getInstance and getHttpClient return null before it
 * runs. Activities registered through addActivity are finished together by exitApp before the
 * process ends.
 */
package com.garnevel.cool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garnevel.cool.common.utils.ActivityHolder;
import com.garnevel.cool.common.utils.AppConstants;
import com.garnevel.cool.common.utils.DebugLog;
import com.garnevel.cool.common.utils.PrefsUtils;
import com.garnevel.cool.common.utils.ProcessUtils;
import com.garnevel.cool.common.utils.crash.CrashCallback;
import com.garnevel.cool.common.utils.crash.CrashHandler;
import com.garnevel.cool.common.utils.debug.DebugHelper;
import com.garnevel.cool.common.view.ToastUtils;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.litepal.LitePalApplication;

public class CoolApplication extends LitePalApplication {
    /**
     * Filled only through addActivity, and exitApp walks this list, so exitApp finishes only
     * activities that were added here.
     */
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Assigned in onCreate; the lint warning is suppressed because the referenced object is the
     * Application itself, which lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static CoolApplication instance;

    public static CoolApplication getInstance() {
        return instance;
    }

    /**
     * Shared by every caller of getHttpClient; it stays null until onCreate builds it.
     */
    private static OkHttpClient httpClient;

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * onCreate calls this before the debug-process check, so any DebugHelper setup runs with
     * DebugLog output already off.
     */
    private void disableLogging() {
        DebugLog.enabled = Boolean.FALSE;
    }


    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Each callback logs the failure or shows the app_exception toast. The previous default
     * handler is read before install so that the black-screen path can still pass the failure on
     * to it.
     */
    public void setupCrashHandler() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler.install(getInstance(), new CrashCallback() {
            @Override
            protected void onUncaughtExceptionHappened(final Thread thread, final Throwable throwable) {
                DebugLog.errorWithThrowable("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", throwable);
                // The crashing thread may not be the main thread, so the toast is posted to the
                // main looper rather than shown directly.
                new Handler(Looper.getMainLooper())
                        .post(() -> ToastUtils.show(CoolApplication.this, CoolApplication.getInstance().getString(R.string.app_exception)));
            }

            @Override
            protected void onBlackScreenSuspected(final Throwable throwable) {
                // No crashing thread is given here, so the main thread is reported and later
                // handed to the saved default handler.
                final Thread thread = Looper.getMainLooper().getThread();

                DebugLog.errorWithThrowable("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", throwable);

                ToastUtils.show(CoolApplication.this, CoolApplication.getInstance().getString(R.string.app_exception));

                // Forwards to the handler that was the default before install, wrapping the case
                // in a new RuntimeException named black screen.
                defaultHandler.uncaughtException(thread, new RuntimeException("black screen"));
            }

            @Override
            protected void onSafeModeException() {
                ToastUtils.show(CoolApplication.this, CoolApplication.getInstance().getString(R.string.app_exception));

            }

            @Override
            protected void onCaughtException(final Throwable throwable) {
                throwable.printStackTrace();

                ToastUtils.show(CoolApplication.this, CoolApplication.getInstance().getString(R.string.app_exception));

            }
        });
    }


    /**
     * Finishes each non-null activity in insertion order, then ends the process with status 0;
     * System.exit does not return, so nothing after this call runs.
     */
    public void exitApp() {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (activity != null)
                activity.finish();
        }
        System.exit(0);
    }

    /**
     * Only onActivityResumed does work: it records the activity now in the foreground in
     * ActivityHolder. Nothing here clears that holder on pause or destroy, so it keeps the last
     * activity that was resumed.
     */
    void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /*重写客户端创建事件，初始化操作*/
        instance = this;
        disableLogging();
        //进程名包含Debug时，启用调试支持
        String processName = ProcessUtils.getProcessName(this);
        // getProcessName can return null; in that case the debug check is skipped and no
        // DebugHelper is set up.
        if (processName != null) {
            // The substring match is case-sensitive, so a process name containing debug in lower
            // case does not qualify.
            boolean debugProcess = processName.contains("Debug");

            if (debugProcess) {
                DebugHelper.getInstance().init(this);
            }
        }

        // The three builder settings all get AppConstants.HTTP_TIMEOUT_SECONDS seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(AppConstants.HTTP_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(AppConstants.HTTP_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(AppConstants.HTTP_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // OkHttp builds the client once from the builder; later builder changes would not reach
        // this shared client.
        httpClient = builder.build();
        registerLifecycleCallbacks();
        //首次启动时只做预初始化，不提交隐私授权
        boolean firstTimeLaunch = (Boolean) PrefsUtils.getPreference("first_time_launch", Boolean.TRUE);
        if (firstTimeLaunch) {
            //init Umeng SDK
            UMConfigure.preInit(this, "", "");
            // Reports the privacy policy to MobSDK as not granted on this launch.
            MobSDK.submitPolicyGrantResult(false, null);
        } else {
            // Later launches get full Umeng init. Umeng's own uncaught-exception capture is turned
            // off, leaving crashes to the CrashHandler installed below, with SDK logging on and
            // encryption off.
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setCatchUncaughtExceptions(false);
            UMConfigure.setLogEnabled(true);
            UMConfigure.setEncryptEnabled(false);
        }

        //注册全局异常处理
        setupCrashHandler();
    }
}
