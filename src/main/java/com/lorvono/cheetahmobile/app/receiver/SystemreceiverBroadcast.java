/*
 * Turns screen on and off broadcasts into a boolean screen-state extra and starts LockService with
 * it.
 */
package com.lorvono.cheetahmobile.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvono.cheetahmobile.app.Constant;
import com.lorvono.cheetahmobile.app.lockservice.LockService;

public class SystemreceiverBroadcast extends BroadcastReceiver {
    private boolean isOn=true;
    private String TAG="DKM";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            isOn = true;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            isOn = false;
        }
        // Any other action still starts the service, carrying the last isOn value this instance
        // holds, which is true at first.
        Intent i=new Intent(context,LockService.class);
        i.putExtra(Constant.SCREENSTATE,isOn);
        context.startService(i);
    }
}
