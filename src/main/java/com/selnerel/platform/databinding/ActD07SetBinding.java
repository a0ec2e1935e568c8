/*
 * Binds the act_d07_set layout to typed view references. Callers either inflate the layout, which
 * hands the new view tree to bind, or call bind directly on a tree that is already inflated. bind
 * looks up every required child by id and, only when all are found, builds the immutable holder
 * through the private constructor. If any required child is absent, binding stops at the first one
 * in lookup order and an exception names it. The included title section is wrapped in its own
 * CommonTitleNoMarginBinding rather than exposed as a raw view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActD07SetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btRemove;

  @NonNull
  public final LinearLayout c2;

  @NonNull
  public final LinearLayout c3;

  @NonNull
  public final LinearLayout c4;

  @NonNull
  public final ConstraintLayout cDevice;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivPet;

  @NonNull
  public final ImageView ivYx;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearAuthority;

  @NonNull
  public final LinearLayout linearClear;

  @NonNull
  public final LinearLayout linearFilter;

  @NonNull
  public final LinearLayout linearGuide;

  @NonNull
  public final LinearLayout linearHelp;

  @NonNull
  public final LinearLayout linearLightSet;

  @NonNull
  public final LinearLayout linearPetBind;

  @NonNull
  public final LinearLayout linearSetWater;

  @NonNull
  public final TextView tvAuthorityTag;

  @NonNull
  public final TextView tvClearTag;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceVersion;

  @NonNull
  public final TextView tvFilterTag;

  @NonNull
  public final TextView tvGuideTag;

  @NonNull
  public final TextView tvHelpTag;

  @NonNull
  public final TextView tvLightTag;

  @NonNull
  public final TextView tvPetTag;

  @NonNull
  public final TextView tvWaterHeightTag;

  @NonNull
  public final TextView tvWaterLevel;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each argument is non-null; all
   * fields are final, so the set of views cannot change for the lifetime of the binding.
   */
  private ActD07SetBinding(@NonNull ConstraintLayout rootView, @NonNull Button btRemove,
      @NonNull LinearLayout c2, @NonNull LinearLayout c3, @NonNull LinearLayout c4,
      @NonNull ConstraintLayout cDevice, @NonNull ImageView ivDevice, @NonNull ImageView ivPet,
      @NonNull ImageView ivYx, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull LinearLayout linearAuthority, @NonNull LinearLayout linearClear,
      @NonNull LinearLayout linearFilter, @NonNull LinearLayout linearGuide,
      @NonNull LinearLayout linearHelp, @NonNull LinearLayout linearLightSet,
      @NonNull LinearLayout linearPetBind, @NonNull LinearLayout linearSetWater,
      @NonNull TextView tvAuthorityTag, @NonNull TextView tvClearTag,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceVersion,
      @NonNull TextView tvFilterTag, @NonNull TextView tvGuideTag, @NonNull TextView tvHelpTag,
      @NonNull TextView tvLightTag, @NonNull TextView tvPetTag, @NonNull TextView tvWaterHeightTag,
      @NonNull TextView tvWaterLevel) {
    this.rootView = rootView;
    this.btRemove = btRemove;
    this.c2 = c2;
    this.c3 = c3;
    this.c4 = c4;
    this.cDevice = cDevice;
    this.ivDevice = ivDevice;
    this.ivPet = ivPet;
    this.ivYx = ivYx;
    this.lay = lay;
    this.linearAuthority = linearAuthority;
    this.linearClear = linearClear;
    this.linearFilter = linearFilter;
    this.linearGuide = linearGuide;
    this.linearHelp = linearHelp;
    this.linearLightSet = linearLightSet;
    this.linearPetBind = linearPetBind;
    this.linearSetWater = linearSetWater;
    this.tvAuthorityTag = tvAuthorityTag;
    this.tvClearTag = tvClearTag;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceVersion = tvDeviceVersion;
    this.tvFilterTag = tvFilterTag;
    this.tvGuideTag = tvGuideTag;
    this.tvHelpTag = tvHelpTag;
    this.tvLightTag = tvLightTag;
    this.tvPetTag = tvPetTag;
    this.tvWaterHeightTag = tvWaterHeightTag;
    this.tvWaterLevel = tvWaterLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container;
   * the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static ActD07SetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActD07SetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while
    // attaching is always deferred; attaching here would make inflate return the parent instead of
    // the layout root, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.act_d07_set, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActD07SetBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id whose
    // lookup failed, which the code after the block turns into the error message.
    int id;
    // Each step assigns id first, then searches rootView's descendants; a null result breaks out
    // of the block, skipping every later lookup and the constructor. Lookups run in a fixed order,
    // so if both c_2 and tv_water_level are absent, only c_2 is reported.
    missingId: {
      id = R.id.bt_remove;
      Button btRemove = ViewBindings.findChildViewById(rootView, id);
      if (btRemove == null) {
        break missingId;
      }

      id = R.id.c_2;
      LinearLayout c2 = ViewBindings.findChildViewById(rootView, id);
      if (c2 == null) {
        break missingId;
      }

      id = R.id.c_3;
      LinearLayout c3 = ViewBindings.findChildViewById(rootView, id);
      if (c3 == null) {
        break missingId;
      }

      id = R.id.c_4;
      LinearLayout c4 = ViewBindings.findChildViewById(rootView, id);
      if (c4 == null) {
        break missingId;
      }

      id = R.id.c_device;
      ConstraintLayout cDevice = ViewBindings.findChildViewById(rootView, id);
      if (cDevice == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_pet;
      ImageView ivPet = ViewBindings.findChildViewById(rootView, id);
      if (ivPet == null) {
        break missingId;
      }

      id = R.id.iv_yx;
      ImageView ivYx = ViewBindings.findChildViewById(rootView, id);
      if (ivYx == null) {
        break missingId;
      }

      id = R.id.lay;
      // Looked up as a plain View because it is then wrapped by CommonTitleNoMarginBinding.bind,
      // which does its own lookups within that subtree.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_authority;
      LinearLayout linearAuthority = ViewBindings.findChildViewById(rootView, id);
      if (linearAuthority == null) {
        break missingId;
      }

      id = R.id.linear_clear;
      LinearLayout linearClear = ViewBindings.findChildViewById(rootView, id);
      if (linearClear == null) {
        break missingId;
      }

      id = R.id.linear_filter;
      LinearLayout linearFilter = ViewBindings.findChildViewById(rootView, id);
      if (linearFilter == null) {
        break missingId;
      }

      id = R.id.linear_guide;
      LinearLayout linearGuide = ViewBindings.findChildViewById(rootView, id);
      if (linearGuide == null) {
        break missingId;
      }

      id = R.id.linear_help;
      LinearLayout linearHelp = ViewBindings.findChildViewById(rootView, id);
      if (linearHelp == null) {
        break missingId;
      }

      id = R.id.linear_light_set;
      LinearLayout linearLightSet = ViewBindings.findChildViewById(rootView, id);
      if (linearLightSet == null) {
        break missingId;
      }

      id = R.id.linear_pet_bind;
      LinearLayout linearPetBind = ViewBindings.findChildViewById(rootView, id);
      if (linearPetBind == null) {
        break missingId;
      }

      id = R.id.linear_set_water;
      LinearLayout linearSetWater = ViewBindings.findChildViewById(rootView, id);
      if (linearSetWater == null) {
        break missingId;
      }

      id = R.id.tv_authority_tag;
      TextView tvAuthorityTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorityTag == null) {
        break missingId;
      }

      id = R.id.tv_clear_tag;
      TextView tvClearTag = ViewBindings.findChildViewById(rootView, id);
      if (tvClearTag == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_version;
      TextView tvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVersion == null) {
        break missingId;
      }

      id = R.id.tv_filter_tag;
      TextView tvFilterTag = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTag == null) {
        break missingId;
      }

      id = R.id.tv_guide_tag;
      TextView tvGuideTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTag == null) {
        break missingId;
      }

      id = R.id.tv_help_tag;
      TextView tvHelpTag = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpTag == null) {
        break missingId;
      }

      id = R.id.tv_light_tag;
      TextView tvLightTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLightTag == null) {
        break missingId;
      }

      id = R.id.tv_pet_tag;
      TextView tvPetTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPetTag == null) {
        break missingId;
      }

      id = R.id.tv_water_height_tag;
      TextView tvWaterHeightTag = ViewBindings.findChildViewById(rootView, id);
      if (tvWaterHeightTag == null) {
        break missingId;
      }

      id = R.id.tv_water_level;
      TextView tvWaterLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvWaterLevel == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeeded. The cast requires the layout root itself to be
      // a ConstraintLayout; any other root type fails here with a ClassCastException.
      return new ActD07SetBinding((ConstraintLayout) rootView, btRemove, c2, c3, c4, cDevice,
          ivDevice, ivPet, ivYx, binding_lay, linearAuthority, linearClear, linearFilter,
          linearGuide, linearHelp, linearLightSet, linearPetBind, linearSetWater, tvAuthorityTag,
          tvClearTag, tvDeviceName, tvDeviceVersion, tvFilterTag, tvGuideTag, tvHelpTag, tvLightTag,
          tvPetTag, tvWaterHeightTag, tvWaterLevel);
    }
    // Turns the failing numeric id into its full resource name, qualified by package and type, so
    // the message names the absent view, for example ending in id/c_2 when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
