/*
 * Static helpers for the app's scanner, lock and optimise screens. They list installed or running
 * non-system apps as AppItems, store lock flags through SharedprefManager and start the lock
 * service with a screen receiver. They also run view fade and slide animations, drive progress
 * widgets from memory readings or a timed thread, and open the contact, terms and store pages. The
 * methods share no state; each builds its own SharedprefManager, PackageManager or ActivityManager
 * from the Context it is given. getPresentTime returns year-to-minute digit numbers that match the
 * strings SharedprefManager saves.
 */
package com.lorvono.cheetahmobile.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lorvono.cheetahmobile.R;
import com.lorvono.cheetahmobile.app.Constant;
import com.lorvono.cheetahmobile.app.lockservice.TimeAppService;
import com.lorvono.cheetahmobile.app.receiver.ScreenReceiverBroadcast;
import com.lorvono.cheetahmobile.app.webview.wv_terms;
import com.lorvono.cheetahmobile.appview.RingProgressBar;
import com.lorvono.cheetahmobile.appview.circleprogress.ArcProgress;
import com.lorvono.cheetahmobile.model.AppItem;
import com.daasuu.ei.Ease;
import com.daasuu.ei.EasingInterpolator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Util {
    private static String TAG = "UTIL";


    /**
     * Walks every installed application and keeps only those without FLAG_SYSTEM. typeapp 0 keeps
     * all of them; any other value keeps only packages whose stored lock flag is true. Each item
     * carries an icon, label, package name and lock flag, in the order PackageManager returned
     * them.
     */
    public static List<AppItem> getListAllApp(Context pContext,int typeapp) {
        SharedprefManager sharedprefManager=new SharedprefManager(pContext);
        List<AppItem> appInstalledList = new ArrayList<>();

        PackageManager pm = pContext.getPackageManager();
        List<ApplicationInfo> packs = pm.getInstalledApplications(0);
        for (int i = 0; i < packs.size(); i++) {
            ApplicationInfo p = packs.get(i);

            if ((p.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if(typeapp==0){

                    AppItem appItem = new AppItem();
                    appItem.setAppIcon(pm.getApplicationIcon(p));
                    appItem.setAppName(pm.getApplicationLabel(p).toString());
                    appItem.setPackageName(p.packageName);
                    appItem.setLocked(sharedprefManager.getAppLock(p.packageName));
                    appInstalledList.add(appItem);
                }
                else {
                    // any other type lists only the locked apps
                    if(sharedprefManager.getAppLock(p.packageName)) {
                        AppItem appItem = new AppItem();
                        appItem.setAppIcon(pm.getApplicationIcon(p));
                        appItem.setAppName(pm.getApplicationLabel(p).toString());
                        appItem.setPackageName(p.packageName);
                        appItem.setLocked(sharedprefManager.getAppLock(p.packageName));
                        appInstalledList.add(appItem);
                    }
                }

            }
        }
        return appInstalledList;
    }

    /**
     * True when the FLAG_SYSTEM bit is set in the package's application flags.
     */
    public static boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
    /**
     * Builds up to five AppItems from running processes. It skips processes with no packages,
     * processes whose first package is a system app, and the process named Constant.APPPACKAGE.
     * Items carry only an icon and a label, with no package name or lock flag.
     */
    public static List<AppItem> getAppRunning(Context pContext){
        List<AppItem>  appRunningList=new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo>runapp= getRunningAppProcessInfo(pContext);

        PackageManager pm = pContext.getPackageManager();
        for (int i=0;i<runapp.size();i++){
            if (runapp.get(i).pkgList.length == 0) {
                continue;
            }
            try {
                // The system check uses the first package hosted by the process.
                PackageInfo pkgInfo = pm.getPackageInfo(runapp.get(i).pkgList[0], PackageManager.GET_ACTIVITIES);
                if (isSystemPackage(pkgInfo)) {
                    continue;
                }
                // The ApplicationInfo is looked up by process name. A process name that is not a
                // package name throws NameNotFoundException, which is printed, and that process is
                // skipped.
                ApplicationInfo app = pm.getApplicationInfo(runapp.get(i).processName, 0);
                if(runapp.get(i).processName.equals(Constant.APPPACKAGE))
                    continue;
                AppItem appItem=new AppItem();
                // A null icon falls back to the bundled ic_defaultapp drawable.
                if(pm.getApplicationIcon(app) != null){
                    appItem.setAppIcon(  pm.getApplicationIcon(app));

                }
                else
                    appItem.setAppIcon(ResourcesCompat.getDrawable(pContext.getResources(), R.drawable.ic_defaultapp, null));
                appItem.setAppName(pm.getApplicationLabel(app).toString());
                appRunningList.add(appItem);
                // at most five running apps are listed
                if(appRunningList.size()==5){
                    break;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        return  appRunningList;
    }


    /**
     * Writes the lock flag keyed by package name, which getListAllApp reads back.
     */
    public static void setAppLock(String pack,boolean islock, Context appctx) {
        SharedprefManager sharedprefManager = new SharedprefManager(appctx);
        sharedprefManager.setAppLock(pack, islock);

    }
    /**
     * Starts TimeAppService and registers a new ScreenReceiverBroadcast for screen on, screen off
     * and package changed. An IllegalArgumentException from registration is swallowed, and each
     * call registers another receiver instance.
     */
    public static void constituteAppService(Context context) {
        Intent serviceIntent = new Intent(context, TimeAppService.class);
        context.startService(serviceIntent);

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        try {
            ScreenReceiverBroadcast screenReceiver = new ScreenReceiverBroadcast();
            context.registerReceiver(screenReceiver, screenFilter);
        } catch (IllegalArgumentException e) {
        }

    }

    /**
     * startAnm fires when a fade begins and endAnm when it finishes.
     */
    public interface  CallbackAnimation{
        void startAnm();
        void endAnm();

    }
    /**
     * Fades alpha from 1 to 0 linearly at the default animator duration. When it ends, the view is
     * set GONE before endAnm runs, so the callback sees it already hidden.
     */
    public static void setfadeOutAnimation(final View view ,final CallbackAnimation mCallbackAnimation) {
        AnimatorSet mAnimationSet = new AnimatorSet();
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mCallbackAnimation.startAnm();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
                view.clearAnimation();
                mCallbackAnimation.endAnm();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fadeOut.setInterpolator(new LinearInterpolator());
        mAnimationSet.playTogether(fadeOut);
        mAnimationSet.start();
    }
    /**
     * Makes the view VISIBLE as the fade starts, right after startAnm, then raises alpha from 0 to
     * 1 linearly; endAnm runs once the view is fully opaque.
     */
    public static void setfadeInAnimation(final View view ,final CallbackAnimation mCallbackAnimation) {
        AnimatorSet mAnimationSet = new AnimatorSet();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        fadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mCallbackAnimation.startAnm();
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.clearAnimation();
                mCallbackAnimation.endAnm();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fadeIn.setInterpolator(new LinearInterpolator());
        mAnimationSet.playTogether(fadeIn);
        mAnimationSet.start();
    }
    /**
     * Both animators drive view1's alpha and run together. fadeOut goes 1 to 0 in 1000 ms, fadeIn
     * goes 0 to 1 in 3000 ms. view2 is shown when the 1000 ms one ends.
     */
    public static void setfadeInOutAnimation(final View view1, final View view2) {
        AnimatorSet mAnimationSet = new AnimatorSet();
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view1, View.ALPHA, 1f, 0f);
        fadeOut.setDuration(1000);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view1, View.ALPHA, 0f, 1f);
        fadeIn.setDuration(3000);
        fadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }
            @Override
            public void onAnimationEnd(Animator animator){
                view1.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fadeIn.setInterpolator(new LinearInterpolator());
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }
            @Override
            public void onAnimationEnd(Animator animator){
                view2.setVisibility(View.VISIBLE);
                view2.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        fadeOut.setInterpolator(new LinearInterpolator());

        mAnimationSet.playTogether(fadeIn, fadeOut);
        mAnimationSet.start();

    }
    /**
     * Shows the view and slides it down over 1300 ms from one view-height above its place to its
     * resting position, with BACK_OUT easing that overshoots before settling. If the view has not
     * been measured, its height is 0, so start and end match and nothing moves.
     */
    public static void setTopinAnimation(final View view ){
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"translationY", -view.getHeight(), 0);
        animator.setDuration(1300);
        animator.setInterpolator(new EasingInterpolator(Ease.BACK_OUT));
        animator.start();
    }
    /**
     * Fills a fresh MemoryInfo from ActivityManager; prepareDataMEMORY uses its totalMem and
     * availMem.
     */
    public static ActivityManager.MemoryInfo getMemory(Context pContext){
        ActivityManager activityManager = (ActivityManager) pContext.getSystemService( Context.ACTIVITY_SERVICE );
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return  memoryInfo;
    }
    public  static  List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfo(Context pContext) {
        ActivityManager activityManager = (ActivityManager) pContext.getSystemService( Context.ACTIVITY_SERVICE );

        return activityManager.getRunningAppProcesses();
    }
    public interface CallbackMemory{
        void update(int percent);
    }
    /**
     * Counts the ring from 0 to 100. Arrays hold progress and delay so the anonymous classes can
     * change them. The worker thread posts 100 messages and decrements the delay before each
     * sleep, so it sleeps 99, 98 and so on down to 0 ms, about 4950 ms in all. The Handler applies
     * each message on the thread that called this method, which therefore needs a Looper.
     */
    public static void startOptimal( final RingProgressBar mRingProgressBar1) {
        final int[] progress = {0};

        final int[]delay={100};

        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Caps the ring at 100 even if extra messages arrive.
                        if (progress[0] < 100) {
                            progress[0]++;
                            mRingProgressBar1.setProgress(progress[0]);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 100; i++) {
                    try {
                        delay[0]--;
                        Thread.sleep(delay[0]);
                        mHandler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();



    }
    public static void prepareDataMEMORY(Context appctx, final ArcProgress arc_memory) {

        ActivityManager.MemoryInfo memory =Util.getMemory(appctx);
        // Percent used is computed in long, then truncated: a total of 4000 with 1000 available
        // gives 3000*100/4000 = 75.
        int percentMemory=(int)((memory.totalMem - memory.availMem)*100/memory.totalMem);
        arc_memory.setProgress(percentMemory);



    }

    /**
     * Gives the present time as digits running from year down to minute, matching the times
     * SharedprefManager saves. Differences between two values are not minute counts: a value
     * ending 1059 and the next minute ending 1100 differ by 41.
     */
    public static long getPresentTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyMMddHHmm");
        String strDate = sdf.format(c.getTime());
        return Long.valueOf(strDate);
    }

    /**
     * Opens a chooser for an ACTION_SEND message to the support address, with an empty subject and
     * body.
     */
    public static  void openContact(Context appctx){
        Intent intent= new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        appctx.startActivity(Intent.createChooser(intent, "Send Email"));

    }
    /**
     * Starts the wv_terms activity.
     */
    public static  void openTerms(Context context){
        Intent intent =new Intent(context, wv_terms.class);
        context.startActivity(intent);

    }
    /**
     * Opens the store listing for Constant.APPPACKAGE through ACTION_VIEW, leaving the choice of
     * handler to the system.
     */
    public  static  void openRating(Context context){
        final String url = "https://play.google.com/store/apps/details?id=" + Constant.APPPACKAGE;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }


}
