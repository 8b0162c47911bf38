/*
 * Single-method callback through which a slider's new float value is delivered.
 */
package com.valnebex.anpan.longtalkstopersuperlite.colorpicker.slider;

public interface OnValueChangedListener {
    void onValueChanged(float value);
}
