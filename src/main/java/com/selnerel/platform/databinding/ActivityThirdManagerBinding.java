/*
 * Binds the activity_third_manager layout to four typed fields: the CommonTitleNoMarginBinding for
 * the nested lay section, the RecyclerView reBinds, and the TextViews tvBind1 and tvBind2. inflate
 * creates the view tree with attach disabled, adds it to the given parent only when asked, then
 * passes the root to bind. bind looks up the children in order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityThirdManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  /**
   * The list is only located here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView reBinds;

  @NonNull
  public final TextView tvBind1;

  @NonNull
  public final TextView tvBind2;

  private ActivityThirdManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull RecyclerView reBinds,
      @NonNull TextView tvBind1, @NonNull TextView tvBind2) {
    this.rootView = rootView;
    this.lay = lay;
    this.reBinds = reBinds;
    this.tvBind1 = tvBind1;
    this.tvBind2 = tvBind2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThirdManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_third_manager, parent, false);
    // The add happens here rather than inside the inflater, so a true attachToParent needs a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdManagerBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with its id set for the error below.
    int id;
    missingId: {
      // lay is looked up and bound first, so a layout missing both lay and re_binds reports lay.
      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.re_binds;
      RecyclerView reBinds = ViewBindings.findChildViewById(rootView, id);
      if (reBinds == null) {
        break missingId;
      }

      id = R.id.tv_bind1;
      TextView tvBind1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBind1 == null) {
        break missingId;
      }

      id = R.id.tv_bind2;
      TextView tvBind2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBind2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityThirdManagerBinding((ConstraintLayout) rootView, binding_lay, reBinds,
          tvBind1, tvBind2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
