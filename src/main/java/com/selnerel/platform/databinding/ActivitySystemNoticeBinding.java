/*
 * Holds typed references to the children of the activity_system_notice layout. A caller gets an
 * instance from inflate, which inflates the layout, attaches it to a parent only when asked, and
 * hands the root to bind. A caller can also call bind directly on a root inflated elsewhere. bind
 * resolves each required child by id in a fixed order and builds the object only when all of them
 * are present; the first absent id ends the search with a NullPointerException naming that
 * resource. The nested title section under lay is wrapped in its own CommonTitleNoMarginBinding
 * instead of being kept as a plain view.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and every public field
 * is final and set once from the views found at bind time.
 */
public final class ActivitySystemNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView ivOpenDevice;

  @NonNull
  public final ImageView ivOpenNotice;

  @NonNull
  public final ImageView ivOpenOfficial;

  /**
   * Holds the binding of the nested title section, not a view, built from the view with id lay;
   * reach that section's own children through this object.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final RelativeLayout reDevice;

  @NonNull
  public final RelativeLayout reGf;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvOfficial;

  @NonNull
  public final TextView tvOfficialInfo;

  @NonNull
  public final TextView tvReceive;

  /**
   * Takes one argument per field in declaration order, and bind passes them in that same order;
   * several share a type, so a swapped pair would still compile and bind the wrong view.
   */
  private ActivitySystemNoticeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv2,
      @NonNull ImageView ivOpenDevice, @NonNull ImageView ivOpenNotice,
      @NonNull ImageView ivOpenOfficial, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull RelativeLayout reDevice, @NonNull RelativeLayout reGf, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tvDevice, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvOfficial, @NonNull TextView tvOfficialInfo,
      @NonNull TextView tvReceive) {
    this.rootView = rootView;
    this.iv2 = iv2;
    this.ivOpenDevice = ivOpenDevice;
    this.ivOpenNotice = ivOpenNotice;
    this.ivOpenOfficial = ivOpenOfficial;
    this.lay = lay;
    this.reDevice = reDevice;
    this.reGf = reGf;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvDevice = tvDevice;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvOfficial = tvOfficial;
    this.tvOfficialInfo = tvOfficialInfo;
    this.tvReceive = tvReceive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received and cast.
    return rootView;
  }

  @NonNull
  public static ActivitySystemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the call returns the layout's own root, and a given parent
    // only supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_system_notice, parent, false);
    // Attachment happens here instead of inside the inflater, so a true flag requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing id throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySystemNoticeBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv_open_device;
      ImageView ivOpenDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenDevice == null) {
        break missingId;
      }

      id = R.id.iv_open_notice;
      ImageView ivOpenNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenNotice == null) {
        break missingId;
      }

      id = R.id.iv_open_official;
      ImageView ivOpenOfficial = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenOfficial == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The nested binding is created as soon as lay is found; if a later lookup fails, it is
      // dropped with the rest.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.re_device;
      RelativeLayout reDevice = ViewBindings.findChildViewById(rootView, id);
      if (reDevice == null) {
        break missingId;
      }

      id = R.id.re_gf;
      RelativeLayout reGf = ViewBindings.findChildViewById(rootView, id);
      if (reGf == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_info;
      TextView tvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_official;
      TextView tvOfficial = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficial == null) {
        break missingId;
      }

      id = R.id.tv_official_info;
      TextView tvOfficialInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialInfo == null) {
        break missingId;
      }

      id = R.id.tv_receive;
      TextView tvReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvReceive == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivitySystemNoticeBinding((ConstraintLayout) rootView, iv2, ivOpenDevice,
          ivOpenNotice, ivOpenOfficial, binding_lay, reDevice, reGf, tv1, tv2, tvDevice,
          tvDeviceInfo, tvOfficial, tvOfficialInfo, tvReceive);
    }
    // getResourceName turns the stored int into the full package:type/entry name, so the message
    // names the view rather than a raw number; if tv_device is absent, the lookups from
    // tv_device_info onward never run and the message ends with id/tv_device.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
