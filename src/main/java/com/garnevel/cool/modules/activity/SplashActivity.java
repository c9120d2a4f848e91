/*
 * Shows a launch screen that first gets policy consent, then starts analytics, background
 * downloads and a timed jump to the next screen. Until is_agree_policy is stored, onCreateContent
 * shows an AgreementDialog that onDialogClick reconfigures across three refusal stages (0, 1, 2)
 * before the app exits. Once consent is given or already stored, initApp starts a 5000 ms
 * countdown and four threads that each cache the first parsed XML item under a FileStorage key.
 * When the countdown ends, navigateNext opens HomeActivity if LoginActivity stored its login
 * preference, otherwise LoginActivity.
 */
package com.garnevel.cool.modules.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.smssdk.gui.R;

import com.garnevel.cool.common.utils.AgreementDialog;
import com.garnevel.cool.common.utils.FileStorage;
import com.garnevel.cool.common.utils.PrefsUtils;
import com.garnevel.cool.common.utils.StreamUtils;
import com.garnevel.cool.common.utils.XmlParser;
import com.garnevel.cool.common.view.ProgressView;
import com.garnevel.cool.common.view.ToastUtils;
import com.garnevel.cool.modules.BaseActivity;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SplashActivity extends BaseActivity {
    /**
     * Created only when consent is missing; onDialogClick reuses this one instance by dismissing
     * it, changing its content and showing it again.
     */
    private AgreementDialog privacyDialog;


    private void navigateNext() {
        // Reads the pair LoginActivity writes after a successful login; the "" default sends
        // first-time users to LoginActivity.
        if (TextUtils.equals("成功", (String) PrefsUtils.getPreference("失败", ""))) {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        }
        finish();
    }

    private void startCountdown() {
        ProgressView progressView = findViewById(R.id.pv_counter);
        progressView.setPaintColor("#ffffff");
        // Navigation happens after 5000 ms whether or not the background fetches have finished.
        progressView.start(5000, this::navigateNext);
    }


    /**
     * Runs on a worker thread because Android does not allow network access on the main thread.
     */
    private void fetchAgreement() {
        String agreementApi = "http://portal.example/agreement.xml";
        try {
            URL url = new URL(agreementApi);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Only the connect phase is limited to 3000 ms.
            conn.setConnectTimeout(3000);
            int code = conn.getResponseCode();
            if (code == 200) {
                try (InputStream inputStream = conn.getInputStream()) {
                    // Only the first parsed entry is cached, under "cool", which LoginActivity
                    // loads; an empty list throws and ends up in the catch below.
                    FileStorage.saveObject(this, "cool", XmlParser.parseAgreements(inputStream).get(0));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fetch pattern as fetchAgreement, cached under "content".
     */
    private void fetchContent() {
        String contentApi = "http://portal.example/coolcontent.xml";
        try {
            URL url = new URL(contentApi);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(3000);
            int code = conn.getResponseCode();
            if (code == 200) {
                try (InputStream inputStream = conn.getInputStream()) {
                    FileStorage.saveObject(this, "content", XmlParser.parseContents(inputStream).get(0));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fetch pattern, cached under "apk".
     */
    private void fetchDownload() {
        String apkApi = "http://portal.example/cooldownload.xml";
        try {
            URL url = new URL(apkApi);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(3000);
            int code = conn.getResponseCode();
            if (code == 200) {
                try (InputStream inputStream = conn.getInputStream()) {
                    FileStorage.saveObject(this, "apk", XmlParser.parseApks(inputStream).get(0));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /*
     * 弹框点击事件
     * */
    private void onDialogClick(String content, int pos, Boolean checked, View view) {

        // The pos argument is the dialog's current stage, so the same button can lead to a
        // different stage each time.
        switch (view.getId()) {
            //同意按钮
            case R.id.btn_dialog_agreement:
                // Agreeing counts only with the dialog's checkbox ticked; otherwise a toast is
                // shown and the dialog stays open.
                if (checked) {
                    privacyDialog.dismiss();

                    // Persisted so that onCreateContent skips the dialog on later launches.
                    PrefsUtils.putPreference("is_agree_policy", true);

                    initApp();
                } else {
                    ToastUtils.show(SplashActivity.this, getString(R.string.hint_agreement_notice));
                }

                break;

            //弹框 [用户协议]
            case R.id.tv_user_agreement:
                Intent webUserIntent = new Intent(SplashActivity.this, AgentWebActivity.class);
                webUserIntent.putExtra("url", "http://portal.example/nd.jsp?id=21#_np=2_333");
                webUserIntent.putExtra("titleName", getString(R.string.user_agreement));
                startActivity(webUserIntent);
                break;

            //弹框 [隐私政策]
            case R.id.tv_privacy_policy:
                Intent webPolicyIntent = new Intent(SplashActivity.this, AgentWebActivity.class);
                webPolicyIntent.putExtra("url", "http://portal.example/nd.jsp?id=18#_np=2_333");
                webPolicyIntent.putExtra("titleName", getString(R.string.privacy_policy));
                startActivity(webPolicyIntent);
                break;

            //依次切换到下一类弹框，最后一类时退出app
            case R.id.btn_dialog_button:
                // Each refusal moves one stage on: from 0 to 1, and from 1 to 2; refusing at stage
                // 2 exits the app.
                if (pos == 0) {
                    privacyDialog.dismiss();
                    privacyDialog.setContent(1, getString(R.string.refuse_title_first), "",
                            getString(R.string.str_i_agree), getString(R.string.str_refuse_agree), getString(R.string.refuse_read_first));
                    privacyDialog.setCancelable(false);
                    privacyDialog.setCanceledOnTouchOutside(false);
                    privacyDialog.show();
                } else if (pos == 1) {

                    privacyDialog.dismiss();
                    privacyDialog.setContent(2, getString(R.string.refuse_title_last), "",
                            getString(R.string.str_i_agree), getString(R.string.str_refuse_agree), getString(R.string.refuse_read_last));
                    privacyDialog.setCancelable(false);
                    privacyDialog.setCanceledOnTouchOutside(false);
                    privacyDialog.show();
                } else {
                    privacyDialog.dismiss();
                    finish();
                    // Ends the process, so a user who refuses three times never reaches initApp.
                    System.exit(0);
                }

                break;

            //回到类型0的弹框
            case R.id.tv_dialog_read:
                // Returns to stage 0 and restores the full policy text that onCreateContent passed
                // in as content.
                privacyDialog.dismiss();
                privacyDialog.setContent(0, getString(R.string.please_firstly_read_carefully), content,
                        getString(R.string.str_i_agree), getString(R.string.str_refuse_agree), getString(R.string.str_to_read));
                privacyDialog.setCancelable(false);
                privacyDialog.setCanceledOnTouchOutside(false);
                privacyDialog.show();
                break;
        }
    }


    /**
     * Same fetch pattern, cached under "person".
     */
    private void fetchPerson() {
        String personApi = "http://portal.example/cool.xml";
        try {
            URL url = new URL(personApi);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(3000);
            int code = conn.getResponseCode();
            if (code == 200) {
                try (InputStream inputStream = conn.getInputStream()) {
                    FileStorage.saveObject(this, "person", XmlParser.parsePersons(inputStream).get(0));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void fetchPersonAsync() {
        new Thread(this::fetchPerson).start();
    }

    /**
     * Reached either from onCreateContent when consent is already stored, or right after the user
     * agrees in the dialog.
     */
    private void initApp() {
        // The analytics setup runs only on the first consented launch, because the flag is cleared
        // at once.
        boolean isFirst = (boolean) PrefsUtils.getPreference("first_time_launch", true);
        if (isFirst) {
            PrefsUtils.putPreference("first_time_launch", false);

            // Analytics is initialised only after consent, never before the dialog is accepted.
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setCatchUncaughtExceptions(false);
            UMConfigure.setLogEnabled(true);
            UMConfigure.setEncryptEnabled(false);
        }
        startCountdown();
        //提交隐私授权结果
        MobSDK.submitPolicyGrantResult(true, null);
        // Four independent threads with no set order; any of them may finish after navigateNext
        // has already left this screen.
        fetchAgreementAsync();
        fetchPersonAsync();
        fetchContentAsync();
        fetchDownloadAsync();
    }

    private void fetchAgreementAsync() {
        new Thread(this::fetchAgreement).start();
    }


    public void fetchContentAsync() {
        new Thread(this::fetchContent).start();
    }

    public void fetchDownloadAsync() {
        new Thread(this::fetchDownload).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press is returned as false without going to super.onKeyDown; only repeat
        // presses reach the base handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.bx_activity_splash);

        // 先判断是否已经同意了权利政策
        Boolean agree = (Boolean) PrefsUtils.getPreference("is_agree_policy", false);
        // Consent must be checked before anything else, since initApp starts the analytics and
        // network work.
        if (agree) {
            initApp();
        } else {
            // The policy text from the raw resource is captured by the click lambda so that stage
            // 0 can be rebuilt later.
            String asset = StreamUtils.readStream(this.getResources().openRawResource(R.raw.policy));
            privacyDialog = new AgreementDialog(this, 0, getString(R.string.please_firstly_read_carefully), asset,
                    getString(R.string.str_i_agree), getString(R.string.str_refuse_agree),
                    getString(R.string.str_to_read), (pos, checked, view) -> onDialogClick(asset, pos, checked, view));
            // Without cancel or outside-touch dismissal, only the dialog's own buttons can close
            // it.
            privacyDialog.setCancelable(false);
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.show();
        }
    }


}
