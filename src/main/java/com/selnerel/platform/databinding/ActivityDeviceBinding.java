/*
 * Gives typed access to the activity_device layout, whose root must be a ConstraintLayout holding
 * twenty-two required child views. These are eight LinearLayouts, twelve TextViews, one plain View
 * and one nested CommonTitleNoMarginBinding. Either inflate overload inflates the layout and
 * passes its root to bind. bind looks each view up in a fixed order, returns a fully filled
 * instance only when every lookup succeeds, and otherwise throws naming the first absent id. The
 * private constructor puts each view into a final field, and getRoot hands back the root for
 * display.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout c1;

  @NonNull
  public final LinearLayout c2;

  /**
   * lay holds a nested binding, so views inside that section are reached as lay's fields rather
   * than as fields here.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearBleVersion;

  @NonNull
  public final LinearLayout linearDevMode;

  @NonNull
  public final LinearLayout linearDeviceVersion;

  @NonNull
  public final LinearLayout linearName;

  @NonNull
  public final LinearLayout linearUpdate;

  @NonNull
  public final LinearLayout linearUuid;

  /**
   * bind looks this view up only by R.id.tv_ble_sersion, so the layout must carry an id with that
   * exact spelling.
   */
  @NonNull
  public final TextView tvBleSersion;

  @NonNull
  public final TextView tvBleVersionTag;

  @NonNull
  public final TextView tvDevVersionTag;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceType;

  @NonNull
  public final TextView tvDeviceVersion;

  @NonNull
  public final TextView tvInstructionsTag;

  @NonNull
  public final TextView tvModeTag;

  @NonNull
  public final TextView tvNameTag;

  @NonNull
  public final TextView tvUpdateTag;

  @NonNull
  public final TextView tvUuid;

  @NonNull
  public final TextView tvUuidTag;

  /**
   * viewUpdate is typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewUpdate;

  /**
   * Argument order must match the call in bind exactly. Many parameters share the type
   * LinearLayout or TextView, so swapping two still compiles but binds each field to the wrong
   * view.
   */
  private ActivityDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout c1,
      @NonNull LinearLayout c2, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull LinearLayout linearBleVersion, @NonNull LinearLayout linearDevMode,
      @NonNull LinearLayout linearDeviceVersion, @NonNull LinearLayout linearName,
      @NonNull LinearLayout linearUpdate, @NonNull LinearLayout linearUuid,
      @NonNull TextView tvBleSersion, @NonNull TextView tvBleVersionTag,
      @NonNull TextView tvDevVersionTag, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceType, @NonNull TextView tvDeviceVersion,
      @NonNull TextView tvInstructionsTag, @NonNull TextView tvModeTag, @NonNull TextView tvNameTag,
      @NonNull TextView tvUpdateTag, @NonNull TextView tvUuid, @NonNull TextView tvUuidTag,
      @NonNull View viewUpdate) {
    this.rootView = rootView;
    this.c1 = c1;
    this.c2 = c2;
    this.lay = lay;
    this.linearBleVersion = linearBleVersion;
    this.linearDevMode = linearDevMode;
    this.linearDeviceVersion = linearDeviceVersion;
    this.linearName = linearName;
    this.linearUpdate = linearUpdate;
    this.linearUuid = linearUuid;
    this.tvBleSersion = tvBleSersion;
    this.tvBleVersionTag = tvBleVersionTag;
    this.tvDevVersionTag = tvDevVersionTag;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceType = tvDeviceType;
    this.tvDeviceVersion = tvDeviceVersion;
    this.tvInstructionsTag = tvInstructionsTag;
    this.tvModeTag = tvModeTag;
    this.tvNameTag = tvNameTag;
    this.tvUpdateTag = tvUpdateTag;
    this.tvUuid = tvUuid;
    this.tvUuidTag = tvUuidTag;
    this.viewUpdate = viewUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach inflate the root standalone, without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the returned view is the layout root that bind needs. With
    // true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_device, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so a break leaves it naming the view that was absent. For
    // example, if tv_uuid is missing, the first nineteen lookups succeed, the break fires at the
    // twentieth, tv_uuid_tag and view_update are never searched, and the message names tv_uuid.
    missingId: {
      id = R.id.c_1;
      LinearLayout c1 = ViewBindings.findChildViewById(rootView, id);
      if (c1 == null) {
        break missingId;
      }

      id = R.id.c_2;
      LinearLayout c2 = ViewBindings.findChildViewById(rootView, id);
      if (c2 == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The nested binding is built here, before the remaining lookups. If a later view is
      // missing, it is simply discarded along with everything else found so far.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_ble_version;
      LinearLayout linearBleVersion = ViewBindings.findChildViewById(rootView, id);
      if (linearBleVersion == null) {
        break missingId;
      }

      id = R.id.linear_dev_mode;
      LinearLayout linearDevMode = ViewBindings.findChildViewById(rootView, id);
      if (linearDevMode == null) {
        break missingId;
      }

      id = R.id.linear_device_version;
      LinearLayout linearDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (linearDeviceVersion == null) {
        break missingId;
      }

      id = R.id.linear_name;
      LinearLayout linearName = ViewBindings.findChildViewById(rootView, id);
      if (linearName == null) {
        break missingId;
      }

      id = R.id.linear_update;
      LinearLayout linearUpdate = ViewBindings.findChildViewById(rootView, id);
      if (linearUpdate == null) {
        break missingId;
      }

      id = R.id.linear_uuid;
      LinearLayout linearUuid = ViewBindings.findChildViewById(rootView, id);
      if (linearUuid == null) {
        break missingId;
      }

      id = R.id.tv_ble_sersion;
      TextView tvBleSersion = ViewBindings.findChildViewById(rootView, id);
      if (tvBleSersion == null) {
        break missingId;
      }

      id = R.id.tv_ble_version_tag;
      TextView tvBleVersionTag = ViewBindings.findChildViewById(rootView, id);
      if (tvBleVersionTag == null) {
        break missingId;
      }

      id = R.id.tv_dev_version_tag;
      TextView tvDevVersionTag = ViewBindings.findChildViewById(rootView, id);
      if (tvDevVersionTag == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextView tvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_device_version;
      TextView tvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVersion == null) {
        break missingId;
      }

      id = R.id.tv_instructions_tag;
      TextView tvInstructionsTag = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructionsTag == null) {
        break missingId;
      }

      id = R.id.tv_mode_tag;
      TextView tvModeTag = ViewBindings.findChildViewById(rootView, id);
      if (tvModeTag == null) {
        break missingId;
      }

      id = R.id.tv_name_tag;
      TextView tvNameTag = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTag == null) {
        break missingId;
      }

      id = R.id.tv_update_tag;
      TextView tvUpdateTag = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTag == null) {
        break missingId;
      }

      id = R.id.tv_uuid;
      TextView tvUuid = ViewBindings.findChildViewById(rootView, id);
      if (tvUuid == null) {
        break missingId;
      }

      id = R.id.tv_uuid_tag;
      TextView tvUuidTag = ViewBindings.findChildViewById(rootView, id);
      if (tvUuidTag == null) {
        break missingId;
      }

      id = R.id.view_update;
      View viewUpdate = ViewBindings.findChildViewById(rootView, id);
      if (viewUpdate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout. It runs
      // only after all twenty-two lookups have succeeded.
      return new ActivityDeviceBinding((ConstraintLayout) rootView, c1, c2, binding_lay,
          linearBleVersion, linearDevMode, linearDeviceVersion, linearName, linearUpdate,
          linearUuid, tvBleSersion, tvBleVersionTag, tvDevVersionTag, tvDeviceName, tvDeviceType,
          tvDeviceVersion, tvInstructionsTag, tvModeTag, tvNameTag, tvUpdateTag, tvUuid, tvUuidTag,
          viewUpdate);
    }
    // This line runs only after a break. getResourceName turns the failed int id into a name of
    // the form package:id/entry, for example ending in id/view_update if only that view were
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
