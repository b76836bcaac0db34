/*
 * View binding for the report fragment: bind finds the charts container by id and wraps the
 * included loading view in a LayoutLoadingBinding, so callers reach both through one object.
 */
package io.mbody360.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.mbody360.tracker.R;

public final class FragmentReportBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout lytReportCharts;

  @NonNull
  public final LayoutLoadingBinding container;

  private FragmentReportBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout lytReportCharts, @NonNull LayoutLoadingBinding container) {
    this.rootView = rootView;
    this.lytReportCharts = lytReportCharts;
    this.container = container;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent without attaching applies its layout params yet keeps the inflated root
    // as the returned view; a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportBinding bind(@NonNull View rootView) {
    // The nested binding is built from the view with id container, which becomes its root.
    return new FragmentReportBinding((FrameLayout) rootView, rootView.findViewById(R.id.lytReportCharts), LayoutLoadingBinding.bind(rootView.findViewById(R.id.container)));
  }
}
