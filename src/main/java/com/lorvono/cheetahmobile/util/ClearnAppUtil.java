/*
 * Frees storage cache, then kills the background processes of installed apps. freeStorage is
 * looked up by reflection on the runtime PackageManager class and called with a long and a null.
 * Any failure there is only logged, and the process killing runs regardless.
 */
package com.lorvono.cheetahmobile.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;

public class ClearnAppUtil {

    public static void clearnApp(Context appctx){
        Log.v("Clearn", "Clearn Cache");


        {

            PackageManager pm = appctx.getPackageManager();
            // getDeclaredMethods lists only methods declared on the concrete PackageManager class,
            // so a match depends on that implementation.
            Method[] methods = pm.getClass().getDeclaredMethods();

            for (Method m : methods) {

                if (m.getName().equals("freeStorage")) {

                    // Cache is freed only until this much storage is free, so all of it is asked for.
                    long desiredFreeStorage = Long.MAX_VALUE;

                    try {

                        m.invoke(pm, desiredFreeStorage, null);

                    } catch (Exception e) {

                        Log.v("Clearn", "Clearn Cache" + e.getMessage());
                    }
                    // Stops after the first method with that name, whether or not the call
                    // succeeded.
                    break;

                }

            }
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            ActivityManager mActivityManager = (ActivityManager) appctx.getSystemService(Context.ACTIVITY_SERVICE);
            String myPackage = appctx.getPackageName();
            // System apps and this app's own package are skipped; every other installed package
            // gets a killBackgroundProcesses request.
            for (ApplicationInfo packageInfo : packages) {
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    continue;
                if (packageInfo.packageName.equals(myPackage))
                    continue;
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);

                Log.v("Clearn", "Clearn Cache    "+packageInfo.packageName);
            }
            Log.v("Clearn", "Kill background");
        }
    }
}
