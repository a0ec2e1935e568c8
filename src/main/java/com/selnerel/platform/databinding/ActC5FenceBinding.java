/*
 * Gives typed access to the act_c5_fence layout: the Button btAdd, the included title as a
 * CommonTitleNoMarginBinding, a RecyclerView and a TextView on a ConstraintLayout root. Inflating
 * always runs through bind, which finds the four child ids in turn and throws a
 * NullPointerException carrying the resource name of the first missing one, so a returned instance
 * never has an unset field.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActC5FenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAdd;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvFence;

  private ActC5FenceBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAdd,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull RecyclerView recycler,
      @NonNull TextView tvFence) {
    this.rootView = rootView;
    this.btAdd = btAdd;
    this.lay = lay;
    this.recycler = recycler;
    this.tvFence = tvFence;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActC5FenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActC5FenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, goes to bind; when attaching,
    // parent must not be null.
    View root = inflater.inflate(R.layout.act_c5_fence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActC5FenceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup; for example, if recycler is absent, the break leaves
    // id at R.id.recycler and tv_fence is never looked up.
    missingId: {
      id = R.id.bt_add;
      Button btAdd = ViewBindings.findChildViewById(rootView, id);
      if (btAdd == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The lay field keeps this wrapped title binding rather than the raw view.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_fence;
      TextView tvFence = ViewBindings.findChildViewById(rootView, id);
      if (tvFence == null) {
        break missingId;
      }

      // bind only works on a ConstraintLayout root; any other root type fails at this cast.
      return new ActC5FenceBinding((ConstraintLayout) rootView, btAdd, binding_lay, recycler,
          tvFence);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break, when id names the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
