package com.valnebex.anpan.longtalkstopersuperlite.colorpicker;

/**
 * Called when a touch on the color area is released, with the color under the finger.
 */
public interface OnColorSelectedListener {
    /**
     * This fires on every release, even if the color is unchanged.
     */
    void onColorSelected(int selectedColor);
}
