// Stand-in for MPAndroidChart v2 (not served here): a plain placeholder that lets the app run; it draws simple bars only.
package com.github.mikephil.charting.components;

/** The chart legend; the stand-in draws none, so setEnabled stores nothing. */
public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
