/*
 * Checks the app-lock list screen, whose tvAllApps and tvLockedApps switch which list is shown
 * under container. setUp installs two user apps and one system app, marks Photos as locked in
 * SharedprefManager, and waits for the visible list's adapter. The helpers find whichever
 * RecyclerView is visible, force a layout so rows exist, and look rows up by app name. The tests
 * check each switch's stored state, the locked list's contents, a tab tapped twice while loading,
 * and that flipping switches updates the preferences and both lists.
 */
package com.lorvono.cheetahmobile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.cheetahmobile.activity.ActivityListAppLock;
import com.lorvono.cheetahmobile.appview.switchbutton.SwitchButton;
import com.lorvono.cheetahmobile.util.SharedprefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static com.lorvono.cheetahmobile.TestSupport.installApp;
import static com.lorvono.cheetahmobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListAppLockTest {
    private ActivityListAppLock activity;

    @Before
    public void setUp() throws Exception {
        installApp("com.example.mail", "Mail", false);
        installApp("com.example.photos", "Photos", false);
        installApp("com.android.settings", "Settings", true);
        // The lock is stored before the activity is built, so the first load already sees Photos
        // as locked.
        new SharedprefManager(RuntimeEnvironment.getApplication()).setAppLock("com.example.photos", true);
        activity = Robolectric.buildActivity(ActivityListAppLock.class).setup().get();
        waitFor(() -> shownList().getAdapter() != null);
    }

    /**
     * Walks every view under container and returns the first RecyclerView that is shown. Tabs
     * change which list is visible, so this runs on every lookup instead of being cached.
     */
    private RecyclerView shownList() {
        for (View view : TestSupport.allViews(activity.findViewById(R.id.container))) {
            if (view instanceof RecyclerView && view.isShown()) {
                return (RecyclerView) view;
            }
        }
        throw new AssertionError("no list shown");
    }


    private List<String> rowNames() {
        RecyclerView list = shownList();
        // Measuring and laying out at a fixed 480 by 800 makes the list bind its rows now, so
        // getChildCount reflects the items that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvAppname)).getText().toString());
        }
        return names;
    }

    /**
     * Unlike rowNames, this does no layout, so a row is found only after an earlier layout; that
     * is why the switch test calls rowNames() first.
     */
    private View row(String name) {
        RecyclerView list = shownList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvAppname)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Switches to the locked tab, runs the looper, pauses briefly so background loading can
     * finish, runs the looper again, then waits for the shown list's adapter.
     */
    private void showLocked() throws Exception {
        activity.findViewById(R.id.tvLockedApps).performClick();
        TestSupport.idle();
        Thread.sleep(100);
        TestSupport.idle();
        waitFor(() -> shownList().getAdapter() != null);
    }

    @Test
    public void listsNonSystemAppsWithStoredState() throws Exception {
        List<String> names = rowNames();
        assertTrue(names.contains("Mail"));
        assertTrue(names.contains("Photos"));
        assertFalse(names.contains("Settings"));
        assertEquals(activity.getString(R.string.all_apps), activity.getTitle().toString());
        assertNotNull(((ImageView) row("Mail").findViewById(R.id.imgThumbApp)).getDrawable());
        assertFalse(((SwitchButton) row("Mail").findViewById(R.id.toggleLock)).isChecked());
        assertTrue(((SwitchButton) row("Photos").findViewById(R.id.toggleLock)).isChecked());

        // The locked tab tapped again while its list is still loading.
        List<Runnable> loads = new ArrayList<>();
        // Async tasks are collected in a list instead of run, so the tab can be tapped twice
        // before either load runs.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        activity.findViewById(R.id.tvLockedApps).performClick();
        TestSupport.idle();
        activity.findViewById(R.id.tvLockedApps).performClick();
        // Both held loads then run in order, and the list must still show Photos exactly once.
        loads.forEach(Runnable::run);
        TestSupport.idle();
        assertEquals("[Photos]", rowNames().toString());
    }

    @Test
    public void flippingSwitchStoresAndUpdatesLockedList() throws Exception {
        SharedprefManager prefs = new SharedprefManager(activity);
        rowNames();
        // Flipping the switch stores the lock at once, before any tab change.
        row("Mail").findViewById(R.id.toggleLock).performClick();
        assertTrue(prefs.getAppLock("com.example.mail"));
        showLocked();
        assertEquals(activity.getString(R.string.locked_apps), activity.getTitle().toString());
        List<String> locked = rowNames();
        assertTrue(locked.contains("Mail"));
        assertTrue(locked.contains("Photos"));

        row("Mail").findViewById(R.id.toggleLock).performClick();
        assertFalse(prefs.getAppLock("com.example.mail"));
        activity.findViewById(R.id.tvAllApps).performClick();
        TestSupport.idle();
        // The all-apps list reloads, so the code polls until Mail is listed again with its switch
        // off.
        waitFor(() -> rowNames().contains("Mail")
                && !((SwitchButton) row("Mail").findViewById(R.id.toggleLock)).isChecked());
        showLocked();
        // Once Mail's switch is off, only Photos remains on the locked list.
        waitFor(() -> rowNames().size() == 1);
        assertEquals("Photos", rowNames().get(0));
    }
}
