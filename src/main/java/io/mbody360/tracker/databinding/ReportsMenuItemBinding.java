/*
 * View binding for one reports menu entry: the LinearLayout root doubles as itemContainer, and
 * bind finds the icon and title by id. Each inflate call gives an independent entry with its own
 * binding.
 */
package io.mbody360.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.mbody360.tracker.R;

public final class ReportsMenuItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view itself, exposed under a second name.
   */
  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private ReportsMenuItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemContainer, @NonNull ImageView ivIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportsMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportsMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; the view is attached by hand when attachToParent is
    // true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.reports_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportsMenuItemBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, or the cast throws.
    return new ReportsMenuItemBinding((LinearLayout) rootView, (LinearLayout) rootView, rootView.findViewById(R.id.ivIcon), rootView.findViewById(R.id.tvTitle));
  }
}
