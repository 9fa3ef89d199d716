/*
 * Callback that reports the position of a tapped item.
 */
package com.lorvono.cheetahmobile.util;

public interface OnTapListener {
    void onTap(int position);
}
