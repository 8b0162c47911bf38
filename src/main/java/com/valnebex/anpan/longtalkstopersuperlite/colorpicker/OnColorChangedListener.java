package com.valnebex.anpan.longtalkstopersuperlite.colorpicker;

/**
 * Called every time the selected color changes, including while a touch is still moving.
 */
public interface OnColorChangedListener {
    /**
     * The color keeps the picker's alpha. This can fire many times during one touch.
     */
    void onColorChanged(int selectedColor);
}
