// Small stand-in for the MPAndroidChart API used by this app.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    /**
     * Default bar colour is gray here, not the library's light blue.
     */
    private int color = Color.GRAY;
    private boolean drawValues = true;
    private float barBorderWidth;
    private boolean highlightEnabled = true;
    private int highLightAlpha = 120;
    private int highLightColor = Color.BLACK;

    /**
     * The label is dropped, while the library keeps it for the legend.
     */
    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public List<BarEntry> getEntries() { return entries; }

    public float getXMin() { return bound(entries, true, true); }

    public float getXMax() { return bound(entries, true, false); }

    public float getYMin() { return bound(entries, false, true); }

    public float getYMax() { return bound(entries, false, false); }

    /** Smallest or largest x or y of the entries; 0 when there are none. */
    static float bound(List<? extends Entry> entries, boolean x, boolean min) {
        if (entries.isEmpty()) return 0f;
        float result = min ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (Entry e : entries) {
            float v = x ? e.getX() : e.getY();
            result = min ? Math.min(result, v) : Math.max(result, v);
        }
        return result;
    }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    public float getBarBorderWidth() { return barBorderWidth; }

    public void setBarBorderWidth(float width) { barBorderWidth = width; }

    public boolean isHighlightEnabled() { return highlightEnabled; }

    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }

    public int getHighLightAlpha() { return highLightAlpha; }

    public void setHighLightAlpha(int alpha) { highLightAlpha = alpha; }

    public int getHighLightColor() { return highLightColor; }

    public void setHighLightColor(int color) { highLightColor = color; }
}
