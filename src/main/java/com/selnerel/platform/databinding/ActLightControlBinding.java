/*
 * Binds the views of the act_light_control layout to typed final fields so callers reach them
 * without their own lookups. Either inflate overload creates the layout and passes its root to
 * bind. bind finds each required child by id in a fixed order, wraps the view under lay in a
 * CommonTitleNoMarginBinding and hands everything to the private constructor. If an id is not
 * found, bind throws a NullPointerException naming the first missing one, so a returned instance
 * has every field set. getRoot returns the ConstraintLayout the lookups started from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class ActLightControlBinding implements ViewBinding {
  /**
   * Root of the bound layout, kept private and exposed through getRoot to satisfy ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivPm;

  @NonNull
  public final ImageView ivSingle;

  @NonNull
  public final ImageView ivSingleBreathe;

  /**
   * Holds a binding object rather than a view: bind wraps the view found under R.id.lay in
   * CommonTitleNoMarginBinding, and that view's children are reached through this field's own
   * members.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearColor;

  @NonNull
  public final LinearLayout linearLight;

  /**
   * raC1 through raC7 share one type, as do viewC1 through viewC7, and bind matches each to its
   * own id.
   */
  @NonNull
  public final RelativeLayout raC1;

  @NonNull
  public final RelativeLayout raC2;

  @NonNull
  public final RelativeLayout raC3;

  @NonNull
  public final RelativeLayout raC4;

  @NonNull
  public final RelativeLayout raC5;

  @NonNull
  public final RelativeLayout raC6;

  @NonNull
  public final RelativeLayout raC7;

  @NonNull
  public final RelativeLayout raLight;

  @NonNull
  public final RelativeLayout raPm;

  @NonNull
  public final RelativeLayout raSingle;

  @NonNull
  public final RelativeLayout raSingleBreathe;

  @NonNull
  public final TextView tvLight;

  @NonNull
  public final TextView tvLightHint;

  @NonNull
  public final TextView tvPm;

  @NonNull
  public final TextView tvSingle;

  @NonNull
  public final TextView tvSingleBreathe;

  @NonNull
  public final View viewC1;

  @NonNull
  public final View viewC2;

  @NonNull
  public final View viewC3;

  @NonNull
  public final View viewC4;

  @NonNull
  public final View viewC5;

  @NonNull
  public final View viewC6;

  @NonNull
  public final View viewC7;

  /**
   * Arguments are assigned by position, and many neighbours share a type (seven RelativeLayouts
   * raC1 to raC7, seven Views viewC1 to viewC7), so swapping two of them in the bind call still
   * compiles but wires a field to the wrong view.
   */
  private ActLightControlBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDevice,
      @NonNull ImageView ivLight, @NonNull ImageView ivPm, @NonNull ImageView ivSingle,
      @NonNull ImageView ivSingleBreathe, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull LinearLayout linearColor, @NonNull LinearLayout linearLight,
      @NonNull RelativeLayout raC1, @NonNull RelativeLayout raC2, @NonNull RelativeLayout raC3,
      @NonNull RelativeLayout raC4, @NonNull RelativeLayout raC5, @NonNull RelativeLayout raC6,
      @NonNull RelativeLayout raC7, @NonNull RelativeLayout raLight, @NonNull RelativeLayout raPm,
      @NonNull RelativeLayout raSingle, @NonNull RelativeLayout raSingleBreathe,
      @NonNull TextView tvLight, @NonNull TextView tvLightHint, @NonNull TextView tvPm,
      @NonNull TextView tvSingle, @NonNull TextView tvSingleBreathe, @NonNull View viewC1,
      @NonNull View viewC2, @NonNull View viewC3, @NonNull View viewC4, @NonNull View viewC5,
      @NonNull View viewC6, @NonNull View viewC7) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.ivLight = ivLight;
    this.ivPm = ivPm;
    this.ivSingle = ivSingle;
    this.ivSingleBreathe = ivSingleBreathe;
    this.lay = lay;
    this.linearColor = linearColor;
    this.linearLight = linearLight;
    this.raC1 = raC1;
    this.raC2 = raC2;
    this.raC3 = raC3;
    this.raC4 = raC4;
    this.raC5 = raC5;
    this.raC6 = raC6;
    this.raC7 = raC7;
    this.raLight = raLight;
    this.raPm = raPm;
    this.raSingle = raSingle;
    this.raSingleBreathe = raSingleBreathe;
    this.tvLight = tvLight;
    this.tvLightHint = tvLightHint;
    this.tvPm = tvPm;
    this.tvSingle = tvSingle;
    this.tvSingleBreathe = tvSingleBreathe;
    this.viewC1 = viewC1;
    this.viewC2 = viewC2;
    this.viewC3 = viewC3;
    this.viewC4 = viewC4;
    this.viewC5 = viewC5;
    this.viewC6 = viewC6;
    this.viewC7 = viewC7;
  }

  /**
   * Returns the view that was passed to bind, already cast there to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent supplies layout parameters, and the root is
   * returned unattached.
   */
  @NonNull
  public static ActLightControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActLightControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because LayoutInflater.inflate with true returns
    // the parent instead of the new layout root, and bind needs that root. Parent is still passed
    // so the root gets layout parameters generated from it.
    View root = inflater.inflate(R.layout.act_light_control, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; the
    // root is added as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the root is attached, so a missing view throws with the root already
    // added to parent.
    return bind(root);
  }

  /**
   * Returns a binding only when every required id is found under rootView. rootView must itself be
   * a ConstraintLayout because of the cast before the return.
   */
  @NonNull
  public static ActLightControlBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // A failed check jumps past the return to the error path while id still holds the id being
    // looked up. Ids are checked in field order: with iv_device present and iv_light absent, the
    // second check breaks out, the message names iv_light, and no later id is checked.
    missingId: {
      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_pm;
      ImageView ivPm = ViewBindings.findChildViewById(rootView, id);
      if (ivPm == null) {
        break missingId;
      }

      id = R.id.iv_single;
      ImageView ivSingle = ViewBindings.findChildViewById(rootView, id);
      if (ivSingle == null) {
        break missingId;
      }

      id = R.id.iv_single_breathe;
      ImageView ivSingleBreathe = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleBreathe == null) {
        break missingId;
      }

      id = R.id.lay;
      // Looked up as a plain View because only the nested binding built from it is stored.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // CommonTitleNoMarginBinding.bind runs on the included view before linear_color and the
      // later ids are checked.
      CommonTitleNoMarginBinding layBinding = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_color;
      LinearLayout linearColor = ViewBindings.findChildViewById(rootView, id);
      if (linearColor == null) {
        break missingId;
      }

      id = R.id.linear_light;
      LinearLayout linearLight = ViewBindings.findChildViewById(rootView, id);
      if (linearLight == null) {
        break missingId;
      }

      id = R.id.ra_c1;
      RelativeLayout raC1 = ViewBindings.findChildViewById(rootView, id);
      if (raC1 == null) {
        break missingId;
      }

      id = R.id.ra_c2;
      RelativeLayout raC2 = ViewBindings.findChildViewById(rootView, id);
      if (raC2 == null) {
        break missingId;
      }

      id = R.id.ra_c3;
      RelativeLayout raC3 = ViewBindings.findChildViewById(rootView, id);
      if (raC3 == null) {
        break missingId;
      }

      id = R.id.ra_c4;
      RelativeLayout raC4 = ViewBindings.findChildViewById(rootView, id);
      if (raC4 == null) {
        break missingId;
      }

      id = R.id.ra_c5;
      RelativeLayout raC5 = ViewBindings.findChildViewById(rootView, id);
      if (raC5 == null) {
        break missingId;
      }

      id = R.id.ra_c6;
      RelativeLayout raC6 = ViewBindings.findChildViewById(rootView, id);
      if (raC6 == null) {
        break missingId;
      }

      id = R.id.ra_c7;
      RelativeLayout raC7 = ViewBindings.findChildViewById(rootView, id);
      if (raC7 == null) {
        break missingId;
      }

      id = R.id.ra_light;
      RelativeLayout raLight = ViewBindings.findChildViewById(rootView, id);
      if (raLight == null) {
        break missingId;
      }

      id = R.id.ra_pm;
      RelativeLayout raPm = ViewBindings.findChildViewById(rootView, id);
      if (raPm == null) {
        break missingId;
      }

      id = R.id.ra_single;
      RelativeLayout raSingle = ViewBindings.findChildViewById(rootView, id);
      if (raSingle == null) {
        break missingId;
      }

      id = R.id.ra_single_breathe;
      RelativeLayout raSingleBreathe = ViewBindings.findChildViewById(rootView, id);
      if (raSingleBreathe == null) {
        break missingId;
      }

      id = R.id.tv_light;
      TextView tvLight = ViewBindings.findChildViewById(rootView, id);
      if (tvLight == null) {
        break missingId;
      }

      id = R.id.tv_light_hint;
      TextView tvLightHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLightHint == null) {
        break missingId;
      }

      id = R.id.tv_pm;
      TextView tvPm = ViewBindings.findChildViewById(rootView, id);
      if (tvPm == null) {
        break missingId;
      }

      id = R.id.tv_single;
      TextView tvSingle = ViewBindings.findChildViewById(rootView, id);
      if (tvSingle == null) {
        break missingId;
      }

      id = R.id.tv_single_breathe;
      TextView tvSingleBreathe = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleBreathe == null) {
        break missingId;
      }

      id = R.id.view_c1;
      View viewC1 = ViewBindings.findChildViewById(rootView, id);
      if (viewC1 == null) {
        break missingId;
      }

      id = R.id.view_c2;
      View viewC2 = ViewBindings.findChildViewById(rootView, id);
      if (viewC2 == null) {
        break missingId;
      }

      id = R.id.view_c3;
      View viewC3 = ViewBindings.findChildViewById(rootView, id);
      if (viewC3 == null) {
        break missingId;
      }

      id = R.id.view_c4;
      View viewC4 = ViewBindings.findChildViewById(rootView, id);
      if (viewC4 == null) {
        break missingId;
      }

      id = R.id.view_c5;
      View viewC5 = ViewBindings.findChildViewById(rootView, id);
      if (viewC5 == null) {
        break missingId;
      }

      id = R.id.view_c6;
      View viewC6 = ViewBindings.findChildViewById(rootView, id);
      if (viewC6 == null) {
        break missingId;
      }

      id = R.id.view_c7;
      View viewC7 = ViewBindings.findChildViewById(rootView, id);
      if (viewC7 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; this cast is what gives getRoot its
      // ConstraintLayout type.
      return new ActLightControlBinding((ConstraintLayout) rootView, ivDevice, ivLight, ivPm,
          ivSingle, ivSingleBreathe, layBinding, linearColor, linearLight, raC1, raC2, raC3, raC4,
          raC5, raC6, raC7, raLight, raPm, raSingle, raSingleBreathe, tvLight, tvLightHint, tvPm,
          tvSingle, tvSingleBreathe, viewC1, viewC2, viewC3, viewC4, viewC5, viewC6, viewC7);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // wired binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
