/*
 * Exposes the seven required children of the pet_brithday_set_activity layout, rooted at a
 * ConstraintLayout, as final typed fields. They are a Button, an ImageView, two TextViews and one
 * each of WheelDayPicker, WheelMonthPicker and WheelYearPicker. inflate builds the tree, and bind
 * resolves the ids in order. bind builds the binding only when all are present and otherwise
 * throws a NullPointerException for the first missing id.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public final class PetBrithdaySetActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btGender;

  /**
   * The ids iv_back and tv2 are also used by other bindings in this package; each bind searches
   * only its own root, so the same id in another layout does not interfere.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final WheelDayPicker wpDay;

  @NonNull
  public final WheelMonthPicker wpMonth;

  @NonNull
  public final WheelYearPicker wpYear;

  private PetBrithdaySetActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btGender, @NonNull ImageView ivBack, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull WheelDayPicker wpDay, @NonNull WheelMonthPicker wpMonth,
      @NonNull WheelYearPicker wpYear) {
    this.rootView = rootView;
    this.btGender = btGender;
    this.ivBack = ivBack;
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
  public static PetBrithdaySetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetBrithdaySetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attachment is the explicit addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pet_brithday_set_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetBrithdaySetActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is bt_gender, iv_back, tv1, tv2, wp_day, wp_month, wp_year; a tree missing both
    // tv1 and wp_day reports only tv1, since the first break ends the search.
    missingId: {
      id = R.id.bt_gender;
      Button btGender = ViewBindings.findChildViewById(rootView, id);
      if (btGender == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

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

      // The ConstraintLayout cast comes after all seven lookups, so a root of another type still
      // has its children checked first.
      return new PetBrithdaySetActivityBinding((ConstraintLayout) rootView, btGender, ivBack, tv1,
          tv2, wpDay, wpMonth, wpYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
