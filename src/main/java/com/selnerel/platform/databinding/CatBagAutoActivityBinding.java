/*
 * Holds typed references to the views of the cat_bag_auto_activity layout, including a
 * DoubleSlideSeekBar and a nested binding for an included layout. Both inflate overloads inflate
 * that layout and pass its root to bind. Bind looks up each required child by ID in a fixed order
 * and hands the results to the private constructor. The root must be a LinearLayout, and it is
 * stored twice, as rootView and as mainLayout. The final fields are set only in the constructor
 * and never change, and a missing child stops binding with an exception that names its ID.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.device.cat_bags.DoubleSlideSeekBar;

public final class CatBagAutoActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as mainLayout, since bind uses the root view for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomeView;

  /**
   * Typed as DoubleSlideSeekBar, so the view under heat_seekbar must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DoubleSlideSeekBar heatSeekbar;

  @NonNull
  public final TextView heatSetInfo1;

  @NonNull
  public final TextView heatSetTitle;

  /**
   * Not a view but the binding built from the view with ID included, giving typed access to the
   * children of the included layout.
   */
  @NonNull
  public final CommonTitleNoMarginBinding included;

  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final LinearLayout line3;

  @NonNull
  public final LinearLayout linearTv1;

  @NonNull
  public final LinearLayout linearTv2;

  /**
   * Taken from the root itself rather than looked up by ID, so it needs no null check and is
   * always the same object as rootView.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RelativeLayout relative2Gear;

  @NonNull
  public final RelativeLayout relativeGear1;

  /**
   * Kept as plain View, as are view1 to view3, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View smallCircle;

  @NonNull
  public final TextView tvClose1;

  @NonNull
  public final TextView tvGear1;

  @NonNull
  public final TextView tvGear1Unit;

  @NonNull
  public final TextView tvGear2;

  @NonNull
  public final TextView tvGear2Unit;

  @NonNull
  public final TextView tvHeat1;

  @NonNull
  public final TextView tvHeat2;

  @NonNull
  public final TextView tvHeatCloseW;

  @NonNull
  public final TextView tvTemperatureTo;

  @NonNull
  public final TextView tvTemperatureTo1;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Private, so instances come only from bind; it takes the nested binding, not the raw view, for
   * included.
   */
  private CatBagAutoActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView bottomeView,
      @NonNull DoubleSlideSeekBar heatSeekbar, @NonNull TextView heatSetInfo1,
      @NonNull TextView heatSetTitle, @NonNull CommonTitleNoMarginBinding included,
      @NonNull LinearLayout line1, @NonNull LinearLayout line2, @NonNull LinearLayout line3,
      @NonNull LinearLayout linearTv1, @NonNull LinearLayout linearTv2,
      @NonNull LinearLayout mainLayout, @NonNull RelativeLayout relative2Gear,
      @NonNull RelativeLayout relativeGear1, @NonNull View smallCircle, @NonNull TextView tvClose1,
      @NonNull TextView tvGear1, @NonNull TextView tvGear1Unit, @NonNull TextView tvGear2,
      @NonNull TextView tvGear2Unit, @NonNull TextView tvHeat1, @NonNull TextView tvHeat2,
      @NonNull TextView tvHeatCloseW, @NonNull TextView tvTemperatureTo,
      @NonNull TextView tvTemperatureTo1, @NonNull View view1, @NonNull View view2,
      @NonNull View view3) {
    this.rootView = rootView;
    this.bottomeView = bottomeView;
    this.heatSeekbar = heatSeekbar;
    this.heatSetInfo1 = heatSetInfo1;
    this.heatSetTitle = heatSetTitle;
    this.included = included;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.linearTv1 = linearTv1;
    this.linearTv2 = linearTv2;
    this.mainLayout = mainLayout;
    this.relative2Gear = relative2Gear;
    this.relativeGear1 = relativeGear1;
    this.smallCircle = smallCircle;
    this.tvClose1 = tvClose1;
    this.tvGear1 = tvGear1;
    this.tvGear1Unit = tvGear1Unit;
    this.tvGear2 = tvGear2;
    this.tvGear2Unit = tvGear2Unit;
    this.tvHeat1 = tvHeat1;
    this.tvHeat2 = tvHeat2;
    this.tvHeatCloseW = tvHeatCloseW;
    this.tvTemperatureTo = tvTemperatureTo;
    this.tvTemperatureTo1 = tvTemperatureTo1;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  /**
   * Returns the root typed as LinearLayout, the same object held in mainLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * parameters from a parent.
   */
  @NonNull
  public static CatBagAutoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false; with true and a null parent, addView
   * is called on null and throws NullPointerException.
   */
  @NonNull
  public static CatBagAutoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own top view rather than the parent, while a
    // non-null parent still supplies its layout parameters.
    View root = inflater.inflate(R.layout.cat_bag_auto_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in field order and stops at the first one that is absent. Each typed
   * assignment also throws ClassCastException if the view found has another class.
   */
  @NonNull
  public static CatBagAutoActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the missing
    // view. For example, if bottome_view and heat_seekbar are found but heat_set_info1 is not, the
    // block exits with id equal to R.id.heat_set_info1 and nothing after it is looked up.
    missingId: {
      id = R.id.bottome_view;
      ImageView bottomeView = ViewBindings.findChildViewById(rootView, id);
      if (bottomeView == null) {
        break missingId;
      }

      id = R.id.heat_seekbar;
      DoubleSlideSeekBar heatSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (heatSeekbar == null) {
        break missingId;
      }

      id = R.id.heat_set_info1;
      TextView heatSetInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (heatSetInfo1 == null) {
        break missingId;
      }

      id = R.id.heat_set_title;
      TextView heatSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (heatSetTitle == null) {
        break missingId;
      }

      id = R.id.included;
      // Looked up as plain View, since only its presence is checked here; its own children are
      // bound on the next step.
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // Built before the later lookups run; if one of those fails, this nested binding is dropped
      // along with everything else found so far.
      CommonTitleNoMarginBinding binding_included = CommonTitleNoMarginBinding.bind(included);

      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      LinearLayout line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.linear_tv1;
      LinearLayout linearTv1 = ViewBindings.findChildViewById(rootView, id);
      if (linearTv1 == null) {
        break missingId;
      }

      id = R.id.linear_tv2;
      LinearLayout linearTv2 = ViewBindings.findChildViewById(rootView, id);
      if (linearTv2 == null) {
        break missingId;
      }

      // A cast rather than a lookup, so it throws ClassCastException, not the missing-view
      // exception, when the root is not a LinearLayout, and the remaining lookups never run.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.relative2Gear;
      RelativeLayout relative2Gear = ViewBindings.findChildViewById(rootView, id);
      if (relative2Gear == null) {
        break missingId;
      }

      id = R.id.relativeGear1;
      RelativeLayout relativeGear1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeGear1 == null) {
        break missingId;
      }

      id = R.id.small_circle;
      View smallCircle = ViewBindings.findChildViewById(rootView, id);
      if (smallCircle == null) {
        break missingId;
      }

      id = R.id.tv_close1;
      TextView tvClose1 = ViewBindings.findChildViewById(rootView, id);
      if (tvClose1 == null) {
        break missingId;
      }

      id = R.id.tv_gear1;
      TextView tvGear1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGear1 == null) {
        break missingId;
      }

      id = R.id.tv_gear1_unit;
      TextView tvGear1Unit = ViewBindings.findChildViewById(rootView, id);
      if (tvGear1Unit == null) {
        break missingId;
      }

      id = R.id.tv_gear2;
      TextView tvGear2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGear2 == null) {
        break missingId;
      }

      id = R.id.tv_gear2_unit;
      TextView tvGear2Unit = ViewBindings.findChildViewById(rootView, id);
      if (tvGear2Unit == null) {
        break missingId;
      }

      id = R.id.tv_heat1;
      TextView tvHeat1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeat1 == null) {
        break missingId;
      }

      id = R.id.tv_heat2;
      TextView tvHeat2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeat2 == null) {
        break missingId;
      }

      id = R.id.tv_heat_close_w;
      TextView tvHeatCloseW = ViewBindings.findChildViewById(rootView, id);
      if (tvHeatCloseW == null) {
        break missingId;
      }

      id = R.id.tv_temperature_to;
      TextView tvTemperatureTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureTo == null) {
        break missingId;
      }

      id = R.id.tv_temperature_to1;
      TextView tvTemperatureTo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureTo1 == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded; the root is cast again here, so
      // rootView and mainLayout receive the same object.
      return new CatBagAutoActivityBinding((LinearLayout) rootView, bottomeView, heatSeekbar,
          heatSetInfo1, heatSetTitle, binding_included, line1, line2, line3, linearTv1, linearTv2,
          mainLayout, relative2Gear, relativeGear1, smallCircle, tvClose1, tvGear1, tvGear1Unit,
          tvGear2, tvGear2Unit, tvHeat1, tvHeat2, tvHeatCloseW, tvTemperatureTo, tvTemperatureTo1,
          view1, view2, view3);
    }
    // Turns the numeric ID into a readable name such as com.selnerel.platform:id/heat_set_info1,
    // so the message tells which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means bind either returns a fully filled binding or
    // nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
