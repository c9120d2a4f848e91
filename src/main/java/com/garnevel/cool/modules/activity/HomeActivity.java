/*
 * Home screen that lays out a menu grid and sends each tapped entry to its screen. Three cached
 * objects are read from FileStorage in onCreateContent before initViews and setupAdapter, because
 * both of those read them. Screens whose cached text is empty fall back to AgentWebActivity with a
 * title label. The bottom reward bar builds and signs a payment order, then runs the blocking
 * PayTask on a worker thread. mHandler brings the payment result back to the main thread and also
 * clears the double-back exit flag.
 */
package com.garnevel.cool.modules.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garnevel.cool.CoolApplication;
import com.garnevel.cool.R;
import com.garnevel.cool.common.bean.AgreementEntity;
import com.garnevel.cool.common.bean.ContentEntity;
import com.garnevel.cool.common.bean.CoolEntity;
import com.garnevel.cool.common.bean.HomeBean;
import com.garnevel.cool.common.utils.AppConstants;
import com.garnevel.cool.common.utils.DismissibleUpdateDialog;
import com.garnevel.cool.common.utils.FileStorage;
import com.garnevel.cool.common.utils.PrefsUtils;
import com.garnevel.cool.common.utils.ForcedUpdateDialog;
import com.garnevel.cool.common.utils.VersionUtils;
import com.garnevel.cool.common.view.MyGridView;
import com.garnevel.cool.common.view.ToastUtils;
import com.garnevel.cool.modules.BaseActivity;
import com.garnevel.cool.adapter.HomeAdapter;
import com.garnevel.cool.codec.PayResult;
import com.garnevel.cool.pay.alipay.AlipayOrderUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements View.OnClickListener{

    private MyGridView gridView;
    private ArrayList<HomeBean> homeBeans;
    /**
     * Defaults to "1", which shows the reward bar and enables the "more apps" entry; initViews
     * replaces it with the server value when one is cached.
     */
    private String moreAppFlag = "1";
    private CoolEntity coolEntity;
    private AgreementEntity agreementEntity;
    private ContentEntity contentEntity;
    /**
     * Reused by every menu branch; each branch creates a new Intent before starting it.
     */
    private Intent intent;

    /**
     * Static, so the flag is shared by all instances and outlives a single activity until the
     * handler resets it.
     */
    private static boolean sExitFlag = false;//再按一次退出标记

    /**
     * First back press sets the flag, toasts, and posts what 1000 after 2000 ms to clear it; a
     * second press while the flag is set exits the app. Example: presses at 0 s and 1.5 s exit;
     * presses at 0 s and 2.5 s only toast twice.
     */
    private void exitByDoubleClick() {
        if (!sExitFlag) {
            sExitFlag = true;
            ToastUtils.show(this, getString(R.string.press_again_to_exit));
            mHandler.sendEmptyMessageDelayed(1000, 2000);//2秒后重置为false
        } else {
            ((CoolApplication)getApplication()).exitApp();
        }
    }

    //加载数据源
    private void loadHomeBeans(){
        homeBeans = new ArrayList<>();
        // menuKeys only sets the count; menuIds, menuTitles and menuIcons must be at least that
        // long.
        for (int i = 0; i < AppConstants.menuKeys.length; i++){
            HomeBean homeBean = new HomeBean(AppConstants.menuIds[i], AppConstants.menuTitles[i], AppConstants.menuIcons[i]);
            homeBeans.add(homeBean);
        }
    }

    private void setupAdapter(){
        loadHomeBeans();
        HomeAdapter adapter = new HomeAdapter(this, homeBeans);
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            // Switches on the bean id, not the grid position, so the menu order can change without
            // remapping cases.
            switch (homeBeans.get(position).getHomeid()){
                case 0:
                    //功能介绍
                    if (contentEntity != null && !TextUtils.isEmpty(contentEntity.getIntro())){
                        intent = new Intent(HomeActivity.this, IntroActivity.class);
                        intent.putExtra("intro", contentEntity.getIntro());
                        startActivity(intent);
                    }else {
                        //webview跳转
                        intent = new Intent(HomeActivity.this, AgentWebActivity.class);
                        intent.putExtra("url", "");
                        intent.putExtra("titleName", AppConstants.labelIntro);
                        startActivity(intent);
                    }
                    break;
                case 1:
                    //发展历程
                    intent = new Intent(this, DevelopActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    //所看到的规划方案
                    if (contentEntity != null && !TextUtils.isEmpty(contentEntity.getPlans())){
                        intent = new Intent(HomeActivity.this, PlanActivity.class);
                        intent.putExtra("plan", contentEntity.getPlans());
                        startActivity(intent);
                    }else {
                        //webview跳转
                        intent = new Intent(HomeActivity.this, AgentWebActivity.class);
                        intent.putExtra("url", "");
                        intent.putExtra("titleName", AppConstants.labelPlans);
                        startActivity(intent);
                    }
                    break;
                case 3:
                    //更多应用
                    if ("1".equals(moreAppFlag)){
                        intent = new Intent(this, DownloadActivity.class);
                        startActivity(intent);
                    }else {
                        ToastUtils.show(HomeActivity.this, getString(R.string.more_app_limit_hint));
                    }
                    break;
                case 4:
                    //用户协议
                    if (agreementEntity != null && !TextUtils.isEmpty(agreementEntity.getUser())){
                        intent = new Intent(HomeActivity.this, AgreementActivity.class);
                        intent.putExtra("type", AppConstants.labelAgreement);
                        // String.replace swaps every occurrence of "APP" for the app name followed
                        // by "APP", so "use the APP" becomes "use the <name>APP"; the name
                        // resource comes from the SMS SDK's R class.
                        intent.putExtra("protocol", agreementEntity.getUser().replace("APP", getString(cn.smssdk.R.string.app_name)+"APP"));
                        startActivity(intent);
                    }else {
                        //webview跳转
                        intent = new Intent(HomeActivity.this, AgentWebActivity.class);
                        intent.putExtra("url", "");
                        intent.putExtra("titleName", AppConstants.labelAgreement);
                        startActivity(intent);
                    }
                    break;
                case 5:
                    //政策协议
                    if (agreementEntity != null && !TextUtils.isEmpty(agreementEntity.getPolicy())){
                        intent = new Intent(this, AgreementActivity.class);
                        intent.putExtra("type", AppConstants.labelPolicy);
                        intent.putExtra("protocol", agreementEntity.getPolicy().replace("APP", getString(cn.smssdk.R.string.app_name)+"APP"));
                        startActivity(intent);
                    }else {
                        //webview跳转
                        intent = new Intent(this, AgentWebActivity.class);
                        intent.putExtra("url", "");
                        intent.putExtra("titleName", AppConstants.labelPolicy);
                        startActivity(intent);
                    }
                    break;
                case 6:
                    //应用市场评分
                    VersionUtils.openMarket(HomeActivity.this, getPackageName());
                    break;
                case 7:
                    //注销登录
                    if (TextUtils.equals("", (String) PrefsUtils.getPreference("", ""))){
                        PrefsUtils.putPreference("", "");
                        MobclickAgent.onProfileSignOff();
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }else {
                        ToastUtils.show(HomeActivity.this, "");
                    }
                    break;
                case 8:
                    //关于我们
                    intent = new Intent(this, AboutActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super is not called and false is returned, so the default back handling does
        // not run and only exitByDoubleClick decides whether to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {   //点击返回按钮
            exitByDoubleClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used by the parameter-warning dialog in startPayment; its button closes only this activity.
     */
    private DialogInterface.OnClickListener quitListener = (dialogInterface, i) -> finish();

    /**
     * 支付宝支付业务结果
     */
    private static final int SDK_PAY_FLAG = 100;

    /**
     * Called only from the worker thread started in startPayment because pay blocks until the
     * payment flow ends; the result is posted to mHandler so the toasts run on the main thread.
     */
    private void startAlipay(String orderInfo){
        // 构造PayTask 对象
        PayTask alipay = new PayTask(HomeActivity.this);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo, true);
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the raw result string from pay; only resultStatus is read, and
                    // anything other than the two handled codes shows the failure toast.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultInfo, "9000")) {
                        ToastUtils.show(HomeActivity.this, getString(R.string.payment_success_hint));
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultInfo, "8000")) {
                            ToastUtils.show(HomeActivity.this, getString(R.string.payment_ok_hint));
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.show(HomeActivity.this, getString(R.string.payment_error_hint));
                        }
                    }
                    break;
                }
                case 1000:
                    // Delivered 2000 ms after the first back press, closing the double-press
                    // window.
                    sExitFlag = false;//重置退出标记
                    break;

                default:
                    break;
            }
        }
    };

    private void initViews(){
        TextView titleText = findViewById(R.id.base_title_text_id);
        titleText.setText(getString(R.string.item_home));
        gridView = findViewById(R.id.home_grid_id);
        LinearLayout rewardLinear = findViewById(R.id.home_bottom_linear);
        rewardLinear.setOnClickListener(this);

        // A missing entity or empty value keeps "1"; otherwise the server string is used as given,
        // and it also controls the bottom bar's visibility.
        if (coolEntity == null || TextUtils.isEmpty(coolEntity.getMoreapp())){
            moreAppFlag = "1";
        }else {
            moreAppFlag = coolEntity.getMoreapp();
        }

        if ("1".equals(moreAppFlag)){
            rewardLinear.setVisibility(View.VISIBLE);
        }else {
            rewardLinear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.home_activity);
        agreementEntity = (AgreementEntity) FileStorage.loadObject(this, "cool");
        contentEntity = (ContentEntity) FileStorage.loadObject(this, "content");
        coolEntity = (CoolEntity) FileStorage.loadObject(this, "person");
        initViews();
        setupAdapter();
        //检查更新
        if ((coolEntity != null) && (VersionUtils.getVersionCode(this) < coolEntity.getCode())){
            checkUpdate();
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate(){
        // "0" means no dialog and "1" a dismissible one; every other value, including null, leads
        // to the forced dialog.
        if (!"0".equals(coolEntity.getUpdate())) {
            if ("1".equals(coolEntity.getUpdate())) {
                DismissibleUpdateDialog.showUpdateDialog(this, coolEntity);
            } else {
                ForcedUpdateDialog.showUpdateDialog(this, coolEntity);
            }
        }
    }

    /**
     * 支付金额
     */
    public void startPayment(){
        String appid = "";//appid
        String pid   = "";//合作者身份ID
        String seller = "";//收款支付宝账号
        // If any of the three identifiers is empty, the payment is not started and a warning
        // appears whose button finishes the activity through quitListener.
        if ((TextUtils.isEmpty(appid)) || (TextUtils.isEmpty(pid)) || (TextUtils.isEmpty(seller))){//检查参数
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.warning))
                    .setMessage(getString(R.string.checking_paranums_hint))
                    .setPositiveButton(getString(R.string.exit_app_hint), quitListener)
                    .show();
        }else {
            String amount;
            // Uses the server reward amount when present; otherwise it falls back to the fixed
            // "15.09".
            if (agreementEntity != null && !TextUtils.isEmpty(agreementEntity.getRewardmoney())){
                amount = agreementEntity.getRewardmoney();
            }else {
                amount = "15.09";
            }

            //初始化支付参数
            String name = getString(R.string.thanks_name);
            String version = VersionUtils.getVersionName(HomeActivity.this, getPackageName());
            // The order subject joins the thanks label, the installed version name and the reward
            // text.
            String orderInfo = name + version + AppConstants.rewardOrderText;

            //支付参数
            String orderParam = AlipayOrderUtils.buildOrderParam(orderInfo, AppConstants.rewardOrderText, amount);
            String signValue = AlipayOrderUtils.getSign(orderParam);
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; if it did, the unencoded sign would be used.
            try {
                signValue = URLEncoder.encode(signValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            //生成订单信息
            final String paramsInfo = orderParam + "&sign=\"" + signValue + "\"&" + AlipayOrderUtils.getSignType();
            // pay blocks, so it runs on a new thread instead of the main thread; each tap on the
            // reward bar starts another thread.
            Runnable payRunnable = () -> startAlipay(paramsInfo);
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only the reward bar is registered here; a tap starts the payment flow.
            case R.id.home_bottom_linear:
                //打赏支付
                startPayment();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        // Matches the analytics pause call in onPause so that session timing is paired.
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
