/*
 * Draws a rounded track and a round thumb whose horizontal place is thumbPosition, from 0 at the
 * left to 1 at the right. setChecked updates the checked state, then either sets thumbPosition at
 * once or animates it from its current value. onDraw reads thumbPosition on every frame.
 * setCheckedImmediately wraps setChecked with a flag that forces the instant update.
 */
package com.lorvono.cheetahmobile.appview.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a green track with the thumb on the right when checked, grey with the thumb
 * on the left when not. A tap slides the thumb across.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * Runs from 0 to 1 and lags behind isChecked() while the slide is running.
     */
    private float thumbPosition;
    private ValueAnimator thumbAnimator;
    private boolean immediately;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        float target = checked ? 1f : 0f;
        // Cancelling the running slide leaves thumbPosition where it stopped, so the new slide
        // starts from there instead of jumping.
        if (thumbAnimator != null) {
            thumbAnimator.cancel();
        }
        // A view with no width yet, as before layout, has no distance to animate over, so the
        // thumb is placed at once.
        if (immediately || getWidth() == 0) {
            thumbPosition = target;
            invalidate();
            return;
        }
        thumbAnimator = ValueAnimator.ofFloat(thumbPosition, target).setDuration(200);
        thumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        thumbAnimator.start();
    }

    public void setCheckedImmediately(boolean checked) {
        immediately = true;
        setChecked(checked);
        immediately = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        // The track colour follows isChecked() at once, while the thumb takes 200 ms to slide
        // across.
        paint.setColor(isChecked() ? Color.parseColor("#43A047") : Color.parseColor("#BDBDBD"));
        canvas.drawRoundRect(track, height / 2, height / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb radius is 0.4 of the track height, leaving a margin inside the track; a height
        // of 40 px gives 16 px.
        float radius = height / 2 - height / 10;
        // The thumb centre moves from half a height inside the left edge to half a height inside
        // the right edge. With width 100 and height 40 it sits at 20 for 0, 50 for 0.5 and 80 for
        // 1.
        canvas.drawCircle(getPaddingLeft() + height / 2 + (width - height) * thumbPosition,
                getPaddingTop() + height / 2, radius, paint);
    }
}
