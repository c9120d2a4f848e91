/*
 * Shows a grid of downloadable companion apps and offers each one through an update dialog. The
 * grid entries are built from the parallel AppConstants item arrays. The download data comes from
 * an ApkEntity stored under the key "apk". A tap looks up the entry's id, records its package in
 * packageName, and either shows an "already installed" toast or opens UpdateDialog with that
 * entry's label, referrer, download value and tag. onResume reads the same packageName, so the
 * dialog is closed once the last tapped package is reported as installed on return.
 */
package com.garnevel.cool.modules.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnevel.cool.R;
import com.garnevel.cool.common.bean.ApkEntity;
import com.garnevel.cool.common.bean.HomeBean;
import com.garnevel.cool.common.utils.AppConstants;
import com.garnevel.cool.common.utils.FileStorage;
import com.garnevel.cool.common.utils.UpdateDialog;
import com.garnevel.cool.common.utils.VersionUtils;
import com.garnevel.cool.common.view.MyGridView;
import com.garnevel.cool.common.view.ToastUtils;
import com.garnevel.cool.modules.BaseActivity;
import com.garnevel.cool.adapter.HomeAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Acts as its own click listener so the title bar's back area, wired in initViews, is handled in
 * onClick.
 */
public class DownloadActivity extends BaseActivity implements View.OnClickListener{

    private MyGridView gridView;
    /**
     * Package of the most recently tapped entry, shared between the item click handler and
     * onResume; it stays null until the first tap reaches a case.
     */
    private String packageName;
    /**
     * Cached download data loaded in onCreateContent; when it is null every tap ends in the
     * parse-error toast.
     */
    private ApkEntity apkEntity;
    /**
     * Grid model, rebuilt on each loadHomeBeans call and indexed by adapter position in the click
     * handler.
     */
    private ArrayList<HomeBean> homeBeans;

    //加载数据源
    private void loadHomeBeans(){
        homeBeans = new ArrayList<>();
        // itemKeys only sets the count, so itemIds, itemLabels and itemIcons must each be at least
        // as long, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < AppConstants.itemKeys.length; i++){
            HomeBean homeBean = new HomeBean(AppConstants.itemIds[i], AppConstants.itemLabels[i], AppConstants.itemIcons[i]);
            homeBeans.add(homeBean);
        }
    }

    /**
     * Needs gridView, so it must run after initViews; it builds the model first so the adapter and
     * the click handler see the same list.
     */
    private void setupAdapter(){
        loadHomeBeans();
        HomeAdapter adapter = new HomeAdapter(this, homeBeans);
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (apkEntity != null) {//非空校验
                    // Dispatch is by the bean's id rather than by grid position, so reordering the
                    // constant arrays keeps each id tied to its app; ids outside 0 to 8 reach
                    // default and do nothing.
                    switch (homeBeans.get(position).getHomeid()) {
                        case 0:
                            // Each case follows the same steps: set packageName, check whether it
                            // is installed, and otherwise pass that app's label, the shared
                            // referrer, its download value and a short tag to UpdateDialog.
                            packageName = "";
                            if (VersionUtils.isAppInstalled(DownloadActivity.this, packageName)) {//已安装则提示
                                showInstallPrompt();
                            } else {//未安装更新dialog
                                UpdateDialog.showUpdateDialog(DownloadActivity.this, AppConstants.labelItemToolbox,
                                        apkEntity.getReferre(), apkEntity.getTools(), "tool", packageName);
                            }
                            break;
                        case 1:
                            packageName = "";
                            if (VersionUtils.isAppInstalled(DownloadActivity.this, packageName)) {//已安装则提示
                                showInstallPrompt();
                            } else {//未安装更新dialog
                                UpdateDialog.showUpdateDialog(DownloadActivity.this, AppConstants.labelItemAddressBook,
                                        apkEntity.getReferre(), apkEntity.getAddre(), "addre", packageName);
                            }
                            break;
                        case 2:
                            packageName = "";
                            if (VersionUtils.isAppInstalled(DownloadActivity.this, packageName)) {//已安装则提示
                                showInstallPrompt();
                            } else {//未安装更新dialog
                                UpdateDialog.showUpdateDialog(DownloadActivity.this, AppConstants.labelItemBirthdays,
                                        apkEntity.getReferre(), apkEntity.getBirth(), "birth", packageName);
                            }
                            break;
                        case 3:
                            packageName = "";
                            if (VersionUtils.isAppInstalled(DownloadActivity.this, packageName)) {//已安装则提示
                                showInstallPrompt();
                            } else {//未安装更新dialog
                                UpdateDialog.showUpdateDialog(DownloadActivity.this, AppConstants.labelItemHomeLoans,
                                        apkEntity.getReferre(), apkEntity.getHouse(), "house", packageName);
                            }
                            break;
                        case 4:
                            packageName = "";
                            if (VersionUtils.isAppInstalled(DownloadActivity.this, packageName)) {//已安装则提示
                                showInstallPrompt();
                            } else {//未安装更新dialog
                                UpdateDialog.showUpdateDialog(DownloadActivity.this, AppConstants.labelItemMoodTest,
                                        apkEntity.getReferre(), apkEntity.getPsych(), "psych", packageName);
                            }
                            break;
                        case 5:
                            packageName = "";
                            if (VersionUtils.isAppInstalled(DownloadActivity.this, packageName)) {//已安装则提示
                                showInstallPrompt();
                            } else {//未安装更新dialog
                                UpdateDialog.showUpdateDialog(DownloadActivity.this, AppConstants.labelItemParcelTracker,
                                        apkEntity.getReferre(), apkEntity.getCouri(), "couri", packageName);
                            }
                            break;
                        case 6:
                            packageName = "";
                            if (VersionUtils.isAppInstalled(DownloadActivity.this, packageName)) {//已安装则提示
                                showInstallPrompt();
                            } else {//未安装更新dialog
                                UpdateDialog.showUpdateDialog(DownloadActivity.this, AppConstants.labelItemSmartHome,
                                        apkEntity.getReferre(), apkEntity.getSmart(), "smart", packageName);
                            }
                            break;

                        case 7:
                            packageName = "";
                            if (VersionUtils.isAppInstalled(DownloadActivity.this, packageName)) {//已安装则提示
                                showInstallPrompt();
                            } else {//未安装更新dialog
                                UpdateDialog.showUpdateDialog(DownloadActivity.this, AppConstants.labelItemLiveWallpaper,
                                        apkEntity.getReferre(), apkEntity.getLivea(), "live", packageName);
                            }
                            break;
                        case 8:
                            // The only case with a concrete package name, so the installed check
                            // and the resume-time dismissal apply to this entry's real package.
                            packageName = "com.garnevel.appuninstall";
                            if (VersionUtils.isAppInstalled(DownloadActivity.this, packageName)) {//已安装则提示
                                showInstallPrompt();
                            } else {//未安装更新dialog
                                UpdateDialog.showUpdateDialog(DownloadActivity.this, AppConstants.labelItemAppUninstaller,
                                        apkEntity.getReferre(), apkEntity.getUnapp(), "unapp", packageName);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    //非空校验失败，数据解析异常
                    ToastUtils.show(DownloadActivity.this, getString(R.string.parse_error));
                }
            }
        });
    }

    /**
     * Shared "already installed" toast used by every case in the click handler.
     */
    private void showInstallPrompt(){
        ToastUtils.show(this, getString(R.string.install_prompt));
    }

    private void initViews(){
        TextView titleText = findViewById(R.id.base_title_text_id);
        titleText.setText(getString(R.string.item_moreapp));
        // The back area is hidden in the base layout by default, so it is made visible here before
        // it can receive clicks.
        LinearLayout backBtnLinear = findViewById(R.id.base_left_back_linear);
        backBtnLinear.setVisibility(View.VISIBLE);
        backBtnLinear.setOnClickListener(this);

        // Must be assigned before setupAdapter calls setAdapter on it.
        gridView = findViewById(R.id.down_gridview_id);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.download_activity);
        // The stored object is cast directly, so anything other than an ApkEntity saved under
        // "apk" would throw here; a null result only disables the grid actions.
        apkEntity = (ApkEntity) FileStorage.loadObject(this, "apk");
        initViews();
        // Order matters: layout, then data, then views, then adapter, because each later step
        // reads what the earlier one set.
        setupAdapter();
    }

    @Override
    public void onClick(View view) {
        // Only the back area is registered, so any other id falls through to default.
        switch (view.getId()){
            case R.id.base_left_back_linear:
                finish();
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
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on each resume; if the package from the last tap is now reported as installed, the
        // open update dialog is dismissed.
        if (VersionUtils.isAppInstalled(DownloadActivity.this, packageName)) {
            UpdateDialog.dismissDialog();
        }
    }
}
