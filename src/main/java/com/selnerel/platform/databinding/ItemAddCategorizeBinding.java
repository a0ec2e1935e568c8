/*
 * Gives callers a typed reference to the single required TextView in the item_add_categorize
 * layout, whose root is a ConstraintLayout. inflate passes the new root to bind, which either
 * finds that view and returns a binding that never changes or throws naming its id.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemAddCategorizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemTvCategorizeName;

  private ItemAddCategorizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemTvCategorizeName) {
    this.rootView = rootView;
    this.itemTvCategorizeName = itemTvCategorizeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddCategorizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the layout root is returned. Attaching, if asked, happens by
   * hand and needs a non-null parent.
   */
  @NonNull
  public static ItemAddCategorizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_categorize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddCategorizeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // With only one lookup, id at a break can only be R.id.item_tv_categorize_name.
    missingId: {
      id = R.id.item_tv_categorize_name;
      TextView itemTvCategorizeName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvCategorizeName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemAddCategorizeBinding((ConstraintLayout) rootView, itemTvCategorizeName);
    }
    // Resolves the id to its resource name so the thrown message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
