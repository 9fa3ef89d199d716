/*
 * Robolectric tests for the swipeable ad card view. Each test writes the promoted package list and
 * per-package JSON details into the "jslib" preferences and builds a fresh activity. It then adds
 * the view and waits for its background loads to arrive on the main thread. The tests check that
 * installed packages get no card, that the dot row marks the selected page in red and gray, that a
 * single card hides the dots and missing details hide the view, and that INSTALL opens the store
 * only when online and the package is missing. store must run before show, since show uses the
 * activity that store builds.
 */
package com.sdk.jslib.adsitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.cheetahmobile.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import static com.lorvono.cheetahmobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewpagerAdsItemViewTest {
    /**
     * Rebuilt by each store call, so a second store in one test gives the next view a new
     * activity.
     */
    private Activity activity;

    private void store(String[] packages, String... withDetails) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A file URI to a real PNG in the project, so the image loader can decode it without a
        // network.
        String image = new File("src/main/res/drawable/logo.png").toURI().toString();
        android.content.SharedPreferences.Editor prefs = app.getSharedPreferences("jslib", Context.MODE_PRIVATE).edit();
        // Details go under "config_" + package, which is the key ConfigLoadTask reads.
        prefs.putString("list_packagename_jslib", new JSONArray(packages).toString());
        // Packages left out of withDetails have no stored details, and the loader reports those as
        // a failure.
        for (String name : withDetails) {
            prefs.putString("config_" + name, new JSONObject().put("appName", "App " + name).put("summary", "About " + name)
                    .put("iconUrl", image).put("packageName", name)
                    .put("screenshots", new JSONArray(new String[]{image, image, image})).toString());
        }
        // commit rather than apply, so the values are written before the view reads them.
        prefs.commit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ViewpagerAdsItemView show() throws Exception {
        ViewpagerAdsItemView view = new ViewpagerAdsItemView(activity);
        activity.setContentView(view);
        // Gives the background loads time to run before the looper is drained.
        Thread.sleep(200);
        TestSupport.idle();
        return view;
    }

    private static View card(ViewPager pager, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the text of the cards the pager has created and returns the first match, or
        // null.
        pager.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void showsCardsForAppsNotInstalledWithDots() throws Exception {
        // Installed before store, so the package is present when the view filters the list.
        TestSupport.installApp("com.example.installed", "Installed", false);
        store(new String[]{"com.example.one", "com.example.two", "com.example.installed"},
                "com.example.one", "com.example.installed", "com.example.two");
        ViewpagerAdsItemView view = show();
        ViewPager pager = (ViewPager) view.getChildAt(0);
        LinearLayout dots = (LinearLayout) view.getChildAt(1);
        // Two dots are expected: three packages minus the installed one.
        waitFor(() -> view.getVisibility() == View.VISIBLE && dots.getChildCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertNotNull(card(pager, "About com.example.one"));
        assertNull(card(pager, "App com.example.installed"));
        // Page 0 is selected at first, so its dot is red and the other is gray.
        assertEquals(Color.RED, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        // Every ImageView of the first card must have a drawable before the test goes on.
        waitFor(() -> {
            // the first card's icon and its three screenshots
            for (View image : TestSupport.allViews(pager.getChildAt(0))) {
                if (image instanceof ImageView && ((ImageView) image).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        // Selecting page 1 swaps the colours at once, without an idle.
        pager.setCurrentItem(1);
        assertEquals(Color.GRAY, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void oneCardHasNoDotsAndNoDetailsStaysHidden() throws Exception {
        store(new String[]{"com.example.one"}, "com.example.one");
        ViewpagerAdsItemView one = show();
        waitFor(() -> one.getVisibility() == View.VISIBLE);
        // With a single card the view is shown, but its dot row (child 1) is gone.
        assertEquals(View.GONE, one.getChildAt(1).getVisibility());

        // A package without details loads nothing, so a fixed wait is used and the view must still
        // be GONE after it.
        store(new String[]{"com.example.unknown"});
        ViewpagerAdsItemView none = show();
        Thread.sleep(300);
        TestSupport.idle();
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void installOpensStoreOnlyWhenOnlineAndMissing() throws Exception {
        store(new String[]{"com.example.one"}, "com.example.one");
        ViewpagerAdsItemView view = show();
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        // The INSTALL button is found by its text within the pager.
        View install = card((ViewPager) view.getChildAt(0), "INSTALL");
        install.performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.one", store.getDataString());

        TestSupport.installApp("com.example.one", "One", false);
        // Once the package is installed, a click starts nothing.
        install.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.one");
        // With the package removed again, only being offline blocks the store, and no activity may
        // start.
        install.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
