/*
 * Stand-in for the PIN keypad library's listener, which no registry here serves. Written for this
 * app from its callers.
 */
package com.andrognito.pinlockview;

public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
