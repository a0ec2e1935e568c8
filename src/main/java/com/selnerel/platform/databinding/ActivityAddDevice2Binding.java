/*
 * Gives typed access to the views of one inflated layout. inflate builds the tree and then calls
 * bind, which finds each required child by id in a fixed order and passes them to a private
 * constructor. One included child is wrapped in its own nested binding instead of being kept as a
 * raw view. If any required child is missing, bind throws an exception that names the first
 * missing id rather than returning a partial result.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * Created only through bind; the root and all child references are final and assigned once.
 */
public final class ActivityAddDevice2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText edWifiName;

  @NonNull
  public final AppCompatEditText edWifiPwd;

  @NonNull
  public final ImageView ivRememberPwd;

  @NonNull
  public final ImageView ivShow;

  /**
   * The child under this id is passed to CommonTitleNoMarginBinding.bind, so its inner views are
   * reached through this nested binding.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearRemember;

  @NonNull
  public final LinearLayout linearStep;

  @NonNull
  public final RelativeLayout reName;

  @NonNull
  public final RelativeLayout rePwd;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tvSelectWifi;

  @NonNull
  public final TextView tvWifiWaring;

  /**
   * Copies the checked references as given and performs no validation of its own.
   */
  private ActivityAddDevice2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText edWifiName,
      @NonNull AppCompatEditText edWifiPwd, @NonNull ImageView ivRememberPwd,
      @NonNull ImageView ivShow, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull LinearLayout linearRemember, @NonNull LinearLayout linearStep,
      @NonNull RelativeLayout reName, @NonNull RelativeLayout rePwd, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4,
      @NonNull TextView tvSelectWifi, @NonNull TextView tvWifiWaring) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.edWifiName = edWifiName;
    this.edWifiPwd = edWifiPwd;
    this.ivRememberPwd = ivRememberPwd;
    this.ivShow = ivShow;
    this.lay = lay;
    this.linearRemember = linearRemember;
    this.linearStep = linearStep;
    this.reName = reName;
    this.rePwd = rePwd;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvSelectWifi = tvSelectWifi;
    this.tvWifiWaring = tvWifiWaring;
  }

  /**
   * Returns the root typed as ConstraintLayout, the same object bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDevice2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDevice2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned root is always the inflated layout itself;
    // when a parent is given it is used only for layout params.
    View root = inflater.inflate(R.layout.activity_add_device2, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The attach happens before binding, so a missing child throws after the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout for the cast at the end to succeed; its subtree must hold
   * all 16 required ids.
   */
  @NonNull
  public static ActivityAddDevice2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves id on the view that failed; with
      // btn_next and ed_wifi_pwd both missing, only btn_next is reported.
      id = R.id.btn_next;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ed_wifi_name;
      AppCompatEditText edWifiName = ViewBindings.findChildViewById(rootView, id);
      if (edWifiName == null) {
        break missingId;
      }

      id = R.id.ed_wifi_pwd;
      AppCompatEditText edWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (edWifiPwd == null) {
        break missingId;
      }

      id = R.id.iv_remember_pwd;
      ImageView ivRememberPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivRememberPwd == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = ViewBindings.findChildViewById(rootView, id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Built between the other lookups, so whatever the nested bind throws stops this method
      // before linear_remember and later ids are checked.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_remember;
      LinearLayout linearRemember = ViewBindings.findChildViewById(rootView, id);
      if (linearRemember == null) {
        break missingId;
      }

      id = R.id.linear_step;
      LinearLayout linearStep = ViewBindings.findChildViewById(rootView, id);
      if (linearStep == null) {
        break missingId;
      }

      id = R.id.re_name;
      RelativeLayout reName = ViewBindings.findChildViewById(rootView, id);
      if (reName == null) {
        break missingId;
      }

      id = R.id.re_pwd;
      RelativeLayout rePwd = ViewBindings.findChildViewById(rootView, id);
      if (rePwd == null) {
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

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_select_wifi;
      TextView tvSelectWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectWifi == null) {
        break missingId;
      }

      id = R.id.tv_wifi_waring;
      TextView tvWifiWaring = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiWaring == null) {
        break missingId;
      }

      // Runs only when no lookup broke out of the block.
      return new ActivityAddDevice2Binding((ConstraintLayout) rootView, btnNext, edWifiName,
          edWifiPwd, ivRememberPwd, ivShow, binding_lay, linearRemember, linearStep, reName, rePwd,
          tv1, tv2, tv3, tv4, tvSelectWifi, tvWifiWaring);
    }
    // getResourceName yields the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException ends binding, so no instance is ever built with a null child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
