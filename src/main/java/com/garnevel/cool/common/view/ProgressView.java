/*
 * Draws a ring arc and a number from two fields: total, the length given to start, and left, the
 * milliseconds still to go. start runs a CountDownTimer that updates left every 100 ms and redraws
 * the view. When the timer ends, left is set to 0 and the given Runnable runs.
 */
package com.garnevel.cool.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round countdown: the ring shrinks as the time runs out, with the seconds left in its middle.
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * Starts at 1, not 0, so the sweep in onDraw never divides by zero before start is called.
     */
    private long total = 1;
    private long left;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPaintColor(String color) {
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void start(long millis, final Runnable onFinish) {
        total = millis;
        left = millis;
        new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                left = millisUntilFinished;
                invalidate();
            }

            @Override
            public void onFinish() {
                left = 0;
                invalidate();
                onFinish.run();
            }
        }.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.STROKE);
        // Sweeps clockwise from the top; for example, total 5000 and left 2500 give 180 degrees.
        // The 360f keeps the division in floating point.
        canvas.drawArc(ring, -90, 360f * left / total, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 3f);
        // Rounds up, so 1001 ms shows 2 and exactly 1000 shows 1. The y value centres the text
        // vertically, since ascent is negative.
        canvas.drawText(String.valueOf((left + 999) / 1000), getWidth() / 2f,
                (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
