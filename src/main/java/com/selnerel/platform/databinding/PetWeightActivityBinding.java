/*
 * Binds the pet_weight_activity layout, whose root is a LinearLayout, to twelve typed child views.
 * These include a MyHorizontalScrollView, a RuleView and two fields typed as plain View. Both
 * inflate overloads end in bind. bind looks the views up in a fixed order and throws at the first
 * absent one, naming its resource id, and only then calls the private constructor, so every public
 * field is non-null and set exactly once.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.pet.utils.MyHorizontalScrollView;
import com.selnerel.platform.ui.pet.utils.RuleView;

public final class PetWeightActivityBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's root must be of that class or
   * binding fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btGender;

  @NonNull
  public final MyHorizontalScrollView horScrollview;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivWeight;

  @NonNull
  public final LinearLayout llWeight;

  @NonNull
  public final RuleView ruleView;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final View vMid;

  @NonNull
  public final View vTop;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private PetWeightActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btGender,
      @NonNull MyHorizontalScrollView horScrollview, @NonNull ImageView ivBack,
      @NonNull ImageView ivWeight, @NonNull LinearLayout llWeight, @NonNull RuleView ruleView,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tvUnit,
      @NonNull TextView tvWeight, @NonNull View vMid, @NonNull View vTop) {
    this.rootView = rootView;
    this.btGender = btGender;
    this.horScrollview = horScrollview;
    this.ivBack = ivBack;
    this.ivWeight = ivWeight;
    this.llWeight = llWeight;
    this.ruleView = ruleView;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvUnit = tvUnit;
    this.tvWeight = tvWeight;
    this.vMid = vMid;
    this.vTop = vTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root gets no parent-derived layout
   * params.
   */
  @NonNull
  public static PetWeightActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetWeightActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root itself, and a non-null parent is still used for
    // its layout params.
    View root = inflater.inflate(R.layout.pet_weight_activity, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetWeightActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A missing view breaks out of this block to the throw with id still holding its id. For
    // example, if rule_view is absent, the five views before it are found, id is left at
    // rule_view's id, and tv1 through v_top are never looked up.
    missingId: {
      id = R.id.bt_gender;
      Button btGender = ViewBindings.findChildViewById(rootView, id);
      if (btGender == null) {
        break missingId;
      }

      id = R.id.hor_scrollview;
      // The generic lookup is cast at this assignment, so a view under this id of another class
      // throws ClassCastException.
      MyHorizontalScrollView horScrollview = ViewBindings.findChildViewById(rootView, id);
      if (horScrollview == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_weight;
      ImageView ivWeight = ViewBindings.findChildViewById(rootView, id);
      if (ivWeight == null) {
        break missingId;
      }

      id = R.id.ll_weight;
      LinearLayout llWeight = ViewBindings.findChildViewById(rootView, id);
      if (llWeight == null) {
        break missingId;
      }

      id = R.id.rule_view;
      RuleView ruleView = ViewBindings.findChildViewById(rootView, id);
      if (ruleView == null) {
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

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.v_mid;
      // vMid and vTop are typed as plain View, so any view class under these ids is accepted and
      // only absence fails.
      View vMid = ViewBindings.findChildViewById(rootView, id);
      if (vMid == null) {
        break missingId;
      }

      id = R.id.v_top;
      View vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new PetWeightActivityBinding((LinearLayout) rootView, btGender, horScrollview, ivBack,
          ivWeight, llWeight, ruleView, tv1, tv2, tvUnit, tvWeight, vMid, vTop);
    }
    // getResourceName gives the full resource name of the id that failed, which the exception
    // message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
