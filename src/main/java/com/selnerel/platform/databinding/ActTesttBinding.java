/*
 * Maps the act_testt layout onto a holder with two Buttons, an ImageView, a TextView and a nested
 * title binding. The inflate overloads inflate the layout and pass the root to bind; bind can also
 * be used on a root that already exists. bind resolves the five children by id in a fixed order
 * and returns the holder, or throws NullPointerException with the resource name of the first
 * missing child.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActTesttBinding implements ViewBinding {
  /**
   * Kept private behind getRoot; bind casts the root to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btRelease;

  @NonNull
  public final Button btTest;

  @NonNull
  public final ImageView ivAdmin;

  /**
   * Nested binding over the lay child, built in bind right after that child is found.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final TextView tvHttp;

  private ActTesttBinding(@NonNull ConstraintLayout rootView, @NonNull Button btRelease,
      @NonNull Button btTest, @NonNull ImageView ivAdmin, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull TextView tvHttp) {
    this.rootView = rootView;
    this.btRelease = btRelease;
    this.btTest = btTest;
    this.ivAdmin = ivAdmin;
    this.lay = lay;
    this.tvHttp = tvHttp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActTesttBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActTesttBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the branch below attaches by hand when asked.
    View root = inflater.inflate(R.layout.act_testt, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActTesttBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With bt_test and tv_http both missing, bt_test is checked first, so it is the id reported.
    missingId: {
      id = R.id.bt_release;
      Button btRelease = ViewBindings.findChildViewById(rootView, id);
      if (btRelease == null) {
        break missingId;
      }

      id = R.id.bt_test;
      Button btTest = ViewBindings.findChildViewById(rootView, id);
      if (btTest == null) {
        break missingId;
      }

      id = R.id.iv_admin;
      ImageView ivAdmin = ViewBindings.findChildViewById(rootView, id);
      if (ivAdmin == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.tv_http;
      TextView tvHttp = ViewBindings.findChildViewById(rootView, id);
      if (tvHttp == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActTesttBinding((ConstraintLayout) rootView, btRelease, btTest, ivAdmin,
          binding_lay, tvHttp);
    }
    // id holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
