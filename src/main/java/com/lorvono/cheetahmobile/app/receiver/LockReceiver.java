/*
 * Relays a package name from an incoming broadcast to LockService, starting the service only when
 * the saved preferences mark that package as locked.
 */
package com.lorvono.cheetahmobile.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvono.cheetahmobile.app.Constant;
import com.lorvono.cheetahmobile.app.lockservice.LockService;
import com.lorvono.cheetahmobile.util.SharedprefManager;

public class LockReceiver extends BroadcastReceiver {
    private String TAG="DKM";

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedprefManager sharedprefManager=new SharedprefManager(context);
        String packageName = intent.getStringExtra(Constant.PACKAGEID);
        // A missing extra yields a null package name, which is passed to getAppLock as it is.
        if (sharedprefManager.getAppLock(packageName)) {
            //Check LockScreen
            Intent i = new Intent(context, LockService.class);
            i.putExtra(Constant.PACKAGEID, packageName);
            context.startService(i);
        }

    }

}
