/*
 * Shows the text of the "intro" extra on a plain page, titled with labelIntro, the same label as
 * the menu entry.
 */
package com.garnevel.cool.modules.activity;

import android.os.Bundle;

import com.garnevel.cool.common.utils.AppConstants;
import com.garnevel.cool.modules.BaseActivity;

public class IntroActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        showPage(AppConstants.labelIntro, getIntent().getStringExtra("intro"));
    }
}
