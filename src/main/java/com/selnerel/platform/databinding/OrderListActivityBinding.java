/*
 * Binds the order_list_activity screen, rooted in a RelativeLayout. The screen holds back, device,
 * right and extra icons, device id, name and time texts, a title, a RecyclerView, a
 * SmartRefreshLayout, a Button and two container layouts. Both inflate overloads feed bind, which
 * resolves fourteen views in a fixed order and throws on the first missing id. On success the
 * private constructor stores the views in final fields, so the binding never changes after it is
 * built.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class OrderListActivityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and typed as RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backli;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivYx;

  @NonNull
  public final RecyclerView notesRecy;

  /**
   * SmartRefreshLayout is a third-party refresh container. The binding only holds it; refresh
   * listeners and state are left to the caller.
   */
  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final Button toBuy;

  @NonNull
  public final LinearLayout topLi;

  /**
   * Looked up by id like the other children, unlike rootView, which is the view passed to bind.
   */
  @NonNull
  public final RelativeLayout topRe;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way to obtain an instance is through bind, and every argument has already
   * passed a null check there.
   */
  private OrderListActivityBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout backli,
      @NonNull ImageView ivBack, @NonNull ImageView ivDevice, @NonNull ImageView ivRight,
      @NonNull ImageView ivYx, @NonNull RecyclerView notesRecy,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull Button toBuy, @NonNull LinearLayout topLi,
      @NonNull RelativeLayout topRe, @NonNull TextView tvDeviceId, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backli = backli;
    this.ivBack = ivBack;
    this.ivDevice = ivDevice;
    this.ivRight = ivRight;
    this.ivYx = ivYx;
    this.notesRecy = notesRecy;
    this.smartRefresh = smartRefresh;
    this.toBuy = toBuy;
    this.topLi = topLi;
    this.topRe = topRe;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceTime = tvDeviceTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent for layout params without attaching. The root is added only when
   * attachToParent is true, and in that case a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static OrderListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks fourteen ids from backli through tv_title; the first null leaves id at that value and
   * jumps to the error. For instance, if backli and iv_back are present but iv_device is not, id
   * is R.id.iv_device when the break runs, and the message names iv_device even if later views are
   * also missing.
   */
  @NonNull
  public static OrderListActivityBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.backli;
      LinearLayout backli = ViewBindings.findChildViewById(rootView, id);
      if (backli == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_yx;
      ImageView ivYx = ViewBindings.findChildViewById(rootView, id);
      if (ivYx == null) {
        break missingId;
      }

      id = R.id.notes_recy;
      RecyclerView notesRecy = ViewBindings.findChildViewById(rootView, id);
      if (notesRecy == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      // The lookup is generic, so the type comes from this declaration. A view of another class
      // under smart_refresh fails here with ClassCastException instead of the missing-view error.
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.to_buy;
      Button toBuy = ViewBindings.findChildViewById(rootView, id);
      if (toBuy == null) {
        break missingId;
      }

      id = R.id.top_li;
      LinearLayout topLi = ViewBindings.findChildViewById(rootView, id);
      if (topLi == null) {
        break missingId;
      }

      id = R.id.top_re;
      RelativeLayout topRe = ViewBindings.findChildViewById(rootView, id);
      if (topRe == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_time;
      TextView tvDeviceTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast only now, after all lookups, so a root of the wrong type shows up as
      // ClassCastException only once every child id has been found.
      return new OrderListActivityBinding((RelativeLayout) rootView, backli, ivBack, ivDevice,
          ivRight, ivYx, notesRecy, smartRefresh, toBuy, topLi, topRe, tvDeviceId, tvDeviceName,
          tvDeviceTime, tvTitle);
    }
    // Runs only after a break. getResourceName converts the failing int id into its resource name
    // so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
