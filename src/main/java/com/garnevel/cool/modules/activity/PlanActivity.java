/*
 * Shows the text of the "plan" extra on a plain page titled with labelPlans.
 */
package com.garnevel.cool.modules.activity;

import android.os.Bundle;

import com.garnevel.cool.common.utils.AppConstants;
import com.garnevel.cool.modules.BaseActivity;

public class PlanActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        showPage(AppConstants.labelPlans, getIntent().getStringExtra("plan"));
    }
}
