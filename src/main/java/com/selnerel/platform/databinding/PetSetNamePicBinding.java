/*
 * Holds typed references to the nine required children of the pet_set_name_pic layout, whose root
 * is a ConstraintLayout. inflate creates that layout, optionally adds it to a given parent, and
 * passes the root to bind. bind resolves each id in order and returns a fully populated instance
 * on success. Otherwise it throws a NullPointerException carrying the name of the first missing
 * id. Instances keep no other state, so calling bind again on the same root yields an object
 * holding the same views.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class PetSetNamePicBinding implements ViewBinding {
  /**
   * The root is private and returned by getRoot. bind casts it to ConstraintLayout, so a root of
   * another class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as Button, so bt_confirm must resolve to a Button or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button btConfirm;

  @NonNull
  public final AppCompatEditText edNikeName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChangeHead;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivPetHead;

  @NonNull
  public final TextView nikeHint;

  @NonNull
  public final RelativeLayout relaEd;

  @NonNull
  public final TextView tvAddNick;

  /**
   * Only bind calls this, after all nine lookups have returned non-null views.
   */
  private PetSetNamePicBinding(@NonNull ConstraintLayout rootView, @NonNull Button btConfirm,
      @NonNull AppCompatEditText edNikeName, @NonNull ImageView ivBack,
      @NonNull ImageView ivChangeHead, @NonNull ImageView ivClear, @NonNull ImageView ivPetHead,
      @NonNull TextView nikeHint, @NonNull RelativeLayout relaEd, @NonNull TextView tvAddNick) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.edNikeName = edNikeName;
    this.ivBack = ivBack;
    this.ivChangeHead = ivChangeHead;
    this.ivClear = ivClear;
    this.ivPetHead = ivPetHead;
    this.nikeHint = nikeHint;
    this.relaEd = relaEd;
    this.tvAddNick = tvAddNick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetSetNamePicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetSetNamePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and adding to the parent happens in the next step, so the returned View
    // is always the inflated ConstraintLayout rather than the parent.
    View root = inflater.inflate(R.layout.pet_set_name_pic, parent, false);
    // Callers passing true must also pass a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetSetNamePicBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.ed_nike_name;
      AppCompatEditText edNikeName = ViewBindings.findChildViewById(rootView, id);
      if (edNikeName == null) {
        break missingId;
      }

      // iv_back is also looked up by the search screen's binding. Lookups search only below the
      // given root, so sharing an id name across layouts does not make one binding find the other
      // layout's view.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_change_head;
      ImageView ivChangeHead = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeHead == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_pet_head;
      ImageView ivPetHead = ViewBindings.findChildViewById(rootView, id);
      if (ivPetHead == null) {
        break missingId;
      }

      id = R.id.nike_hint;
      TextView nikeHint = ViewBindings.findChildViewById(rootView, id);
      if (nikeHint == null) {
        break missingId;
      }

      id = R.id.rela_ed;
      RelativeLayout relaEd = ViewBindings.findChildViewById(rootView, id);
      if (relaEd == null) {
        break missingId;
      }

      id = R.id.tv_add_nick;
      TextView tvAddNick = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNick == null) {
        break missingId;
      }

      return new PetSetNamePicBinding((ConstraintLayout) rootView, btConfirm, edNikeName, ivBack,
          ivChangeHead, ivClear, ivPetHead, nikeHint, relaEd, tvAddNick);
    }
    // For example, if iv_clear is the first absent view, id is R.id.iv_clear and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
