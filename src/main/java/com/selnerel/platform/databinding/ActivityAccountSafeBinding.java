/*
 * Builds a typed holder for the views of one inflated layout. inflate creates the view tree, and
 * bind looks up each required child by id and passes them all to a private constructor. The result
 * keeps the root, one final reference per child and a nested binding for the included title view,
 * so callers reach views without repeated lookups. Every required child must be present, and the
 * first one not found stops binding with an exception that names its resource id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * Instances exist only through bind, since the constructor is private, and every reference is
 * fixed once the object is built.
 */
public final class ActivityAccountSafeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout rather than a
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btDestroyAccount;

  @NonNull
  public final ImageView ivFb;

  @NonNull
  public final ImageView ivQq;

  @NonNull
  public final ImageView ivTw;

  @NonNull
  public final ImageView ivVx;

  /**
   * Not a raw view: the child found under this id is wrapped by CommonTitleBinding.bind, so its
   * own children are reached through this nested object.
   */
  @NonNull
  public final CommonTitleBinding layout;

  @NonNull
  public final LinearLayout linearEmail;

  @NonNull
  public final LinearLayout linearGesture;

  @NonNull
  public final LinearLayout linearManagerDevice;

  @NonNull
  public final LinearLayout linearOne;

  @NonNull
  public final LinearLayout linearPhoneNumber;

  @NonNull
  public final LinearLayout linearPwd;

  @NonNull
  public final LinearLayout linearThird;

  @NonNull
  public final LinearLayout linearTwo;

  @NonNull
  public final TextView tvBindEmail;

  @NonNull
  public final TextView tvBindPhone;

  @NonNull
  public final TextView tvEmailTag;

  @NonNull
  public final TextView tvGestureTag;

  @NonNull
  public final TextView tvManagerTag;

  @NonNull
  public final TextView tvPhoneTag;

  @NonNull
  public final TextView tvPwdTag;

  @NonNull
  public final TextView tvThirdTag;

  /**
   * Stores references that bind has already checked, unchanged; it does no lookups or null checks
   * itself.
   */
  private ActivityAccountSafeBinding(@NonNull LinearLayout rootView, @NonNull Button btDestroyAccount,
      @NonNull ImageView ivFb, @NonNull ImageView ivQq, @NonNull ImageView ivTw,
      @NonNull ImageView ivVx, @NonNull CommonTitleBinding layout, @NonNull LinearLayout linearEmail,
      @NonNull LinearLayout linearGesture, @NonNull LinearLayout linearManagerDevice,
      @NonNull LinearLayout linearOne, @NonNull LinearLayout linearPhoneNumber,
      @NonNull LinearLayout linearPwd, @NonNull LinearLayout linearThird,
      @NonNull LinearLayout linearTwo, @NonNull TextView tvBindEmail,
      @NonNull TextView tvBindPhone, @NonNull TextView tvEmailTag, @NonNull TextView tvGestureTag,
      @NonNull TextView tvManagerTag, @NonNull TextView tvPhoneTag, @NonNull TextView tvPwdTag,
      @NonNull TextView tvThirdTag) {
    this.rootView = rootView;
    this.btDestroyAccount = btDestroyAccount;
    this.ivFb = ivFb;
    this.ivQq = ivQq;
    this.ivTw = ivTw;
    this.ivVx = ivVx;
    this.layout = layout;
    this.linearEmail = linearEmail;
    this.linearGesture = linearGesture;
    this.linearManagerDevice = linearManagerDevice;
    this.linearOne = linearOne;
    this.linearPhoneNumber = linearPhoneNumber;
    this.linearPwd = linearPwd;
    this.linearThird = linearThird;
    this.linearTwo = linearTwo;
    this.tvBindEmail = tvBindEmail;
    this.tvBindPhone = tvBindPhone;
    this.tvEmailTag = tvEmailTag;
    this.tvGestureTag = tvGestureTag;
    this.tvManagerTag = tvManagerTag;
    this.tvPhoneTag = tvPhoneTag;
    this.tvPwdTag = tvPwdTag;
    this.tvThirdTag = tvThirdTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is not attached
   * anywhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. A given parent only supplies
    // layout params, and the attach is done by hand below, so the returned root is the inflated
    // layout and not the parent.
    View root = inflater.inflate(R.layout.activity_account_safe, parent, false);
    // A non-null parent is required when attachToParent is true, because addView is called on it
    // directly; inflate(inflater) always passes null with false and never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child is missing the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any already-inflated view whose subtree holds the required ids, not only one made by
   * inflate. The view itself must be a LinearLayout, or the cast at the end fails with
   * ClassCastException.
   */
  @NonNull
  public static ActivityAccountSafeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order and id is overwritten before each one. When several views are
      // missing, the message names only the first in this order: if both bt_destroy_account and
      // iv_fb are absent, it names bt_destroy_account.
      id = R.id.bt_destroy_account;
      Button btDestroyAccount = ViewBindings.findChildViewById(rootView, id);
      if (btDestroyAccount == null) {
        break missingId;
      }

      id = R.id.iv_fb;
      ImageView ivFb = ViewBindings.findChildViewById(rootView, id);
      if (ivFb == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      ImageView ivQq = ViewBindings.findChildViewById(rootView, id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_tw;
      ImageView ivTw = ViewBindings.findChildViewById(rootView, id);
      if (ivTw == null) {
        break missingId;
      }

      id = R.id.iv_vx;
      ImageView ivVx = ViewBindings.findChildViewById(rootView, id);
      if (ivVx == null) {
        break missingId;
      }

      id = R.id.layout;
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // The nested binding is built here, midway through the sequence, so anything
      // CommonTitleBinding.bind throws propagates before the later lookups run.
      CommonTitleBinding binding_layout = CommonTitleBinding.bind(layout);

      id = R.id.linear_email;
      LinearLayout linearEmail = ViewBindings.findChildViewById(rootView, id);
      if (linearEmail == null) {
        break missingId;
      }

      id = R.id.linear_gesture;
      LinearLayout linearGesture = ViewBindings.findChildViewById(rootView, id);
      if (linearGesture == null) {
        break missingId;
      }

      id = R.id.linear_manager_device;
      LinearLayout linearManagerDevice = ViewBindings.findChildViewById(rootView, id);
      if (linearManagerDevice == null) {
        break missingId;
      }

      id = R.id.linear_one;
      LinearLayout linearOne = ViewBindings.findChildViewById(rootView, id);
      if (linearOne == null) {
        break missingId;
      }

      id = R.id.linear_phone_number;
      LinearLayout linearPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (linearPhoneNumber == null) {
        break missingId;
      }

      id = R.id.linear_pwd;
      LinearLayout linearPwd = ViewBindings.findChildViewById(rootView, id);
      if (linearPwd == null) {
        break missingId;
      }

      id = R.id.linear_third;
      LinearLayout linearThird = ViewBindings.findChildViewById(rootView, id);
      if (linearThird == null) {
        break missingId;
      }

      id = R.id.linear_two;
      LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
      if (linearTwo == null) {
        break missingId;
      }

      id = R.id.tv_bind_email;
      TextView tvBindEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvBindEmail == null) {
        break missingId;
      }

      id = R.id.tv_bind_phone;
      TextView tvBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvBindPhone == null) {
        break missingId;
      }

      id = R.id.tv_email_tag;
      TextView tvEmailTag = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTag == null) {
        break missingId;
      }

      id = R.id.tv_gesture_tag;
      TextView tvGestureTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGestureTag == null) {
        break missingId;
      }

      id = R.id.tv_manager_tag;
      TextView tvManagerTag = ViewBindings.findChildViewById(rootView, id);
      if (tvManagerTag == null) {
        break missingId;
      }

      id = R.id.tv_phone_tag;
      TextView tvPhoneTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTag == null) {
        break missingId;
      }

      id = R.id.tv_pwd_tag;
      TextView tvPwdTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdTag == null) {
        break missingId;
      }

      id = R.id.tv_third_tag;
      TextView tvThirdTag = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdTag == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded; the cast of rootView is checked only at this
      // point.
      return new ActivityAccountSafeBinding((LinearLayout) rootView, btDestroyAccount, ivFb, ivQq,
          ivTw, ivVx, binding_layout, linearEmail, linearGesture, linearManagerDevice, linearOne,
          linearPhoneNumber, linearPwd, linearThird, linearTwo, tvBindEmail, tvBindPhone,
          tvEmailTag, tvGestureTag, tvManagerTag, tvPhoneTag, tvPwdTag, tvThirdTag);
    }
    // Reached only through a break, so id holds the resource id that was not found;
    // getResourceName turns it into its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
