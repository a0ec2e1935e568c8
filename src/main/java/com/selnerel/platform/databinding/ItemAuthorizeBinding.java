/*
 * Gives typed access to the item_authorize layout: a ConstraintLayout root with two text views and
 * an image view. Every creation path ends in bind, which resolves the three ids one after another.
 * It builds the binding only when all three are found; otherwise it throws a NullPointerException
 * that names the missing one.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemAuthorizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView. If the widget with this id is of another type, the assignment in bind fails
   * with ClassCastException.
   */
  @NonNull
  public final TextView itemAuthorizeBt;

  @NonNull
  public final ImageView itemAuthorizeIv;

  @NonNull
  public final TextView itemAuthorizeName;

  private ItemAuthorizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemAuthorizeBt, @NonNull ImageView itemAuthorizeIv,
      @NonNull TextView itemAuthorizeName) {
    this.rootView = rootView;
    this.itemAuthorizeBt = itemAuthorizeBt;
    this.itemAuthorizeIv = itemAuthorizeIv;
    this.itemAuthorizeName = itemAuthorizeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching, so the root's layout params are not derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_authorize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuthorizeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If item_authorize_iv is missing, id still holds R.id.item_authorize_iv when the break jumps
    // past the constructor. item_authorize_name is then never searched, and the message reports
    // the iv id's name.
    missingId: {
      id = R.id.item_authorize_bt;
      TextView itemAuthorizeBt = ViewBindings.findChildViewById(rootView, id);
      if (itemAuthorizeBt == null) {
        break missingId;
      }

      id = R.id.item_authorize_iv;
      ImageView itemAuthorizeIv = ViewBindings.findChildViewById(rootView, id);
      if (itemAuthorizeIv == null) {
        break missingId;
      }

      id = R.id.item_authorize_name;
      TextView itemAuthorizeName = ViewBindings.findChildViewById(rootView, id);
      if (itemAuthorizeName == null) {
        break missingId;
      }

      return new ItemAuthorizeBinding((ConstraintLayout) rootView, itemAuthorizeBt, itemAuthorizeIv,
          itemAuthorizeName);
    }
    // The name is looked up through the root's Resources, so the message shows the id's name
    // rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
