/*
 * Gives typed access to the views of the cat_light_set_activity layout. inflate builds the tree
 * and passes its root to bind. bind casts the root to ConstraintLayout, finds each child by id,
 * wraps the included title in a CommonTitleNoMarginBinding, and either builds the instance or
 * throws on the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class CatLightSetActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root itself, cast in bind, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout healthAdd;

  @NonNull
  public final ImageView ivLed;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout li1;

  @NonNull
  public final LinearLayout linearDesiccant;

  @NonNull
  public final TextView tvLightTag;

  @NonNull
  public final TextView tvUnitSettings;

  @NonNull
  public final TextView unitText;

  private CatLightSetActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout healthAdd, @NonNull ImageView ivLed,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull LinearLayout li1,
      @NonNull LinearLayout linearDesiccant, @NonNull TextView tvLightTag,
      @NonNull TextView tvUnitSettings, @NonNull TextView unitText) {
    this.rootView = rootView;
    this.healthAdd = healthAdd;
    this.ivLed = ivLed;
    this.lay = lay;
    this.li1 = li1;
    this.linearDesiccant = linearDesiccant;
    this.tvLightTag = tvLightTag;
    this.tvUnitSettings = tvUnitSettings;
    this.unitText = unitText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatLightSetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatLightSetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind while the parent, if given, still
    // supplies layout params; attaching happens on the next line.
    View root = inflater.inflate(R.layout.cat_light_set_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id in id first, so if linear_desiccant were absent, the throw below
   * would name linear_desiccant and the three text views after it would not be looked up.
   */
  @NonNull
  public static CatLightSetActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any id is checked.
      ConstraintLayout healthAdd = (ConstraintLayout) rootView;

      id = R.id.iv_led;
      ImageView ivLed = ViewBindings.findChildViewById(rootView, id);
      if (ivLed == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The nested bind throws by itself if the included title lacks one of its views, so that
      // failure names the title's id rather than one of this layout's ids.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.li1;
      LinearLayout li1 = ViewBindings.findChildViewById(rootView, id);
      if (li1 == null) {
        break missingId;
      }

      id = R.id.linear_desiccant;
      LinearLayout linearDesiccant = ViewBindings.findChildViewById(rootView, id);
      if (linearDesiccant == null) {
        break missingId;
      }

      id = R.id.tv_light_tag;
      TextView tvLightTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLightTag == null) {
        break missingId;
      }

      id = R.id.tv_unit_settings;
      TextView tvUnitSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitSettings == null) {
        break missingId;
      }

      id = R.id.unit_text;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      return new CatLightSetActivityBinding((ConstraintLayout) rootView, healthAdd, ivLed,
          binding_lay, li1, linearDesiccant, tvLightTag, tvUnitSettings, unitText);
    }
    // Reached only through a break; id still holds the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
