/*
 * Tests the lock overlay service and the watcher that starts it. setUp stores a pattern, a PIN and
 * one locked package, installs that package and a free one, and reports the locked one as
 * foreground through the shadow ActivityManager. LockService is started by intent and its overlays
 * are read from the shadow WindowManager. The tests draw patterns, press PIN keys, send back keys
 * and screen broadcasts, then check overlays added or removed, services stopped and activities
 * started. TimeAppService is expected to start LockService only for a locked foreground app, and
 * nothing after it is destroyed.
 */
package com.lorvono.cheetahmobile;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.lorvono.cheetahmobile.activity.ActivityChangePassLock;
import com.lorvono.cheetahmobile.app.Constant;
import com.lorvono.cheetahmobile.app.lockservice.LockService;
import com.lorvono.cheetahmobile.app.lockservice.TimeAppService;
import com.lorvono.cheetahmobile.appview.patternlock.MaterialLockView;
import com.lorvono.cheetahmobile.util.SharedprefManager;
import com.lorvono.cheetahmobile.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lorvono.cheetahmobile.TestSupport.drawPattern;
import static com.lorvono.cheetahmobile.TestSupport.idle;
import static com.lorvono.cheetahmobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private static final String LOCKED = "com.example.locked";
    private Application app;
    private SharedprefManager prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedprefManager(app);
        prefs.setPassLock("1235");
        prefs.setPinLock("123456");
        prefs.setAppLock(LOCKED, true);
        TestSupport.installApp(LOCKED, "Locked", false);
        TestSupport.installApp("com.example.free", "Free", false);
        // Each test starts with the locked app in front; tests that need another app in front call
        // setForeground again.
        setForeground(LOCKED);
    }

    /** The app in front, listed after a process that has just run a service. */
    private void setForeground(String processName) {
        // The sync process is given IMPORTANCE_SERVICE and placed first. The app under test comes
        // second, with its own name as its only package.
        ActivityManager.RunningAppProcessInfo service = new ActivityManager.RunningAppProcessInfo();
        service.processName = "com.example.sync";
        service.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = processName;
        info.pkgList = new String[]{processName};
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(service, info));
    }

    private ServiceController<LockService> startLock(Intent intent) {
        // The service is created and started once with start id 1. The looper is then drained so
        // the overlay is added before the caller looks for it.
        ServiceController<LockService> controller = Robolectric.buildService(LockService.class, intent).create().startCommand(0, 1);
        idle();
        return controller;
    }

    /**
     * Returns the views the service added through its WindowManager, because the lock overlay
     * belongs to no activity.
     */
    private List<View> lockViews(LockService service) {
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /**
     * Each character is looked up on its own, so "DEL" is three lookups. findViewsWithText matches
     * text or a content description that contains the character, ignoring case, and the first
     * match is clicked; a character that matches no view makes get(0) throw.
     */
    private static void pressKeys(View pinLockView, String keys) {
        for (char key : keys.toCharArray()) {
            ArrayList<View> found = new ArrayList<>();
            pinLockView.findViewsWithText(found, String.valueOf(key), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION | View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
    }

    @Test
    public void watcherStartsLockOnlyForLockedApps() throws Exception {
        // The watcher is started twice, then one simulated second lets its check run.
        ServiceController<TimeAppService> watcher = Robolectric.buildService(TimeAppService.class).create().startCommand(0, 1).startCommand(0, 2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The code polls until a started service is recorded, then reads it.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), started.getComponent().getClassName());
        // The start intent carries the foreground package under Constant.PACKAGEID.
        assertEquals(LOCKED, started.getStringExtra(Constant.PACKAGEID));

        setForeground("com.example.free");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The real sleep and the extra idle give any pending check time to report; no start is
        // expected for a free app.
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(app).getNextStartedService());
        // After destroy, nothing starts even with the locked app back in front.
        watcher.destroy();
        setForeground(LOCKED);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void storedPatternUnlocksAndWrongOneKeepsLock() {
        LockService service = startLock(new Intent().putExtra(Constant.PACKAGEID, LOCKED)).get();
        // One locked app gives exactly one overlay view.
        assertEquals(1, lockViews(service).size());
        View root = lockViews(service).get(0);
        assertNotNull(((ImageView) root.findViewById(R.id.appicon)).getDrawable());
        MaterialLockView pattern = (MaterialLockView) root.findViewById(R.id.pattern);

        // A wrong pattern shows Wrong, and two seconds later the overlay is still there.
        drawPattern(pattern, "1236");
        assertEquals(MaterialLockView.DisplayMode.Wrong, pattern.getDisplayMode());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, lockViews(service).size());

        // The stored pattern shows Correct. Two seconds later the overlay is gone and the service
        // has stopped itself.
        drawPattern(pattern, "1235");
        assertEquals(MaterialLockView.DisplayMode.Correct, pattern.getDisplayMode());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(lockViews(service).isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void forgotPinUnlocksAndWrongPinTintsDots() {
        LockService service = startLock(new Intent().putExtra(Constant.PACKAGEID, LOCKED)).get();
        View root = lockViews(service).get(0);
        // The forgot link reveals the PIN keypad by making its parent visible.
        root.findViewById(R.id.tvFogetPass).performClick();
        View keypad = root.findViewById(R.id.pin_lock_view);
        assertEquals(View.VISIBLE, ((View) keypad.getParent()).getVisibility());
        IndicatorDots dots = (IndicatorDots) root.findViewById(R.id.indicator_dots);

        // Six wrong digits tint the dot row's background, and one more key changes the tint again.
        pressKeys(keypad, "654321");
        assertEquals(Color.parseColor("#80e74c3c"), ((ColorDrawable) dots.getBackground()).getColor());
        pressKeys(keypad, "1");
        assertEquals(Color.parseColor("#00e74c3c"), ((ColorDrawable) dots.getBackground()).getColor());
        pressKeys(keypad, "DEL");
        // After the delete presses, the overlay is still shown.
        assertEquals(1, lockViews(service).size());

        // The stored PIN removes the overlay and opens ActivityChangePassLock.
        pressKeys(keypad, "123456");
        assertTrue(lockViews(service).isEmpty());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityChangePassLock.class.getName(), next.getComponent().getClassName());
        // No log line may contain the stored PIN.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg.contains("123456"));
        }
    }

    @Test
    public void backGoesHomeOrToMainInFirstLock() {
        LockService service = startLock(new Intent().putExtra(Constant.PACKAGEID, LOCKED)).get();
        View root = lockViews(service).get(0);
        // The overlay must hold focus to receive the back key.
        root.requestFocus();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back on an ordinary lock starts the home screen.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        setForeground("com.example.free");
        // A first-lock start, with Constant.FIRTLOCK set to true, while a free app is in front.
        ServiceController<LockService> firstLock = startLock(new Intent().putExtra(Constant.FIRTLOCK, true));
        LockService first = firstLock.get();
        // Takes the last overlay in the list.
        View firstRoot = lockViews(first).get(lockViews(first).size() - 1);
        // A locked app reported meanwhile adds no second overlay.
        int shown = lockViews(first).size();
        setForeground(LOCKED);
        // The same service is sent a locked package with start id 2, and its overlay count must
        // stay the same.
        firstLock.withIntent(new Intent().putExtra(Constant.PACKAGEID, LOCKED)).startCommand(0, 2);
        assertEquals(shown, lockViews(first).size());
        firstRoot.requestFocus();
        firstRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back in first-lock mode leads to MainActivity instead of home.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenReceiversShowAndRemoveLock() {
        Util.constituteAppService(app);
        // Clearing after this call leaves only the starts caused by the broadcasts below.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent off = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), off.getComponent().getClassName());
        // A default of true means a missing extra fails the check, so screen off must send
        // SCREENSTATE false explicitly.
        assertFalse(off.getBooleanExtra(Constant.SCREENSTATE, true));

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        Intent present = shadowOf(app).getNextStartedService();
        // Here the default is false, so user present must send true explicitly.
        assertTrue(present.getBooleanExtra(Constant.SCREENSTATE, false));

        // The last package is set to the locked one, so the user-present start shows an overlay.
        prefs.setLastPackage(LOCKED);
        ServiceController<LockService> controller = startLock(present);
        assertEquals(1, lockViews(controller.get()).size());
        // Delivering the screen-off intent to the same service removes its overlay.
        controller.withIntent(off).startCommand(0, 2);
        idle();
        assertTrue(lockViews(controller.get()).isEmpty());
    }
}
