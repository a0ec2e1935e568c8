/*
 * Binds the pet_manegement_activity layout, exposing its RelativeLayout root and six children:
 * backli, a button, an image, a text view, a RecyclerView and a second text view. An instance is
 * created only by bind, after every child has been found by ID. The inflate overloads first
 * inflate the layout, optionally attach it to a parent, and then pass the root to bind. The
 * getters and fields hand back the same view objects that bind found, so changes made through the
 * binding act directly on the live hierarchy.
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

public final class PetManegementActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backli;

  @NonNull
  public final Button btAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView nikeHint;

  @NonNull
  public final RecyclerView petRecy;

  @NonNull
  public final TextView tvDeviceName;

  private PetManegementActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backli, @NonNull Button btAdd, @NonNull ImageView ivBack,
      @NonNull TextView nikeHint, @NonNull RecyclerView petRecy, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.backli = backli;
    this.btAdd = btAdd;
    this.ivBack = ivBack;
    this.nikeHint = nikeHint;
    this.petRecy = petRecy;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetManegementActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent, so the root is neither attached nor
    // given layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetManegementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag leaves attaching to the explicit addView below, which requires a non-null
    // parent when attachToParent is set. A non-null parent is used only to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.pet_manegement_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetManegementActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in a fixed order, and any failure breaks out of the block with id still set
    // to the view that was just searched for. For example, if backli, bt_add and iv_back are found
    // but nike_hint is not, id ends as R.id.nike_hint. The lookups for pet_recy and tv_device_name
    // are then skipped, so only the first absent view is ever reported.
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

      id = R.id.nike_hint;
      TextView nikeHint = ViewBindings.findChildViewById(rootView, id);
      if (nikeHint == null) {
        break missingId;
      }

      id = R.id.pet_recy;
      // The view found under pet_recy must be a RecyclerView; the generic lookup assigns it to
      // that type without any check of its own.
      RecyclerView petRecy = ViewBindings.findChildViewById(rootView, id);
      if (petRecy == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; otherwise this throws
      // a ClassCastException.
      return new PetManegementActivityBinding((RelativeLayout) rootView, backli, btAdd, ivBack,
          nikeHint, petRecy, tvDeviceName);
    }
    // Reached only through a break; the ID is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
