/*
 * Callback contract with a single method, taking no arguments, that signals completion.
 */
package com.lorvono.cheetahmobile.appview;

public interface WaveViewCallback {
    void onCompleted();
}
