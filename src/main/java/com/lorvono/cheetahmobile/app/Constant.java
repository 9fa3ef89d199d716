/*
 * Shared string constants: the app's own package name, intent extra keys passed between the lock
 * services, keys for stored preference data, and a contact address.
 */
package com.lorvono.cheetahmobile.app;

public class Constant {
    public static String APPPACKAGE = "com.lorvono.cheetahmobile";
    /**
     * Extra key under which TimeAppService broadcasts a foreground package name and LockService
     * reads one.
     */
    public static String PACKAGEID="packageid";
    //=========================Data====================================================
    public static String FIRTLOCK="firtlock";
    public static String LASTTIMEAPPSCANNER="lasttimeappscanner";
    public static String LASTTIMEAPPCLEARN="lasttimeappclearn";
    public static String LASTTIMEAPPOPTIMAL="lasttimeappoptimal";
    public static String DATANAME="applock";
    public static String PASSLOCK="passlock";
    public static String PINLOCK="pinlock";
    /**
     * Boolean intent extra that LockService reads to decide between showing the lock for the
     * stored package and hiding the overlay.
     */
    public static String SCREENSTATE="screenstate";
    public static String LASTPACKLOCK="lastpacklock";
//========================END DATA==================================================================================

    public static String CURRENTCPU="currentCPU";


    public static String ADMINEMAIL="admin@mail.example";
}
