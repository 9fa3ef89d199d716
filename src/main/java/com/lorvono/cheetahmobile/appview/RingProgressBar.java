/*
 * Draws a grey track along the full sweep and a blue arc over it whose length is the progress
 * share of sweepAngle, with the percent text in the middle. setProgress clamps the value and
 * redraws. startAngle and sweepAngle are protected so a subclass can draw a shorter arc.
 */
package com.lorvono.cheetahmobile.appview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with a 0..100 progress and shows the number in its middle.
 */
public class RingProgressBar extends View {
    /**
     * Canvas angles start at three o'clock and grow clockwise, so -90 starts at the top.
     */
    protected float startAngle = -90, sweepAngle = 360;
    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are clamped, so -5 shows 0 and 130 shows 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        // Insetting the oval by the stroke width keeps the thick stroke inside the view bounds.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#CFD8DC"));
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        paint.setColor(Color.parseColor("#1E88E5"));
        // With sweepAngle 360 and progress 45, the arc spans 162 degrees.
        canvas.drawArc(oval, startAngle, sweepAngle * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(getHeight() / 4f);
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
