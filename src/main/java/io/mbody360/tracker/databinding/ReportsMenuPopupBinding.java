/*
 * View binding for the reports menu popup layout: a FrameLayout root and the LinearLayout with id
 * linearLyt that bind finds inside it.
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

public final class ReportsMenuPopupBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearLyt;

  private ReportsMenuPopupBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linearLyt) {
    this.rootView = rootView;
    this.linearLyt = linearLyt;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportsMenuPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportsMenuPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is given the parent for layout params but told not to attach, so it returns the
    // popup root; addView then attaches it on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.reports_menu_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportsMenuPopupBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless the root is a FrameLayout.
    return new ReportsMenuPopupBinding((FrameLayout) rootView, rootView.findViewById(R.id.linearLyt));
  }
}
