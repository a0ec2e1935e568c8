/*
 * Gives typed, non-null access to the views of the user info screen's layout, so callers need not
 * look each one up by ID. Both inflate overloads build the view tree from
 * R.layout.activity_user_info and hand its root to bind. bind finds every required child, wraps
 * the included title layout in its own binding, and passes them all to the private constructor.
 * bind can also be called on a tree inflated elsewhere, as long as it has the same IDs and a
 * ConstraintLayout root. Every field is final and set once, so the object holds fixed references
 * into that one tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout for callers.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEnter;

  @NonNull
  public final ImageView ivEnter2;

  @NonNull
  public final ImageView ivEnter3;

  @NonNull
  public final ImageView ivUserPic;

  /**
   * Holds a nested binding for the included title layout rather than the View itself, so that
   * layout's inner views are reached through lay's own fields.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final RelativeLayout linearChangeHead;

  @NonNull
  public final LinearLayout linearTwo;

  @NonNull
  public final RelativeLayout reBirthday;

  @NonNull
  public final RelativeLayout reGender;

  @NonNull
  public final RelativeLayout reNikeName;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvBirthdayTag;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvGenderTag;

  @NonNull
  public final TextView tvHeadTag;

  @NonNull
  public final TextView tvMyId;

  @NonNull
  public final TextView tvMyIdTag;

  @NonNull
  public final TextView tvNikeName;

  @NonNull
  public final TextView tvNikeNameTag;

  private ActivityUserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivEnter,
      @NonNull ImageView ivEnter2, @NonNull ImageView ivEnter3, @NonNull ImageView ivUserPic,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull RelativeLayout linearChangeHead,
      @NonNull LinearLayout linearTwo, @NonNull RelativeLayout reBirthday,
      @NonNull RelativeLayout reGender, @NonNull RelativeLayout reNikeName,
      @NonNull TextView tvBirthday, @NonNull TextView tvBirthdayTag, @NonNull TextView tvGender,
      @NonNull TextView tvGenderTag, @NonNull TextView tvHeadTag, @NonNull TextView tvMyId,
      @NonNull TextView tvMyIdTag, @NonNull TextView tvNikeName,
      @NonNull TextView tvNikeNameTag) {
    this.rootView = rootView;
    this.ivEnter = ivEnter;
    this.ivEnter2 = ivEnter2;
    this.ivEnter3 = ivEnter3;
    this.ivUserPic = ivUserPic;
    this.lay = lay;
    this.linearChangeHead = linearChangeHead;
    this.linearTwo = linearTwo;
    this.reBirthday = reBirthday;
    this.reGender = reGender;
    this.reNikeName = reNikeName;
    this.tvBirthday = tvBirthday;
    this.tvBirthdayTag = tvBirthdayTag;
    this.tvGender = tvGender;
    this.tvGenderTag = tvGenderTag;
    this.tvHeadTag = tvHeadTag;
    this.tvMyId = tvMyId;
    this.tvMyIdTag = tvMyIdTag;
    this.tvNikeName = tvNikeName;
    this.tvNikeNameTag = tvNikeNameTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached
   * until the caller places it.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the add is done by addView below; when attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this labeled block
    // leaves id holding the ID that was not found; the lookups run in a fixed order and stop at
    // the first miss, so one call reports only one missing view.
    missingId: {
      id = R.id.iv_enter;
      // The assignment relies on the view with this ID being an ImageView; a view of another type
      // fails the cast with ClassCastException here rather than reaching the missing-ID path.
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      id = R.id.iv_enter2;
      ImageView ivEnter2 = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter2 == null) {
        break missingId;
      }

      id = R.id.iv_enter3;
      ImageView ivEnter3 = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter3 == null) {
        break missingId;
      }

      id = R.id.iv_user_pic;
      ImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The found view is handed to CommonTitleNoMarginBinding.bind before any later lookup, so
      // anything that call throws surfaces ahead of a missing ID further down.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_change_head;
      RelativeLayout linearChangeHead = ViewBindings.findChildViewById(rootView, id);
      if (linearChangeHead == null) {
        break missingId;
      }

      id = R.id.linear_two;
      LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
      if (linearTwo == null) {
        break missingId;
      }

      id = R.id.re_birthday;
      RelativeLayout reBirthday = ViewBindings.findChildViewById(rootView, id);
      if (reBirthday == null) {
        break missingId;
      }

      id = R.id.re_gender;
      RelativeLayout reGender = ViewBindings.findChildViewById(rootView, id);
      if (reGender == null) {
        break missingId;
      }

      id = R.id.re_nike_name;
      RelativeLayout reNikeName = ViewBindings.findChildViewById(rootView, id);
      if (reNikeName == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_birthday_tag;
      TextView tvBirthdayTag = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthdayTag == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_gender_tag;
      TextView tvGenderTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderTag == null) {
        break missingId;
      }

      id = R.id.tv_head_tag;
      TextView tvHeadTag = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadTag == null) {
        break missingId;
      }

      id = R.id.tv_my_id;
      TextView tvMyId = ViewBindings.findChildViewById(rootView, id);
      if (tvMyId == null) {
        break missingId;
      }

      id = R.id.tv_my_id_tag;
      TextView tvMyIdTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMyIdTag == null) {
        break missingId;
      }

      id = R.id.tv_nike_name;
      TextView tvNikeName = ViewBindings.findChildViewById(rootView, id);
      if (tvNikeName == null) {
        break missingId;
      }

      id = R.id.tv_nike_name_tag;
      TextView tvNikeNameTag = ViewBindings.findChildViewById(rootView, id);
      if (tvNikeNameTag == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; rootView is cast to ConstraintLayout
      // here, so a root of another type fails with ClassCastException even though every child was
      // found.
      return new ActivityUserInfoBinding((ConstraintLayout) rootView, ivEnter, ivEnter2, ivEnter3,
          ivUserPic, binding_lay, linearChangeHead, linearTwo, reBirthday, reGender, reNikeName,
          tvBirthday, tvBirthdayTag, tvGender, tvGenderTag, tvHeadTag, tvMyId, tvMyIdTag,
          tvNikeName, tvNikeNameTag);
    }
    // Turns the numeric ID into its resource name, for example "com.selnerel.platform:id/tv_my_id",
    // so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind's @NonNull result true; for a missing
    // re_gender, the message ends with the resource name of R.id.re_gender.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
