/*
 * Draws a grid of density x density coloured circles and turns touches into an ARGB colour.
 * cellColor maps each cell to an opaque HSV colour. onDraw paints every cell plus a ring on the
 * last touched cell. onTouchEvent maps the touch point back to a cell, keeps the current alpha,
 * calls the changed listener when the colour differs and calls the selected listener on release.
 * setColor clears the ring, so a colour set from code shows no marked cell until the next touch.
 */
package com.valnebex.anpan.longtalkstopersuperlite.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Color area: hue runs left to right, and top to bottom goes white, full color, black.
 * The area is drawn as density x density round cells; a touch picks the color of the cell under
 * the finger and keeps the current alpha.
 */
public class ColorPickerView extends View {

    /** Cell shape: FLOWER draws touching cells, CIRCLE draws smaller, spaced cells. */
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private int color = Color.WHITE;
    /**
     * -1 in both fields means no cell is marked; onDraw tests only selectedCol.
     */
    private int selectedCol = -1;
    private int selectedRow = -1;
    private OnColorChangedListener changedListener;
    private OnColorSelectedListener selectedListener;

    public ColorPickerView(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setWheelType(WHEEL_TYPE type) {
        wheelType = type == null ? WHEEL_TYPE.FLOWER : type;
        invalidate();
    }

    /** Number of cells per side; values below 2 are raised to 2. */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /** Sets the color without calling any listener. */
    public void setColor(int color) {
        this.color = color;
        selectedCol = -1;
        selectedRow = -1;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        changedListener = listener;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
    }

    /** Opaque color of a cell; the middle rows hold the pure hues. */
    int cellColor(int col, int row) {
        // Hue, saturation and value come from the cell centre. With density 10, col 0 row 2 gives
        // hue 18, y 0.25, sat 0.5, val 1, a pale tint; row 7 gives y 0.75, sat 1, val 0.5.
        float hue = 360f * (col + 0.5f) / density;
        float y = (row + 0.5f) / density;
        float sat = y < 0.5f ? y * 2f : 1f;
        float val = y < 0.5f ? 1f : 1f - (y - 0.5f) * 2f;
        return Color.HSVToColor(new float[]{hue, sat, val});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 240dp wide and two thirds of that high; resolveSize lets the
        // parent's measure spec override either side.
        int def = (int) (240 * getResources().getDisplayMetrics().density);
        int w = resolveSize(def, widthMeasureSpec);
        setMeasuredDimension(w, resolveSize(def * 2 / 3, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = (float) getWidth() / density;
        float ch = (float) getHeight() / density;
        // FLOWER uses half the smaller cell side, so neighbouring circles touch; CIRCLE uses 0.38
        // of it, so gaps remain.
        float r = Math.min(cw, ch) * (wheelType == WHEEL_TYPE.FLOWER ? 0.5f : 0.38f);
        for (int col = 0; col < density; col++) {
            for (int row = 0; row < density; row++) {
                cellPaint.setColor(cellColor(col, row));
                canvas.drawCircle((col + 0.5f) * cw, (row + 0.5f) * ch, r, cellPaint);
            }
        }
        if (selectedCol >= 0) {
            // The ring contrasts with its cell: black on the lighter upper half, white on the
            // darker lower half.
            markerPaint.setColor(selectedRow < density / 2 ? Color.BLACK : Color.WHITE);
            canvas.drawCircle((selectedCol + 0.5f) * cw, (selectedRow + 0.5f) * ch, r, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            // Cancel and pointer actions are consumed without changing the colour.
            return true;
        }
        // clamp keeps drags outside the view on an edge cell. For example, width 300, density 10
        // and x 155 give 1550 / 300 = column 5.
        int col = clamp((int) (event.getX() * density / getWidth()));
        int row = clamp((int) (event.getY() * density / getHeight()));
        // Alpha comes from the current colour and RGB from the cell, so picking never changes
        // transparency.
        int picked = (color & 0xFF000000) | (cellColor(col, row) & 0x00FFFFFF);
        selectedCol = col;
        selectedRow = row;
        invalidate();
        if (picked != color) {
            color = picked;
            if (changedListener != null) {
                changedListener.onColorChanged(color);
            }
        }
        if (action == MotionEvent.ACTION_UP) {
            if (selectedListener != null) {
                selectedListener.onColorSelected(color);
            }
            // performClick on release keeps accessibility click handling in step with the touch;
            // the override below only delegates.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int clamp(int cell) {
        return Math.max(0, Math.min(density - 1, cell));
    }
}
