/*
 * Binds the act_waring_list layout: a ConstraintLayout root, a RecyclerView, a SmartRefreshLayout,
 * a TextView, and an included section exposed as its own CommonTitleNoMarginBinding. bind finds
 * the include by R.id.lay first and wraps it, then resolves the remaining ids, throwing with the
 * first missing id's name. inflate simply inflates the layout and calls bind.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActWaringListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding, not a View; reach the included views through its fields.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final TextView tv1;

  private ActWaringListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull RecyclerView recycle,
      @NonNull SmartRefreshLayout refresh, @NonNull TextView tv1) {
    this.rootView = rootView;
    this.lay = lay;
    this.recycle = recycle;
    this.refresh = refresh;
    this.tv1 = tv1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActWaringListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActWaringListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind can cast.
    View root = inflater.inflate(R.layout.act_waring_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActWaringListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    missingId: {
      id = R.id.lay;
      // Looked up as a plain View because it is only handed to the nested bind, not stored
      // directly.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Runs before recycle, refresh and tv1 are checked, so the wrapper is built even when a
      // later lookup then breaks out and this work is discarded.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      // lay is passed as the wrapper binding_lay, which is why the constructor takes
      // CommonTitleNoMarginBinding rather than View.
      return new ActWaringListBinding((ConstraintLayout) rootView, binding_lay, recycle, refresh,
          tv1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
