/*
 * Inflates the dialog_bottom_select_wifi layout and binds ten required children beneath its
 * ConstraintLayout root. These include a nested ConstraintLayout, a RecyclerView and a
 * SmartRefreshLayout. Both inflate overloads hand the root to bind, which resolves the children in
 * field order and throws, naming the first id that is absent. bind only stores references and
 * configures none of these views.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DialogBottomSelectWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCancel;

  /**
   * A separate ConstraintLayout found beneath the root. It is distinct from rootView even though
   * both share the type.
   */
  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final RelativeLayout reToSet;

  /**
   * bind sets no adapter or layout manager on it, so it holds only the reference.
   */
  @NonNull
  public final RecyclerView recyclerWifi;

  /**
   * The lookup casts to SmartRefreshLayout, so the view at this id must be that class or a
   * subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvToSet;

  @NonNull
  public final TextView tvWifi;

  /**
   * Private, with eleven parameters in field order. Only bind calls it, once every lookup has
   * produced a view.
   */
  private DialogBottomSelectWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btCancel, @NonNull ConstraintLayout constraint, @NonNull ImageView ivWifi,
      @NonNull RelativeLayout reToSet, @NonNull RecyclerView recyclerWifi,
      @NonNull SmartRefreshLayout refresh, @NonNull TextView tvHint1, @NonNull TextView tvHint2,
      @NonNull TextView tvToSet, @NonNull TextView tvWifi) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.constraint = constraint;
    this.ivWifi = ivWifi;
    this.reToSet = reToSet;
    this.recyclerWifi = recyclerWifi;
    this.refresh = refresh;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvToSet = tvToSet;
    this.tvWifi = tvWifi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSelectWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped, and the caller adds the root
    // where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSelectWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached in every case. When attachToParent is true, addView requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_bottom_select_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSelectWifiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run top to bottom and stop at the first failure. For example, if bt_cancel,
    // constraint and iv_wifi are found but re_to_set is absent, id becomes the re_to_set id and
    // the remaining six views are never searched.
    missingId: {
      Button btCancel = ViewBindings.findChildViewById(rootView, R.id.bt_cancel);
      if (btCancel == null) {
        id = R.id.bt_cancel;
        break missingId;
      }
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, R.id.constraint);
      if (constraint == null) {
        id = R.id.constraint;
        break missingId;
      }
      ImageView ivWifi = ViewBindings.findChildViewById(rootView, R.id.iv_wifi);
      if (ivWifi == null) {
        id = R.id.iv_wifi;
        break missingId;
      }
      RelativeLayout reToSet = ViewBindings.findChildViewById(rootView, R.id.re_to_set);
      if (reToSet == null) {
        id = R.id.re_to_set;
        break missingId;
      }
      RecyclerView recyclerWifi = ViewBindings.findChildViewById(rootView, R.id.recycler_wifi);
      if (recyclerWifi == null) {
        id = R.id.recycler_wifi;
        break missingId;
      }
      // If refresh is absent, the error names the refresh id even when later ids are also missing.
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, R.id.refresh);
      if (refresh == null) {
        id = R.id.refresh;
        break missingId;
      }
      TextView tvHint1 = ViewBindings.findChildViewById(rootView, R.id.tv_hint1);
      if (tvHint1 == null) {
        id = R.id.tv_hint1;
        break missingId;
      }
      TextView tvHint2 = ViewBindings.findChildViewById(rootView, R.id.tv_hint2);
      if (tvHint2 == null) {
        id = R.id.tv_hint2;
        break missingId;
      }
      TextView tvToSet = ViewBindings.findChildViewById(rootView, R.id.tv_to_set);
      if (tvToSet == null) {
        id = R.id.tv_to_set;
        break missingId;
      }
      TextView tvWifi = ViewBindings.findChildViewById(rootView, R.id.tv_wifi);
      if (tvWifi == null) {
        id = R.id.tv_wifi;
        break missingId;
      }
      // Reached only after all ten lookups returned non-null views. The root cast expects the
      // dialog_bottom_select_wifi root.
      return new DialogBottomSelectWifiBinding((ConstraintLayout) rootView, btCancel, constraint,
          ivWifi, reToSet, recyclerWifi, refresh, tvHint1, tvHint2, tvToSet, tvWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is resolved only on this failure path, so a successful bind never calls
    // getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
