package com.garnevel.cool.common.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on the send button: disabled and showing the seconds left, then back with its own
 * text.
 */
public class SmsCodeTimer extends CountDownTimer {
    private final Button button;
    private final CharSequence text;

    public SmsCodeTimer(Activity activity, Button button, long total, long interval) {
        super(total, interval);
        this.button = button;
        this.text = button.getText();
    }

    public void startCountdown() {
        button.setEnabled(false);
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
