/*
 * Gives callers typed, non-null references to the views of the include_c5_look_pet_layout layout,
 * so they can use fields instead of repeated lookups. Both inflate overloads pass the inflated
 * root to bind. bind resolves twenty-two child ids under that root and hands them all to the
 * private constructor. The resulting object never changes after construction. If any id is absent,
 * bind throws before an instance exists, so no caller can hold a binding with a missing view.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.CircleProgressView;
import com.selnerel.platform.selfview.MyViewPager;
import com.google.android.flexbox.FlexboxLayout;

public final class IncludeC5LookPetLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose ConstraintLayout return type depends on
   * the cast made in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once in the constructor. These are the views found inside
   * the inflated tree, so changes made through them show in that tree. Swapping in different views
   * means building a new binding through bind.
   */
  @NonNull
  public final CircleProgressView circleProgressbar;

  @NonNull
  public final FlexboxLayout flPosition;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDirection;

  @NonNull
  public final ImageView ivLookMore;

  @NonNull
  public final ImageView ivWen;

  @NonNull
  public final ConstraintLayout layoutLookpetBottom;

  /**
   * Typed as plain View, so only View methods are reachable through this field.
   */
  @NonNull
  public final View lineMid;

  @NonNull
  public final TextView tvCloseLook;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceLabel;

  @NonNull
  public final TextView tvKnow;

  @NonNull
  public final TextView tvLastLocationTime;

  @NonNull
  public final TextView tvLookMore;

  @NonNull
  public final TextView tvLookPetLabel;

  @NonNull
  public final TextView tvPetDirection;

  @NonNull
  public final TextView tvTimeClose;

  @NonNull
  public final ConstraintLayout viewCloseLook;

  @NonNull
  public final RelativeLayout viewDirection;

  @NonNull
  public final ConstraintLayout viewShowDirection;

  @NonNull
  public final ConstraintLayout viewShowGuide;

  @NonNull
  public final MyViewPager viewpageGuige;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private IncludeC5LookPetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleProgressView circleProgressbar, @NonNull FlexboxLayout flPosition,
      @NonNull ImageView ivBack, @NonNull ImageView ivDirection, @NonNull ImageView ivLookMore,
      @NonNull ImageView ivWen, @NonNull ConstraintLayout layoutLookpetBottom,
      @NonNull View lineMid, @NonNull TextView tvCloseLook, @NonNull TextView tvDistance,
      @NonNull TextView tvDistanceLabel, @NonNull TextView tvKnow,
      @NonNull TextView tvLastLocationTime, @NonNull TextView tvLookMore,
      @NonNull TextView tvLookPetLabel, @NonNull TextView tvPetDirection,
      @NonNull TextView tvTimeClose, @NonNull ConstraintLayout viewCloseLook,
      @NonNull RelativeLayout viewDirection, @NonNull ConstraintLayout viewShowDirection,
      @NonNull ConstraintLayout viewShowGuide, @NonNull MyViewPager viewpageGuige) {
    this.rootView = rootView;
    this.circleProgressbar = circleProgressbar;
    this.flPosition = flPosition;
    this.ivBack = ivBack;
    this.ivDirection = ivDirection;
    this.ivLookMore = ivLookMore;
    this.ivWen = ivWen;
    this.layoutLookpetBottom = layoutLookpetBottom;
    this.lineMid = lineMid;
    this.tvCloseLook = tvCloseLook;
    this.tvDistance = tvDistance;
    this.tvDistanceLabel = tvDistanceLabel;
    this.tvKnow = tvKnow;
    this.tvLastLocationTime = tvLastLocationTime;
    this.tvLookMore = tvLookMore;
    this.tvLookPetLabel = tvLookPetLabel;
    this.tvPetDirection = tvPetDirection;
    this.tvTimeClose = tvTimeClose;
    this.viewCloseLook = viewCloseLook;
    this.viewDirection = viewDirection;
    this.viewShowDirection = viewShowDirection;
    this.viewShowGuide = viewShowGuide;
    this.viewpageGuige = viewpageGuige;
  }

  /**
   * Returns the same root bind received. When inflate was called without attaching, this is the
   * view the caller must add to a parent, window or dialog itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the root gets no layout params from a parent and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static IncludeC5LookPetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeC5LookPetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns this layout's own root rather
    // than the parent. When a parent is given, it still supplies layout params for that root.
    View root = inflater.inflate(R.layout.include_c5_look_pet_layout, parent, false);
    // Attaching is done by hand. A true flag with a null parent fails here with a
    // NullPointerException, so callers passing true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing, the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Also works on a root that was inflated elsewhere. The root must be a ConstraintLayout with all
   * twenty-two ids among its descendants, because findChildViewById searches below rootView and
   * not rootView itself.
   */
  @NonNull
  public static IncludeC5LookPetLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The labelled block acts as a forward jump. Each step assigns id before searching, so when a
    // break leaves the block, id still names the view that was not found. Lookups run in this
    // fixed order and stop at the first miss, so only one missing id is reported even if several
    // are absent.
    missingId: {
      id = R.id.circleProgressbar;
      CircleProgressView circleProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (circleProgressbar == null) {
        break missingId;
      }

      // Example: circleProgressbar is found but fl_position is not. id then equals
      // R.id.fl_position at the break, every later lookup is skipped, and the thrown message names
      // fl_position.
      id = R.id.fl_position;
      FlexboxLayout flPosition = ViewBindings.findChildViewById(rootView, id);
      if (flPosition == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_direction;
      ImageView ivDirection = ViewBindings.findChildViewById(rootView, id);
      if (ivDirection == null) {
        break missingId;
      }

      id = R.id.iv_lookMore;
      ImageView ivLookMore = ViewBindings.findChildViewById(rootView, id);
      if (ivLookMore == null) {
        break missingId;
      }

      id = R.id.iv_wen;
      ImageView ivWen = ViewBindings.findChildViewById(rootView, id);
      if (ivWen == null) {
        break missingId;
      }

      id = R.id.layout_lookpet_bottom;
      ConstraintLayout layoutLookpetBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutLookpetBottom == null) {
        break missingId;
      }

      id = R.id.line_mid;
      View lineMid = ViewBindings.findChildViewById(rootView, id);
      if (lineMid == null) {
        break missingId;
      }

      id = R.id.tv_closeLook;
      TextView tvCloseLook = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseLook == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distanceLabel;
      TextView tvDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceLabel == null) {
        break missingId;
      }

      id = R.id.tv_know;
      TextView tvKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }

      id = R.id.tv_last_location_time;
      TextView tvLastLocationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLocationTime == null) {
        break missingId;
      }

      id = R.id.tv_lookMore;
      TextView tvLookMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLookMore == null) {
        break missingId;
      }

      id = R.id.tv_lookPetLabel;
      TextView tvLookPetLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLookPetLabel == null) {
        break missingId;
      }

      id = R.id.tv_pet_direction;
      TextView tvPetDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvPetDirection == null) {
        break missingId;
      }

      id = R.id.tv_timeClose;
      TextView tvTimeClose = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeClose == null) {
        break missingId;
      }

      id = R.id.view_closeLook;
      ConstraintLayout viewCloseLook = ViewBindings.findChildViewById(rootView, id);
      if (viewCloseLook == null) {
        break missingId;
      }

      id = R.id.view_direction;
      RelativeLayout viewDirection = ViewBindings.findChildViewById(rootView, id);
      if (viewDirection == null) {
        break missingId;
      }

      id = R.id.view_showDirection;
      ConstraintLayout viewShowDirection = ViewBindings.findChildViewById(rootView, id);
      if (viewShowDirection == null) {
        break missingId;
      }

      id = R.id.view_showGuide;
      ConstraintLayout viewShowGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewShowGuide == null) {
        break missingId;
      }

      id = R.id.viewpage_guige;
      MyViewPager viewpageGuige = ViewBindings.findChildViewById(rootView, id);
      if (viewpageGuige == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded. If the root is some other type, the
      // cast throws ClassCastException instead of the missing-view error.
      return new IncludeC5LookPetLayoutBinding((ConstraintLayout) rootView, circleProgressbar,
          flPosition, ivBack, ivDirection, ivLookMore, ivWen, layoutLookpetBottom, lineMid,
          tvCloseLook, tvDistance, tvDistanceLabel, tvKnow, tvLastLocationTime, tvLookMore,
          tvLookPetLabel, tvPetDirection, tvTimeClose, viewCloseLook, viewDirection,
          viewShowDirection, viewShowGuide, viewpageGuige);
    }
    // getResourceName turns the id left by the failed lookup into its full package:type/entry
    // name. An id these resources do not know makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException naming the view, and no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
