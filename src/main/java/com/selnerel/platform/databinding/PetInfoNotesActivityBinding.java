/*
 * Binds the pet_info_notes_activity layout, whose root is a RelativeLayout, to final fields that
 * hold its child views, among them a RecyclerView, a SmartRefreshLayout and a CircularImageView.
 * inflate builds the layout and calls bind on its root, and bind either finds all 16 required IDs
 * and calls the private constructor or throws with the name of the first ID that is missing.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.pet.utils.CircularImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PetInfoNotesActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is assigned once from a lookup that bind checked against null.
   */
  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final TextView ageTe;

  @NonNull
  public final LinearLayout backli;

  @NonNull
  public final Button btEditorial;

  @NonNull
  public final TextView genderTe;

  @NonNull
  public final ImageView ivBack;

  /**
   * The declared type comes from the project's own package, so the view carrying iv_pet_head must
   * be that class for bind to succeed.
   */
  @NonNull
  public final CircularImageView ivPetHead;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ScrollView mScroll;

  @NonNull
  public final RecyclerView notesRecy;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView sterilizationTe;

  @NonNull
  public final RelativeLayout topRe;

  @NonNull
  public final TextView tvPetName;

  @NonNull
  public final TextView tvTrends;

  @NonNull
  public final TextView typeText;

  /**
   * Private, so instances exist only through bind, which has already rejected every null argument.
   */
  private PetInfoNotesActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addIcon,
      @NonNull TextView ageTe, @NonNull LinearLayout backli, @NonNull Button btEditorial,
      @NonNull TextView genderTe, @NonNull ImageView ivBack,
      @NonNull CircularImageView ivPetHead, @NonNull ImageView ivRight,
      @NonNull ScrollView mScroll, @NonNull RecyclerView notesRecy,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView sterilizationTe,
      @NonNull RelativeLayout topRe, @NonNull TextView tvPetName, @NonNull TextView tvTrends,
      @NonNull TextView typeText) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.ageTe = ageTe;
    this.backli = backli;
    this.btEditorial = btEditorial;
    this.genderTe = genderTe;
    this.ivBack = ivBack;
    this.ivPetHead = ivPetHead;
    this.ivRight = ivRight;
    this.mScroll = mScroll;
    this.notesRecy = notesRecy;
    this.smartRefresh = smartRefresh;
    this.sterilizationTe = sterilizationTe;
    this.topRe = topRe;
    this.tvPetName = tvPetName;
    this.tvTrends = tvTrends;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetInfoNotesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and attachToParent false, so the root is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetInfoNotesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root and not the parent; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.pet_info_notes_activity, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetInfoNotesActivityBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.add_icon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.age_te;
      TextView ageTe = ViewBindings.findChildViewById(rootView, id);
      if (ageTe == null) {
        break missingId;
      }

      id = R.id.backli;
      LinearLayout backli = ViewBindings.findChildViewById(rootView, id);
      if (backli == null) {
        break missingId;
      }

      id = R.id.bt_editorial;
      Button btEditorial = ViewBindings.findChildViewById(rootView, id);
      if (btEditorial == null) {
        break missingId;
      }

      id = R.id.gender_te;
      TextView genderTe = ViewBindings.findChildViewById(rootView, id);
      if (genderTe == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_pet_head;
      // Lookup fails with ClassCastException, not the null branch, if the view with this ID is not
      // a CircularImageView.
      CircularImageView ivPetHead = ViewBindings.findChildViewById(rootView, id);
      if (ivPetHead == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.m_scroll;
      ScrollView mScroll = ViewBindings.findChildViewById(rootView, id);
      if (mScroll == null) {
        break missingId;
      }

      id = R.id.notes_recy;
      RecyclerView notesRecy = ViewBindings.findChildViewById(rootView, id);
      if (notesRecy == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      // Same rule for the refresh container: a view with this ID of another class fails at the
      // assignment.
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.sterilization_te;
      TextView sterilizationTe = ViewBindings.findChildViewById(rootView, id);
      if (sterilizationTe == null) {
        break missingId;
      }

      id = R.id.top_re;
      RelativeLayout topRe = ViewBindings.findChildViewById(rootView, id);
      if (topRe == null) {
        break missingId;
      }

      id = R.id.tv_pet_name;
      TextView tvPetName = ViewBindings.findChildViewById(rootView, id);
      if (tvPetName == null) {
        break missingId;
      }

      id = R.id.tv_trends;
      TextView tvTrends = ViewBindings.findChildViewById(rootView, id);
      if (tvTrends == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all children
      // have been found.
      return new PetInfoNotesActivityBinding((RelativeLayout) rootView, addIcon, ageTe, backli,
          btEditorial, genderTe, ivBack, ivPetHead, ivRight, mScroll, notesRecy, smartRefresh,
          sterilizationTe, topRe, tvPetName, tvTrends, typeText);
    }
    // Reached only through a break, with id left at the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
