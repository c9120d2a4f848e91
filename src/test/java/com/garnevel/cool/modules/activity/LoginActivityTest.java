/*
 * Tests the login screen's two modes: the device uid panel shown first, and the SMS panel reached
 * through the switch button. A shadow of MobclickAgent records what is handed to analytics. The
 * latest SMSSDK log line supplies the code that was sent, so a right code and a wrong one can both
 * be typed. A fresh login activity is built for each test, and the SMS handlers and recorded
 * analytics calls are cleared afterwards because both are static. The agreement links open the web
 * page until the portal text has been fetched, then the fetched text.
 */
package com.garnevel.cool.modules.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garnevel.cool.R;
import com.garnevel.cool.TestSupport;
import com.garnevel.cool.common.utils.PrefsUtils;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.smssdk.SMSSDK;

/**
 * instrumentedPackages makes Robolectric instrument the analytics package so the shadow below can
 * replace its methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginActivityTest.ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class LoginActivityTest {
    /** Keeps what the screen hands to the analytics service. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * Static because the shadowed methods are static; it is emptied after each test.
         */
        static final List<String> sent = new ArrayList<>();

        @Implementation
        protected static void onProfileSignIn(String id) {
            sent.add(id);
        }

        @Implementation
        protected static void onEvent(Context context, String eventId, String label) {
            // Events are kept as "eventId=label", next to the profile ids.
            sent.add(eventId + "=" + label);
        }
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets its own freshly set-up
     * login screen.
     */
    private final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);

    @After
    public void forgetHandlers() {
        SMSSDK.unregisterAllEventHandler();
        ShadowMobclickAgent.sent.clear();
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        // Runs what the click posted to the main looper, so its results are in place before toasts
        // are read.
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void assertToast(int stringId) {
        assertEquals(login.getString(stringId), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Takes the last six characters of the newest SMSSDK log message as the code just sent, which
     * depends on that message ending with the code.
     */
    private static String lastSmsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String message = logs.get(logs.size() - 1).msg;
        return message.substring(message.length() - 6);
    }

    @Test
    public void smsCodeLogsIn() {
        assertEquals(View.VISIBLE, login.findViewById(R.id.vg_uid_panel).getVisibility());
        click(R.id.btn_switch_mode);
        assertEquals(View.VISIBLE, login.findViewById(R.id.vg_sms_panel).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.vg_uid_panel).getVisibility());

        click(R.id.btn_send_verify_code);
        assertToast(R.string.input_mobile);
        // A ten-digit number is refused as incorrect; the eleven-digit one that follows is
        // accepted.
        type(R.id.et_phone_number, "2391234567");
        click(R.id.btn_send_verify_code);
        assertToast(R.string.input_correct_mobile);
        type(R.id.et_phone_number, "13912345678");
        click(R.id.btn_send_verify_code);
        assertToast(R.string.hint_verify_code_sent);
        Button send = login.findViewById(R.id.btn_send_verify_code);
        assertFalse(send.isEnabled());
        // After a send, the button is disabled and counts down from 60 s.
        assertEquals("60s", send.getText().toString());

        click(R.id.btn_submit_verify_code);
        assertToast(R.string.hint_agreement_notice);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(R.id.btn_submit_verify_code);
        assertToast(R.string.input_verify_code);
        String code = lastSmsCode();
        // Picks a code that surely differs from the sent one: 000001 if the sent code is 000000,
        // and 000000 otherwise.
        type(R.id.et_virification_code, code.equals("000000") ? "000001" : "000000");
        click(R.id.btn_submit_verify_code);
        assertEquals(login.getString(R.string.sms_status_468), ShadowToast.getTextOfLatestToast());

        type(R.id.et_virification_code, code);
        click(R.id.btn_submit_verify_code);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The key "失败" holding "成功" is what sends later launches of the splash straight to home.
        assertEquals("成功", PrefsUtils.getPreference("失败", ""));
        // Analytics gets the number with its middle four digits masked, once as the profile id and
        // once as the phone_uid event label.
        assertEquals(List.of("139****5678", "phone_uid=139****5678"), ShadowMobclickAgent.sent);
    }

    @Test
    public void refusedCodesShowTheirReason() {
        click(R.id.btn_switch_mode);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        type(R.id.et_phone_number, "13912345678");
        type(R.id.et_virification_code, "123456");
        click(R.id.btn_submit_verify_code);
        // Submitting before any code was sent gives sms_status_489.
        assertEquals(login.getString(R.string.sms_status_489), ShadowToast.getTextOfLatestToast());

        click(R.id.btn_send_verify_code);
        String wrong = lastSmsCode().equals("000000") ? "000001" : "000000";
        type(R.id.et_virification_code, wrong);
        click(R.id.btn_submit_verify_code);
        // Repeating the wrong code turns the reply into sms_status_467, and the screen stays open.
        click(R.id.btn_submit_verify_code);
        click(R.id.btn_submit_verify_code);
        assertEquals(login.getString(R.string.sms_status_467), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void deviceUidLogsIn() {
        click(R.id.btn_switch_mode);
        // Switching twice brings back the uid panel.
        click(R.id.btn_switch_mode);
        assertEquals(View.VISIBLE, login.findViewById(R.id.vg_uid_panel).getVisibility());
        String uid = ((TextView) login.findViewById(R.id.tv_phone)).getText().toString();
        // The uid is the device model, then "☛", then a five-digit number from 10000 to 99999;
        // Pattern.quote keeps regex characters in the model literal.
        assertTrue(uid, uid.matches(java.util.regex.Pattern.quote(Build.MODEL + "☛") + "[1-9]\\d{4}"));

        click(R.id.btn_uid_login);
        assertToast(R.string.hint_agreement_notice);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(R.id.btn_uid_login);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("成功", PrefsUtils.getPreference("失败", ""));
    }

    @Test
    public void agreementLinksShowTheFetchedTextOrTheWebPage() throws Exception {
        // Before any fetch, the agreement link falls back to the web page at the portal address.
        click(R.id.tv_user_agreement);
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example/nd.jsp?id=21#_np=2_333", web.getStringExtra("url"));

        TestSupport.fetchFromPortal();
        LoginActivity fetched = Robolectric.setupActivity(LoginActivity.class);
        fetched.findViewById(R.id.tv_privacy_policy).performClick();
        Intent policy = shadowOf(fetched).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(login.getString(R.string.privacy_policy), policy.getStringExtra("type"));
        assertTrue(policy.getStringExtra("protocol").contains("This CoolAPP collects"));
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, policy).setup().get();
        // AgreementActivity shows the protocol extra unchanged as its page text.
        assertEquals(policy.getStringExtra("protocol"), ((TextView) page.findViewById(R.id.page_text_id)).getText().toString());
    }
}
