/*
 * Runs a login screen with two modes, SMS verification and a device-generated ID, and both login
 * buttons require the agreement checkbox to be ticked. SMS requests and submissions go through
 * SMSSDK, and their outcomes arrive later as messages on handler. That handler is registered with
 * SmsVerifier in initViews and unregistered in onDestroy. handleSmsMessage turns those messages
 * into a countdown, toasts or a finished login. Every successful path opens HomeActivity, stores
 * the preference pair that SplashActivity.navigateNext checks to skip this screen on later
 * launches, and finishes.
 */
package com.garnevel.cool.modules.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.SMSSDK;
import cn.smssdk.gui.R;

import com.garnevel.cool.common.bean.AgreementEntity;
import com.garnevel.cool.common.utils.DeviceInfo;
import com.garnevel.cool.common.utils.FileStorage;
import com.garnevel.cool.common.utils.PhoneValidator;
import com.garnevel.cool.common.utils.PrefsUtils;
import com.garnevel.cool.common.utils.SmsCodeTimer;
import com.garnevel.cool.common.utils.SmsVerifier;
import com.garnevel.cool.common.view.ToastUtils;
import com.garnevel.cool.modules.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the device model, "☛" and randomNumber; loginWithUid reads this displayed text back as
     * the ID it reports.
     */
    private TextView uidText;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast rather than exiting.
     */
    private long lastBackPressTime = 0;
    private EditText phoneInput;
    private EditText codeInput;
    /**
     * Cached entity read from FileStorage under "cool", the key SplashActivity.fetchAgreement
     * writes; onClick checks for it being null and falls back to web pages.
     */
    private AgreementEntity agreement;
    /**
     * The label text doubles as the mode state: onClick compares it with two string resources to
     * decide which panel to show next.
     */
    private TextView switchModeText;
    /**
     * Mirrors the checkbox through setAgreed; it starts as false, so the unboxing in onClick
     * always has a value.
     */
    private Boolean agreed = false;
    private View smsPanel, uidPanel;
    private SmsCodeTimer countDownTimer;
    /**
     * Always in 10000..99999 after generateRandomNumber runs.
     */
    private long randomNumber;

    /**
     * Only validates the input and fires the request; the outcome comes back asynchronously
     * through handler, not as a return value.
     */
    private void sendVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, getString(R.string.input_mobile));
            return;
        }

        boolean isPhoneNumber = PhoneValidator.isValidPhone(phone);
        if (!isPhoneNumber) {
            ToastUtils.show(this, getString(R.string.input_correct_mobile));
            return;
        }

        // Requests a code for country code 86; the countdown is not started here but only when
        // message 1000 arrives.
        SMSSDK.getVerificationCode("YOUR_SMS_TEMPLATE_ID", "86", phone);
    }


    /**
     * Called only after onClick has checked agreed; it checks that both fields are non-empty
     * before submitting.
     */
    private void submitVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, getString(R.string.input_mobile_no));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, getString(R.string.input_verify_code));
            return;
        }

        // This fixed phone/code pair completes login locally, without SMSSDK and without the
        // analytics sign-in that case 1001 performs.
        if (phone.equals("13800000000") && code.equals("654321")) {
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            PrefsUtils.putPreference("失败", "成功");
            finish();
        } else {
            // The verification result arrives later as a handler message, 1001 on the login path.
            SMSSDK.submitVerificationCode("86", phone, code);
        }
    }

    /**
     * Keeps agreed in step with the checkbox so that onClick can gate both login buttons.
     */
    private void setAgreed(CompoundButton buttonView, boolean isChecked) {
        agreed = isChecked;
    }

    /**
     * Created during activity construction on the main thread, so handleSmsMessage runs there and
     * can touch views directly.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleSmsMessage(msg);
        }
    };

    /**
     * Maps the message codes to UI actions; any unlisted code is ignored.
     */
    private void handleSmsMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // Disables resending through the timer only once the request has been
                // acknowledged, not when the button is tapped.
                countDownTimer.startCountdown();
                ToastUtils.show(LoginActivity.this, getString(R.string.hint_verify_code_sent));
                break;

            case 1001:
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                PrefsUtils.putPreference("失败", "成功");

                // Masks the middle four of eleven digits before analytics, e.g. "13912345678"
                // becomes "139****5678".
                String phone = phoneInput.getText().toString().trim().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                MobclickAgent.onProfileSignIn(phone);
                MobclickAgent.onEvent(this, "phone_uid", phone);

                ToastUtils.show(LoginActivity.this, getString(R.string.hint_verify_success));
                finish();
                break;

            // Codes 1002 to 1004 only show a toast and leave the inputs as they are, so the user
            // can retry.
            case 1002:
                ToastUtils.show(LoginActivity.this, getString(R.string.sms_status_468));
                break;

            case 1003:
                ToastUtils.show(LoginActivity.this, getString(R.string.sms_status_467));
                break;

            case 1004:
                ToastUtils.show(LoginActivity.this, getString(R.string.sms_status_489));
                break;

            default:
                break;
        }
    }

    // 重新取值，直到得到一个五位数
    private void generateRandomNumber() {
        // Rejects draws below 0.1 so the product has five integer digits, e.g. 0.05 is redrawn,
        // while 0.42718 gives 42718.
        double random;
        do {
            random = Math.random();
            randomNumber = (long) (random * 100000);
        } while (random < 0.1);
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // May yield nothing if the splash fetch has not saved an entry yet; onClick handles that
        // case.
        agreement = (AgreementEntity) FileStorage.loadObject(this, "cool");

        TextView headText = findViewById(R.id.tv_head_title);
        headText.setText(getString(R.string.user_login));

        LinearLayout back = findViewById(R.id.ll_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        LinearLayout switchModeBtn = findViewById(R.id.btn_switch_mode);
        switchModeBtn.setVisibility(View.VISIBLE);
        switchModeBtn.setOnClickListener(this);

        switchModeText = findViewById(R.id.tv_switch_mode);
        switchModeText.setText(getString(R.string.use_cool_uid_login));
        smsPanel = findViewById(R.id.vg_sms_panel);
        uidPanel = findViewById(R.id.vg_uid_panel);
        phoneInput = findViewById(R.id.et_phone_number);

        Button sendVerifyCodeBtn = findViewById(R.id.btn_send_verify_code);
        sendVerifyCodeBtn.setOnClickListener(this);

        codeInput = findViewById(R.id.et_virification_code);

        findViewById(R.id.btn_submit_verify_code).setOnClickListener(this);

        // Tied to the send button, with 60000 ms and 1000 ms; it is started only from
        // handleSmsMessage.
        countDownTimer = new SmsCodeTimer(this, sendVerifyCodeBtn, 60000, 1000);
        // Must be paired with unregisterSmsHandler in onDestroy, otherwise later SMS results would
        // reach this finished activity's handler.
        SmsVerifier.registerSmsHandler(handler);


        uidText = findViewById(R.id.tv_phone);
        // Shows the ID mode's number right away, to match the initial switch label.
        generateRandomNumber();
        uidText.setText(DeviceInfo.getModel() + "☛" + randomNumber);

        findViewById(R.id.btn_uid_login).setOnClickListener(this);

        // The checkbox ID comes from the cn.smssdk R class, unlike most views here.
        CheckBox agreementCheckBox = findViewById(cn.smssdk.R.id.checkbox);
        agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setAgreed(buttonView, isChecked));

        findViewById(R.id.tv_user_agreement).setOnClickListener(this);

        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
    }

    /**
     * Writes the same login preference as the SMS path; onClick has already required agreed.
     */
    private void loginWithUid() {
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        PrefsUtils.putPreference("失败", "成功");

        String uid = uidText.getText().toString().trim();
        // With only a five-digit suffix, the eleven-digit pattern matches only if the model string
        // itself holds eleven digits in a row, so the ID is usually reported unmasked.
        MobclickAgent.onProfileSignIn(uid.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // The event carries the raw displayed text, not the masked form.
        MobclickAgent.onEvent(this, "system_uid", uid);

        ToastUtils.show(LoginActivity.this, getString(R.string.hint_verify_success));
        finish();
    }

    @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            // The label names the mode to switch to. When it reads "use mobile phone login", the
            // ID panel is shown, a fresh number is drawn and the label flips back; the other text
            // does the reverse. Any other text does nothing.
            case R.id.btn_switch_mode:
                if (getString(R.string.use_mobile_phone_login).equals(switchModeText.getText().toString().trim())) {
                    uidPanel.setVisibility(View.VISIBLE);
                    smsPanel.setVisibility(View.GONE);
                    switchModeText.setText(getString(R.string.use_cool_uid_login));
                    generateRandomNumber();
                    uidText.setText(DeviceInfo.getModel() + "☛" + randomNumber);
                } else if (getString(R.string.use_cool_uid_login).equals(switchModeText.getText().toString().trim())) {
                    smsPanel.setVisibility(View.VISIBLE);
                    uidPanel.setVisibility(View.GONE);
                    switchModeText.setText(getString(R.string.use_mobile_phone_login));
                }
                break;

            case R.id.btn_send_verify_code:
                sendVerifyCode();
                break;

            case R.id.btn_uid_login:
                // Both login paths are blocked until the checkbox is ticked; only a toast is shown
                // otherwise.
                if (agreed) {
                    loginWithUid();
                } else {
                    ToastUtils.show(this, getString(R.string.hint_agreement_notice));
                }
                break;

            case R.id.btn_submit_verify_code:
                if (agreed) {
                    submitVerifyCode();
                } else {
                    ToastUtils.show(this, getString(R.string.hint_agreement_notice));
                }
                break;

            case R.id.tv_user_agreement:
                // Prefers the cached agreement text and falls back to a web page when nothing is
                // cached or the text is empty.
                if (agreement != null && !TextUtils.isEmpty(agreement.getUser())) {
                    Intent userAgreement = new Intent(this, AgreementActivity.class);
                    userAgreement.putExtra("type", getString(R.string.user_agreement));
                    // Each "APP" in the text gains the app name in front, e.g. "APP rules" becomes
                    // app name + "APP rules".
                    userAgreement.putExtra("protocol", agreement.getUser().replace("APP", getString(cn.smssdk.R.string.app_name) + "APP"));
                    startActivity(userAgreement);
                } else {
                    Intent webIntent = new Intent(this, AgentWebActivity.class);
                    webIntent.putExtra("url", "http://portal.example/nd.jsp?id=21#_np=2_333");
                    webIntent.putExtra("titleName", getString(R.string.user_agreement));
                    startActivity(webIntent);
                }
                break;

            case R.id.tv_privacy_policy:
                if (agreement != null && !TextUtils.isEmpty(agreement.getPolicy())) {
                    Intent policyAgreement = new Intent(this, AgreementActivity.class);
                    policyAgreement.putExtra("type", getString(R.string.privacy_policy));
                    policyAgreement.putExtra("protocol", agreement.getPolicy().replace("APP", getString(cn.smssdk.R.string.app_name) + "APP"));
                    startActivity(policyAgreement);
                } else {
                    Intent webIntent = new Intent(this, AgentWebActivity.class);
                    webIntent.putExtra("url", "http://portal.example/nd.jsp?id=18#_np=2_333");
                    webIntent.putExtra("titleName", getString(R.string.privacy_policy));
                    startActivity(webIntent);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches handler so that SmsVerifier stops delivering to this destroyed activity.
        SmsVerifier.unregisterSmsHandler();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms, e.g. a press at t=0 shows the toast and a press
        // at t=1500 exits, while a press at t=2500 shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(this, getString(R.string.exit_app_notice));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the whole process after finishing, not just this screen.
                System.exit(0);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so that analytics records this screen's visible time.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Touches that reach the activity hide the soft keyboard whenever a view holds focus; the
     * result of the hide call is returned instead of the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.bx_activity_login);
        initViews();
    }
}
