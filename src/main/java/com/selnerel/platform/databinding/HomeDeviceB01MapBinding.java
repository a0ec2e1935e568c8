/*
 * Binds the views of the home_device_b01_map layout, which include a Baidu MapView, to typed,
 * final fields. inflate inflates the layout and then calls bind, while bind can also wrap a tree
 * that already exists. bind checks each required id in a fixed order, reports the first one absent
 * by its resource name, and otherwise builds the instance through the private constructor. The
 * root is a CardView, and the object stores only view references.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;

public final class HomeDeviceB01MapBinding implements ViewBinding {
  /**
   * The top view of the tree; bind casts the view it receives to CardView, and getRoot returns
   * this same reference.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View b1;

  @NonNull
  public final View b2;

  @NonNull
  public final View b3;

  @NonNull
  public final View b4;

  @NonNull
  public final ProgressBar itemBattery;

  /**
   * Same field name as in the fragment binding but typed ConstraintLayout here, so code that
   * handles both bindings cannot treat the two fields as one type.
   */
  @NonNull
  public final ConstraintLayout itemBatteryCons;

  @NonNull
  public final RelativeLayout itemBatteryRe;

  @NonNull
  public final ImageView ivFence;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivTraction;

  @NonNull
  public final LinearLayout linearFence;

  @NonNull
  public final LinearLayout linearLight;

  @NonNull
  public final LinearLayout linearLocation;

  @NonNull
  public final LinearLayout linearTrack;

  @NonNull
  public final LinearLayout linearTraction;

  @NonNull
  public final LinearLayout linearWalk;

  /**
   * The binding only stores this map reference and forwards no lifecycle calls to it, so any such
   * handling falls to the code that owns the binding.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvLocationTag;

  @NonNull
  public final TextView tvTrackTag;

  @NonNull
  public final TextView tvTractionTag;

  @NonNull
  public final TextView tvWalk;

  @NonNull
  public final TextView tvWalkTag;

  /**
   * Private so that each instance comes from bind, which has already confirmed that every argument
   * is non-null.
   */
  private HomeDeviceB01MapBinding(@NonNull CardView rootView, @NonNull View b1,
      @NonNull View b2, @NonNull View b3, @NonNull View b4,
      @NonNull ProgressBar itemBattery, @NonNull ConstraintLayout itemBatteryCons,
      @NonNull RelativeLayout itemBatteryRe, @NonNull ImageView ivFence, @NonNull ImageView ivLight,
      @NonNull ImageView ivTraction, @NonNull LinearLayout linearFence,
      @NonNull LinearLayout linearLight, @NonNull LinearLayout linearLocation,
      @NonNull LinearLayout linearTrack, @NonNull LinearLayout linearTraction,
      @NonNull LinearLayout linearWalk, @NonNull MapView map, @NonNull TextView tvBattery,
      @NonNull TextView tvLocationTag, @NonNull TextView tvTrackTag,
      @NonNull TextView tvTractionTag, @NonNull TextView tvWalk, @NonNull TextView tvWalkTag) {
    this.rootView = rootView;
    this.b1 = b1;
    this.b2 = b2;
    this.b3 = b3;
    this.b4 = b4;
    this.itemBattery = itemBattery;
    this.itemBatteryCons = itemBatteryCons;
    this.itemBatteryRe = itemBatteryRe;
    this.ivFence = ivFence;
    this.ivLight = ivLight;
    this.ivTraction = ivTraction;
    this.linearFence = linearFence;
    this.linearLight = linearLight;
    this.linearLocation = linearLocation;
    this.linearTrack = linearTrack;
    this.linearTraction = linearTraction;
    this.linearWalk = linearWalk;
    this.map = map;
    this.tvBattery = tvBattery;
    this.tvLocationTag = tvLocationTag;
    this.tvTrackTag = tvTrackTag;
    this.tvTractionTag = tvTractionTag;
    this.tvWalk = tvWalk;
    this.tvWalkTag = tvWalkTag;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDeviceB01MapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceB01MapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater only uses parent for layout parameters; when
    // attachToParent is true the addView call below requires a non-null parent, or it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.home_device_b01_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the inflated root, not the parent, keeps the lookups inside this layout's tree.
    return bind(root);
  }

  @NonNull
  public static HomeDeviceB01MapBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still names the id that failed.
    int id;
    // Any null lookup breaks out here and skips construction; with a fixed order, if both b1 and
    // map are absent only b1 is reported.
    missingId: {
      id = R.id.b1;
      // Searches beneath rootView and returns null when no view has the id; a view of another
      // class under the id throws ClassCastException at this assignment.
      View b1 = ViewBindings.findChildViewById(rootView, id);
      if (b1 == null) {
        break missingId;
      }

      id = R.id.b2;
      View b2 = ViewBindings.findChildViewById(rootView, id);
      if (b2 == null) {
        break missingId;
      }

      id = R.id.b3;
      View b3 = ViewBindings.findChildViewById(rootView, id);
      if (b3 == null) {
        break missingId;
      }

      id = R.id.b4;
      View b4 = ViewBindings.findChildViewById(rootView, id);
      if (b4 == null) {
        break missingId;
      }

      id = R.id.item_battery;
      ProgressBar itemBattery = ViewBindings.findChildViewById(rootView, id);
      if (itemBattery == null) {
        break missingId;
      }

      id = R.id.item_battery_cons;
      ConstraintLayout itemBatteryCons = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryCons == null) {
        break missingId;
      }

      id = R.id.item_battery_re;
      RelativeLayout itemBatteryRe = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryRe == null) {
        break missingId;
      }

      id = R.id.iv_fence;
      ImageView ivFence = ViewBindings.findChildViewById(rootView, id);
      if (ivFence == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_traction;
      ImageView ivTraction = ViewBindings.findChildViewById(rootView, id);
      if (ivTraction == null) {
        break missingId;
      }

      id = R.id.linear_fence;
      LinearLayout linearFence = ViewBindings.findChildViewById(rootView, id);
      if (linearFence == null) {
        break missingId;
      }

      id = R.id.linear_light;
      LinearLayout linearLight = ViewBindings.findChildViewById(rootView, id);
      if (linearLight == null) {
        break missingId;
      }

      id = R.id.linear_location;
      LinearLayout linearLocation = ViewBindings.findChildViewById(rootView, id);
      if (linearLocation == null) {
        break missingId;
      }

      id = R.id.linear_track;
      LinearLayout linearTrack = ViewBindings.findChildViewById(rootView, id);
      if (linearTrack == null) {
        break missingId;
      }

      id = R.id.linear_traction;
      LinearLayout linearTraction = ViewBindings.findChildViewById(rootView, id);
      if (linearTraction == null) {
        break missingId;
      }

      id = R.id.linear_walk;
      LinearLayout linearWalk = ViewBindings.findChildViewById(rootView, id);
      if (linearWalk == null) {
        break missingId;
      }

      id = R.id.map;
      // The declared type is the SDK's MapView, so a different view class under the map id fails
      // at this assignment rather than later.
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_location_tag;
      TextView tvLocationTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTag == null) {
        break missingId;
      }

      id = R.id.tv_track_tag;
      TextView tvTrackTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackTag == null) {
        break missingId;
      }

      id = R.id.tv_traction_tag;
      TextView tvTractionTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTractionTag == null) {
        break missingId;
      }

      id = R.id.tv_walk;
      TextView tvWalk = ViewBindings.findChildViewById(rootView, id);
      if (tvWalk == null) {
        break missingId;
      }

      id = R.id.tv_walk_tag;
      TextView tvWalkTag = ViewBindings.findChildViewById(rootView, id);
      if (tvWalkTag == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the given
      // root is not a CardView.
      return new HomeDeviceB01MapBinding((CardView) rootView, b1, b2, b3,
          b4, itemBattery, itemBatteryCons, itemBatteryRe, ivFence, ivLight, ivTraction,
          linearFence, linearLight, linearLocation, linearTrack, linearTraction, linearWalk, map,
          tvBattery, tvLocationTag, tvTrackTag, tvTractionTag, tvWalk, tvWalkTag);
    }
    // Reached only through a break; getResourceName maps the numeric id to its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a returned binding never carries a null in any of its @NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
