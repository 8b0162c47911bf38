package com.valnebex.anpan.longtalkstopersuperlite.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Positive-button callback of the color picker dialog. allColors holds the chosen color as its
 * only entry.
 */
public interface ColorPickerClickListener {
    /**
     * lastSelectedColor and allColors[0] always hold the same value.
     */
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
