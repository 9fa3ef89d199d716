/*
 * Holds children of which only one is visible at a time. showNext moves the index on with
 * wrap-around and asks the circular animator to reveal that child, or switches at once when a
 * reveal cannot run.
 */
package com.lorvono.cheetahmobile.appview.reveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one child at a time, the first at the start; showNext() reveals the next one.
 */
public class ViewRevealAnimator extends FrameLayout {
    private static final int DURATION_MS = 400;
    private final RevealAnimator revealAnimator = new CircularRevealAnimator(this);
    private int displayedChild = 0;

    public ViewRevealAnimator(Context context) {
        this(context, null);
    }

    public ViewRevealAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only a child that lands at the displayed index stays visible. This counts the new child
        // as the last one, as when children are appended during inflation.
        child.setVisibility(getChildCount() - 1 == displayedChild ? View.VISIBLE : View.GONE);
    }

    public int getDisplayedChild() {
        return displayedChild;
    }

    public void showNext() {
        // The index wraps around, so with three children, 2 goes to 0.
        displayedChild = (displayedChild + 1) % getChildCount();
        if (revealAnimator.shouldAnimate()) {
            revealAnimator.showOnly(displayedChild, DURATION_MS, null);
        } else {
            revealAnimator.showOnlyNoAnimation(displayedChild, DURATION_MS);
        }
    }
}
