/*
 * Applies the outcome of an APK download to the views of the DownloadClickListener that started it
 * and to the static UpdateDialog.dialog. A progress report rescales the bar. A failure closes the
 * dialog and shows a toast. A success starts installation, hides the bar and reveals the install
 * button.
 */
package com.garnevel.cool.common.utils;

import android.view.View;

import com.garnevel.cool.R;
import com.garnevel.cool.common.view.ToastUtils;

import okhttp3.Request;

class ApkDownloadCallback implements ApkDownloader.DownloadCallback {
    final DownloadClickListener listener;

    ApkDownloadCallback(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Request request, Exception exception) {
        UpdateDialog.dialog.dismiss();
        ToastUtils.show(listener.activity, listener.activity.getString(R.string.download_failed));
    }

    @Override
    public void onSuccess(Object result) {
        UpdateDialog.installApk(listener.activity, listener.fileName);
        listener.progressBar.setVisibility(View.GONE);
        UpdateDialog.dialog.findViewById(R.id.btnInstall).setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(int maxProgress, int currentProgress) {
        listener.progressBar.setMax(maxProgress);
        listener.progressBar.setProgress(currentProgress);
    }

}
