/*
 * Stand-in for the easing library, which no registry here serves: the curves this app uses.
 */
package com.daasuu.ei;

public enum Ease {
    CIRC_IN_OUT,
    BACK_OUT
}
