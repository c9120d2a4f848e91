/*
 * Tests the splash screen's consent dialog on first launch and the refusal path that ends the app.
 * It also tests the startup fetch that stores the four portal records, and the countdown that
 * moves on to login or home. Preferences and files start empty in each test, so the consent dialog
 * shows unless is_agree_policy is set first.
 */
package com.garnevel.cool.modules.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnevel.cool.R;
import com.garnevel.cool.TestSupport;
import com.garnevel.cool.common.bean.AgreementEntity;
import com.garnevel.cool.common.bean.ApkEntity;
import com.garnevel.cool.common.bean.ContentEntity;
import com.garnevel.cool.common.bean.CoolEntity;
import com.garnevel.cool.common.utils.FileStorage;
import com.garnevel.cool.common.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Reads the dialog title, which changes with each refusal.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString();
    }

    @Test
    public void consentIsAskedAndAgreeingNeedsTheTick() throws Exception {
        TestSupport.startPortal();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString()
                .startsWith("Privacy Policy"));

        // Agreeing without the tick only toasts hint_agreement_notice, and the dialog stays open.
        dialog.findViewById(R.id.btn_dialog_agreement).performClick();
        assertEquals(splash.getString(R.string.hint_agreement_notice), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The privacy link opens the web page titled privacy_policy.
        dialog.findViewById(R.id.tv_privacy_policy).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(splash.getString(R.string.privacy_policy), web.getStringExtra("titleName"));

        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.btn_dialog_agreement).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing with the tick closes the dialog and stores is_agree_policy as true, which lets
        // later launches skip the dialog.
        assertTrue((Boolean) PrefsUtils.getPreference("is_agree_policy", false));
    }

    @Test
    public void refusingThreeTimesEndsTheApp() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A refusal keeps the dialog but retitles it refuse_title_first, and "read" brings back
        // the reading prompt.
        dialog.findViewById(R.id.btn_dialog_button).performClick();
        assertEquals(splash.getString(R.string.refuse_title_first), title(dialog));
        dialog.findViewById(R.id.tv_dialog_read).performClick();
        assertEquals(splash.getString(R.string.please_firstly_read_carefully), title(dialog));

        // From the reading prompt, two refusals reach refuse_title_last, and a third exits with
        // status 0 and finishes the splash.
        dialog.findViewById(R.id.btn_dialog_button).performClick();
        dialog.findViewById(R.id.btn_dialog_button).performClick();
        assertEquals(splash.getString(R.string.refuse_title_last), title(dialog));
        TestSupport.assertExits(() -> dialog.findViewById(R.id.btn_dialog_button).performClick());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startupFetchSavesTheServersData() throws Exception {
        // fetchFromPortal has already waited until all four records load, so this launch only
        // reads them back.
        TestSupport.fetchFromPortal();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(((AgreementEntity) FileStorage.loadObject(splash, "cool")).getUser().startsWith("User Agreement"));
        CoolEntity cool = (CoolEntity) FileStorage.loadObject(splash, "person");
        assertEquals(2, cool.getCode());
        assertEquals("1", cool.getMoreapp());
        assertTrue(((ContentEntity) FileStorage.loadObject(splash, "content")).getPlans().startsWith("Next"));
        assertEquals("http://portal.example/apk/unapp.apk", ((ApkEntity) FileStorage.loadObject(splash, "apk")).getUnapp());
    }

    @Test
    public void countdownLeadsToLoginThenHomeOnceLoggedIn() throws Exception {
        TestSupport.startPortal();
        PrefsUtils.putPreference("is_agree_policy", true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // The countdown ends between 4.9 s and 5.1 s: nothing has started at 4.9 s, and login has
        // started by 5.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // With "失败" set to "成功", as a login leaves it, the next splash goes to home instead of
        // login.
        PrefsUtils.putPreference("失败", "成功");
        SplashActivity later = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(HomeActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
