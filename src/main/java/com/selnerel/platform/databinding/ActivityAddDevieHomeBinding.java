/*
 * Maps the activity_add_devie_home layout onto final, typed fields so callers need no findViewById
 * or casts. The single-argument inflate delegates to the three-argument one. That method inflates
 * the layout, optionally attaches it, and always calls bind on the result. bind resolves 21
 * children in a fixed order, aborts with an exception naming the first id it cannot find, and
 * otherwise builds the binding through the private constructor. The object holds no state beyond
 * these references, which never change after construction.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
 * Obtainable only via bind or the inflate methods. Holding a binding keeps the whole inflated tree
 * reachable through its fields.
 */
public final class ActivityAddDevieHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same instance as addConstraint, since bind uses the root for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a descendant but the root view itself, taken directly from the cast in bind.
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
  public final Button btAddRetryTop;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final TextView edSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final RelativeLayout reBack;

  @NonNull
  public final RecyclerView reCategorize;

  /**
   * Declared with the project's MyRecyclerView type. A re_device view of another class fails with
   * ClassCastException at the assignment in bind, not with the missing-view error.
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
   * Typed only as View, so whatever widget the layout uses for the id view is accepted without a
   * cast failure.
   */
  @NonNull
  public final View view;

  /**
   * Receives references that bind has already verified as non-null, and stores them unchanged.
   */
  private ActivityAddDevieHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addConstraint, @NonNull RelativeLayout addDevRe1,
      @NonNull RelativeLayout addDevRe2, @NonNull LockableNestedScrollView addNestedScr,
      @NonNull ProgressBar addPro, @NonNull Button btAddRetryTop,
      @NonNull ConstraintLayout constraint, @NonNull TextView edSearch, @NonNull ImageView ivBack,
      @NonNull ImageView ivScan, @NonNull RelativeLayout reBack,
      @NonNull RecyclerView reCategorize, @NonNull MyRecyclerView reDevice,
      @NonNull RelativeLayout reScan, @NonNull RelativeLayout relayout,
      @NonNull RecyclerView searchRecycler, @NonNull TextView tv7, @NonNull TextView tvAdd2,
      @NonNull TextView tvAddTitle, @NonNull TextView tvBle, @NonNull TextView tvGps,
      @NonNull View view) {
    this.rootView = rootView;
    this.addConstraint = addConstraint;
    this.addDevRe1 = addDevRe1;
    this.addDevRe2 = addDevRe2;
    this.addNestedScr = addNestedScr;
    this.addPro = addPro;
    this.btAddRetryTop = btAddRetryTop;
    this.constraint = constraint;
    this.edSearch = edSearch;
    this.ivBack = ivBack;
    this.ivScan = ivScan;
    this.reBack = reBack;
    this.reCategorize = reCategorize;
    this.reDevice = reDevice;
    this.reScan = reScan;
    this.relayout = relayout;
    this.searchRecycler = searchRecycler;
    this.tv7 = tv7;
    this.tvAdd2 = tvAdd2;
    this.tvAddTitle = tvAddTitle;
    this.tvBle = tvBle;
    this.tvGps = tvGps;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form: no parent and no attaching, so the returned root is detached until the
   * caller adds it.
   */
  @NonNull
  public static ActivityAddDevieHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly, so the root of the layout is what gets bound even when a
   * parent is given. Attaching happens separately below.
   */
  @NonNull
  public static ActivityAddDevieHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_devie_home, parent, false);
    // With true, parent must be non-null, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains every required id, including a root inflated
   * elsewhere. The root itself must still be a ConstraintLayout.
   */
  @NonNull
  public static ActivityAddDevieHomeBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched, so the error path after the block knows which one was
    // absent.
    int id;
    // A break from any check jumps past the return straight to the exception, so a partial binding
    // is never built.
    missingId: {
      // Casts before any lookup, so a root of the wrong class fails here with ClassCastException
      // rather than with the missing-id message.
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

      id = R.id.bt_add_retry_top;
      Button btAddRetryTop = ViewBindings.findChildViewById(rootView, id);
      if (btAddRetryTop == null) {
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

      id = R.id.re_back;
      RelativeLayout reBack = ViewBindings.findChildViewById(rootView, id);
      if (reBack == null) {
        break missingId;
      }

      id = R.id.re_categorize;
      RecyclerView reCategorize = ViewBindings.findChildViewById(rootView, id);
      if (reCategorize == null) {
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

      // Last check in the sequence. If only view were absent, the 20 lookups before it would
      // succeed, and the message would then name view.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded. The root is cast once more for the rootView
      // field.
      return new ActivityAddDevieHomeBinding((ConstraintLayout) rootView, addConstraint,
          addDevRe1, addDevRe2, addNestedScr, addPro, btAddRetryTop, constraint, edSearch, ivBack,
          ivScan, reBack, reCategorize, reDevice, reScan, relayout, searchRecycler, tv7, tvAdd2,
          tvAddTitle, tvBle, tvGps, view);
    }
    // Resolves id to a readable resource name, package:id/entry, so the error identifies the view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so bind either returns a complete binding or
    // throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
