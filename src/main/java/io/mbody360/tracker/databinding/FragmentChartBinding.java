/*
 * View binding for the chart fragment layout, giving a month label and a bar chart from
 * fragment_chart; bind finds both by id inside the inflated root.
 */
package io.mbody360.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.github.mikephil.charting.charts.BarChart;

import io.mbody360.tracker.R;

public final class FragmentChartBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final BarChart barChart;

  private FragmentChartBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMonth, @NonNull BarChart barChart) {
    this.rootView = rootView;
    this.tvMonth = tvMonth;
    this.barChart = barChart;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root; when asked, the root is
    // added to the parent afterwards, which needs the parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartBinding bind(@NonNull View rootView) {
    // Casting the root throws ClassCastException if fragment_chart's top view is not a
    // LinearLayout.
    return new FragmentChartBinding((LinearLayout) rootView, rootView.findViewById(R.id.tvMonth), rootView.findViewById(R.id.barChart));
  }
}
