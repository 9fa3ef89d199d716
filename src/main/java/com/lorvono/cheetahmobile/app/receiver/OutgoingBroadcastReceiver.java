/*
 * Receives broadcasts and ignores them, because onReceive does nothing with its context or intent.
 */
package com.lorvono.cheetahmobile.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OutgoingBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
