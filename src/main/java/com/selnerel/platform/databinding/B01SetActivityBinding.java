/*
 * Holds typed references to the views of the b01_set_activity layout, so callers reach them
 * without repeated id lookups. Both inflate overloads create the view tree and hand it to bind,
 * which looks up each required child by id, stops at the first one it cannot find, and reports
 * that view's resource name in a NullPointerException. On success the private constructor stores
 * each reference in a final field, so a binding stays tied to the one tree it was built from. The
 * root doubles as healthAdd, and the view with id lay is wrapped in its own
 * CommonTitleNoMarginBinding.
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

public final class B01SetActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind sets it by casting the view it was given, so
   * that view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView breakpointText;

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
  public final TextView electricityText;

  /**
   * Not looked up by id: bind assigns the root itself here, so healthAdd and rootView hold the
   * same object.
   */
  @NonNull
  public final ConstraintLayout healthAdd;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivElectricity;

  @NonNull
  public final ImageView ivYx;

  /**
   * Binding for the included title layout, built by passing the view with id lay to
   * CommonTitleNoMarginBinding.bind rather than kept as a plain View.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearAlarmSetting;

  @NonNull
  public final LinearLayout linearAuthority;

  @NonNull
  public final LinearLayout linearBreakpoint;

  @NonNull
  public final LinearLayout linearElectricity;

  @NonNull
  public final LinearLayout linearGuide;

  @NonNull
  public final LinearLayout linearHelp;

  @NonNull
  public final LinearLayout linearLight;

  @NonNull
  public final LinearLayout linearLoss;

  @NonNull
  public final LinearLayout linearPetBind;

  @NonNull
  public final LinearLayout linearSearch;

  @NonNull
  public final ImageView picImg;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final TextView tvAlarmSet;

  @NonNull
  public final TextView tvAuthorityTag;

  @NonNull
  public final TextView tvBreakpointSettings;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceVersion;

  @NonNull
  public final TextView tvElectricitySettings;

  @NonNull
  public final TextView tvGuideTag;

  @NonNull
  public final TextView tvHelpTag;

  @NonNull
  public final TextView tvLight;

  @NonNull
  public final TextView tvLossSettings;

  @NonNull
  public final TextView tvPetBind;

  @NonNull
  public final TextView tvSearchSettings;

  @NonNull
  public final TextView unitText;

  /**
   * Private, so bind is the only way to get an instance; the references are stored as given
   * without checks, which relies on bind having rejected any null first.
   */
  private B01SetActivityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView breakpointText,
      @NonNull Button btRemove, @NonNull LinearLayout c2, @NonNull LinearLayout c3,
      @NonNull LinearLayout c4, @NonNull ConstraintLayout cDevice,
      @NonNull TextView electricityText, @NonNull ConstraintLayout healthAdd,
      @NonNull ImageView ivDevice, @NonNull ImageView ivElectricity, @NonNull ImageView ivYx,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull LinearLayout linearAlarmSetting,
      @NonNull LinearLayout linearAuthority, @NonNull LinearLayout linearBreakpoint,
      @NonNull LinearLayout linearElectricity, @NonNull LinearLayout linearGuide,
      @NonNull LinearLayout linearHelp, @NonNull LinearLayout linearLight,
      @NonNull LinearLayout linearLoss, @NonNull LinearLayout linearPetBind,
      @NonNull LinearLayout linearSearch, @NonNull ImageView picImg, @NonNull TextView searchText,
      @NonNull TextView tvAlarmSet, @NonNull TextView tvAuthorityTag,
      @NonNull TextView tvBreakpointSettings, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceVersion, @NonNull TextView tvElectricitySettings,
      @NonNull TextView tvGuideTag, @NonNull TextView tvHelpTag, @NonNull TextView tvLight,
      @NonNull TextView tvLossSettings, @NonNull TextView tvPetBind,
      @NonNull TextView tvSearchSettings, @NonNull TextView unitText) {
    this.rootView = rootView;
    this.breakpointText = breakpointText;
    this.btRemove = btRemove;
    this.c2 = c2;
    this.c3 = c3;
    this.c4 = c4;
    this.cDevice = cDevice;
    this.electricityText = electricityText;
    this.healthAdd = healthAdd;
    this.ivDevice = ivDevice;
    this.ivElectricity = ivElectricity;
    this.ivYx = ivYx;
    this.lay = lay;
    this.linearAlarmSetting = linearAlarmSetting;
    this.linearAuthority = linearAuthority;
    this.linearBreakpoint = linearBreakpoint;
    this.linearElectricity = linearElectricity;
    this.linearGuide = linearGuide;
    this.linearHelp = linearHelp;
    this.linearLight = linearLight;
    this.linearLoss = linearLoss;
    this.linearPetBind = linearPetBind;
    this.linearSearch = linearSearch;
    this.picImg = picImg;
    this.searchText = searchText;
    this.tvAlarmSet = tvAlarmSet;
    this.tvAuthorityTag = tvAuthorityTag;
    this.tvBreakpointSettings = tvBreakpointSettings;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceVersion = tvDeviceVersion;
    this.tvElectricitySettings = tvElectricitySettings;
    this.tvGuideTag = tvGuideTag;
    this.tvHelpTag = tvHelpTag;
    this.tvLight = tvLight;
    this.tvLossSettings = tvLossSettings;
    this.tvPetBind = tvPetBind;
    this.tvSearchSettings = tvSearchSettings;
    this.unitText = unitText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Required by ViewBinding; returns the root stored at construction, the same object as
    // healthAdd.
    return rootView;
  }

  @NonNull
  public static B01SetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must place it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static B01SetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the parent supply layout params, but leaves the
    // decision to add the view to the lines below.
    View root = inflater.inflate(R.layout.b01_set_activity, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null because addView
      // is called on it directly.
      parent.addView(root);
    }
    // bind throws if the inflated tree lacks any required id, so inflate never returns a partly
    // filled binding.
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches the layout, not only one from inflate; each lookup
   * searches the descendants of rootView through ViewBindings.findChildViewById, which returns
   * null when no descendant has the id. The checks run in field order and the first null ends the
   * search, so if both c_3 and tv_light are absent the error names only c_3.
   */
  @NonNull
  public static B01SetActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block sends every failure to one shared error path; id is assigned before each
    // lookup so that, after a break, it still holds the id that failed.
    missingId: {
      id = R.id.breakpoint_text;
      // findChildViewById is generic and the result is cast on assignment, so a view of another
      // class under this id throws ClassCastException instead of taking the missing-view path.
      TextView breakpointText = ViewBindings.findChildViewById(rootView, id);
      if (breakpointText == null) {
        break missingId;
      }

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

      id = R.id.electricity_text;
      TextView electricityText = ViewBindings.findChildViewById(rootView, id);
      if (electricityText == null) {
        break missingId;
      }

      // The root needs no lookup or null check; a root that is not a ConstraintLayout fails here
      // with ClassCastException before the remaining lookups run.
      ConstraintLayout healthAdd = (ConstraintLayout) rootView;

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_electricity;
      ImageView ivElectricity = ViewBindings.findChildViewById(rootView, id);
      if (ivElectricity == null) {
        break missingId;
      }

      id = R.id.iv_yx;
      ImageView ivYx = ViewBindings.findChildViewById(rootView, id);
      if (ivYx == null) {
        break missingId;
      }

      id = R.id.lay;
      // Looked up as a plain View because it only serves as the root for the nested binding below.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Delegates to the included layout's own bind, so any checks it makes on the title views
      // happen here, after the views above are found and before the rows below are searched.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_alarm_setting;
      LinearLayout linearAlarmSetting = ViewBindings.findChildViewById(rootView, id);
      if (linearAlarmSetting == null) {
        break missingId;
      }

      id = R.id.linear_authority;
      LinearLayout linearAuthority = ViewBindings.findChildViewById(rootView, id);
      if (linearAuthority == null) {
        break missingId;
      }

      id = R.id.linear_breakpoint;
      LinearLayout linearBreakpoint = ViewBindings.findChildViewById(rootView, id);
      if (linearBreakpoint == null) {
        break missingId;
      }

      id = R.id.linear_electricity;
      LinearLayout linearElectricity = ViewBindings.findChildViewById(rootView, id);
      if (linearElectricity == null) {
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

      id = R.id.linear_light;
      LinearLayout linearLight = ViewBindings.findChildViewById(rootView, id);
      if (linearLight == null) {
        break missingId;
      }

      id = R.id.linear_loss;
      LinearLayout linearLoss = ViewBindings.findChildViewById(rootView, id);
      if (linearLoss == null) {
        break missingId;
      }

      id = R.id.linear_pet_bind;
      LinearLayout linearPetBind = ViewBindings.findChildViewById(rootView, id);
      if (linearPetBind == null) {
        break missingId;
      }

      id = R.id.linear_search;
      LinearLayout linearSearch = ViewBindings.findChildViewById(rootView, id);
      if (linearSearch == null) {
        break missingId;
      }

      id = R.id.pic_img;
      ImageView picImg = ViewBindings.findChildViewById(rootView, id);
      if (picImg == null) {
        break missingId;
      }

      id = R.id.search_text;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.tv_alarm_set;
      TextView tvAlarmSet = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmSet == null) {
        break missingId;
      }

      id = R.id.tv_authority_tag;
      TextView tvAuthorityTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorityTag == null) {
        break missingId;
      }

      id = R.id.tv_breakpoint_settings;
      TextView tvBreakpointSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakpointSettings == null) {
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

      id = R.id.tv_electricity_settings;
      TextView tvElectricitySettings = ViewBindings.findChildViewById(rootView, id);
      if (tvElectricitySettings == null) {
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

      id = R.id.tv_light;
      TextView tvLight = ViewBindings.findChildViewById(rootView, id);
      if (tvLight == null) {
        break missingId;
      }

      id = R.id.tv_loss_settings;
      TextView tvLossSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvLossSettings == null) {
        break missingId;
      }

      id = R.id.tv_pet_bind;
      TextView tvPetBind = ViewBindings.findChildViewById(rootView, id);
      if (tvPetBind == null) {
        break missingId;
      }

      id = R.id.tv_search_settings;
      TextView tvSearchSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchSettings == null) {
        break missingId;
      }

      id = R.id.unit_text;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView field,
      // and the same object also goes in as healthAdd.
      return new B01SetActivityBinding((ConstraintLayout) rootView, breakpointText, btRemove, c2,
          c3, c4, cDevice, electricityText, healthAdd, ivDevice, ivElectricity, ivYx,
          binding_lay, linearAlarmSetting, linearAuthority, linearBreakpoint, linearElectricity,
          linearGuide, linearHelp, linearLight, linearLoss, linearPetBind, linearSearch, picImg,
          searchText, tvAlarmSet, tvAuthorityTag, tvBreakpointSettings, tvDeviceName,
          tvDeviceVersion, tvElectricitySettings, tvGuideTag, tvHelpTag, tvLight, tvLossSettings,
          tvPetBind, tvSearchSettings, unitText);
    }
    // getResourceName returns the full name, e.g. "com.selnerel.platform:id/bt_remove" for a
    // missing bt_remove. It throws Resources.NotFoundException if the id is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined with the full resource name, so a failure identifies
    // the layout entry that is absent instead of showing a bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
