/*
 * Builds a toast around a padded TextView with white text and shows it at once, also returning it
 * to the caller.
 */
package com.lorvono.cheetahmobile.appview.tastytoast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with a coloured look by type.
 */
public class TastyToast {
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    /**
     * The only named type; any other value gets the grey background.
     */
    public static final int SUCCESS = 1;

    public static Toast makeText(Context context, String msg, int length, int type) {
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        // Padding is 12 dp top and bottom and 24 dp left and right, converted by screen density;
        // density 2 gives 24 and 48 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding * 2, padding, padding * 2, padding);
        text.setBackgroundColor(type == SUCCESS ? Color.parseColor("#43A047") : Color.parseColor("#424242"));
        Toast toast = new Toast(context);
        toast.setView(text);
        // Any length other than LENGTH_LONG uses the short duration.
        toast.setDuration(length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
