/*
 * Covers the main screen: the first-run consent flow, the services and fragments started on entry,
 * the optimize and scan actions, the app-lock entry, and the contact and rate buttons. Most tests
 * get a ready main screen from mainScreen(). The first test builds MainActivity bare to watch it
 * hand off to Policy_Activity and then open normally. Results are read from shadow-recorded
 * activity and service starts, toasts, SharedprefManager values and progress views.
 */
package com.lorvono.cheetahmobile;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvono.cheetahmobile.activity.ActivityChangePassLock;
import com.lorvono.cheetahmobile.activity.ActivityListAppLock;
import com.lorvono.cheetahmobile.activity.Policy_Activity;
import com.lorvono.cheetahmobile.app.Constant;
import com.lorvono.cheetahmobile.app.lockservice.LockService;
import com.lorvono.cheetahmobile.app.lockservice.TimeAppService;
import com.lorvono.cheetahmobile.app.webview.wv_terms;
import com.lorvono.cheetahmobile.appview.RingProgressBar;
import com.lorvono.cheetahmobile.appview.circleprogress.ArcProgress;
import com.lorvono.cheetahmobile.fragment.AppMemoryFragment;
import com.lorvono.cheetahmobile.fragment.AppScannerFragment;
import com.lorvono.cheetahmobile.util.SharedprefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.lorvono.cheetahmobile.TestSupport.idle;
import static com.lorvono.cheetahmobile.TestSupport.installApp;
import static com.lorvono.cheetahmobile.TestSupport.mainScreen;
import static com.lorvono.cheetahmobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunAsksConsentThenStays() throws Exception {
        // Without the checked-policy flag, the main activity finishes at once and starts
        // Policy_Activity.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent consent = shadowOf(first).getNextStartedActivity();
        assertEquals(Policy_Activity.class.getName(), consent.getComponent().getClassName());

        Policy_Activity policy = Robolectric.buildActivity(Policy_Activity.class, consent).setup().get();
        policy.findViewById(R.id.tvterms).performClick();
        Intent terms = shadowOf(policy).getNextStartedActivity();
        // The terms intent is built into a wv_terms activity so the URL its WebView loaded can be
        // read.
        wv_terms termsPage = Robolectric.buildActivity(wv_terms.class, terms).setup().get();
        String url = shadowOf((WebView) termsPage.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/terms_of_uses.html", url);
        // open throws if the asset is missing, so this proves the loaded page ships with the app.
        assertNotNull(termsPage.getAssets().open("terms_of_uses.html"));

        // Accept stores the flag, finishes the consent screen and starts the main one.
        policy.findViewById(R.id.btnAccept).performClick();
        assertTrue(new SharedprefManager(policy).getCheckedPolicy());
        assertTrue(policy.isFinishing());
        Intent main = shadowOf(policy).getNextStartedActivity();
        // Called before the main screen is built, as in AppLauncher; this time the activity stays
        // open because the flag is set.
        TestSupport.actAsSystem();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertFalse(again.isFinishing());
    }

    @Test
    public void mainScreenStartsWatcherAndShowsMemory() throws Exception {
        MainActivity activity = mainScreen();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        List<String> services = new ArrayList<>();
        // Each getNextStartedService call removes one intent, so the loop drains every recorded
        // start and ends on null.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedService()) != null; ) {
            services.add(intent.getComponent().getClassName());
        }
        assertTrue(services.contains(TimeAppService.class.getName()));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frmMemory) instanceof AppMemoryFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frmScanner) instanceof AppScannerFragment);
        // The expected arc value is used memory as a whole percent, computed in long because
        // totalMem is a long. For example, total 4000 and available 1000 give 75.
        assertEquals((memory.totalMem - memory.availMem) * 100 / memory.totalMem, ((ArcProgress) activity.findViewById(R.id.arcMemory)).getProgress());
        // setCPURunning writes both header labels directly.
        activity.setCPURunning(12, 34);
        assertEquals("CPU 12%", ((TextView) activity.findViewById(R.id.tvCpu)).getText().toString());
        assertEquals("RAM 34%", ((TextView) activity.findViewById(R.id.tvRam)).getText().toString());
    }

    @Test
    public void optimizeFillsRingCleansAndSavesTime() throws Exception {
        MainActivity activity = mainScreen();
        RingProgressBar ring = (RingProgressBar) activity.findViewById(R.id.ringOptimal);
        activity.findViewById(R.id.btnOptimal).performClick();
        // The time is saved on the click, before the toast and the ring animation.
        assertTrue(new SharedprefManager(activity).getLastTimeOptimal() > 0);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(activity.getString(R.string.datoiuu), toast.getText().toString());
        // The ring fills over time, so the code polls until it reaches 100.
        waitFor(() -> ring.getProgress() == 100);
    }

    @Test
    public void scanGoesThroughEveryAppAndSavesTime() throws Exception {
        installApp("com.example.mail", "Mail", false);
        installApp("com.example.photos", "Photos", false);
        MainActivity activity = mainScreen();
        AppScannerFragment scanner = (AppScannerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frmScanner);
        waitFor(() -> scanner.mAdapter != null);
        activity.findViewById(R.id.btnScan).performClick();
        RecyclerView list = (RecyclerView) scanner.getView().findViewById(R.id.rv_applist);
        // At most twenty half-second steps, ten simulated seconds in all, stopping early once the
        // list is empty.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(0, list.getAdapter().getItemCount());
        // A full scan leaves the optimal ring at 100.
        assertEquals(100, ((RingProgressBar) activity.findViewById(R.id.ringOptimal)).getProgress());
        String shown = ((TextView) activity.findViewById(R.id.tvLastScan)).getText().toString();
        // The label is the last_scan format filled with the stored scan time, so the two must
        // match.
        assertEquals(activity.getString(R.string.last_scan, new SharedprefManager(activity).getLastAppScanner()), shown);
    }

    @Test
    public void appLockAsksPatternFirstThenListsAppsUnderLock() throws Exception {
        MainActivity activity = mainScreen();
        // With no pattern stored, App Lock opens ActivityChangePassLock first.
        activity.findViewById(R.id.btnAppLock).performClick();
        assertEquals(ActivityChangePassLock.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        new SharedprefManager(activity).setPassLock("1235");
        // Both records are cleared so the checks below see only what the second tap starts.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        activity.findViewById(R.id.btnAppLock).performClick();
        assertEquals(ActivityListAppLock.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Intent lock = shadowOf(activity).getNextStartedService();
        assertEquals(LockService.class.getName(), lock.getComponent().getClassName());
        // Alongside the list screen, LockService is started with Constant.FIRTLOCK set to true.
        assertTrue(lock.getBooleanExtra(Constant.FIRTLOCK, false));
    }

    @Test
    public void contactAndRateOpenMailAndStore() throws Exception {
        MainActivity activity = mainScreen();
        activity.findViewById(R.id.btnContact).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Contact wraps a send intent in a chooser, and the inner intent travels as EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        activity.findViewById(R.id.btnRate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens a view intent whose data ends with this app's own package id.
        assertTrue(rate.getDataString().endsWith("id=" + Constant.APPPACKAGE));
    }
}
