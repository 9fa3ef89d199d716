package com.lorvono.cheetahmobile.appview.circleprogress;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvono.cheetahmobile.appview.RingProgressBar;

/**
 * An open arc, gap at the bottom, that fills with a 0..100 progress and shows the number.
 */
public class ArcProgress extends RingProgressBar {
    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAngle = 135;
        sweepAngle = 270;
    }
}
