/*
 * Boots MainActivity under Robolectric with native graphics and follows it to the next activity
 * when it finishes at once and hands on. It then drains the main looper so posted work and bound
 * services settle, draws the window's decor view into a bitmap and writes it as a PNG under
 * target. The shown activity's class name and the file path are printed at the end.
 */
package com.lorvono.cheetahmobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric as the host boots the launcher activity, starts the activity it hands on
 * to, binds the services a shown screen binds, and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // Runs before any activity is built, since setup of the first screen already reads what
        // this prepares.
        TestSupport.actAsSystem();

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The activity is replaced only when it is finishing and has started another. For example,
        // a first run that hands on to the consent screen yields that screen; otherwise the main
        // activity is kept.
        if (activity.isFinishing() && next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // The size comes from the layout done by setup; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Shown: " + activity.getClass().getSimpleName() + ", saved " + out.getAbsolutePath());
    }
}
