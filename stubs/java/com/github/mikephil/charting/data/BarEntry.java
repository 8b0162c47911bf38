// Stand-in for MPAndroidChart v2 (not served here): a plain placeholder that lets the app run; it draws simple bars only.
package com.github.mikephil.charting.data;

/** One bar: its value and the index of its x label. */
public class BarEntry {
    private final float val;
    private final int xIndex;

    public BarEntry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
