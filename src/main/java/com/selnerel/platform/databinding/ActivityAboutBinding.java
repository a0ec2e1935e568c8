/*
 * Binds the activity_about layout: a ConstraintLayout root, nineteen child views and one included
 * section wrapped as a CommonTitleNoMarginBinding. Both inflate overloads end in bind, which can
 * also be given an already-inflated tree. bind resolves the ids one after another in the same
 * order as the fields and wraps the include as soon as it is found. It builds the instance only
 * when all twenty are present; the first absent id stops the search and is reported by name in a
 * NullPointerException.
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

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivUp;

  /**
   * Nested binding for the included section; its own views are reached through this object, not
   * through fields here.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearAboutUs;

  @NonNull
  public final LinearLayout linearGfNet;

  @NonNull
  public final LinearLayout linearGzh;

  @NonNull
  public final LinearLayout linearLxwm;

  @NonNull
  public final LinearLayout linearOne;

  @NonNull
  public final LinearLayout linearTwo;

  /**
   * A RelativeLayout, unlike the other linear-prefixed fields, which are LinearLayouts; bind
   * requests R.id.linear_update with this type.
   */
  @NonNull
  public final RelativeLayout linearUpdate;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvBindPhone;

  @NonNull
  public final TextView tvGwTag;

  @NonNull
  public final TextView tvGzhTag;

  @NonNull
  public final TextView tvLxTag;

  @NonNull
  public final TextView tvUpdateTag;

  /**
   * Typed as plain View, so no cast beyond View applies when bind looks it up.
   */
  @NonNull
  public final View viewUp;

  /**
   * Twenty child arguments follow the root in field order; several share a type, such as the nine
   * TextViews, so a swapped pair would compile yet wire the wrong view.
   */
  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo,
      @NonNull ImageView ivUp, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull LinearLayout linearAboutUs, @NonNull LinearLayout linearGfNet,
      @NonNull LinearLayout linearGzh, @NonNull LinearLayout linearLxwm,
      @NonNull LinearLayout linearOne, @NonNull LinearLayout linearTwo,
      @NonNull RelativeLayout linearUpdate, @NonNull TextView tv1, @NonNull TextView tvAbout,
      @NonNull TextView tvAppName, @NonNull TextView tvAppVersion, @NonNull TextView tvBindPhone,
      @NonNull TextView tvGwTag, @NonNull TextView tvGzhTag, @NonNull TextView tvLxTag,
      @NonNull TextView tvUpdateTag, @NonNull View viewUp) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.ivUp = ivUp;
    this.lay = lay;
    this.linearAboutUs = linearAboutUs;
    this.linearGfNet = linearGfNet;
    this.linearGzh = linearGzh;
    this.linearLxwm = linearLxwm;
    this.linearOne = linearOne;
    this.linearTwo = linearTwo;
    this.linearUpdate = linearUpdate;
    this.tv1 = tv1;
    this.tvAbout = tvAbout;
    this.tvAppName = tvAppName;
    this.tvAppVersion = tvAppVersion;
    this.tvBindPhone = tvBindPhone;
    this.tvGwTag = tvGwTag;
    this.tvGzhTag = tvGzhTag;
    this.tvLxTag = tvLxTag;
    this.tvUpdateTag = tvUpdateTag;
    this.viewUp = viewUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller receives a free-standing tree to add wherever needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root; with true,
    // LayoutInflater would return the parent instead, and bind would search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // Requires a non-null parent when true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Wrapped immediately after its null check, before the later lookups; if one of those then
      // breaks out, this wrapper is simply dropped.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_about_us;
      LinearLayout linearAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (linearAboutUs == null) {
        break missingId;
      }

      id = R.id.linear_gf_net;
      LinearLayout linearGfNet = ViewBindings.findChildViewById(rootView, id);
      if (linearGfNet == null) {
        break missingId;
      }

      id = R.id.linear_gzh;
      LinearLayout linearGzh = ViewBindings.findChildViewById(rootView, id);
      if (linearGzh == null) {
        break missingId;
      }

      id = R.id.linear_lxwm;
      LinearLayout linearLxwm = ViewBindings.findChildViewById(rootView, id);
      if (linearLxwm == null) {
        break missingId;
      }

      id = R.id.linear_one;
      LinearLayout linearOne = ViewBindings.findChildViewById(rootView, id);
      if (linearOne == null) {
        break missingId;
      }

      id = R.id.linear_two;
      LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
      if (linearTwo == null) {
        break missingId;
      }

      id = R.id.linear_update;
      // Assigning to RelativeLayout casts the generic result, so a different view type under this
      // id throws ClassCastException rather than reporting a missing id.
      RelativeLayout linearUpdate = ViewBindings.findChildViewById(rootView, id);
      if (linearUpdate == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_appName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_appVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_bind_phone;
      TextView tvBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvBindPhone == null) {
        break missingId;
      }

      id = R.id.tv_gw_tag;
      TextView tvGwTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGwTag == null) {
        break missingId;
      }

      id = R.id.tv_gzh_tag;
      TextView tvGzhTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGzhTag == null) {
        break missingId;
      }

      id = R.id.tv_lx_tag;
      TextView tvLxTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLxTag == null) {
        break missingId;
      }

      id = R.id.tv_update_tag;
      TextView tvUpdateTag = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTag == null) {
        break missingId;
      }

      id = R.id.view_up;
      // The last lookup; for example, if both tv_gw_tag and view_up were absent, the break at
      // tv_gw_tag would already have fired, so only tv_gw_tag appears in the message.
      View viewUp = ViewBindings.findChildViewById(rootView, id);
      if (viewUp == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a ConstraintLayout; otherwise this
      // throws ClassCastException.
      return new ActivityAboutBinding((ConstraintLayout) rootView, ivLogo, ivUp, binding_lay,
          linearAboutUs, linearGfNet, linearGzh, linearLxwm, linearOne, linearTwo, linearUpdate,
          tv1, tvAbout, tvAppName, tvAppVersion, tvBindPhone, tvGwTag, tvGzhTag, tvLxTag,
          tvUpdateTag, viewUp);
    }
    // getResourceName converts the failing numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
