/*
 * Inflates the dialog_calender layout and binds six required children beneath its ConstraintLayout
 * root. Two of them are the project's own CalendarView and WeekView classes. The inflate overloads
 * delegate to bind, which resolves each id in field order. bind returns a fully populated binding
 * or throws, naming the first missing id.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.WeekView;
import com.selnerel.platform.selfview.calendar.weiget.CalendarView;

public final class DialogCalenderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This CalendarView is the class from the selfview calendar package, not
   * android.widget.CalendarView. The view at this id must be that class, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final CalendarView calendar;

  /**
   * linearNext, linearPre and linearTop are three separate LinearLayout children, each required
   * and checked in that order.
   */
  @NonNull
  public final LinearLayout linearNext;

  @NonNull
  public final LinearLayout linearPre;

  @NonNull
  public final LinearLayout linearTop;

  @NonNull
  public final TextView tvTime;

  /**
   * Also the project's own view type, so the layout must declare WeekView or a subclass at the
   * week id.
   */
  @NonNull
  public final WeekView week;

  /**
   * Private. Only bind creates instances, and only after all six lookups succeed.
   */
  private DialogCalenderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CalendarView calendar, @NonNull LinearLayout linearNext,
      @NonNull LinearLayout linearPre, @NonNull LinearLayout linearTop, @NonNull TextView tvTime,
      @NonNull WeekView week) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.linearNext = linearNext;
    this.linearPre = linearPre;
    this.linearTop = linearTop;
    this.tvTime = tvTime;
    this.week = week;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalenderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so root layout params from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment happens through the addView call below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_calender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalenderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first absent view ends the search. For example, if calendar and linearNext are found but
    // linearPre is absent, id becomes the linear_pre id, and linearTop, tvTime and week are not
    // looked up.
    missingId: {
      CalendarView calendar = ViewBindings.findChildViewById(rootView, R.id.calendar);
      if (calendar == null) {
        id = R.id.calendar;
        break missingId;
      }
      LinearLayout linearNext = ViewBindings.findChildViewById(rootView, R.id.linear_next);
      if (linearNext == null) {
        id = R.id.linear_next;
        break missingId;
      }
      LinearLayout linearPre = ViewBindings.findChildViewById(rootView, R.id.linear_pre);
      if (linearPre == null) {
        id = R.id.linear_pre;
        break missingId;
      }
      LinearLayout linearTop = ViewBindings.findChildViewById(rootView, R.id.linear_top);
      if (linearTop == null) {
        id = R.id.linear_top;
        break missingId;
      }
      TextView tvTime = ViewBindings.findChildViewById(rootView, R.id.tv_time);
      if (tvTime == null) {
        id = R.id.tv_time;
        break missingId;
      }
      WeekView week = ViewBindings.findChildViewById(rootView, R.id.week);
      if (week == null) {
        id = R.id.week;
        break missingId;
      }
      // All six children are present here. The root cast assumes the view came from
      // dialog_calender.
      return new DialogCalenderBinding((ConstraintLayout) rootView, calendar, linearNext,
          linearPre, linearTop, tvTime, week);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text ends with the resolved resource name of the first missing child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
