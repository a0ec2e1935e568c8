/*
 * Gives typed, direct access to the views of the cat_bag_set_activity layout. inflate builds the
 * view tree from that layout and passes its root to bind. bind looks up each required child by id,
 * wraps the included title view in a CommonTitleNoMarginBinding, and hands everything to the
 * private constructor. If any id is missing, bind throws instead of returning, so a returned
 * instance has every field set. The root must be a ConstraintLayout, and healthAdd is that same
 * root object rather than a separate child.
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

/**
 * Every field is final and set once by the constructor, so an instance stays tied to the single
 * view tree it was bound to; rebinding means calling bind again on a new root.
 */
public final class CatBagSetActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot and holds the same object as healthAdd, because bind casts the root once
   * for each of them.
   */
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

  /**
   * Not found by id like the other fields: bind fills it by casting the root view itself, so it is
   * the outer container, not a nested child.
   */
  @NonNull
  public final ConstraintLayout healthAdd;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivYx;

  /**
   * Wraps the included title bar; its inner views are reached through this nested binding's own
   * fields, not through fields of this class.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearAuthority;

  @NonNull
  public final LinearLayout linearAuto;

  @NonNull
  public final LinearLayout linearDesiccant;

  @NonNull
  public final LinearLayout linearFeedRecord;

  @NonNull
  public final LinearLayout linearGuide;

  @NonNull
  public final LinearLayout linearHelp;

  @NonNull
  public final LinearLayout linearPetBind;

  @NonNull
  public final ImageView picImg;

  @NonNull
  public final TextView tvAuthorityTag;

  @NonNull
  public final TextView tvAutoTe;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceVersion;

  @NonNull
  public final TextView tvGuideTag;

  @NonNull
  public final TextView tvHelpTag;

  @NonNull
  public final TextView tvLightSet;

  @NonNull
  public final TextView tvPetTag;

  @NonNull
  public final TextView tvUnitSettings;

  @NonNull
  public final TextView unitText;

  /**
   * Private, so instances come only from bind, which passes the constructor only views it has
   * already checked for null.
   */
  private CatBagSetActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btRemove,
      @NonNull LinearLayout c2, @NonNull LinearLayout c3, @NonNull LinearLayout c4,
      @NonNull ConstraintLayout cDevice, @NonNull ConstraintLayout healthAdd,
      @NonNull ImageView ivDevice, @NonNull ImageView ivYx,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull LinearLayout linearAuthority,
      @NonNull LinearLayout linearAuto, @NonNull LinearLayout linearDesiccant,
      @NonNull LinearLayout linearFeedRecord, @NonNull LinearLayout linearGuide,
      @NonNull LinearLayout linearHelp, @NonNull LinearLayout linearPetBind,
      @NonNull ImageView picImg, @NonNull TextView tvAuthorityTag, @NonNull TextView tvAutoTe,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceVersion,
      @NonNull TextView tvGuideTag, @NonNull TextView tvHelpTag, @NonNull TextView tvLightSet,
      @NonNull TextView tvPetTag, @NonNull TextView tvUnitSettings, @NonNull TextView unitText) {
    this.rootView = rootView;
    this.btRemove = btRemove;
    this.c2 = c2;
    this.c3 = c3;
    this.c4 = c4;
    this.cDevice = cDevice;
    this.healthAdd = healthAdd;
    this.ivDevice = ivDevice;
    this.ivYx = ivYx;
    this.lay = lay;
    this.linearAuthority = linearAuthority;
    this.linearAuto = linearAuto;
    this.linearDesiccant = linearDesiccant;
    this.linearFeedRecord = linearFeedRecord;
    this.linearGuide = linearGuide;
    this.linearHelp = linearHelp;
    this.linearPetBind = linearPetBind;
    this.picImg = picImg;
    this.tvAuthorityTag = tvAuthorityTag;
    this.tvAutoTe = tvAutoTe;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceVersion = tvDeviceVersion;
    this.tvGuideTag = tvGuideTag;
    this.tvHelpTag = tvHelpTag;
    this.tvLightSet = tvLightSet;
    this.tvPetTag = tvPetTag;
    this.tvUnitSettings = tvUnitSettings;
    this.unitText = unitText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's own layout params have no container to be
   * resolved against; otherwise the same as inflate(inflater, null, false).
   */
  @NonNull
  public static CatBagSetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the view is added with parent.addView; a
   * null parent in that case fails with a NullPointerException.
   */
  @NonNull
  public static CatBagSetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's root rather than the parent, which is
    // what bind needs; the parent still supplies layout params during inflation, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.cat_bag_set_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order and stops at the first one that is absent. For example, if
   * bt_remove is found but c_2 is not, id still holds R.id.c_2 at the break, so the exception
   * names c_2 and no later view is looked up.
   */
  @NonNull
  public static CatBagSetActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // A break out of this labeled block skips the return, so the code after the block runs only
    // when some required view is missing.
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

      // Throws ClassCastException at this point if the root is not a ConstraintLayout, before any
      // of the later lookups run.
      ConstraintLayout healthAdd = (ConstraintLayout) rootView;

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_yx;
      ImageView ivYx = ViewBindings.findChildViewById(rootView, id);
      if (ivYx == null) {
        break missingId;
      }

      id = R.id.lay;
      // Found as a plain View because it is only handed on to the nested binding, which does its
      // own typed lookups.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // If the included title lacks one of its own ids, this nested bind throws with its own
      // message naming that id; it never breaks out to the handler here.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_authority;
      LinearLayout linearAuthority = ViewBindings.findChildViewById(rootView, id);
      if (linearAuthority == null) {
        break missingId;
      }

      id = R.id.linear_auto;
      LinearLayout linearAuto = ViewBindings.findChildViewById(rootView, id);
      if (linearAuto == null) {
        break missingId;
      }

      id = R.id.linear_desiccant;
      LinearLayout linearDesiccant = ViewBindings.findChildViewById(rootView, id);
      if (linearDesiccant == null) {
        break missingId;
      }

      id = R.id.linear_feed_record;
      LinearLayout linearFeedRecord = ViewBindings.findChildViewById(rootView, id);
      if (linearFeedRecord == null) {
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

      id = R.id.linear_pet_bind;
      LinearLayout linearPetBind = ViewBindings.findChildViewById(rootView, id);
      if (linearPetBind == null) {
        break missingId;
      }

      id = R.id.pic_img;
      ImageView picImg = ViewBindings.findChildViewById(rootView, id);
      if (picImg == null) {
        break missingId;
      }

      id = R.id.tv_authority_tag;
      TextView tvAuthorityTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorityTag == null) {
        break missingId;
      }

      id = R.id.tv_auto_te;
      TextView tvAutoTe = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoTe == null) {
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

      id = R.id.tv_light_set;
      TextView tvLightSet = ViewBindings.findChildViewById(rootView, id);
      if (tvLightSet == null) {
        break missingId;
      }

      id = R.id.tv_pet_tag;
      TextView tvPetTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPetTag == null) {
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

      // The root is cast again for the rootView argument and also goes in as healthAdd, so both
      // fields refer to one object.
      return new CatBagSetActivityBinding((ConstraintLayout) rootView, btRemove, c2, c3, c4,
          cDevice, healthAdd, ivDevice, ivYx, binding_lay, linearAuthority, linearAuto,
          linearDesiccant, linearFeedRecord, linearGuide, linearHelp, linearPetBind, picImg,
          tvAuthorityTag, tvAutoTe, tvDeviceName, tvDeviceVersion, tvGuideTag, tvHelpTag,
          tvLightSet, tvPetTag, tvUnitSettings, unitText);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message shows a
    // name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull return contract: bind either returns a fully populated
    // binding or fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
