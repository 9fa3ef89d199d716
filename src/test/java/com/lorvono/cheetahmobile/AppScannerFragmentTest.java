/*
 * Exercises the scanner fragment's app list on a tall screen. setUp installs two user apps and one
 * system app, opens the main screen, waits until the fragment's adapter exists, and lets the
 * looper run briefly. The helpers then find rows by the package label each row shows. The tests
 * check which apps are listed, and that tapping one icon removes only that row and advances the
 * optimal ring.
 */
package com.lorvono.cheetahmobile;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.cheetahmobile.appview.RingProgressBar;
import com.lorvono.cheetahmobile.fragment.AppScannerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.lorvono.cheetahmobile.TestSupport.installApp;
import static com.lorvono.cheetahmobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h1200dp qualifier gives room for every row, since row() and packages() see only the children
 * the list has laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AppScannerFragmentTest {
    private MainActivity activity;
    private View root;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        installApp("com.example.mail", "Mail", false);
        installApp("com.example.photos", "Photos", false);
        installApp("com.android.settings", "Settings", true);
        activity = TestSupport.mainScreen();
        AppScannerFragment scanner = (AppScannerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frmScanner);
        // The adapter is not yet set right after the screen opens, so the code waits for it before
        // touching the list.
        waitFor(() -> scanner.mAdapter != null);
        // A short advance lets the list lay out its rows once the adapter is in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        root = scanner.getView();
        list = (RecyclerView) root.findViewById(R.id.rv_applist);
    }

    /**
     * Returns the first laid-out row whose package label equals packageName, or null. Callers use
     * the result without a null check, so a missing row surfaces as a NullPointerException.
     */
    private View row(String packageName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvAppPackage)).getText().toString().equals(packageName)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Collects the package labels of the laid-out rows only, in child order.
     */
    private List<String> packages() {
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            packages.add(((TextView) list.getChildAt(i).findViewById(R.id.tvAppPackage)).getText().toString());
        }
        return packages;
    }

    @Test
    public void listsUserAppsAndHidesSpinner() {
        assertEquals(View.GONE, root.findViewById(R.id.progressBarload).getVisibility());
        assertTrue(packages().contains("com.example.mail"));
        // An app installed with the system flag set is expected to be left off the list.
        assertFalse(packages().contains("com.android.settings"));
        assertEquals("Photos", ((TextView) row("com.example.photos").findViewById(R.id.tvAppName)).getText().toString());
        assertNotNull(((ImageView) row("com.example.photos").findViewById(R.id.imgThumbApp)).getDrawable());
    }

    @Test
    public void tappingIconScansThatRowAlone() {
        // The count is taken before the tap because both the ring step and the later checks are
        // based on it.
        int total = list.getAdapter().getItemCount();
        row("com.example.photos").findViewById(R.id.imgThumbApp).performClick();
        // 1.5 simulated seconds let the single-row scan finish and remove that row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(total - 1, list.getAdapter().getItemCount());
        assertFalse(packages().contains("com.example.photos"));
        assertTrue(packages().contains("com.example.mail"));
        // The ring advances by one share of the count taken before the tap, using integer
        // division. With three rows it shows 33.
        assertEquals(100 / total, ((RingProgressBar) activity.findViewById(R.id.ringOptimal)).getProgress());
        // Three more seconds pass with no further row removed, so only the tapped row was scanned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(total - 1, list.getAdapter().getItemCount());
    }
}
