// Small stand-in for the MPAndroidChart API used by this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerImage;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws the bars of its data between the left axis' minimum and maximum, over the x range in
 * view: all x values, or a window of visibleXRangeMaximum units whose left edge moveViewToX sets
 * and a drag moves. A tap highlights the nearest bar and tells the listener.
 */
public class BarChart extends View {
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is kept but never drawn, while the library draws the right axis and its
     * labels by default.
     */
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    /**
     * The description and legend are never drawn here, whereas the library draws both by default.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final float pad = Utils.convertDpToPixel(4f);
    private BarData data;
    private MarkerImage marker;
    private OnChartValueSelectedListener listener;
    private float extraBottomOffset;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    /**
     * Scale and pinch-zoom flags are only stored: this stub handles no pinch or double-tap zoom,
     * unlike the library, where zooming is on by default.
     */
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private float visibleXRange;
    private float viewX = Float.NaN;
    private float highlightX = Float.NaN;
    private float xStart;
    private float xScale;
    private float downX;
    private float lastX;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public XAxis getXAxis() { return xAxis; }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public BarData getData() { return data; }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public MarkerImage getMarker() { return marker; }

    public void setMarker(MarkerImage marker) { this.marker = marker; }

    /** In dp. */
    public float getExtraBottomOffset() { return extraBottomOffset; }

    public void setExtraBottomOffset(float offset) { extraBottomOffset = offset; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public boolean isDragEnabled() { return dragEnabled; }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRange = range;
        invalidate();
    }

    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    /** Highlights the bar at x without telling the listener. */
    public void highlightValue(float x) {
        highlightX = x;
        invalidate();
    }

    private float minX() {
        return xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : data.getXMin() - 0.5f;
    }

    private float maxX() {
        return xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : data.getXMax() + 0.5f;
    }

    private float visibleRange() {
        float all = maxX() - minX();
        return visibleXRange > 0 ? Math.min(visibleXRange, all) : all;
    }

    private float windowStart() {
        return Float.isNaN(viewX) ? minX() : clamp(viewX, minX(), maxX() - visibleRange());
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private void applyText(AxisBase axis) {
        paint.setTextSize(axis.getTextSize());
        paint.setColor(axis.getTextColor());
        paint.setTypeface(axis.getTypeface());
    }

    private String label(AxisBase axis, float value) {
        return axis.getValueFormatter().getAxisLabel(value, axis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data this stub draws nothing, where the library draws its no-data text.
        if (data == null || data.getDataSets().isEmpty()) return;
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0f, data.getYMin());
        float yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : data.getYMax();
        if (yMax <= yMin) yMax = yMin + 1f;
        int count = Math.max(2, axisLeft.getLabelCount());
        float yStep = (yMax - yMin) / (count - 1);
        if (!axisLeft.isForceLabelsEnabled() && axisLeft.isGranularityEnabled()) {
            yStep = axisLeft.getGranularity() * (float) Math.ceil(yStep / axisLeft.getGranularity());
        }

        applyText(axisLeft);
        float left = getPaddingLeft() + pad;
        if (axisLeft.isEnabled()) {
            for (int i = 0; i * yStep <= yMax - yMin + yStep / 100; i++) {
                left = Math.max(left, getPaddingLeft() + paint.measureText(label(axisLeft, yMin + i * yStep)) + 2 * pad);
            }
        }
        applyText(xAxis);
        float labelHeight = xAxis.isEnabled() ? paint.getTextSize() + pad : 0f;
        content.set(left, getPaddingTop() + pad + (marker != null ? marker.getHeight() : 0),
                getWidth() - getPaddingRight() - pad,
                getHeight() - getPaddingBottom() - pad - labelHeight - Utils.convertDpToPixel(extraBottomOffset));
        float range = visibleRange();
        xStart = windowStart();
        xScale = content.width() / range;
        float yScale = content.height() / (yMax - yMin);

        if (xAxis.isEnabled()) {
            paint.setTextAlign(Paint.Align.CENTER);
            float step = xAxis.isGranularityEnabled() ? xAxis.getGranularity() : 1f;
            float labelWidth = paint.measureText(label(xAxis, (float) Math.ceil(xStart)));
            step *= Math.max(1f, (float) Math.ceil(1.5f * labelWidth / (step * xScale)));
            for (float x = (float) Math.ceil(xStart / step) * step; x <= xStart + range; x += step) {
                // X labels always go below the bars whatever the axis position, while the library
                // places them from the XAxis position, which defaults to the top there.
                canvas.drawText(label(xAxis, x), content.left + (x - xStart) * xScale, content.bottom + labelHeight, paint);
            }
        }
        // Only axis labels are drawn: grid lines and axis lines, which the library draws by
        // default, never appear here.
        if (axisLeft.isEnabled()) {
            applyText(axisLeft);
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i * yStep <= yMax - yMin + yStep / 100; i++) {
                float y = content.bottom - i * yStep * yScale + paint.getTextSize() / 3;
                canvas.drawText(label(axisLeft, yMin + i * yStep), left - pad, y, paint);
            }
        }

        canvas.save();
        canvas.clipRect(content);
        float half = data.getBarWidth() / 2f;
        float base = content.bottom - (clamp(0f, yMin, yMax) - yMin) * yScale;
        float markerX = Float.NaN;
        float markerY = 0f;
        for (BarDataSet set : data.getDataSets()) {
            // The data set's draw-values flag is ignored, so no value text appears above bars,
            // unlike the library's default.
            for (BarEntry e : set.getEntries()) {
                float l = content.left + (e.getX() - half - xStart) * xScale;
                float r = l + 2 * half * xScale;
                float top = content.bottom - (clamp(e.getY(), yMin, yMax) - yMin) * yScale;
                paint.setColor(set.getColor());
                canvas.drawRect(l, Math.min(top, base), r, Math.max(top, base), paint);
                if (set.isHighlightEnabled() && e.getX() == highlightX) {
                    paint.setColor(set.getHighLightColor());
                    paint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(l, Math.min(top, base), r, Math.max(top, base), paint);
                    markerX = (l + r) / 2;
                    markerY = Math.min(top, base);
                }
            }
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = content.bottom - (line.getLimit() - yMin) * yScale;
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(Utils.convertDpToPixel(line.getLineWidth()));
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        canvas.restore();
        if (marker != null && markerX >= content.left && markerX <= content.right) {
            marker.draw(canvas, markerX, markerY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || xScale == 0f) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled) {
                    moveViewToX(windowStart() + (lastX - event.getX()) / xScale);
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    selectNearest(xStart + (event.getX() - content.left) / xScale);
                }
                return true;
            default:
                return false;
        }
    }

    private void selectNearest(float x) {
        BarEntry nearest = null;
        for (BarDataSet set : data.getDataSets()) {
            if (!set.isHighlightEnabled()) continue;
            for (BarEntry e : set.getEntries()) {
                if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) nearest = e;
            }
        }
        if (nearest == null) return;
        highlightValue(nearest.getX());
        if (listener != null) listener.onValueSelected(nearest);
    }
}
