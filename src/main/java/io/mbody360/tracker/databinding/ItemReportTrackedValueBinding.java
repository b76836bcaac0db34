/*
 * View binding for one tracked-value row: bind treats the inflated ConstraintLayout as both root
 * and itemBorder, and finds the icon, title and quantity views by id. Inflating again creates a
 * separate row with its own binding.
 */
package io.mbody360.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.mbody360.tracker.R;

public final class ItemReportTrackedValueBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, so changes made through itemBorder apply to the whole row.
   */
  @NonNull
  public final ConstraintLayout itemBorder;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvQuantity;

  private ItemReportTrackedValueBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout itemBorder, @NonNull ImageView ivIcon, @NonNull TextView tvTitle, @NonNull TextView tvQuantity) {
    this.rootView = rootView;
    this.itemBorder = itemBorder;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.tvQuantity = tvQuantity;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportTrackedValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportTrackedValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; the row is added to it afterwards when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_report_tracked_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportTrackedValueBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless the root is a ConstraintLayout.
    return new ItemReportTrackedValueBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, rootView.findViewById(R.id.ivIcon), rootView.findViewById(R.id.tvTitle), rootView.findViewById(R.id.tvQuantity));
  }
}
