/*
 * Gives typed, non-null access to the views of the activity_add_devie_home2 layout. Both inflate
 * overloads end in the three-argument inflate. That method inflates the layout and hands the root
 * to bind. bind looks up each required child by id in a fixed order and passes them all to the
 * private constructor. Every field is final and set once there, so an instance always mirrors one
 * inflated view tree. If the layout lacks any listed id, bind throws rather than returning a
 * partly filled binding.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.LockableNestedScrollView;
import com.selnerel.platform.selfview.MyRecyclerView;

/**
 * Implements ViewBinding so callers reach the root through the common getRoot contract. Instances
 * come only from bind, because the constructor is private.
 */
public final class ActivityAddDevieHome2Binding implements ViewBinding {
  /**
   * Private backing for getRoot. It is typed as ConstraintLayout because bind casts the supplied
   * root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root layout itself rather than a child, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout addConstraint;

  @NonNull
  public final RelativeLayout addDevRe1;

  @NonNull
  public final RelativeLayout addDevRe2;

  @NonNull
  public final LockableNestedScrollView addNestedScr;

  @NonNull
  public final ProgressBar addPro;

  @NonNull
  public final Button btAddDeviceRetryTop;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final TextView edSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout linearRetry;

  @NonNull
  public final RelativeLayout reBack;

  /**
   * Typed as the project's MyRecyclerView. The view with id re_device must be of that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MyRecyclerView reDevice;

  @NonNull
  public final RelativeLayout reScan;

  @NonNull
  public final RelativeLayout relayout;

  @NonNull
  public final RecyclerView searchRecycler;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tvAdd2;

  @NonNull
  public final TextView tvAddTitle;

  @NonNull
  public final TextView tvBle;

  @NonNull
  public final TextView tvGps;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument arrives null.
   * It just stores each reference.
   */
  private ActivityAddDevieHome2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addConstraint, @NonNull RelativeLayout addDevRe1,
      @NonNull RelativeLayout addDevRe2, @NonNull LockableNestedScrollView addNestedScr,
      @NonNull ProgressBar addPro, @NonNull Button btAddDeviceRetryTop,
      @NonNull ConstraintLayout constraint, @NonNull TextView edSearch, @NonNull ImageView ivBack,
      @NonNull ImageView ivScan, @NonNull LinearLayout linearRetry, @NonNull RelativeLayout reBack,
      @NonNull MyRecyclerView reDevice, @NonNull RelativeLayout reScan,
      @NonNull RelativeLayout relayout, @NonNull RecyclerView searchRecycler, @NonNull TextView tv7,
      @NonNull TextView tvAdd2, @NonNull TextView tvAddTitle, @NonNull TextView tvBle,
      @NonNull TextView tvGps) {
    this.rootView = rootView;
    this.addConstraint = addConstraint;
    this.addDevRe1 = addDevRe1;
    this.addDevRe2 = addDevRe2;
    this.addNestedScr = addNestedScr;
    this.addPro = addPro;
    this.btAddDeviceRetryTop = btAddDeviceRetryTop;
    this.constraint = constraint;
    this.edSearch = edSearch;
    this.ivBack = ivBack;
    this.ivScan = ivScan;
    this.linearRetry = linearRetry;
    this.reBack = reBack;
    this.reDevice = reDevice;
    this.reScan = reScan;
    this.relayout = relayout;
    this.searchRecycler = searchRecycler;
    this.tv7 = tv7;
    this.tvAdd2 = tvAdd2;
    this.tvAddTitle = tvAddTitle;
    this.tvBle = tvBle;
    this.tvGps = tvGps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against any container.
   * Placing getRoot() somewhere is left to the caller.
   */
  @NonNull
  public static ActivityAddDevieHome2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so the inflater returns the layout's
   * own root rather than parent. parent still supplies the LayoutParams for it.
   */
  @NonNull
  public static ActivityAddDevieHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_devie_home2, parent, false);
    // parent is dereferenced here without a check, so passing null together with true throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent view, so only one id is ever reported. If both tv_ble and tv_gps
   * were missing, the message would name tv_ble, because its lookup runs first.
   */
  @NonNull
  public static ActivityAddDevieHome2Binding bind(@NonNull View rootView) {
    // Each lookup assigns id before searching, so when a break leaves the block, id still holds
    // the id that failed.
    int id;
    // Labeled block: every failed lookup breaks out to the error path below. The return at the end
    // is the only way to avoid that path.
    missingId: {
      // The root doubles as addConstraint. A root that is not a ConstraintLayout makes this cast
      // throw ClassCastException before any child is searched.
      ConstraintLayout addConstraint = (ConstraintLayout) rootView;

      id = R.id.add_dev_re1;
      RelativeLayout addDevRe1 = ViewBindings.findChildViewById(rootView, id);
      if (addDevRe1 == null) {
        break missingId;
      }

      id = R.id.add_dev_re2;
      RelativeLayout addDevRe2 = ViewBindings.findChildViewById(rootView, id);
      if (addDevRe2 == null) {
        break missingId;
      }

      id = R.id.add_nested_scr;
      LockableNestedScrollView addNestedScr = ViewBindings.findChildViewById(rootView, id);
      if (addNestedScr == null) {
        break missingId;
      }

      id = R.id.add_pro;
      ProgressBar addPro = ViewBindings.findChildViewById(rootView, id);
      if (addPro == null) {
        break missingId;
      }

      id = R.id.bt_add_device_retry_top;
      Button btAddDeviceRetryTop = ViewBindings.findChildViewById(rootView, id);
      if (btAddDeviceRetryTop == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.ed_search;
      TextView edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.linear_retry;
      LinearLayout linearRetry = ViewBindings.findChildViewById(rootView, id);
      if (linearRetry == null) {
        break missingId;
      }

      id = R.id.re_back;
      RelativeLayout reBack = ViewBindings.findChildViewById(rootView, id);
      if (reBack == null) {
        break missingId;
      }

      id = R.id.re_device;
      MyRecyclerView reDevice = ViewBindings.findChildViewById(rootView, id);
      if (reDevice == null) {
        break missingId;
      }

      id = R.id.re_scan;
      RelativeLayout reScan = ViewBindings.findChildViewById(rootView, id);
      if (reScan == null) {
        break missingId;
      }

      id = R.id.relayout;
      RelativeLayout relayout = ViewBindings.findChildViewById(rootView, id);
      if (relayout == null) {
        break missingId;
      }

      id = R.id.search_recycler;
      RecyclerView searchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchRecycler == null) {
        break missingId;
      }

      id = R.id.tv7;
      TextView tv7 = ViewBindings.findChildViewById(rootView, id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tv_add2;
      TextView tvAdd2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd2 == null) {
        break missingId;
      }

      id = R.id.tv_add_title;
      TextView tvAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTitle == null) {
        break missingId;
      }

      id = R.id.tv_ble;
      TextView tvBle = ViewBindings.findChildViewById(rootView, id);
      if (tvBle == null) {
        break missingId;
      }

      id = R.id.tv_gps;
      TextView tvGps = ViewBindings.findChildViewById(rootView, id);
      if (tvGps == null) {
        break missingId;
      }

      // Reached only when all 20 child lookups found a view. The root is cast again here for the
      // private rootView field.
      return new ActivityAddDevieHome2Binding((ConstraintLayout) rootView, addConstraint,
          addDevRe1, addDevRe2, addNestedScr, addPro, btAddDeviceRetryTop, constraint, edSearch,
          ivBack, ivScan, linearRetry, reBack, reDevice, reScan, relayout, searchRecycler, tv7,
          tvAdd2, tvAddTitle, tvBle, tvGps);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so the
    // message names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException, so bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
