/*
 * Checks the memory fragment and the main screen's header against the figures a ServiceReader
 * collected, checks the running-app list built from processes set on the shadow ActivityManager,
 * and drives the clean panel. Each test arranges shared preferences or fake processes first, then
 * builds MainActivity. It advances the main looper's clock so periodic redraws run and reads label
 * text back from the view tree. The clean test also builds a second instance to check that the
 * stored time keeps the panel hidden.
 */
package com.lorvono.cheetahmobile;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvono.cheetahmobile.app.Constant;
import com.lorvono.cheetahmobile.app.ServiceReader;
import com.lorvono.cheetahmobile.util.SharedprefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.lorvono.cheetahmobile.TestSupport.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppMemoryFragmentTest {
    /**
     * Reads the text of the TextView with this id under root. It throws ClassCastException if the
     * id names another kind of view, and NullPointerException if no view has it.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsReadersFiguresAndSendsPercents() throws Exception {
        // With the policy marked as checked, MainActivity stays open instead of finishing into the
        // consent screen, as the first-run case in MainActivityTest shows.
        new SharedprefManager(RuntimeEnvironment.getApplication()).setCheckedPolicy(true);
        // Every expected figure below is read from the reader returned here, so the screen and the
        // assertions share one source.
        ServiceReader reader = TestSupport.actAsSystem();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Four simulated seconds in all, each step preceded by a short real pause.
        for (int second = 0; second < 4; second++) {
            Thread.sleep(50); // lets /proc/stat move between two readings
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        View root = activity.findViewById(R.id.frmMemory);
        DecimalFormat mb = new DecimalFormat("##,###,##0"), percent = new DecimalFormat("##0.0");
        int[][] labels = {{R.id.mTVMemUsed, R.id.mTVMemUsedP}, {R.id.mTVMemAvailable, R.id.mTVMemAvailableP},
                {R.id.mTVMemFree, R.id.mTVMemFreeP}, {R.id.mTVCached, R.id.mTVCachedP}, {R.id.mTVThreshold, R.id.mTVThresholdP}};
        List<List<String>> samples = new ArrayList<>();
        samples.add(reader.getMemUsed());
        samples.add(reader.getMemAvailable());
        samples.add(reader.getMemFree());
        samples.add(reader.getCached());
        samples.add(reader.getThreshold());
        // After this run the reader holds exactly five samples; the label checks below read the
        // one at index 1.
        assertEquals(5, reader.getMemUsed().size());
        for (int i = 0; i < labels.length; i++) {
            // The screen shows the sample taken just before its last redraw, 4 s into the run.
            int kb = Integer.parseInt(samples.get(i).get(1));
            // Megabytes come from integer division of kilobytes. For example, 1536000 kB gives
            // 1500 and shows "1,500 Mb".
            assertEquals(mb.format(kb / 1024) + " Mb", text(root, labels[i][0]));
            // The percent is taken of getMemTotal, and the product is computed as a long so kb *
            // 100 cannot overflow an int. For example, 512000 of 2048000 kB shows "25.0%".
            assertEquals(percent.format((float) (kb * 100L) / reader.getMemTotal()) + "%", text(root, labels[i][1]));
        }
        int used = Integer.parseInt(reader.getMemUsed().get(1));
        // Used memory equals total minus available for the same sample.
        assertEquals(reader.getMemTotal() - Integer.parseInt(reader.getMemAvailable().get(1)), used);
        List<String> cpu = new ArrayList<>();
        // The CPU label may show any collected sample, so it is matched against the set of all
        // rounded percents rather than a single index.
        for (float value : reader.getCPUTotalP()) {
            cpu.add("CPU " + Math.round(value) + "%");
        }
        assertTrue(cpu.contains(text(activity.getWindow().getDecorView(), R.id.tvCpu)));
        // The RAM label rounds used over total to the nearest whole percent. For example, 37.6
        // shows "RAM 38%".
        assertEquals("RAM " + Math.round((float) (used * 100L) / reader.getMemTotal()) + "%", text(activity.getWindow().getDecorView(), R.id.tvRam));

        // Back from another screen, the labels go on updating.
        controller.pause().resume();
        ((TextView) root.findViewById(R.id.mTVMemUsed)).setText("");
        // The label was blanked just before, so any text found after these two simulated seconds
        // was written after the resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(text(root, R.id.mTVMemUsed).isEmpty());
    }

    @Test
    public void listsUpToFiveRunningUserApps() throws Exception {
        // Eight fake processes in this order: one com.android app, this app itself, then six user
        // apps a to f.
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        String[] names = {"com.android.phone", Constant.APPPACKAGE, "com.example.a", "com.example.b", "com.example.c",
                "com.example.d", "com.example.e", "com.example.f"};
        for (String name : names) {
            if (!name.equals(Constant.APPPACKAGE)) {
                // This app's own package is not installed. Each label is the last package segment
                // in upper case, e.g. com.example.a becomes "A", and com.android names are flagged
                // as system apps.
                installApp(name, name.substring(name.lastIndexOf('.') + 1).toUpperCase(), name.startsWith("com.android"));
            }
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            info.processName = name;
            info.pkgList = new String[]{name};
            processes.add(info);
        }
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        MainActivity activity = TestSupport.mainScreen();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.frmMemory).findViewById(R.id.rv_applist);
        // Six user apps are running but only five rows are expected. The expectation is that the
        // system app and this app are left out and the rest are kept in process order, so "A"
        // comes first, "E" last, and "F" is dropped.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("A", text(list.getChildAt(0), R.id.tvAppname));
        assertEquals("E", text(list.getChildAt(4), R.id.tvAppname));
    }

    @Test
    public void cleanPanelSavesTimeFadesAndShowsToast() throws Exception {
        MainActivity activity = TestSupport.mainScreen();
        View panel = activity.findViewById(R.id.layout_appclearn);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Tapping btnToiuu is expected to store the clean time at once, before the panel fades.
        activity.findViewById(R.id.btnToiuu).performClick();
        assertTrue(new SharedprefManager(activity).getLastAppClearn() > 0);
        // One simulated second lets the fade finish, after which the panel is GONE and a toast
        // with R.string.datoiuu has been shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(activity.getString(R.string.datoiuu), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // A fresh instance reads the stored time and starts with the panel already hidden.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.layout_appclearn).getVisibility());
    }

}
