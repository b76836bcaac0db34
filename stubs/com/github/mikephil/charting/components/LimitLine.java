// Small stand-in for the MPAndroidChart API used by this app.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine {
    private final float limit;
    private int lineColor = Color.RED;
    private float lineWidth = 2f;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() { return limit; }

    public int getLineColor() { return lineColor; }

    public void setLineColor(int color) { lineColor = color; }

    /** In dp. */
    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float width) { lineWidth = width; }
}
