/*
 * Runs as a started service that draws a full-screen lock overlay above other apps through
 * WindowManager, showing the locked app's icon, a pattern view and a PIN view reached through the
 * forgot-password text. onStartCommand reads three extras (first-lock flag, package id, screen
 * state) and decides whether to add or remove the overlay, using checkupdatePackage to confirm the
 * package is the current foreground process. isShowLock is shared by every show and hide path so
 * the overlay is not added twice, and firtlock keeps it up through hide requests and changes what
 * the back key does. A correct pattern slides the view out and removes it, while a correct PIN
 * opens the change-password screen.
 */
package com.lorvono.cheetahmobile.app.lockservice;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.lorvono.cheetahmobile.MainActivity;
import com.lorvono.cheetahmobile.R;
import com.lorvono.cheetahmobile.activity.ActivityChangePassLock;
import com.lorvono.cheetahmobile.app.Constant;
import com.lorvono.cheetahmobile.appview.patternlock.MaterialLockView;
import com.lorvono.cheetahmobile.appview.reveallayout.ViewRevealAnimator;
import com.lorvono.cheetahmobile.util.SharedprefManager;
import com.daasuu.ei.Ease;
import com.daasuu.ei.EasingInterpolator;

import java.util.List;

public class LockService extends Service {
    //============================ Pattern View======================================================================
    private ImageView appicon;
    private MaterialLockView materialLockView;
    private TextView tvNoti, tvFogetPass;
    //============================ Pin View=========================================================================
    private IndicatorDots mIndicatorDots;
    private PinLockView mPinLockView;
    private TextView tvConfirm;
    private ViewRevealAnimator mViewAnimator;
    //===========================================================================================================
    private String TAG = "DKM";
    private WindowManager mWindowManager;
    private RelativeLayout mContainer;
    private View mRootView;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Read from preferences only in onCreate, so a pattern saved later is not seen until the
     * service is created again.
     */
    private String CorrectPattern = "";
    private String Pin="";
    /**
     * True from the start of showLockView until hideLockView runs; onStartCommand tests it before
     * every show.
     */
    private boolean isShowLock = false;
    /**
     * Package id from the latest intent that carried one; it is also written to preferences so
     * screen-state intents can use the stored value.
     */
    private String lastpackage = "";
    private SharedprefManager sharepref;
    /**
     * Set once a first-lock intent has shown the overlay and never cleared in this instance; while
     * set, hide requests leave the overlay up and back returns to MainActivity.
     */
    private boolean firtlock=false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharepref = new SharedprefManager(LockService.this);
        CorrectPattern = sharepref.getPassLock();
        Pin=sharepref.getPinLock();
    }

                                                                  


    /**
     * Steps run in a fixed order: first-lock display, recording the package, the screen-state show
     * or hide, then a final foreground check that can show the overlay again. A null intent, as
     * START_STICKY redelivers after a restart, does nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (!isShowLock) {
                // Locks the app itself, and only when no overlay is up yet.
                if (intent.getBooleanExtra(Constant.FIRTLOCK, false)) {
                    showLockView(Constant.APPPACKAGE);
                    Log.v("LOCK SCREEN", " ====================FirtLock=============>LOCKED");
                    firtlock=true;
                }
            }
            // Intents without a package id keep the earlier lastpackage.
            if (intent.getStringExtra(Constant.PACKAGEID) != null) {
                lastpackage = intent.getStringExtra(Constant.PACKAGEID);
                sharepref.setLastPackage(lastpackage);
            }
            // Uses the stored package rather than lastpackage.
            if (intent.getBooleanExtra(Constant.SCREENSTATE, false)) {
                if (!isShowLock) {
                    if (checkupdatePackage(sharepref.getLastPackage())) {
                        showLockView(sharepref.getLastPackage());
                        Log.v("LOCK SCREEN", " ====================Mo man hinh=============>LOCKED");
                    }
                }
            } else {
                // Any intent without SCREENSTATE=true lands here, including package-change
                // intents. The overlay is removed unless in first-lock mode, where it stays shown,
                // and the block below may add it again for a still-foreground package.
                Log.v("LOCK SCREEN", " ====================HIDE LOCK SCREEN OFFF=============>LOCKED");
                if(!firtlock){
                    hideLockView();
                    isShowLock = false;
                }
            }
            // Example: an intent with PACKAGEID p and no SCREENSTATE sets lastpackage to p, the
            // else branch removes the overlay, and if p is still the foreground process a newly
            // inflated overlay is added for p.
            if (lastpackage != null) {
                if (checkupdatePackage(lastpackage)) {
                    if (!isShowLock) {
                        Log.v("LOCK SCREEN", " ====================Deo biet=============>LOCKED");
                        showLockView(lastpackage);
                    }
                }
            }
        }
        return START_STICKY;
    }

    /**
     * Fetches the WindowManager and inflates the overlay, filling the view fields that
     * showLockView and the listeners use, so it must run before addView.
     */
    private View inflateView() {
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(LockService.this);
        // The theme is set before inflating so the layout resolves its theme attributes from
        // AppTheme in this service context.
        setTheme(R.style.AppTheme);
        View root = inflater.inflate(R.layout.applockactive_activity, null);
        ///===========================mainView=====================================
        mContainer = root.findViewById(R.id.rootContainer);
        /////==========================Pattern View=================================
        appicon = mContainer.findViewById(R.id.appicon);
        materialLockView = mContainer.findViewById(R.id.pattern);
        materialLockView.setOnPatternListener(new PatternListener());
        tvFogetPass = mContainer.findViewById(R.id.tvFogetPass);
        /////=============================Pin View===================================
        mViewAnimator = mContainer.findViewById(R.id.animator);
        mPinLockView = mContainer.findViewById(R.id.pin_lock_view);
        mIndicatorDots = mContainer.findViewById(R.id.indicator_dots);

        // Focus lets the root receive key events, which the back-key listener relies on.
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        return root;
    }

    /**
     * Full-screen translucent window of phone type drawn above other apps; FLAG_NOT_FOCUSABLE is
     * left out, so the window can take key focus.
     */
    private void beforeInflateView() {
        mLayoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
    }

    /**
     * Each call builds new layout params and a new view and replaces mRootView, so hideLockView
     * only removes the most recent overlay.
     */
    private void showLockView(String packageName) {
        // Set before inflating so isShowLock is already true while the view is being built and
        // added.
        isShowLock = true;
        beforeInflateView();
        mRootView = inflateView();
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appicon.setImageDrawable(icon);
        mWindowManager.addView(mRootView, mLayoutParams);
        tvFogetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances the reveal animator to its next child view.
                mViewAnimator.showNext();
            }
        });
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                Log.d(TAG, "Pin complete");
                // Compared with the PIN read fresh from preferences. A match starts
                // ActivityChangePassLock in a new task, which a service context needs, then
                // removes the overlay.
                if (pin.equals(sharepref.getPinLock())) {
                    Log.d(TAG, "UNLOCK");
                    Intent changepassIntent = new Intent(LockService.this, ActivityChangePassLock.class);
                    changepassIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                    LockService.this.startActivity(changepassIntent);
                    hideLockView();
                    onDestroy();
                } else {
                    // A wrong PIN gives the dots a half-transparent red background; onPinChange
                    // clears it to fully transparent as soon as the entry changes.
                    mIndicatorDots.setBackgroundColor(Color.parseColor("#80e74c3c"));
                }
            }

            @Override
            public void onEmpty() {
                Log.d(TAG, "Pin empty");
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
                mIndicatorDots.setBackgroundColor(Color.parseColor("#00e74c3c"));
            }
        });
        // Returns true for every key, so the overlay consumes all key events. Back in first-lock
        // mode brings MainActivity to the front; otherwise it sends the user home and asks to kill
        // the locked package.
        mRootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if(firtlock){
                            Intent i = new Intent(LockService.this, MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            LockService.this.startActivity(i);
                            hideLockAnimation();
                        }else{
                            hideLockAnimation();
                            closeAnotherApp(packageName);
                        }
                        break;
                }
                return true;
            }
        });
    }
//========================End Show Lock View==================================================================================================

    private void hideLockView() {
        // Exceptions from removeView are swallowed, so a call when the view is not attached only
        // resets the flag.
        isShowLock = false;
        try {
            mWindowManager.removeView(mRootView);
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }
    }


//===============Check foreground app ======================================================================================

    private boolean checkupdatePackage(String packageName) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();

        // The first running process of foreground importance is taken as the foreground app, and
        // the match is on process name.
        if (apps != null) {
            for (ActivityManager.RunningAppProcessInfo app : apps) {
                if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return packageName.equals(app.processName);
                }
            }
        }
        return false;
    }
    //======================Pattern View===================================================================
    //=====================================================================================================

    private class PatternListener extends MaterialLockView.OnPatternListener {

        @Override
        public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
            // A wrong pattern marks the view Wrong and keeps the overlay; the right one marks it
            // Correct and starts the slide-out, which removes the overlay.
            if (!SimplePattern.equals(CorrectPattern)) {
                materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
            } else {
                materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                hideLockAnimation();
            }
            super.onPatternDetected(pattern, SimplePattern);
        }
    }
    //===================Other================================================================================

    private void closeAnotherApp(String killPackage) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        am.killBackgroundProcesses(killPackage);
    }

    private void hideLockAnimation() {
        // Slides the pattern view down by its own height, for example from 0 to 800 px for an 800
        // px view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(materialLockView, "translationY", 0, materialLockView.getHeight());

        animator.setInterpolator(new EasingInterpolator(Ease.CIRC_IN_OUT));
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Once the slide ends the overlay is removed and the service stops itself through
                // onDestroy.
                hideLockView();
                onDestroy();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "Lock DEstroy");
        // stopSelf here lets the unlock paths stop the service by calling onDestroy directly.
        stopSelf();
        super.onDestroy();
    }


}
