/*
 * Shows a non-cancelable app-update dialog and installs the downloaded APK. showUpdateDialog
 * inflates view_update, stores the dialog in the static field, fills in the version and release
 * notes, and wires the close, skip, update and install views. The update view hands off to
 * DownloadClickListener, whose ApkDownloadCallback later calls installApk and reads the same
 * static dialog. installApk opens the cached APK with the system installer.
 */
package com.garnevel.cool.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.garnevel.cool.R;

import java.io.File;

/**
 * 升级对话框
 *
 */
public class UpdateDialog {
    /**
     * Holds only the most recently shown dialog and is shared with ApkDownloadCallback;
     * dismissDialog must only run after showUpdateDialog has assigned it.
     */
    static AlertDialog dialog;

    public static void dismissDialog() {
        dialog.dismiss();
    }

    static void installApk(Context context, String fileName) {
        // The APK is expected in the external cache directory as fileName plus ".apk", so "app"
        // resolves to app.apk there; if the file is absent, nothing happens.
        File file = new File(context.getExternalCacheDir(), fileName + ".apk");
        if (!file.exists()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // An empty VM policy replaces the process-wide StrictMode VM policy, turning off all
            // VM checks.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start even when the given Context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri;
        // Above M, a FileProvider content URI is used; its authority, the package name plus
        // ".fileprovider", must match a provider declared for this app, and the read grant lets
        // the installer open it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //provider authorities
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // This APK MIME type routes the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void showUpdateDialog(final Activity context, String ver, String content, String downloadUrl, final String fileName, final String packageName) {
        View viewUpdate = LayoutInflater.from(context).inflate(R.layout.view_update, null, false);
        // Not cancelable, so touches outside the dialog leave it open; the back key is handled by
        // the key listener below.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(false);
        dialog = builder.create();
        // show runs the AlertDialog's own content setup, so the custom view is set afterwards to
        // replace it; the findViewById calls below depend on this order.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(viewUpdate);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    // Consuming the back key keeps it from reaching the activity.
                    return true;
                }
                return false;
            }
        });
        final TextView tvVer = dialog.findViewById(R.id.tvVer);
        final TextView tvContent = dialog.findViewById(R.id.tvContent);
        final View update = dialog.findViewById(R.id.update);
        final ProgressBar pbUpdate = dialog.findViewById(R.id.pbUpdate);
        final View updateSucc = dialog.findViewById(R.id.updateSucc);
        tvVer.setText(ver);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(content);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The update view is passed as the button to hide and pbUpdate as the progress bar to show
        // during the download.
        dialog.findViewById(R.id.tvUpdate).setOnClickListener(new DownloadClickListener(
                downloadUrl, update, pbUpdate, fileName, context, packageName));
        dialog.findViewById(R.id.tvDrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Lets the user start installation again from the already downloaded file.
        updateSucc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.installApk(context, fileName);
            }
        });
    }
}
