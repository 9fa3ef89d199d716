/*
 * Abstract base that keeps the owning ViewRevealAnimator for subclasses that implement
 * RevealAnimator.
 */
package com.lorvono.cheetahmobile.appview.reveallayout;

abstract class RevealAnimatorImpl implements RevealAnimator {

    protected static final String TAG = "RevealAnimatorImpl";

    protected final ViewRevealAnimator parent;

    RevealAnimatorImpl(ViewRevealAnimator parent) {
        this.parent = parent;
    }
}
