/*
 * Binds the views of the b01_set_light_activity layout, whose root is a LinearLayout, to final
 * fields typed with platform widgets and with the project's MRoundImageView, CustomImageView and
 * HorizontalListView. inflate builds the tree and calls bind. bind checks each required id in
 * field order, returns a fully populated binding only when all are found, and otherwise throws
 * with the resource name of the first absent id. The view with id lay is wrapped in a nested
 * CommonTitleNoMarginBinding.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.device.b01_4.utils.CustomImageView;
import com.selnerel.platform.ui.device.b01_4.utils.HorizontalListView;
import com.selnerel.platform.ui.device.b01_4.utils.MRoundImageView;

public final class B01SetLightActivityBinding implements ViewBinding {
  /**
   * Root of the tree, set in bind by casting the given view, so that view must be a LinearLayout;
   * no other field refers to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MRoundImageView blueIv;

  @NonNull
  public final MRoundImageView greenIv;

  @NonNull
  public final HorizontalListView hlvLightMode;

  @NonNull
  public final CustomImageView ivLightLogo;

  @NonNull
  public final CustomImageView ivLightLogoBg;

  /**
   * Nested binding for the included title layout, built from the view with id lay instead of kept
   * as a plain View.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearBg1;

  @NonNull
  public final LinearLayout linearBg2;

  @NonNull
  public final LinearLayout linearBg3;

  @NonNull
  public final LinearLayout linearBg4;

  @NonNull
  public final LinearLayout linearBg5;

  @NonNull
  public final LinearLayout linearBg6;

  @NonNull
  public final LinearLayout linearBg7;

  @NonNull
  public final ImageView openIv;

  @NonNull
  public final LinearLayout openLi;

  @NonNull
  public final TextView openTv;

  @NonNull
  public final MRoundImageView pinkIv;

  @NonNull
  public final MRoundImageView purpleIv;

  @NonNull
  public final MRoundImageView redIv;

  @NonNull
  public final TextView synchronousTv;

  @NonNull
  public final MRoundImageView xBlueIv;

  @NonNull
  public final MRoundImageView yellowIv;

  /**
   * Private, so bind is the only way to get an instance; it stores the references unchecked
   * because bind has already rejected any null.
   */
  private B01SetLightActivityBinding(@NonNull LinearLayout rootView,
      @NonNull MRoundImageView blueIv, @NonNull MRoundImageView greenIv,
      @NonNull HorizontalListView hlvLightMode, @NonNull CustomImageView ivLightLogo,
      @NonNull CustomImageView ivLightLogoBg, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull LinearLayout linearBg1, @NonNull LinearLayout linearBg2,
      @NonNull LinearLayout linearBg3, @NonNull LinearLayout linearBg4,
      @NonNull LinearLayout linearBg5, @NonNull LinearLayout linearBg6,
      @NonNull LinearLayout linearBg7, @NonNull ImageView openIv, @NonNull LinearLayout openLi,
      @NonNull TextView openTv, @NonNull MRoundImageView pinkIv, @NonNull MRoundImageView purpleIv,
      @NonNull MRoundImageView redIv, @NonNull TextView synchronousTv,
      @NonNull MRoundImageView xBlueIv, @NonNull MRoundImageView yellowIv) {
    this.rootView = rootView;
    this.blueIv = blueIv;
    this.greenIv = greenIv;
    this.hlvLightMode = hlvLightMode;
    this.ivLightLogo = ivLightLogo;
    this.ivLightLogoBg = ivLightLogoBg;
    this.lay = lay;
    this.linearBg1 = linearBg1;
    this.linearBg2 = linearBg2;
    this.linearBg3 = linearBg3;
    this.linearBg4 = linearBg4;
    this.linearBg5 = linearBg5;
    this.linearBg6 = linearBg6;
    this.linearBg7 = linearBg7;
    this.openIv = openIv;
    this.openLi = openLi;
    this.openTv = openTv;
    this.pinkIv = pinkIv;
    this.purpleIv = purpleIv;
    this.redIv = redIv;
    this.synchronousTv = synchronousTv;
    this.xBlueIv = xBlueIv;
    this.yellowIv = yellowIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Required by ViewBinding; returns the LinearLayout stored at construction.
    return rootView;
  }

  @NonNull
  public static B01SetLightActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static B01SetLightActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params while
    // addView below decides whether the view joins it.
    View root = inflater.inflate(R.layout.b01_set_light_activity, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree with the required ids; each lookup searches the descendants of rootView
   * and yields null when the id is absent. Because the checks run in field order, a tree missing
   * both green_iv and yellow_iv reports green_iv.
   */
  @NonNull
  public static B01SetLightActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup so that a break leaves it holding the id that was not
    // found.
    missingId: {
      id = R.id.blue_iv;
      // The generic lookup is cast to MRoundImageView on assignment, so a view of a different
      // class under this id throws ClassCastException rather than reaching the missing-view error.
      MRoundImageView blueIv = ViewBindings.findChildViewById(rootView, id);
      if (blueIv == null) {
        break missingId;
      }

      id = R.id.green_iv;
      MRoundImageView greenIv = ViewBindings.findChildViewById(rootView, id);
      if (greenIv == null) {
        break missingId;
      }

      id = R.id.hlv_lightMode;
      // The declared type must match the class used in the layout for the same reason, or the
      // assignment fails with ClassCastException.
      HorizontalListView hlvLightMode = ViewBindings.findChildViewById(rootView, id);
      if (hlvLightMode == null) {
        break missingId;
      }

      id = R.id.iv_lightLogo;
      CustomImageView ivLightLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLightLogo == null) {
        break missingId;
      }

      id = R.id.iv_lightLogoBg;
      CustomImageView ivLightLogoBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLightLogoBg == null) {
        break missingId;
      }

      id = R.id.lay;
      // Fetched as a plain View because it only serves as the root for the nested binding.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Runs the included layout's own bind at this point, after the views above are found and
      // before the linear_bg rows are searched.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_bg1;
      LinearLayout linearBg1 = ViewBindings.findChildViewById(rootView, id);
      if (linearBg1 == null) {
        break missingId;
      }

      id = R.id.linear_bg2;
      LinearLayout linearBg2 = ViewBindings.findChildViewById(rootView, id);
      if (linearBg2 == null) {
        break missingId;
      }

      id = R.id.linear_bg3;
      LinearLayout linearBg3 = ViewBindings.findChildViewById(rootView, id);
      if (linearBg3 == null) {
        break missingId;
      }

      id = R.id.linear_bg4;
      LinearLayout linearBg4 = ViewBindings.findChildViewById(rootView, id);
      if (linearBg4 == null) {
        break missingId;
      }

      id = R.id.linear_bg5;
      LinearLayout linearBg5 = ViewBindings.findChildViewById(rootView, id);
      if (linearBg5 == null) {
        break missingId;
      }

      id = R.id.linear_bg6;
      LinearLayout linearBg6 = ViewBindings.findChildViewById(rootView, id);
      if (linearBg6 == null) {
        break missingId;
      }

      id = R.id.linear_bg7;
      LinearLayout linearBg7 = ViewBindings.findChildViewById(rootView, id);
      if (linearBg7 == null) {
        break missingId;
      }

      id = R.id.open_iv;
      ImageView openIv = ViewBindings.findChildViewById(rootView, id);
      if (openIv == null) {
        break missingId;
      }

      id = R.id.open_li;
      LinearLayout openLi = ViewBindings.findChildViewById(rootView, id);
      if (openLi == null) {
        break missingId;
      }

      id = R.id.open_tv;
      TextView openTv = ViewBindings.findChildViewById(rootView, id);
      if (openTv == null) {
        break missingId;
      }

      id = R.id.pink_iv;
      MRoundImageView pinkIv = ViewBindings.findChildViewById(rootView, id);
      if (pinkIv == null) {
        break missingId;
      }

      id = R.id.purple_iv;
      MRoundImageView purpleIv = ViewBindings.findChildViewById(rootView, id);
      if (purpleIv == null) {
        break missingId;
      }

      id = R.id.red_iv;
      MRoundImageView redIv = ViewBindings.findChildViewById(rootView, id);
      if (redIv == null) {
        break missingId;
      }

      id = R.id.synchronous_tv;
      TextView synchronousTv = ViewBindings.findChildViewById(rootView, id);
      if (synchronousTv == null) {
        break missingId;
      }

      id = R.id.x_blue_iv;
      MRoundImageView xBlueIv = ViewBindings.findChildViewById(rootView, id);
      if (xBlueIv == null) {
        break missingId;
      }

      id = R.id.yellow_iv;
      MRoundImageView yellowIv = ViewBindings.findChildViewById(rootView, id);
      if (yellowIv == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; rootView is cast to LinearLayout for the root
      // field.
      return new B01SetLightActivityBinding((LinearLayout) rootView, blueIv, greenIv,
          hlvLightMode, ivLightLogo, ivLightLogoBg, binding_lay, linearBg1, linearBg2, linearBg3,
          linearBg4, linearBg5, linearBg6, linearBg7, openIv, openLi, openTv, pinkIv, purpleIv,
          redIv, synchronousTv, xBlueIv, yellowIv);
    }
    // The resource name, e.g. "com.selnerel.platform:id/red_iv", makes the error point to the
    // layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The error joins a fixed prefix with the resource name of the first absent id found in the
    // labeled block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
