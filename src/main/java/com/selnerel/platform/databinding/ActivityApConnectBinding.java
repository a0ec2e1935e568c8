/*
 * Binds the activity_ap_connect layout, rooted at a ConstraintLayout, to typed fields for a
 * button, an image, a step container, two text views and an included title section. inflate
 * creates the root and calls bind. bind finds each child in a fixed order and throws on the first
 * missing id. The included section is wrapped in its own CommonTitleNoMarginBinding instead of
 * being stored as a raw view. All fields are final and assigned once by the private constructor.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityApConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAp;

  @NonNull
  public final ImageView ivAp;

  /**
   * Holds a nested binding rather than a view, so the included layout's children are reached
   * through lay's own fields.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearStep;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  private ActivityApConnectBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAp,
      @NonNull ImageView ivAp, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull LinearLayout linearStep, @NonNull TextView tv1, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.btAp = btAp;
    this.ivAp = ivAp;
    this.lay = lay;
    this.linearStep = linearStep;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates unattached and then attaches by hand when asked. true therefore requires a
   * non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ActivityApConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ap_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApConnectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_ap;
      Button btAp = ViewBindings.findChildViewById(rootView, id);
      if (btAp == null) {
        break missingId;
      }

      id = R.id.iv_ap;
      ImageView ivAp = ViewBindings.findChildViewById(rootView, id);
      if (ivAp == null) {
        break missingId;
      }

      id = R.id.lay;
      // Looked up as a plain View because the id marks the included layout's root. Its children
      // are bound in the next step.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The nested bind runs before linear_step is checked, so the include is resolved as soon as
      // its root is found.
      CommonTitleNoMarginBinding layBinding = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_step;
      LinearLayout linearStep = ViewBindings.findChildViewById(rootView, id);
      if (linearStep == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      // Passes layBinding, not the raw lay view, so the field keeps the nested binding. The root
      // is cast here, and a root that is not a ConstraintLayout throws ClassCastException only
      // after all lookups.
      return new ActivityApConnectBinding((ConstraintLayout) rootView, btAp, ivAp, layBinding,
          linearStep, tv1, tv2);
    }
    // Converts the failed id into its package:id/entry resource name so the exception states which
    // view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
