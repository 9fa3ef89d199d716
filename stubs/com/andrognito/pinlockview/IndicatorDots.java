/*
 * Stand-in for the PIN keypad library's dot indicator, which no registry here serves: a row of
 * dots, one filled per digit typed.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private int pinLength = PinLockView.PIN_LENGTH;
    private int filled = 0;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    /**
     * This stub reads no styling from attrs and always draws six white 16dp dots, while the
     * library's view takes sizes and drawables from XML attributes.
     */
    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = 16 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dotSize / 8);
    }

    void updateDot(int length) {
        filled = length;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (dotSize * (pinLength * 2 - 1)), widthMeasureSpec),
                resolveSize((int) (dotSize * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < pinLength; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(dotSize * (2 * i + 0.5f), getHeight() / 2f, dotSize / 2 - paint.getStrokeWidth(), paint);
        }
    }
}
