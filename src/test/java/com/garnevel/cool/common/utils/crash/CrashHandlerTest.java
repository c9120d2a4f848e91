/*
 * Exercises the crash handling that CoolApplication installs, and the DebugLog switch. An
 * exception on a worker thread must end in the app_exception toast, and the app must still open
 * screens afterwards. An exception from an activity's onCreate must be recognised as a lifecycle
 * exception, toasted, and then handed to the handler that was the default before
 * setupCrashHandler, as a throwable whose message is "black screen". DebugLog writes nothing until
 * DebugHelper.init turns it on.
 */
package com.garnevel.cool.common.utils.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnevel.cool.CoolApplication;
import com.garnevel.cool.R;
import com.garnevel.cool.common.utils.DebugLog;
import com.garnevel.cool.common.utils.FileStorage;
import com.garnevel.cool.common.utils.debug.DebugHelper;
import com.garnevel.cool.modules.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final CoolApplication app = (CoolApplication) RuntimeEnvironment.getApplication();

    @Test
    public void workerThreadExceptionShowsToastAndAppGoesOn() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker failed");
        });
        worker.start();
        worker.join();
        // Runs the main looper's pending tasks, so anything the worker's failure posted there has
        // run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.app_exception), ShadowToast.getTextOfLatestToast());
        // Opening a screen afterwards shows that the worker's failure did not end the process.
        assertNotNull(Robolectric.setupActivity(com.garnevel.cool.modules.activity.LoginActivity.class));
    }

    @Test
    public void lifecycleExceptionIsHandedOnAsBlackScreen() {
        Throwable[] handedOn = new Throwable[1];
        // Set before setupCrashHandler, so this lambda is what the crash handler hands on to; the
        // one-element array lets the lambda store the throwable.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn[0] = throwable);
        app.setupCrashHandler();
        Throwable fromCreate = null;
        try {
            // Home fails in onCreate when the stored person is not a CoolEntity.
            FileStorage.saveObject(app, "person", "not a person");
            Robolectric.setupActivity(HomeActivity.class);
        } catch (RuntimeException e) {
            fromCreate = e;
        }
        assertTrue(CrashHandler.isLifecycleException(fromCreate));
        assertFalse(CrashHandler.isLifecycleException(new RuntimeException("not from a lifecycle")));

        // Calls the installed handler directly with the main thread, as if the onCreate failure
        // had gone uncaught there.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), fromCreate);
        assertEquals(app.getString(R.string.app_exception), ShadowToast.getTextOfLatestToast());
        assertEquals("black screen", handedOn[0].getMessage());
    }

    @Test
    public void debugHelperTurnsLoggingOnWithTheRealCaller() {
        // Logging starts off, so nothing is written under the "cool" tag before init.
        assertFalse(DebugLog.enabled);
        DebugLog.error("before");
        assertTrue(ShadowLog.getLogsForTag("cool").isEmpty());

        DebugHelper.getInstance().init(app);
        DebugLog.error("after");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("cool");
        assertEquals(1, logs.size());
        // The caller shown must be this test file and a line number, not a frame inside DebugLog,
        // followed by " - after".
        assertTrue(logs.get(0).msg, logs.get(0).msg.matches("\\[.*: CrashHandlerTest\\.java:\\d+\\] - after"));
    }
}
