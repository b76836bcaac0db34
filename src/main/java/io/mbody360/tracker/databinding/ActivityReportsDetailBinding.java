/*
 * View binding for the report detail screen: inflate creates the activity_reports_detail layout,
 * and bind looks up its tab strip, chart pager, text views, values list, title area and calendar
 * icon by id, wrapping the included loading layout in its own binding. Callers keep the returned
 * object and reach views through its final fields instead of repeating lookups.
 */
package io.mbody360.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import io.mbody360.tracker.R;

public final class ActivityReportsDetailBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout tabChart;

  @NonNull
  public final ViewPager2 vpCharts;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final LinearLayoutCompat lytValuesList;

  /**
   * Child binding over the included loading view; its root is the view with id container.
   */
  @NonNull
  public final LayoutLoadingBinding container;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvPlanDuration;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivCalendarCharts;

  private ActivityReportsDetailBinding(@NonNull FrameLayout rootView, @NonNull TabLayout tabChart, @NonNull ViewPager2 vpCharts, @NonNull TextView tvDate, @NonNull LinearLayoutCompat lytValuesList, @NonNull LayoutLoadingBinding container, @NonNull TextView tvPlanName, @NonNull TextView tvDay, @NonNull TextView tvPlanDuration, @NonNull TextView tvCategoryTitle, @NonNull ConstraintLayout clTitle, @NonNull ImageView ivCalendarCharts) {
    this.rootView = rootView;
    this.tabChart = tabChart;
    this.vpCharts = vpCharts;
    this.tvDate = tvDate;
    this.lytValuesList = lytValuesList;
    this.container = container;
    this.tvPlanName = tvPlanName;
    this.tvDay = tvDay;
    this.tvPlanDuration = tvPlanDuration;
    this.tvCategoryTitle = tvCategoryTitle;
    this.clTitle = clTitle;
    this.ivCalendarCharts = ivCalendarCharts;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent's layout params apply while
    // the inflater still returns the new view, not the parent; attaching is then done by hand. A
    // true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_reports_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportsDetailBinding bind(@NonNull View rootView) {
    // bind expects a view from this layout: the root cast throws ClassCastException unless it is a
    // FrameLayout, and each id is searched in the root's subtree.
    return new ActivityReportsDetailBinding((FrameLayout) rootView, rootView.findViewById(R.id.tabChart), rootView.findViewById(R.id.vpCharts), rootView.findViewById(R.id.tvDate), rootView.findViewById(R.id.lytValuesList), LayoutLoadingBinding.bind(rootView.findViewById(R.id.container)), rootView.findViewById(R.id.tvPlanName), rootView.findViewById(R.id.tvDay), rootView.findViewById(R.id.tvPlanDuration), rootView.findViewById(R.id.tvCategoryTitle), rootView.findViewById(R.id.clTitle), rootView.findViewById(R.id.ivCalendarCharts));
  }
}
