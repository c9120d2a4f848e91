/*
 * Drives the app download screen, a grid where a tap opens a dialog with the app's label, its
 * description and a download button. The first test fetches the portal data and downloads the
 * first app. It checks that the install intent goes through the FileProvider and that the saved
 * APK bytes equal the server's file. The second test covers a missing app list, an entry with no
 * address, an address the server cannot serve, and an app that is already installed.
 */
package com.garnevel.cool.modules.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garnevel.cool.R;
import com.garnevel.cool.TestSupport;
import com.garnevel.cool.common.bean.ApkEntity;
import com.garnevel.cool.common.utils.AppConstants;
import com.garnevel.cool.common.utils.FileStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * Builds the cell's view from the grid's adapter and clicks it, then returns the newest dialog
     * shown; if the tap opened none, this is an earlier dialog or null.
     */
    private static Dialog clickApp(DownloadActivity download, int position) {
        GridView grid = download.findViewById(R.id.down_gridview_id);
        grid.getAdapter().getView(position, null, grid).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tappedAppDownloadsAndInstalls() throws Exception {
        TestSupport.fetchFromPortal();
        DownloadActivity download = Robolectric.setupActivity(DownloadActivity.class);
        Dialog dialog = clickApp(download, 0);
        assertEquals(AppConstants.labelItemToolbox, ((TextView) dialog.findViewById(R.id.tvVer)).getText().toString());
        assertEquals("A free app from the makers of Cool.", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());

        dialog.findViewById(R.id.tvUpdate).performClick();
        // Tapping download swaps the button row for the progress bar; when the file is complete,
        // the install button appears and the bar is hidden again.
        assertEquals(View.GONE, dialog.findViewById(R.id.update).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pbUpdate).getVisibility());
        TestSupport.waitFor(() -> dialog.findViewById(R.id.btnInstall).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.pbUpdate).getVisibility());
        Intent install = shadowOf(download).getNextStartedActivity();
        // The APK lands in the external cache dir and reaches the installer as a content URI under
        // the "apk" path of the app's FileProvider authority.
        assertEquals("content://com.garnevel.cool.fileprovider/apk/tool.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/portal.example/apk/tool.apk").toPath()),
                Files.readAllBytes(new File(download.getExternalCacheDir(), "tool.apk").toPath())));

        // updateSucc fires the same install intent a second time.
        dialog.findViewById(R.id.updateSucc).performClick();
        assertEquals(install.getDataString(), shadowOf(download).getNextStartedActivity().getDataString());
    }

    @Test
    public void missingListNoUrlBadUrlAndInstalledApp() throws Exception {
        TestSupport.startPortal();
        DownloadActivity download = Robolectric.setupActivity(DownloadActivity.class);
        // Before any fetch there is no saved "apk" record, so the tap only toasts parse_error.
        clickApp(download, 0);
        assertEquals(download.getString(R.string.parse_error), ShadowToast.getTextOfLatestToast());

        ApkEntity apk = new ApkEntity();
        // An empty tools value makes the first entry open the market page with an empty id.
        apk.setTools("");
        // The server has no such file, so the second entry's download fails, its dialog closes and
        // download_failed is toasted.
        apk.setAddre("http://portal.example/apk/missing.apk");
        FileStorage.saveObject(RuntimeEnvironment.getApplication(), "apk", apk);
        download = Robolectric.setupActivity(DownloadActivity.class);
        clickApp(download, 0).findViewById(R.id.tvUpdate).performClick();
        assertEquals("market://details?id=", shadowOf(download).getNextStartedActivity().getDataString());

        Dialog failing = clickApp(download, 1);
        failing.findViewById(R.id.tvUpdate).performClick();
        TestSupport.waitFor(() -> !failing.isShowing());
        assertEquals(download.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.garnevel.appuninstall";
        // Once this package is registered as installed, a tap on position 8 answers with the
        // install_prompt toast.
        shadowOf(download.getPackageManager()).installPackage(installed);
        // Cleared so that the toast read next can only come from this tap.
        ShadowToast.reset();
        clickApp(download, 8);
        assertEquals(download.getString(R.string.install_prompt), ShadowToast.getTextOfLatestToast());
    }
}
