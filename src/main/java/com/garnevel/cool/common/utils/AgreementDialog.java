/*
 * A consent dialog whose texts can be swapped while it stays open, so one dialog can walk through
 * several steps. The constructor and setContent only store the texts until onCreate has inflated
 * the layout; after that, setContent writes them straight to the views. Every click on the two
 * buttons, the two links or the read view goes to the one listener, which tells them apart by the
 * view's id.
 */
package com.garnevel.cool.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnevel.cool.R;

/**
 * The consent dialog. Each step shows a title, a text, the agree and refuse buttons and a read
 * view; every click is handed to the listener with the step and the state of the check box.
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogClickListener {
        /**
         * pos is the step last given to setContent, checked is the check box state at the moment
         * of the click, and view is the view that was clicked.
         */
        void onClick(int pos, Boolean checked, View view);
    }

    private final OnDialogClickListener listener;
    private int pos;
    private String title, content, agree, refuse, read;
    private CheckBox checkBox;

    public AgreementDialog(Context context, int pos, String title, String content, String agree, String refuse,
                           String read, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
        setContent(pos, title, content, agree, refuse, read);
    }

    public void setContent(int pos, String title, String content, String agree, String refuse, String read) {
        this.pos = pos;
        this.title = title;
        this.content = content;
        this.agree = agree;
        this.refuse = refuse;
        this.read = read;
        // checkBox is only set in onCreate, so null here means the layout is not inflated yet. In
        // that case onCreate's own call to showContent will show the stored texts.
        if (checkBox != null) {
            showContent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        checkBox = findViewById(R.id.checkbox);
        int[] clickable = {R.id.btn_dialog_agreement, R.id.btn_dialog_button, R.id.tv_user_agreement,
                R.id.tv_privacy_policy, R.id.tv_dialog_read};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
        showContent();
    }

    private void showContent() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);
        ((Button) findViewById(R.id.btn_dialog_agreement)).setText(agree);
        ((Button) findViewById(R.id.btn_dialog_button)).setText(refuse);
        ((TextView) findViewById(R.id.tv_dialog_read)).setText(read);
    }

    @Override
    public void onClick(View view) {
        listener.onClick(pos, checkBox.isChecked(), view);
    }
}
