/*
 * Callback contract with one method taking an int progress value and one signalling completion.
 */
package com.lorvono.cheetahmobile.appview.ProgressLayout;

public interface ProgressLayoutListener {
    void onProgressChanged(int percent);
    void onProgressCompleted();
}
