/*
 * Covers the home screen that is built from the data the splash fetches, which the @Before step
 * loads afresh for each test. clickEntry taps a grid cell and returns the intent it started, and
 * pageText opens that page to read its text. The other tests rewrite the saved "person" record
 * through setPerson to steer the update dialog and the more-apps limit. They also check the reward
 * row without merchant settings and the two-press exit.
 */
package com.garnevel.cool.modules.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garnevel.cool.R;
import com.garnevel.cool.TestSupport;
import com.garnevel.cool.common.bean.CoolEntity;
import com.garnevel.cool.common.utils.AppConstants;
import com.garnevel.cool.common.utils.FileStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void fetch() throws Exception {
        TestSupport.fetchFromPortal();
    }

    /**
     * Rewrites the "person" CoolEntity that the fetch saved; without that saved record there is
     * nothing to cast and change.
     */
    private static void setPerson(String update, int code, String moreapp) {
        CoolEntity cool = (CoolEntity) FileStorage.loadObject(RuntimeEnvironment.getApplication(), "person");
        cool.setUpdate(update);
        cool.setCode(code);
        cool.setMoreapp(moreapp);
        FileStorage.saveObject(RuntimeEnvironment.getApplication(), "person", cool);
    }

    /**
     * Builds the cell from the adapter and clicks it, then returns the intent the tap started, or
     * null if the tap started none, as when it only toasts.
     */
    private static Intent clickEntry(HomeActivity home, int position) {
        GridView grid = home.findViewById(R.id.home_grid_id);
        grid.getAdapter().getView(position, null, grid).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String pageText(Intent intent) throws Exception {
        // Resolves the started class from the intent and builds it with that same intent, so
        // extras such as "type" reach the page.
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        TextView text = Robolectric.buildActivity(page, intent).setup().get().findViewById(R.id.page_text_id);
        return text.getText().toString();
    }

    @Test
    public void menuEntriesOpenTheirPages() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertTrue(pageText(clickEntry(home, 0)).startsWith("Cool gathers"));
        assertEquals(DevelopActivity.class.getName(), clickEntry(home, 1).getComponent().getClassName());
        assertTrue(pageText(clickEntry(home, 2)).startsWith("Next"));
        assertEquals(DownloadActivity.class.getName(), clickEntry(home, 3).getComponent().getClassName());
        Intent agreement = clickEntry(home, 4);
        assertEquals(AppConstants.labelAgreement, agreement.getStringExtra("type"));
        assertTrue(pageText(agreement).contains("this CoolAPP"));
        assertEquals(AppConstants.labelPolicy, clickEntry(home, 5).getStringExtra("type"));
        assertEquals("market://details?id=com.garnevel.cool", clickEntry(home, 6).getDataString());
        assertEquals("Cool 1.0", pageText(clickEntry(home, 8)));
        // Entry 7 comes last, because its tap opens login and also finishes this home screen.
        assertEquals(LoginActivity.class.getName(), clickEntry(home, 7).getComponent().getClassName());
        assertTrue(home.isFinishing());

        // With these values the bottom reward row is hidden, and the downloads entry is refused
        // with more_app_limit_hint.
        setPerson("0", 0, "0");
        HomeActivity limited = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(View.GONE, limited.findViewById(R.id.home_bottom_linear).getVisibility());
        clickEntry(limited, 3);
        assertEquals(limited.getString(R.string.more_app_limit_hint), ShadowToast.getTextOfLatestToast());

        // With no saved person the bottom row is shown again.
        RuntimeEnvironment.getApplication().deleteFile("person");
        HomeActivity offline = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.home_bottom_linear).getVisibility());
    }

    @Test
    public void newerVersionShowsTheUpdateThatDownloadsAndInstalls() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The fetched data offers version 1.1, so home opens the update dialog by itself, with a
        // close button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.1", ((TextView) dialog.findViewById(R.id.tvVer)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close).getVisibility());
        dialog.findViewById(R.id.tvUpdate).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pbUpdate).getVisibility());
        TestSupport.waitFor(() -> dialog.findViewById(R.id.btnInstall).getVisibility() == View.VISIBLE);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals("content://com.garnevel.cool.fileprovider/apk/cool.apk", install.getDataString());
        assertTrue(Files.readAllBytes(new File(home.getExternalCacheDir(), "cool.apk").toPath()).length > 0);
        // Back dismisses this optional update dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());

        // With these values the update is forced: there is no close or drop button, and back
        // leaves the dialog open.
        setPerson("2", 2, "1");
        Robolectric.setupActivity(HomeActivity.class);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.close).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.tvDrop).getVisibility());
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(forced.isShowing());

        // Neither of the next two records makes home show a dialog, so the count of shown dialogs
        // stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        setPerson("0", 2, "1");
        Robolectric.setupActivity(HomeActivity.class);
        setPerson("1", 1, "1");
        Robolectric.setupActivity(HomeActivity.class);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rewardWithoutMerchantSettingsWarnsAndCloses() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.home_bottom_linear).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.warning), shadowOf(warning).getTitle().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the OK button posted to the main looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // assertExits traps System.exit and requires status 0.
        TestSupport.assertExits(() -> {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals(home.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
            // Waiting 2.1 s lets the first press lapse, so the second press only toasts again; the
            // third, right after it, exits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            ShadowToast.reset();
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals(home.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        });
        assertTrue(home.isFinishing());
        // Idles another 2.1 s after the exit, so delayed tasks due in that time run before the
        // test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
