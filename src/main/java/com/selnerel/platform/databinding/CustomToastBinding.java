/*
 * Inflates the custom_toast layout and keeps typed references to its LinearLayout root and its
 * toast_text TextView, so callers need no repeated lookups. Both inflate overloads end in bind,
 * which confirms that the child exists before it builds the object.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class CustomToastBinding implements ViewBinding {
  /**
   * The root stays private, and getRoot returns it typed as LinearLayout rather than as plain
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView toastText;

  private CustomToastBinding(@NonNull LinearLayout rootView, @NonNull TextView toastText) {
    this.rootView = rootView;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build the root's layout params from the
    // parent without attaching it. If attachToParent is true while parent is null, addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The search runs beneath rootView. If a view with this id exists but is not a TextView, the
      // implicit generic cast throws ClassCastException.
      TextView toastText = ViewBindings.findChildViewById(rootView, R.id.toast_text);
      if (toastText == null) {
        id = R.id.toast_text;
        break missingId;
      }
      // The cast expects the custom_toast root, so a root of any other type throws
      // ClassCastException here.
      return new CustomToastBinding((LinearLayout) rootView, toastText);
    }
    // The String may share the label's name because labels have their own namespace.
    // getResourceName turns the int id into a readable name such as package:id/toast_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
