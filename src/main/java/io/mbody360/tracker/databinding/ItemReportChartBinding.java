/*
 * View binding for one report chart card: bind takes the inflated CardView as both the root and
 * cvChart, and finds the category label, bar chart, no-data text and more button by id. Each
 * inflate call yields a new card with its own binding.
 */
package io.mbody360.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import com.github.mikephil.charting.charts.BarChart;

import io.mbody360.tracker.R;

public final class ItemReportChartBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the root view, not a separate child.
   */
  @NonNull
  public final CardView cvChart;

  @NonNull
  public final TextView tvChartCategory;

  @NonNull
  public final BarChart reportsBarChart;

  @NonNull
  public final TextView tvNoChartData;

  @NonNull
  public final Button btnMoreChart;

  private ItemReportChartBinding(@NonNull CardView rootView, @NonNull CardView cvChart, @NonNull TextView tvChartCategory, @NonNull BarChart reportsBarChart, @NonNull TextView tvNoChartData, @NonNull Button btnMoreChart) {
    this.rootView = rootView;
    this.cvChart = cvChart;
    this.tvChartCategory = tvChartCategory;
    this.reportsBarChart = reportsBarChart;
    this.tvNoChartData = tvNoChartData;
    this.btnMoreChart = btnMoreChart;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the returned view is the card itself; it is added to the
    // parent only when requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_report_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportChartBinding bind(@NonNull View rootView) {
    // The root is cast to CardView twice, once per field; any other root type throws
    // ClassCastException.
    return new ItemReportChartBinding((CardView) rootView, (CardView) rootView, rootView.findViewById(R.id.tvChartCategory), rootView.findViewById(R.id.reportsBarChart), rootView.findViewById(R.id.tvNoChartData), rootView.findViewById(R.id.btnMoreChart));
  }
}
