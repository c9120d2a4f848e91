package com.garnevel.cool.modules;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnevel.cool.CoolApplication;
import com.garnevel.cool.R;

/**
 * Registers every screen with CoolApplication, so that exitApp finishes it, then hands the
 * creation of its content to onCreateContent.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoolApplication.getInstance().addActivity(this);
        onCreateContent(savedInstanceState);
    }

    protected abstract void onCreateContent(Bundle savedInstanceState);

    /**
     * Shows the title in the title bar, whose back button closes the page.
     */
    protected void initTitleBar(String title) {
        TextView titleText = findViewById(R.id.base_title_text_id);
        titleText.setText(title);
        View back = findViewById(R.id.base_left_back_linear);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());
    }

    /**
     * A plain page: the title bar over a scrolling text.
     */
    protected void showPage(String title, CharSequence text) {
        setContentView(R.layout.page_activity);
        initTitleBar(title);
        TextView pageText = findViewById(R.id.page_text_id);
        pageText.setText(text);
    }
}
