/*
 * Switches which child of its parent is visible, using a circular reveal. showOnly makes the
 * target visible and grows a clip circle over it. When that reveal ends, showOnlyNoAnimation hides
 * every other child. shouldAnimate tells the caller whether a reveal can run; if not, the caller
 * uses showOnlyNoAnimation directly.
 */
package com.lorvono.cheetahmobile.appview.reveallayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Reveals the chosen child in a growing circle from the given point, or from the centre.
 */
class CircularRevealAnimator extends RevealAnimatorImpl {
    /**
     * Holds only the latest reveal. Ending animations are compared against it to decide whether
     * they may still change visibility.
     */
    private Animator running;

    CircularRevealAnimator(ViewRevealAnimator parent) {
        super(parent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void showOnly(final int viewIndex, int customDurationMs, @Nullable Point origin) {
        View child = parent.getChildAt(viewIndex);
        child.setVisibility(View.VISIBLE);
        int x = origin != null ? origin.x : parent.getWidth() / 2;
        int y = origin != null ? origin.y : parent.getHeight() / 2;
        // The parent's diagonal is at least the distance from any point inside it to any corner,
        // so the final circle covers the whole child wherever it starts.
        float radius = (float) Math.hypot(parent.getWidth(), parent.getHeight());
        running = ViewAnimationUtils.createCircularReveal(child, x, y, 0, radius);
        running.setDuration(customDurationMs);
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A reveal that a newer one replaced leaves the children to that one.
                if (running == animation) {
                    // This hides the other children once the revealed one fully covers them.
                    showOnlyNoAnimation(viewIndex, 0);
                }
            }
        });
        running.start();
    }

    @Override
    public void showOnlyNoAnimation(int viewIndex, int customDurationMs) {
        // running is cleared before cancel() because cancelling runs onAnimationEnd. With running
        // still set, that listener would call back into this method.
        Animator previous = running;
        running = null;
        if (previous != null) {
            previous.cancel();
        }
        // Every child except viewIndex becomes GONE, so the hidden children take no layout space.
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setVisibility(i == viewIndex ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isAnimating() {
        return running != null && running.isRunning();
    }

    @Override
    public boolean shouldAnimate() {
        // A circular reveal needs Lollipop and a hardware-drawn, laid-out view.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && parent.isHardwareAccelerated()
                && parent.getWidth() > 0;
    }
}
