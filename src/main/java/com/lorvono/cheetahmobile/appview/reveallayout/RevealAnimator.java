/*
 * Package-private contract for showing one child view by index, with or without animation, and for
 * asking about animation state.
 */
package com.lorvono.cheetahmobile.appview.reveallayout;

import android.graphics.Point;
import android.support.annotation.Nullable;

interface RevealAnimator {
    void showOnly(int viewIndex, int customDurationMs, @Nullable Point origin);
    void showOnlyNoAnimation(int viewIndex, int customDurationMs);

    boolean isAnimating();
    boolean shouldAnimate();
}
