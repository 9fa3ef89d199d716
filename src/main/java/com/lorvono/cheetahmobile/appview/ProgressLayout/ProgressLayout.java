/*
 * Animates a horizontal fill from 0 to 100 percent over maxProgress seconds by posting one step
 * per percent to a Handler. start() resets the fill and schedules the first step. Each step
 * redraws, reports the new percent and schedules the next, until 100 is reached and completion is
 * reported. The step delay is read each time a step is scheduled, so maxProgress should be set
 * before start().
 */
package com.lorvono.cheetahmobile.appview.ProgressLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar that start() fills from 0 to 100 percent in maxProgress seconds, reporting each percent
 * and then the end once.
 */
public class ProgressLayout extends View {
    private static final int STEPS = 100;
    private final Paint paint = new Paint();
    private final Handler handler = new Handler();
    private int maxProgress = 1;
    private int percent = 0;
    private ProgressLayoutListener progressLayoutListener;

    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            percent++;
            invalidate();
            if (progressLayoutListener != null) {
                progressLayoutListener.onProgressChanged(percent);
            }
            if (percent < STEPS) {
                // Each step waits maxProgress * 1000 / 100 ms. maxProgress 5 gives 50 ms, so the
                // 100 steps take about 5 seconds.
                handler.postDelayed(this, maxProgress * 1000L / STEPS);
            } else if (progressLayoutListener != null) {
                progressLayoutListener.onProgressCompleted();
            }
        }
    };

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#ECEFF1"));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgressLayoutListener(ProgressLayoutListener listener) {
        progressLayoutListener = listener;
    }

    public void start() {
        // Dropping any pending step first keeps a restart from running two step chains at once,
        // which would fill twice as fast.
        handler.removeCallbacks(stepRunnable);
        percent = 0;
        invalidate();
        handler.postDelayed(stepRunnable, maxProgress * 1000L / STEPS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#43A047"));
        // The fill width is the percent share of the view width; 40 percent of 500 px is 200 px.
        canvas.drawRect(0, 0, getWidth() * percent / (float) STEPS, getHeight(), paint);
    }
}
