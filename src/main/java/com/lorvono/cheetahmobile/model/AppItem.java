/*
 * Holds one app's name, package name, icon and lock flag as plain fields, with setters that
 * perform no checks.
 */
package com.lorvono.cheetahmobile.model;

import android.graphics.drawable.Drawable;

public class AppItem {
    private String appName;
    private String packageName;
    private Drawable appIcon;
    /**
     * Starts as false, so an item counts as unlocked until setLocked(true) is called.
     */
    private boolean locked;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
