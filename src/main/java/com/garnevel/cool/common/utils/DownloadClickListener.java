/*
 * Click handler for the update dialog's download view, built by UpdateDialog with the APK URL, the
 * views to swap, the target file name, the activity and the package name. With an empty or null
 * URL it opens the app market. Otherwise it hides the button, shows the progress bar and starts
 * ApkDownloader, whose ApkDownloadCallback reads these same fields.
 */
package com.garnevel.cool.common.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

class DownloadClickListener implements View.OnClickListener {
    final String apkUrl;
    final View button;
    final ProgressBar progressBar;
    final String fileName;
    final Activity activity;
    final String packageName;

    DownloadClickListener(String apkUrl, View button, ProgressBar progressBar,
                          String fileName, Activity activity, String packageName) {
        this.apkUrl = apkUrl;
        this.button = button;
        this.progressBar = progressBar;
        this.fileName = fileName;
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        // 没有apk下载地址时打开应用市场
        if (TextUtils.isEmpty(apkUrl)) {
            VersionUtils.openMarket(activity, packageName);
            return;
        }
        button.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ApkDownloader.download(apkUrl, fileName, new ApkDownloadCallback(this));
    }
}
