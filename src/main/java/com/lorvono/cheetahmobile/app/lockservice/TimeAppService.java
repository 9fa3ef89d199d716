/*
 * Polls the foreground process once a second and, when its name differs from the previous poll,
 * sends it as a local broadcast with the PACKAGEID extra. The LockReceiver that this service
 * registers for that action receives it. The handler ticks on the thread that created the service,
 * and each tick runs the process query on a new thread that writes lastPackage. onDestroy stops
 * the polling and unregisters the receiver.
 */
package com.lorvono.cheetahmobile.app.lockservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lorvono.cheetahmobile.app.Constant;
import com.lorvono.cheetahmobile.app.receiver.LockReceiver;

import java.util.List;

public class TimeAppService extends Service {
    private String TAG = "DKM";
    private Handler mHandler;
    private boolean AppLock = true;
    private final int TIME_STATE = 108;
    /**
     * Created when the service object is built, so its ticks run on that thread's looper.
     */
    final Handler pollHandler = new Handler();
    final int delay = 1000;
    /**
     * Set on every poll, and to null when no process is foreground. Example: polls A, A, null, A
     * broadcast A twice, once at the first poll and again after the null.
     */
    private String lastPackage = "";
    private LockReceiver lockReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One receiver and one polling loop however often the service is started.
        if (lockReceiver == null) {
            lockReceiver = new LockReceiver();
            LocalBroadcastManager.getInstance(TimeAppService.this).registerReceiver(lockReceiver, new IntentFilter("DATA_LOCK_BROADCAST_ANDROID"));
        }
        pollHandler.removeCallbacksAndMessages(null);
        // Poll the foreground process every second and broadcast when it changes
        pollHandler.postDelayed(new Runnable() {
            public void run() {
                new Thread(new Runnable() {
                    public void run() {
                        String packageid = retriveNewApp();
                        if (packageid != null) {
                            if (!packageid.equals(lastPackage)) {
                                Log.v(TAG, "Send Data");
                                Intent i = new Intent("DATA_LOCK_BROADCAST_ANDROID");
                                i.putExtra(Constant.PACKAGEID, packageid);
                                LocalBroadcastManager.getInstance(TimeAppService.this).sendBroadcast(i);
                            }
                        }
                        lastPackage = packageid;
                    }
                }).start();
                // The runnable posts itself again, so the next tick comes one second after this
                // one whether or not the worker thread has finished.
                pollHandler.postDelayed(this, delay);
            }
        }, delay);


        AppLock = true;
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "Time SV DEstroy");
        // Removes any pending tick so the loop does not outlive the service.
        pollHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(TimeAppService.this).unregisterReceiver(lockReceiver);
        super.onDestroy();
    }

    private String retriveNewApp() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
        // The first entry of foreground importance is the foreground process; null when none is.
        if (apps != null) {
            for (ActivityManager.RunningAppProcessInfo app : apps) {
                if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return app.processName;
                }
            }
        }
        return null;
    }
}
