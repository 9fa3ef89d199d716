/*
 * Shared Robolectric helpers for the app's tests. They drain the main looper, and act as the
 * system by giving ActivityManager the figures from /proc/meminfo and binding a real
 * ServiceReader. They also register fake installed packages and move one finger across a 3×3
 * pattern view. mainScreen runs actAsSystem before building the activity, so a bind made during
 * setup already has a service to return. waitFor mixes sleeping with idle() so that results posted
 * from background threads get delivered.
 */
package com.lorvono.cheetahmobile;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvono.cheetahmobile.app.ServiceReader;
import com.lorvono.cheetahmobile.util.SharedprefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the tests: the main looper, installed apps and a finger on a pattern view. */
public class TestSupport {
    /**
     * Runs the tasks waiting on the main looper, including ones posted from other threads since
     * the last call.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until work done on other threads has arrived. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks up to 400 times, 20 ms apart, which is about 8 seconds; idling after each sleep
        // delivers whatever background threads have posted meanwhile.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        // One last check after the loop, so a condition that turned true only on the final round
        // still passes.
        assertTrue("timed out", condition.call());
    }

    /**
     * The system's part: this machine's memory figures for ActivityManager, and a ServiceReader
     * that runs for real for AppMemoryFragment's bind.
     */
    public static ServiceReader actAsSystem() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // A line reads like "MemTotal:   16384 kB", and splitting on whitespace gives label,
        // number and unit; 16384 becomes 16384 * 1024 = 16777216 bytes.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] parts = line.split("\\s+");
            if (parts[0].equals("MemTotal:")) {
                memory.totalMem = Long.parseLong(parts[1]) * 1024;
            } else if (parts[0].equals("MemAvailable:")) {
                memory.availMem = Long.parseLong(parts[1]) * 1024;
            }
        }
        // Other lines are ignored, so a file without MemAvailable leaves availMem at 0.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ServiceReader reader = Robolectric.buildService(ServiceReader.class).create().get();
        // Any bind to ServiceReader then gets this instance's binder, so the returned reader is
        // the one the app talks to.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServiceReader.class), reader.onBind(null));
        return reader;
    }

    /** Accepts the consent screen's terms and builds the main screen with ServiceReader bound. */
    public static MainActivity mainScreen() throws IOException {
        new SharedprefManager(RuntimeEnvironment.getApplication()).setCheckedPolicy(true);
        // Registered before setup(), so a bind made while the activity is created finds the
        // service.
        actAsSystem();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains work the activity posted during setup.
        idle();
        return activity;
    }

    /** The view and every view inside it. */
    public static List<View> allViews(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            // Depth-first, each parent before its children, so the list always starts with root.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(allViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    public static void installApp(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        // Only FLAG_SYSTEM marks a system app; the icon colour, gray or green, also tells the two
        // kinds apart on screen.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setApplicationIcon(packageName, new ColorDrawable(system ? Color.GRAY : Color.GREEN));
    }

    /** Draws the dots named by the digits 1 to 9 (row by row) with one finger, then lifts it. */
    public static void drawPattern(View view, String dots) {
        // All events share one down time; each later point comes 10 ms after the one before, and
        // the lift 5 ms after the last point.
        long down = SystemClock.uptimeMillis();
        float cellWidth = view.getWidth() / 3f, cellHeight = view.getHeight() / 3f;
        // An empty string sends no events at all.
        for (int i = 0; i < dots.length(); i++) {
            // Digit '1' gives cell 0; '6' gives cell 5, so column 5 % 3 = 2 and row 5 / 3 = 1,
            // which is the centre of the right cell in the middle row.
            int cell = dots.charAt(i) - '1';
            float x = cellWidth * (cell % 3 + 0.5f), y = cellHeight * (cell / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // ACTION_DOWN for the first dot and ACTION_MOVE for the rest.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, x, y, 0));
            if (i == dots.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
