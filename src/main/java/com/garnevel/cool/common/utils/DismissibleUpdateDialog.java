package com.garnevel.cool.common.utils;

import android.app.Activity;

import com.garnevel.cool.common.bean.CoolEntity;

/**
 * The update that the user may close or put off: UpdateDialog with the new version's details.
 */
public class DismissibleUpdateDialog {
    public static void showUpdateDialog(Activity activity, CoolEntity coolEntity) {
        UpdateDialog.showUpdateDialog(activity, coolEntity.getVersion(), coolEntity.getMessage(),
                coolEntity.getUrl(), "cool", activity.getPackageName());
    }
}
