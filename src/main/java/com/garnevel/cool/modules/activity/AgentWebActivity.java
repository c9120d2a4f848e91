package com.garnevel.cool.modules.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnevel.cool.R;
import com.garnevel.cool.modules.BaseActivity;

/**
 * Shows the web page of the extra "url" under the title of the extra "titleName".
 */
public class AgentWebActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.agent_web_activity);
        initTitleBar(getIntent().getStringExtra("titleName"));
        WebView webView = findViewById(R.id.agent_web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
