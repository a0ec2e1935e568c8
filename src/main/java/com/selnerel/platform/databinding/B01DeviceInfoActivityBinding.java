/*
 * Binds the b01_device_info_activity layout: a ConstraintLayout root with twenty-one directly
 * bound views plus an included title section held as a nested CommonTitleNoMarginBinding. inflate
 * creates the tree and bind walks every required id in alphabetical order of its name, stopping at
 * the first one missing. Only when all are found does the private constructor store them in final
 * fields. A caller therefore either gets a binding with every field set or an exception naming one
 * absent id.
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

public final class B01DeviceInfoActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout c1;

  @NonNull
  public final LinearLayout c2;

  /**
   * Holds the included title section's binding, created in bind only after the include's root view
   * has been found.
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
   * The name mirrors the id tv_ble_sersion that bind looks up, so its spelling has to match the
   * layout exactly.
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
   * Typed as plain View because bind asks for no more specific class; callers needing widget
   * methods must cast it themselves.
   */
  @NonNull
  public final View viewUpdate;

  /**
   * Takes all twenty-two bound parts in the same order bind finds them. Adding a view to the
   * layout means adding a parameter here, a field above and a lookup in bind.
   */
  private B01DeviceInfoActivityBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout c1,
      @NonNull LinearLayout c2, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull LinearLayout linearBleVersion, @NonNull LinearLayout linearDevMode,
      @NonNull LinearLayout linearDeviceVersion, @NonNull LinearLayout linearName,
      @NonNull LinearLayout linearUpdate, @NonNull LinearLayout linearUuid,
      @NonNull TextView tvBleSersion, @NonNull TextView tvBleVersionTag,
      @NonNull TextView tvDevVersionTag, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceType, @NonNull TextView tvDeviceVersion,
      @NonNull TextView tvInstructionsTag, @NonNull TextView tvModeTag,
      @NonNull TextView tvNameTag, @NonNull TextView tvUpdateTag, @NonNull TextView tvUuid,
      @NonNull TextView tvUuidTag, @NonNull View viewUpdate) {
    // Each assignment copies one checked reference; none can be null because bind would have
    // thrown before calling this.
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
  public static B01DeviceInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static B01DeviceInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the root gets layout params from it; false defers attaching to the
    // addView call below.
    View root = inflater.inflate(R.layout.b01_device_info_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static B01DeviceInfoActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow id name order, so with both tv_uuid and view_update missing, the exception
      // names tv_uuid and view_update is never searched.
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
      // Receives the include's own root rather than rootView, so the title's children are bound
      // separately from this layout's fields.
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
      // A null here still aborts the whole bind, even though this view is only typed as View.
      View viewUpdate = ViewBindings.findChildViewById(rootView, id);
      if (viewUpdate == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the inflated root is a ConstraintLayout,
      // regardless of whether every child was found.
      return new B01DeviceInfoActivityBinding((ConstraintLayout) rootView, c1, c2, binding_lay,
          linearBleVersion, linearDevMode, linearDeviceVersion, linearName, linearUpdate, linearUuid,
          tvBleSersion, tvBleVersionTag, tvDevVersionTag, tvDeviceName, tvDeviceType, tvDeviceVersion,
          tvInstructionsTag, tvModeTag, tvNameTag, tvUpdateTag, tvUuid, tvUuidTag, viewUpdate);
    }
    // getResourceName yields the package:type/entry form, for example
    // com.selnerel.platform:id/tv_uuid when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so an incomplete layout surfaces at bind time instead of as a
    // null field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
