package com.lorvono.cheetahmobile.app;

public class C {
    /**
     * Extra key that marks an intent saved across a screen rotation.
     */
    public static final String screenRotated = "screenRotated";
}
