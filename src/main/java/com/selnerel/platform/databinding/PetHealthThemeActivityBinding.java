/*
 * Holds typed references to the views of the pet_health_theme_activity layout under a
 * RelativeLayout root. Both inflate overloads end in bind, which finds six child views by id in
 * order. The first absent view makes bind throw a NullPointerException carrying its resource name;
 * otherwise the private constructor stores every reference in a final field.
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

public final class PetHealthThemeActivityBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; this is the view bind received, not one found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backli;

  @NonNull
  public final Button btAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView themeRecy;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSelect;

  private PetHealthThemeActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backli, @NonNull Button btAdd, @NonNull ImageView ivBack,
      @NonNull RecyclerView themeRecy, @NonNull TextView tvName, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.backli = backli;
    this.btAdd = btAdd;
    this.ivBack = ivBack;
    this.themeRecy = themeRecy;
    this.tvName = tvName;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetHealthThemeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root is returned detached, with no layout params generated
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetHealthThemeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false regardless of attachToParent, so it returns the layout root itself;
    // when attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.pet_health_theme_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetHealthThemeActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run backli, bt_add, iv_back, theme_recy, tv_name, tv_select; a layout missing both
    // tv_name and tv_select reports only tv_name, since the first break ends the search.
    missingId: {
      id = R.id.backli;
      LinearLayout backli = ViewBindings.findChildViewById(rootView, id);
      if (backli == null) {
        break missingId;
      }

      id = R.id.bt_add;
      Button btAdd = ViewBindings.findChildViewById(rootView, id);
      if (btAdd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.theme_recy;
      RecyclerView themeRecy = ViewBindings.findChildViewById(rootView, id);
      if (themeRecy == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root of the wrong type fails
      // here with ClassCastException rather than with the missing-view error.
      return new PetHealthThemeActivityBinding((RelativeLayout) rootView, backli, btAdd, ivBack,
          themeRecy, tvName, tvSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
