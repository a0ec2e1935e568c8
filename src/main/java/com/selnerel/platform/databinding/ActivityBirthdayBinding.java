/*
 * Binds the activity_birthday layout, exposing a button, two text views, an included title section
 * and three wheel picker views as fields. inflate builds the view tree and hands it to bind. bind
 * resolves every child by ID, wraps the included title view in a CommonTitleNoMarginBinding and
 * only then calls the private constructor. A missing ID aborts with a NullPointerException, so no
 * partly filled binding is ever returned.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.wheelpicker.WheelDayPicker;
import com.selnerel.platform.selfview.wheelpicker.WheelMonthPicker;
import com.selnerel.platform.selfview.wheelpicker.WheelYearPicker;

public final class ActivityBirthdayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btGender;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  /**
   * Typed as the concrete picker classes, so the views under wp_day, wp_month and wp_year must be
   * of these classes; the generic result of findChildViewById is cast on assignment, and a
   * mismatch fails with ClassCastException.
   */
  @NonNull
  public final WheelDayPicker wpDay;

  @NonNull
  public final WheelMonthPicker wpMonth;

  @NonNull
  public final WheelYearPicker wpYear;

  private ActivityBirthdayBinding(@NonNull ConstraintLayout rootView, @NonNull Button btGender,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull WheelDayPicker wpDay, @NonNull WheelMonthPicker wpMonth,
      @NonNull WheelYearPicker wpYear) {
    this.rootView = rootView;
    this.btGender = btGender;
    this.lay = lay;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.wpDay = wpDay;
    this.wpMonth = wpMonth;
    this.wpYear = wpYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root, so root-level layout attributes in the XML are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_birthday, parent, false);
    // Attaching is done here by hand after inflating with false, so bind always receives the
    // layout root. attachToParent true needs a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBirthdayBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in field order, and the first failure breaks out of this block with id
    // left at that resource. Example: with bt_gender, lay and tv1 present but tv2 absent, the
    // message names tv2, and wp_day and the later views are not searched.
    missingId: {
      id = R.id.bt_gender;
      Button btGender = ViewBindings.findChildViewById(rootView, id);
      if (btGender == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Built only after confirming the include exists, because the nested binding is created from
      // that view.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.wp_day;
      WheelDayPicker wpDay = ViewBindings.findChildViewById(rootView, id);
      if (wpDay == null) {
        break missingId;
      }

      id = R.id.wp_month;
      WheelMonthPicker wpMonth = ViewBindings.findChildViewById(rootView, id);
      if (wpMonth == null) {
        break missingId;
      }

      id = R.id.wp_year;
      WheelYearPicker wpYear = ViewBindings.findChildViewById(rootView, id);
      if (wpYear == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityBirthdayBinding((ConstraintLayout) rootView, btGender, binding_lay, tv1,
          tv2, wpDay, wpMonth, wpYear);
    }
    // Only a failed lookup reaches this point, since the success path returns from inside the
    // labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
