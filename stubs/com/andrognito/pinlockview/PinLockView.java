/*
 * Stand-in for the PIN keypad library's keypad view, which no registry here serves: the digits 0
 * to 9 and a delete key, reporting a 6-digit PIN.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PinLockView extends LinearLayout {
    /**
     * Fixed at six in this stub, while the library's view lets the length be set with
     * setPinLength.
     */
    static final int PIN_LENGTH = 6;
    private static final String DELETE = "DEL";
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};
    private String pin = "";
    private PinLockListener pinLockListener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] keyRow : KEYS) {
            LinearLayout row = new LinearLayout(context);
            for (final String key : keyRow) {
                Button button = new Button(context);
                button.setText(key);
                button.setTextColor(Color.WHITE);
                button.setBackgroundColor(Color.TRANSPARENT);
                button.setVisibility(key.isEmpty() ? INVISIBLE : VISIBLE);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onKey(String key) {
        if (key.equals(DELETE)) {
            if (pin.isEmpty()) {
                return;
            }
            pin = pin.substring(0, pin.length() - 1);
        } else {
            pin = pin + key;
        }
        updateDots();
        if (pinLockListener == null) {
            return;
        }
        pinLockListener.onPinChange(pin.length(), pin);
        if (pin.isEmpty()) {
            pinLockListener.onEmpty();
        } else if (pin.length() == PIN_LENGTH) {
            String complete = pin;
            // This stub empties the PIN and its dots itself before onComplete; the library keeps
            // the PIN until resetPinLockView is called.
            pin = "";
            updateDots();
            pinLockListener.onComplete(complete);
        }
    }

    private void updateDots() {
        if (indicatorDots != null) {
            indicatorDots.updateDot(pin.length());
        }
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
    }

    public void setPinLockListener(PinLockListener listener) {
        pinLockListener = listener;
    }
}
