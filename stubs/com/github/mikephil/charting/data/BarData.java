// Small stand-in for the MPAndroidChart API used by this app.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<BarDataSet> getDataSets() { return dataSets; }

    public boolean removeDataSet(int index) {
        if (index < 0 || index >= dataSets.size()) return false;
        dataSets.remove(index);
        return true;
    }

    public float getBarWidth() { return barWidth; }

    public void setBarWidth(float width) { barWidth = width; }

    public float getXMin() { return bound(true, true); }

    public float getXMax() { return bound(true, false); }

    public float getYMin() { return bound(false, true); }

    public float getYMax() { return bound(false, false); }

    /**
     * Bounds are recomputed over all entries on every call, whereas the library caches them until
     * notifyDataChanged.
     */
    private float bound(boolean x, boolean min) {
        List<BarEntry> all = new ArrayList<>();
        for (BarDataSet set : dataSets) all.addAll(set.getEntries());
        return BarDataSet.bound(all, x, min);
    }
}
