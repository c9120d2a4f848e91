package com.garnevel.cool.common.utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.garnevel.cool.R;
import com.garnevel.cool.common.bean.CoolEntity;

/**
 * The forced update: the same dialog with no way to close or skip it, back included.
 */
public class ForcedUpdateDialog {
    public static void showUpdateDialog(Activity activity, CoolEntity coolEntity) {
        DismissibleUpdateDialog.showUpdateDialog(activity, coolEntity);
        UpdateDialog.dialog.findViewById(R.id.close).setVisibility(View.GONE);
        UpdateDialog.dialog.findViewById(R.id.tvDrop).setVisibility(View.GONE);
        UpdateDialog.dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }
}
