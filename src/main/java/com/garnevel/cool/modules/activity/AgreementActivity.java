package com.garnevel.cool.modules.activity;

import android.os.Bundle;

import com.garnevel.cool.modules.BaseActivity;

/**
 * Shows an agreement: the extra "type" is its title and "protocol" its text.
 */
public class AgreementActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        showPage(getIntent().getStringExtra("type"), getIntent().getStringExtra("protocol"));
    }
}
