/*
 * Stand-in for the easing library, which no registry here serves: an Interpolator computing the
 * chosen Ease curve.
 */
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        switch (ease) {
            case CIRC_IN_OUT:
                if (input < 0.5f) {
                    return (float) (1 - Math.sqrt(1 - 4 * input * input)) / 2;
                }
                float rest = 2 - 2 * input;
                return (float) (Math.sqrt(1 - rest * rest) + 1) / 2;
            case BACK_OUT:
            default:
                float overshoot = 1.70158f;
                float t = input - 1;
                return 1 + (overshoot + 1) * t * t * t + overshoot * t * t;
        }
    }
}
