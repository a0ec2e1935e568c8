/*
 * Gives typed access to the views of the act_c5_fence_edit layout, so callers use fields instead
 * of repeated id lookups. Instances come from inflate, which inflates the layout and then calls
 * bind, or from bind on a view tree that is already inflated. bind looks up 26 child views in a
 * fixed order and builds the object only when all of them are found. The first missing id stops
 * bind with an exception that names that resource. Every field is final and set once in the
 * private constructor, so a binding always refers to a single view tree.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;

public final class ActC5FenceEditBinding implements ViewBinding {
  /**
   * Top view of the layout, kept private and exposed only through getRoot; bind casts it to
   * ConstraintLayout before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSave;

  @NonNull
  public final ConstraintLayout caBottom;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv1Check;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv2Check;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView iv3Check;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final ImageView iv4Check;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final LinearLayout linear1;

  @NonNull
  public final LinearLayout linearBack;

  @NonNull
  public final LinearLayout linearName;

  @NonNull
  public final LinearLayout linearRadius;

  @NonNull
  public final LinearLayout linearShow;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout raCompany;

  @NonNull
  public final RelativeLayout raHome;

  @NonNull
  public final RelativeLayout raOther;

  @NonNull
  public final RelativeLayout raPet;

  @NonNull
  public final SeekBar seekbarFenceRange;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameTag;

  @NonNull
  public final TextView tvRadius;

  @NonNull
  public final TextView tvRadiusTag;

  /**
   * Private, so bind is the only way to create an instance, and every argument it passes has
   * already been checked against null.
   */
  private ActC5FenceEditBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSave,
      @NonNull ConstraintLayout caBottom, @NonNull ImageView iv1, @NonNull ImageView iv1Check,
      @NonNull ImageView iv2, @NonNull ImageView iv2Check, @NonNull ImageView iv3,
      @NonNull ImageView iv3Check, @NonNull ImageView iv4, @NonNull ImageView iv4Check,
      @NonNull ImageView ivShow, @NonNull LinearLayout linear1, @NonNull LinearLayout linearBack,
      @NonNull LinearLayout linearName, @NonNull LinearLayout linearRadius,
      @NonNull LinearLayout linearShow, @NonNull MapView mapView,
      @NonNull RelativeLayout raCompany, @NonNull RelativeLayout raHome,
      @NonNull RelativeLayout raOther, @NonNull RelativeLayout raPet,
      @NonNull SeekBar seekbarFenceRange, @NonNull TextView tvName, @NonNull TextView tvNameTag,
      @NonNull TextView tvRadius, @NonNull TextView tvRadiusTag) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.caBottom = caBottom;
    this.iv1 = iv1;
    this.iv1Check = iv1Check;
    this.iv2 = iv2;
    this.iv2Check = iv2Check;
    this.iv3 = iv3;
    this.iv3Check = iv3Check;
    this.iv4 = iv4;
    this.iv4Check = iv4Check;
    this.ivShow = ivShow;
    this.linear1 = linear1;
    this.linearBack = linearBack;
    this.linearName = linearName;
    this.linearRadius = linearRadius;
    this.linearShow = linearShow;
    this.mapView = mapView;
    this.raCompany = raCompany;
    this.raHome = raHome;
    this.raOther = raOther;
    this.raPet = raPet;
    this.seekbarFenceRange = seekbarFenceRange;
    this.tvName = tvName;
    this.tvNameTag = tvNameTag;
    this.tvRadius = tvRadius;
    this.tvRadiusTag = tvRadiusTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance bind received, which is the top of the tree that every public
    // field belongs to.
    return rootView;
  }

  @NonNull
  public static ActC5FenceEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from the root's layout_
    // attributes, and the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActC5FenceEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater create matching LayoutParams while
    // leaving attachment to the next step. Inflating with true would return parent instead of the
    // layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.act_c5_fence_edit, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run the same way whether or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static ActC5FenceEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id that
    // failed, and the code after the block turns it into a message. Reaching the return inside the
    // block means every lookup succeeded.
    missingId: {
      id = R.id.bt_save;
      // findChildViewById searches the views below rootView. The assignment to a Button is a
      // checked cast, so if this id belongs to a view of another class, a ClassCastException is
      // thrown instead of a break.
      Button btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      // Order only decides which missing view gets reported. For example, if both ca_bottom and
      // iv1 are absent, id is R.id.ca_bottom when the break happens, so only ca_bottom is named.
      id = R.id.ca_bottom;
      ConstraintLayout caBottom = ViewBindings.findChildViewById(rootView, id);
      if (caBottom == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv1_check;
      ImageView iv1Check = ViewBindings.findChildViewById(rootView, id);
      if (iv1Check == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv2_check;
      ImageView iv2Check = ViewBindings.findChildViewById(rootView, id);
      if (iv2Check == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv3_check;
      ImageView iv3Check = ViewBindings.findChildViewById(rootView, id);
      if (iv3Check == null) {
        break missingId;
      }

      id = R.id.iv4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.iv4_check;
      ImageView iv4Check = ViewBindings.findChildViewById(rootView, id);
      if (iv4Check == null) {
        break missingId;
      }

      id = R.id.iv_show;
      ImageView ivShow = ViewBindings.findChildViewById(rootView, id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.linear1;
      LinearLayout linear1 = ViewBindings.findChildViewById(rootView, id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.linear_back;
      LinearLayout linearBack = ViewBindings.findChildViewById(rootView, id);
      if (linearBack == null) {
        break missingId;
      }

      id = R.id.linear_name;
      LinearLayout linearName = ViewBindings.findChildViewById(rootView, id);
      if (linearName == null) {
        break missingId;
      }

      id = R.id.linear_radius;
      LinearLayout linearRadius = ViewBindings.findChildViewById(rootView, id);
      if (linearRadius == null) {
        break missingId;
      }

      id = R.id.linear_show;
      LinearLayout linearShow = ViewBindings.findChildViewById(rootView, id);
      if (linearShow == null) {
        break missingId;
      }

      id = R.id.mapView;
      // The map widget goes through the same null check as plain widgets, so a layout without this
      // id fails here even when all earlier views exist.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.ra_company;
      RelativeLayout raCompany = ViewBindings.findChildViewById(rootView, id);
      if (raCompany == null) {
        break missingId;
      }

      id = R.id.ra_home;
      RelativeLayout raHome = ViewBindings.findChildViewById(rootView, id);
      if (raHome == null) {
        break missingId;
      }

      id = R.id.ra_other;
      RelativeLayout raOther = ViewBindings.findChildViewById(rootView, id);
      if (raOther == null) {
        break missingId;
      }

      id = R.id.ra_pet;
      RelativeLayout raPet = ViewBindings.findChildViewById(rootView, id);
      if (raPet == null) {
        break missingId;
      }

      id = R.id.seekbar_fence_range;
      // If this id is missing, the views from bt_save through ra_pet were found, and the message
      // names seekbar_fence_range.
      SeekBar seekbarFenceRange = ViewBindings.findChildViewById(rootView, id);
      if (seekbarFenceRange == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_tag;
      TextView tvNameTag = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTag == null) {
        break missingId;
      }

      id = R.id.tv_radius;
      TextView tvRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius == null) {
        break missingId;
      }

      id = R.id.tv_radius_tag;
      TextView tvRadiusTag = ViewBindings.findChildViewById(rootView, id);
      if (tvRadiusTag == null) {
        break missingId;
      }

      // Runs only after all 26 lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout, otherwise it throws a ClassCastException here.
      return new ActC5FenceEditBinding((ConstraintLayout) rootView, btSave, caBottom, iv1, iv1Check,
          iv2, iv2Check, iv3, iv3Check, iv4, iv4Check, ivShow, linear1, linearBack, linearName,
          linearRadius, linearShow, mapView, raCompany, raHome, raOther, raPet, seekbarFenceRange,
          tvName, tvNameTag, tvRadius, tvRadiusTag);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, for example
    // ending in id/tv_radius_tag if the last lookup failed, so the message names the view instead
    // of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces any return, so a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
