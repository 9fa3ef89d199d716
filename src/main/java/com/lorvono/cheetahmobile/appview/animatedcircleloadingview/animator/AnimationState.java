package com.lorvono.cheetahmobile.appview.animatedcircleloadingview.animator;

/**
 * values() and ordinal() follow declaration order, so inserting a constant shifts the ordinal of
 * every later one.
 */
public enum AnimationState {
    /**
     * The main circle has been translated to the top of the view.
     */
    MAIN_CIRCLE_TRANSLATED_TOP,
    /**
     * The initial main circle has been scaled to disappear.
     */
    MAIN_CIRCLE_SCALED_DISAPPEAR,
    /**
     * The main circle has been filled to the top of the view.
     */
    MAIN_CIRCLE_FILLED_TOP,
    /**
     * The main circle has been drawn to top of the view.
     */
    MAIN_CIRCLE_DRAWN_TOP,
    /**
     * The main circle has been translated back to the middle of the view.
     */
    MAIN_CIRCLE_TRANSLATED_CENTER,
    /**
     * The secondary circle has been finished.
     */
    SECONDARY_CIRCLE_FINISHED,
    /**
     * The left and right arcs have been resized to the diameter of the initial main circle,
     * and then translated to the top of the view.
     */
    SIDE_ARCS_RESIZED_TOP,
    /**
     * The loading was successfully completed.
     */
    FINISHED_OK,
    /**
     * The loading falied.
     */
    FINISHED_FAILURE,
    /**
     * Declared after both finish states, so it has the highest ordinal.
     */
    ANIMATION_END
}
