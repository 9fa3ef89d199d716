/*
 * Drives the pattern-and-PIN setup screen through its view animator: a pattern drawn twice, then a
 * PIN, then a last page whose button closes the activity. setUp builds a fresh activity for each
 * test and keeps handles to its views, plus a SharedprefManager over the same preferences so
 * checks can read what was stored. drawPattern feeds a cell string to the lock view. The tests
 * assert the notice text, the lock view's display mode, which animator child is shown, and the
 * stored values.
 */
package com.lorvono.cheetahmobile;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvono.cheetahmobile.activity.ActivityChangePassLock;
import com.lorvono.cheetahmobile.appview.patternlock.MaterialLockView;
import com.lorvono.cheetahmobile.appview.reveallayout.ViewRevealAnimator;
import com.lorvono.cheetahmobile.util.SharedprefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lorvono.cheetahmobile.TestSupport.drawPattern;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePassLockTest {
    private ActivityChangePassLock activity;
    private MaterialLockView pattern;
    private ViewRevealAnimator animator;
    private TextView tvNoti, tvNext, tvPre, notimapin;
    private EditText edtPin;
    private SharedprefManager prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ActivityChangePassLock.class).setup().get();
        pattern = (MaterialLockView) activity.findViewById(R.id.pattern);
        animator = (ViewRevealAnimator) activity.findViewById(R.id.animator);
        tvNoti = (TextView) activity.findViewById(R.id.tvNoti);
        tvNext = (TextView) activity.findViewById(R.id.tvNext);
        tvPre = (TextView) activity.findViewById(R.id.tvPre);
        notimapin = (TextView) activity.findViewById(R.id.notimapin);
        edtPin = (EditText) activity.findViewById(R.id.edtPin);
        prefs = new SharedprefManager(activity);
    }

    @Test
    public void setsPatternAndPin() {
        // The first draw only asks for a repeat with R.string.velai. The matching second draw
        // moves to child 1, the PIN page.
        drawPattern(pattern, "14789");
        assertEquals(activity.getString(R.string.velai), tvNoti.getText().toString());
        drawPattern(pattern, "14789");
        assertEquals(1, animator.getDisplayedChild());
        edtPin.setText("123456");
        // A six-digit PIN accepted on tvNext stores the pattern and the PIN together and moves on
        // to child 2.
        tvNext.performClick();
        assertEquals(2, animator.getDisplayedChild());
        assertEquals("14789", prefs.getPassLock());
        assertEquals("123456", prefs.getPinLock());
        // On the last page tvPre reads R.string.ketthuc, and tapping it finishes the activity.
        assertEquals(activity.getString(R.string.ketthuc), tvPre.getText().toString());
        tvPre.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesShortPatternAndMismatch() {
        // Three cells are too few: the view shows Wrong and the notice asks for at least four.
        drawPattern(pattern, "123");
        assertEquals(activity.getString(R.string.pattern_phai_gom_4_ky_tu), tvNoti.getText().toString());
        assertEquals(MaterialLockView.DisplayMode.Wrong, pattern.getDisplayMode());
        drawPattern(pattern, "1235");
        assertEquals(activity.getString(R.string.velai), tvNoti.getText().toString());
        // A second draw that differs from the first is refused with R.string.deokhopvelai, and the
        // screen stays on child 0.
        drawPattern(pattern, "1236");
        assertEquals(activity.getString(R.string.deokhopvelai), tvNoti.getText().toString());
        assertEquals(MaterialLockView.DisplayMode.Wrong, pattern.getDisplayMode());
        assertEquals(0, animator.getDisplayedChild());
        // The first pattern is still held after the mismatch, so drawing it again counts as the
        // match.
        drawPattern(pattern, "1235");
        assertEquals(1, animator.getDisplayedChild());
    }

    @Test
    public void refusesPinOfWrongLength() {
        drawPattern(pattern, "2589");
        drawPattern(pattern, "2589");
        // An empty PIN is refused with R.string.khongduocdetrong in notimapin.
        tvNext.performClick();
        assertEquals(activity.getString(R.string.khongduocdetrong), notimapin.getText().toString());
        // Five digits are refused too. The page stays at child 1 and neither value is stored, so
        // the pattern is kept only in memory until a valid PIN arrives.
        edtPin.setText("12345");
        tvNext.performClick();
        assertEquals(1, animator.getDisplayedChild());
        assertEquals("", prefs.getPassLock());
        assertEquals("", prefs.getPinLock());
    }

    @Test
    public void nextBeforePatternAndBackWithoutLock() {
        // tvNoti is blanked first so the check proves the click set the text.
        tvNoti.setText("");
        tvNext.performClick();
        assertEquals(activity.getString(R.string.vemaukhau), tvNoti.getText().toString());
        // With no lock set, tvPre on the first page leads back to MainActivity.
        tvPre.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
