/*
 * Binds the lay_set_sound layout. It inflates or accepts a root LinearLayout, looks up eight
 * LinearLayout children by id and keeps them in final fields, so callers reach each child without
 * searching again. Both inflate overloads end in bind, which is the only place where children are
 * found and checked. A binding is either built with every field non-null or not built at all,
 * because bind throws instead.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class LaySetSoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearCat1;

  @NonNull
  public final LinearLayout linearCat2;

  @NonNull
  public final LinearLayout linearCat3;

  @NonNull
  public final LinearLayout linearCat4;

  @NonNull
  public final LinearLayout linearDog1;

  @NonNull
  public final LinearLayout linearDog2;

  @NonNull
  public final LinearLayout linearDog3;

  @NonNull
  public final LinearLayout linearDog4;

  /**
   * Private, so instances come only from bind after every child has been found.
   */
  private LaySetSoundBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearCat1,
      @NonNull LinearLayout linearCat2, @NonNull LinearLayout linearCat3,
      @NonNull LinearLayout linearCat4, @NonNull LinearLayout linearDog1,
      @NonNull LinearLayout linearDog2, @NonNull LinearLayout linearDog3,
      @NonNull LinearLayout linearDog4) {
    this.rootView = rootView;
    this.linearCat1 = linearCat1;
    this.linearCat2 = linearCat2;
    this.linearCat3 = linearCat3;
    this.linearCat4 = linearCat4;
    this.linearDog1 = linearDog1;
    this.linearDog2 = linearDog2;
    this.linearDog3 = linearDog3;
    this.linearDog4 = linearDog4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaySetSoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created detached and without parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaySetSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given here only so the root's layout parameters resolve against it;
    // attachToRoot is false and attaching is done by hand below.
    View root = inflater.inflate(R.layout.lay_set_sound, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaySetSoundBinding bind(@NonNull View rootView) {
    // On the first missing child, leaves the block with that child's id.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a failed lookup leaves id naming that child. For
      // example, with cat1 to cat3 present and linear_cat4 absent, the block exits holding
      // R.id.linear_cat4, and none of the dog lookups run.
      id = R.id.linear_cat1;
      LinearLayout linearCat1 = ViewBindings.findChildViewById(rootView, id);
      if (linearCat1 == null) {
        break missingId;
      }

      id = R.id.linear_cat2;
      LinearLayout linearCat2 = ViewBindings.findChildViewById(rootView, id);
      if (linearCat2 == null) {
        break missingId;
      }

      id = R.id.linear_cat3;
      LinearLayout linearCat3 = ViewBindings.findChildViewById(rootView, id);
      if (linearCat3 == null) {
        break missingId;
      }

      id = R.id.linear_cat4;
      LinearLayout linearCat4 = ViewBindings.findChildViewById(rootView, id);
      if (linearCat4 == null) {
        break missingId;
      }

      id = R.id.linear_dog1;
      LinearLayout linearDog1 = ViewBindings.findChildViewById(rootView, id);
      if (linearDog1 == null) {
        break missingId;
      }

      id = R.id.linear_dog2;
      LinearLayout linearDog2 = ViewBindings.findChildViewById(rootView, id);
      if (linearDog2 == null) {
        break missingId;
      }

      id = R.id.linear_dog3;
      LinearLayout linearDog3 = ViewBindings.findChildViewById(rootView, id);
      if (linearDog3 == null) {
        break missingId;
      }

      id = R.id.linear_dog4;
      LinearLayout linearDog4 = ViewBindings.findChildViewById(rootView, id);
      if (linearDog4 == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other root type throws
      // ClassCastException here, even after all eight children were found.
      return new LaySetSoundBinding((LinearLayout) rootView, linearCat1, linearCat2, linearCat3,
          linearCat4, linearDog1, linearDog2, linearDog3, linearDog4);
    }
    // Turns the stored numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
