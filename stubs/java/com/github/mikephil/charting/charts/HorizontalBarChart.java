// Stand-in for MPAndroidChart v2 (not served here): a plain placeholder that lets the app run; it draws simple bars only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * A plain view that draws one horizontal bar per entry of the data it is given: the x label on
 * the left, then a bar whose length is value / largest value of the available width, in the
 * data set's colour. Row i shows x label i, top to bottom. Look-only settings (axes, legend,
 * grid, zoom, description, animation) are accepted and ignored.
 */
public class HorizontalBarChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarData data;

    public HorizontalBarChart(Context context) {
        this(context, null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12f * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** The data last passed to setData, or null. */
    public BarData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public void setDescription(String description) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    /** Does not animate; the bars are drawn at full length right away. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data the library draws a no-data message, but this stub draws nothing.
        if (data == null) {
            return;
        }
        List<String> labels = data.getXVals();
        List<BarDataSet> sets = data.getDataSets();

        int rows = labels.size();
        float max = 0f;
        for (BarDataSet set : sets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                rows = Math.max(rows, e.getXIndex() + 1);
                max = Math.max(max, e.getVal());
            }
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        if (rows == 0 || width <= 0 || height <= 0) {
            return;
        }

        float gap = 4f * getResources().getDisplayMetrics().density;
        float labelWidth = 0f;
        for (String label : labels) {
            if (label != null) {
                labelWidth = Math.max(labelWidth, textPaint.measureText(label));
            }
        }
        labelWidth = Math.min(labelWidth, width * 0.4f);
        float barLeft = left + labelWidth + gap;
        float barSpace = Math.max(0f, left + width - barLeft);

        float rowHeight = height / rows;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Labels longer than the label column are cut off at its edge.
        canvas.save();
        canvas.clipRect(left, top, left + labelWidth, top + height);
        for (int r = 0; r < labels.size(); r++) {
            String label = labels.get(r);
            if (label != null) {
                float baseline = top + r * rowHeight + rowHeight / 2f - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(label, left, baseline, textPaint);
            }
        }
        canvas.restore();

        if (sets.isEmpty() || max <= 0f) {
            return;
        }
        float slot = rowHeight * 0.8f / sets.size();
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // Entries with a negative x index or a value of zero or less draw no bar, while
                // the library draws negative values as bars reaching the other way.
                if (e.getXIndex() < 0 || e.getVal() <= 0f) {
                    continue;
                }
                float barTop = top + e.getXIndex() * rowHeight + rowHeight * 0.1f + s * slot;
                float length = barSpace * (e.getVal() / max);
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(barLeft, barTop, barLeft + length, barTop + slot, barPaint);
            }
        }
    }
}
