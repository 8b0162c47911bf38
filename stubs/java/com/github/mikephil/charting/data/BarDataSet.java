// Stand-in for MPAndroidChart v2 (not served here): a plain placeholder that lets the app run; it draws simple bars only.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of bar entries with the colours to draw them in. */
public class BarDataSet {
    private final List<BarEntry> yVals;
    private final String label;
    /**
     * The default here is grey, while the library's default is light blue.
     */
    private int[] colors = {Color.GRAY};

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<BarEntry>() : yVals;
        this.label = label;
    }

    public List<BarEntry> getYVals() {
        return yVals;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return yVals.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
        }
    }

    /** The colour for the entry at index; the colour list repeats when it is shorter. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
