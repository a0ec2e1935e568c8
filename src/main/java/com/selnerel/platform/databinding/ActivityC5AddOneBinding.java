/*
 * Binds the activity_c5_add_one layout, exposing a next button, two image views, a LinearLayout,
 * two RelativeLayouts, two text views and an included title section. Unlike the other layouts
 * bound alongside it, its title include is wrapped in CommonTitleBinding, not
 * CommonTitleNoMarginBinding, so code that uses lay must expect that type. Callers either inflate
 * through one of the two inflate methods or call bind on an existing root. bind resolves nine IDs
 * in a fixed order and constructs the instance only when every one is found; otherwise it throws a
 * NullPointerException carrying the missing view's resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityC5AddOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final ImageView ivDeviceBack;

  @NonNull
  public final ImageView ivSelect;

  /**
   * A binding object for the included title view, not a View; it is created in bind from the view
   * found under R.id.lay.
   */
  @NonNull
  public final CommonTitleBinding lay;

  @NonNull
  public final LinearLayout linearStep;

  @NonNull
  public final RelativeLayout ra;

  @NonNull
  public final RelativeLayout raBack;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  private ActivityC5AddOneBinding(@NonNull ConstraintLayout rootView, @NonNull Button btNext,
      @NonNull ImageView ivDeviceBack, @NonNull ImageView ivSelect,
      @NonNull CommonTitleBinding lay, @NonNull LinearLayout linearStep,
      @NonNull RelativeLayout ra, @NonNull RelativeLayout raBack, @NonNull TextView tv1,
      @NonNull TextView tv2) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.ivDeviceBack = ivDeviceBack;
    this.ivSelect = ivSelect;
    this.lay = lay;
    this.linearStep = linearStep;
    this.ra = ra;
    this.raBack = raBack;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityC5AddOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller is responsible for placing
    // getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityC5AddOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the layout root rather than
    // the parent, which bind needs. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_c5_add_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityC5AddOneBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out here with id still holding the failing resource.
    // Example: if all views through linear_step exist but ra does not, the message names ra, and
    // ra_back, tv1 and tv2 are never looked up.
    missingId: {
      id = R.id.bt_next;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.iv_device_back;
      ImageView ivDeviceBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBack == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // CommonTitleBinding.bind receives the found include root; this step runs only after that
      // view is known to be non-null.
      CommonTitleBinding binding_lay = CommonTitleBinding.bind(lay);

      id = R.id.linear_step;
      LinearLayout linearStep = ViewBindings.findChildViewById(rootView, id);
      if (linearStep == null) {
        break missingId;
      }

      id = R.id.ra;
      RelativeLayout ra = ViewBindings.findChildViewById(rootView, id);
      if (ra == null) {
        break missingId;
      }

      id = R.id.ra_back;
      RelativeLayout raBack = ViewBindings.findChildViewById(rootView, id);
      if (raBack == null) {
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

      // The cast throws ClassCastException if the supplied root is not a ConstraintLayout.
      return new ActivityC5AddOneBinding((ConstraintLayout) rootView, btNext, ivDeviceBack,
          ivSelect, binding_lay, linearStep, ra, raBack, tv1, tv2);
    }
    // Turns the numeric ID into its package:type/entry name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
