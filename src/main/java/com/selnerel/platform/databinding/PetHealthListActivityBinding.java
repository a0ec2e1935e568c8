/*
 * Holds typed references to the views of the pet_health_list_activity layout, whose root must be a
 * RelativeLayout. The inflate overloads build the layout and call bind; bind finds nine child
 * views by id in a fixed order and either builds an instance through the private constructor or
 * throws, naming the first view it could not find. Fields are final, so one instance keeps the
 * same views throughout.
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

public final class PetHealthListActivityBinding implements ViewBinding {
  /**
   * The root handed to bind and returned by getRoot; unlike the public fields it is not found by
   * id but taken as given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backli;

  @NonNull
  public final Button btAdd;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView noData;

  @NonNull
  public final LinearLayout noListLi;

  @NonNull
  public final RecyclerView petRecy;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after all nine lookups have returned a view.
   */
  private PetHealthListActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backli, @NonNull Button btAdd, @NonNull ImageView iv,
      @NonNull ImageView ivBack, @NonNull ImageView ivRight, @NonNull TextView noData,
      @NonNull LinearLayout noListLi, @NonNull RecyclerView petRecy, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backli = backli;
    this.btAdd = btAdd;
    this.iv = iv;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.noData = noData;
    this.noListLi = noListLi;
    this.petRecy = petRecy;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetHealthListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching returns the root detached, with no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetHealthListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false: parent only supplies layout params here, and a true flag
    // is honoured by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pet_health_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetHealthListActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id set to that view's id. For example, if backli and
    // bt_add exist but iv does not, id is R.id.iv when the block exits and the remaining six views
    // are never searched.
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

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.no_data;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.no_list_li;
      LinearLayout noListLi = ViewBindings.findChildViewById(rootView, id);
      if (noListLi == null) {
        break missingId;
      }

      id = R.id.pet_recy;
      RecyclerView petRecy = ViewBindings.findChildViewById(rootView, id);
      if (petRecy == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here, after all nine lookups, so a root of another
      // type passes every lookup and then fails with ClassCastException.
      return new PetHealthListActivityBinding((RelativeLayout) rootView, backli, btAdd, iv, ivBack,
          ivRight, noData, noListLi, petRecy, tvTitle);
    }
    // Turns the id of the first missing view into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
