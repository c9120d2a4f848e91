/*
 * Shows a page titled with the About menu entry, whose text is the app's name followed by its
 * version name, or by an empty string when the package is not found.
 */
package com.garnevel.cool.modules.activity;

import android.os.Bundle;

import com.garnevel.cool.R;
import com.garnevel.cool.common.utils.AppConstants;
import com.garnevel.cool.common.utils.VersionUtils;
import com.garnevel.cool.modules.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Index 8 of menuTitles must stay the About entry.
        showPage(AppConstants.menuTitles[8],
                getString(R.string.app_name) + " " + VersionUtils.getVersionName(this, getPackageName()));
    }
}
