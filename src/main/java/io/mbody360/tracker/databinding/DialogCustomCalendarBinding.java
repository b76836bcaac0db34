/*
 * View binding for the custom calendar dialog layout: inflate creates dialog_custom_calendar, and
 * bind collects the next and previous buttons, the days grid and the month-year label by id.
 * Holding the binding saves callers from looking these views up again.
 */
package io.mbody360.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.mbody360.tracker.R;

public final class DialogCustomCalendarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrevious;

  @NonNull
  public final GridLayout glDays;

  @NonNull
  public final TextView tvMonthYear;

  private DialogCustomCalendarBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext, @NonNull Button btnPrevious, @NonNull GridLayout glDays, @NonNull TextView tvMonthYear) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.glDays = glDays;
    this.tvMonthYear = tvMonthYear;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params; attaching happens separately, so the returned
    // view is always the inflated root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_custom_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomCalendarBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new DialogCustomCalendarBinding((LinearLayout) rootView, rootView.findViewById(R.id.btnNext), rootView.findViewById(R.id.btnPrevious), rootView.findViewById(R.id.glDays), rootView.findViewById(R.id.tvMonthYear));
  }
}
