/*
 * Assembles an AlertDialog around a ColorPickerView, a preview View and an optional hex EditText
 * that all show one colour. The builder only stores settings; each build call creates new views
 * and wires them together. A touch on the area updates the preview and the text, and valid typed
 * text updates the area and the preview. Both paths also forward to the caller's changed listener.
 * The positive button reads the area's colour when pressed, so the area holds the chosen colour,
 * and the caller must call show() on the returned dialog.
 */
package com.valnebex.anpan.longtalkstopersuperlite.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.valnebex.anpan.longtalkstopersuperlite.colorpicker.ColorPickerView;
import com.valnebex.anpan.longtalkstopersuperlite.colorpicker.OnColorChangedListener;
import com.valnebex.anpan.longtalkstopersuperlite.colorpicker.OnColorSelectedListener;
import java.util.Locale;

/**
 * Builds a color picker dialog: a color area (tag "colorpicker_area"), a preview swatch
 * (tag "colorpicker_preview") and, if enabled, an "#AARRGGBB" edit field (tag "colorpicker_edit").
 */
public class ColorPickerDialogBuilder {

    private final Context context;
    private String title;
    /**
     * Opaque white by default. Touches keep the current alpha, so the alpha set here lasts until
     * hex text changes it.
     */
    private int initialColor = 0xFFFFFFFF;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    /**
     * Passed to setDensity in build, which raises anything below 2 to 2.
     */
    private int density = 10;
    private OnColorChangedListener changedListener;
    private OnColorSelectedListener selectedListener;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showColorEdit;
    /**
     * An Integer, so null means the EditText keeps its default text colour.
     */
    private Integer colorEditTextColor;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        wheelType = type;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        changedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        showColorEdit = show;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        colorEditTextColor = color;
        return this;
    }

    /** Creates the dialog; call show() on the result. */
    public AlertDialog build() {
        // 16dp in pixels. It is used for the padding, the preview height (32dp) and the preview
        // top margin (8dp).
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, 0);

        final ColorPickerView area = new ColorPickerView(context);
        area.setTag("colorpicker_area");
        area.setWheelType(wheelType);
        area.setDensity(density);
        // setColor does not call listeners, and the area's listener is attached later, so building
        // never fires changedListener.
        area.setColor(initialColor);
        layout.addView(area, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final View preview = new View(context);
        preview.setTag("colorpicker_preview");
        preview.setBackgroundColor(initialColor);
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, pad * 2);
        previewParams.topMargin = pad / 2;
        layout.addView(preview, previewParams);

        final EditText edit = showColorEdit ? new EditText(context) : null;
        // Set while the field is filled in by code, so the watcher does not treat it as input.
        final boolean[] updating = {false};
        if (edit != null) {
            edit.setTag("colorpicker_edit");
            edit.setSingleLine(true);
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            // Nine characters is exactly "#AARRGGBB"; the shorter "#RRGGBB" also fits.
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            if (colorEditTextColor != null) {
                edit.setTextColor(colorEditTextColor);
            }
            // The initial text is set before the watcher is attached, so it is not parsed as
            // input.
            edit.setText(toHex(initialColor));
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Integer typed = parseHex(s.toString());
                    // Partial or invalid text parses to null and is ignored, leaving the last
                    // valid colour in place. Text equal to the area's colour is skipped, so an
                    // echo of the current colour does not notify again.
                    if (updating[0] || typed == null || typed == area.getColor()) {
                        return;
                    }
                    // setColor clears the area's ring and calls none of the area's listeners, so
                    // this path cannot loop back into the edit field.
                    area.setColor(typed);
                    preview.setBackgroundColor(typed);
                    if (changedListener != null) {
                        changedListener.onColorChanged(typed);
                    }
                }
            });
            layout.addView(edit, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        area.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                preview.setBackgroundColor(selectedColor);
                if (edit != null) {
                    // setText runs afterTextChanged at once, and the flag makes it return. For
                    // example, a touch writes "#FF00FF00" and the watcher sees updating true, so
                    // the colour is not applied a second time.
                    updating[0] = true;
                    edit.setText(toHex(selectedColor));
                    // The cursor moves to the end so further typing appends.
                    edit.setSelection(edit.length());
                    updating[0] = false;
                }
                if (changedListener != null) {
                    changedListener.onColorChanged(selectedColor);
                }
            }
        });
        // Passed straight to the area, so it fires only on touch release; text edits never call
        // it.
        area.setOnColorSelectedListener(selectedListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout);
        if (title != null) {
            builder.setTitle(title);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        // The colour is read at click time. With no positiveListener the button
                        // only closes the dialog.
                        int chosen = area.getColor();
                        positiveListener.onClick(dialog, chosen, new Integer[]{chosen});
                    }
                }
            });
        }
        if (negativeText != null) {
            // negativeListener may be null; the button then only closes the dialog.
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    /** Formats a color as "#AARRGGBB" in upper case. */
    static String toHex(int color) {
        // For example, 0xFF336699 gives "#FF336699". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "#%08X", color);
    }

    /** Parses "#AARRGGBB" or "#RRGGBB" (alpha FF); returns null for anything else. */
    static Integer parseHex(String text) {
        String s = text.trim();
        // After trimming, exactly 6 or 8 hex digits must follow '#'. "#FFF" and text without '#'
        // return null.
        if (!s.matches("#([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})")) {
            return null;
        }
        // Parsed as a long because 8 digits such as "FF000000" are out of range for
        // Integer.parseInt; the cast keeps the low 32 bits. For example, "#336699" becomes
        // 0x336699 | 0xFF000000 = 0xFF336699.
        long value = Long.parseLong(s.substring(1), 16);
        return (int) (s.length() == 7 ? value | 0xFF000000L : value);
    }
}
