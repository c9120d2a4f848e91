/*
 * Shows the develop_history string resource on a plain page.
 */
package com.garnevel.cool.modules.activity;

import android.os.Bundle;

import com.garnevel.cool.R;
import com.garnevel.cool.common.utils.AppConstants;
import com.garnevel.cool.modules.BaseActivity;

/**
 * The history of the app.
 */
public class DevelopActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Index 1 of menuTitles must stay the History entry.
        showPage(AppConstants.menuTitles[1], getString(R.string.develop_history));
    }
}
