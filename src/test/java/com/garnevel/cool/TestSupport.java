package com.garnevel.cool;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.garnevel.cool.common.utils.FileStorage;
import com.garnevel.cool.common.utils.PrefsUtils;
import com.garnevel.cool.modules.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.Permission;
import java.util.Map;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** What the screens' tests share: the portal stand-in, the startup fetch, waiting, and exits. */
public final class TestSupport {
    private static boolean portalStarted;

    private TestSupport() {
    }

    public static synchronized void startPortal() throws Exception {
        if (!portalStarted) {
            PortalServer.start(new File("stubs/portal.example"));
            portalStarted = true;
        }
    }

    /** Consent given, the splash fetches the four files from the portal, as on a later launch. */
    public static void fetchFromPortal() throws Exception {
        startPortal();
        // FileProvider keeps the paths of the first test that used it; each test has its own dirs.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        PrefsUtils.putPreference("is_agree_policy", true);
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> {
            for (String name : new String[]{"cool", "person", "content", "apk"}) {
                File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
                if (!file.exists() || FileStorage.loadObject(RuntimeEnvironment.getApplication(), name) == null) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Runs the main looper's due tasks until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Asserts that the action ends the process with System.exit(0), which is stopped here. */
    @SuppressWarnings("removal")
    public static void assertExits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            fail("no exit");
        } catch (SecurityException e) {
            assertTrue(e.getMessage(), e.getMessage().equals("exit 0"));
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
