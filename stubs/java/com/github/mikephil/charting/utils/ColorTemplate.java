// Stand-in for MPAndroidChart v2 (not served here): a plain placeholder that lets the app run; it draws simple bars only.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Ready-made colour lists for data sets. */
public final class ColorTemplate {

    /** A soft pastel palette. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 250, 150),
            Color.rgb(250, 240, 150),
            Color.rgb(250, 210, 150),
            Color.rgb(150, 230, 250),
            Color.rgb(250, 150, 160)
    };

    private ColorTemplate() {
    }
}
