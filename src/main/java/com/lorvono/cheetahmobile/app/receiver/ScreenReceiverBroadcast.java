/*
 * Forwards screen on and off broadcasts to LockService as a boolean extra under
 * Constant.SCREENSTATE.
 */
package com.lorvono.cheetahmobile.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvono.cheetahmobile.app.Constant;
import com.lorvono.cheetahmobile.app.lockservice.LockService;

public class ScreenReceiverBroadcast extends BroadcastReceiver {
    /**
     * isOn starts true, so any other action sends true unless this same instance has already seen
     * a screen-off.
     */
    private boolean isOn=true,isRegistered=false;
    private String TAG="DKM";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            isOn = true;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            isOn = false;
        }

        // LockService is started on every broadcast this receiver gets, not only when the state
        // changes.
        Intent i=new Intent(context,LockService.class);
        i.putExtra(Constant.SCREENSTATE,isOn);
        context.startService(i);
    }


}
