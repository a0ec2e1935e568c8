/*
 * Holds typed references to the views of the activity_f15_home layout, including a MonitorVer view
 * from a library, alongside the stock widgets. Both inflate overloads create the view tree and
 * pass its root to bind. bind resolves all twenty-one required children by id in a fixed order. On
 * the first miss it throws a NullPointerException naming that id. Otherwise it builds the binding
 * through the private constructor. After that every public field is a non-null reference fixed for
 * the life of the binding.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.tutk.IOTC.player.MonitorVer;

/**
 * Can only be built through bind, so an instance guarantees that every listed view was present in
 * the tree it was built from.
 */
public final class ActivityF15HomeBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar itemBattery;

  @NonNull
  public final RelativeLayout itemBatteryRe;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivListen;

  @NonNull
  public final ImageView ivPet;

  @NonNull
  public final ImageView ivTalk;

  @NonNull
  public final ProgressBar loading;

  /**
   * Typed as the library's MonitorVer class. The layout must declare that exact type, or a
   * subclass of it, under this id, or the lookup's generic result fails its cast.
   */
  @NonNull
  public final MonitorVer monitor;

  @NonNull
  public final RelativeLayout raBack;

  @NonNull
  public final RelativeLayout raBattery;

  @NonNull
  public final RelativeLayout raFeed;

  @NonNull
  public final RelativeLayout raListen;

  @NonNull
  public final RelativeLayout raPet;

  @NonNull
  public final RelativeLayout raPhoto;

  @NonNull
  public final RelativeLayout raSet;

  @NonNull
  public final RelativeLayout raTalk;

  @NonNull
  public final RelativeLayout raVideo1;

  @NonNull
  public final RelativeLayout raVideo2;

  @NonNull
  public final TextView tvSetVideo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideoTime;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private ActivityF15HomeBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar itemBattery,
      @NonNull RelativeLayout itemBatteryRe, @NonNull ImageView iv, @NonNull ImageView ivListen,
      @NonNull ImageView ivPet, @NonNull ImageView ivTalk, @NonNull ProgressBar loading,
      @NonNull MonitorVer monitor, @NonNull RelativeLayout raBack, @NonNull RelativeLayout raBattery,
      @NonNull RelativeLayout raFeed, @NonNull RelativeLayout raListen, @NonNull RelativeLayout raPet,
      @NonNull RelativeLayout raPhoto, @NonNull RelativeLayout raSet, @NonNull RelativeLayout raTalk,
      @NonNull RelativeLayout raVideo1, @NonNull RelativeLayout raVideo2,
      @NonNull TextView tvSetVideo, @NonNull TextView tvTitle, @NonNull TextView tvVideoTime) {
    this.rootView = rootView;
    this.itemBattery = itemBattery;
    this.itemBatteryRe = itemBatteryRe;
    this.iv = iv;
    this.ivListen = ivListen;
    this.ivPet = ivPet;
    this.ivTalk = ivTalk;
    this.loading = loading;
    this.monitor = monitor;
    this.raBack = raBack;
    this.raBattery = raBattery;
    this.raFeed = raFeed;
    this.raListen = raListen;
    this.raPet = raPet;
    this.raPhoto = raPhoto;
    this.raSet = raSet;
    this.raTalk = raTalk;
    this.raVideo1 = raVideo1;
    this.raVideo2 = raVideo2;
    this.tvSetVideo = tvSetVideo;
    this.tvTitle = tvTitle;
    this.tvVideoTime = tvVideoTime;
  }

  /**
   * Returns the root bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach. The caller then places the
   * returned root, for example with setContentView.
   */
  @NonNull
  public static ActivityF15HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because addView is called on it
   * without a check.
   */
  @NonNull
  public static ActivityF15HomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, and not the parent, is returned and bound. A
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_f15_home, parent, false);
    // Adds the root by hand so a single path, bind on the layout root, serves both the attached
    // and detached cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root view. Missing children are found one at a time in the order below, and a root
   * that is not a ConstraintLayout fails at the final cast.
   */
  @NonNull
  public static ActivityF15HomeBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it identifies the view that was not found.
    int id;
    // A failed lookup breaks out here and skips the constructor, leaving only the error path after
    // the block.
    missingId: {
      id = R.id.item_battery;
      ProgressBar itemBattery = ViewBindings.findChildViewById(rootView, id);
      if (itemBattery == null) {
        break missingId;
      }

      id = R.id.item_battery_re;
      RelativeLayout itemBatteryRe = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryRe == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_listen;
      ImageView ivListen = ViewBindings.findChildViewById(rootView, id);
      if (ivListen == null) {
        break missingId;
      }

      id = R.id.iv_pet;
      ImageView ivPet = ViewBindings.findChildViewById(rootView, id);
      if (ivPet == null) {
        break missingId;
      }

      id = R.id.iv_talk;
      ImageView ivTalk = ViewBindings.findChildViewById(rootView, id);
      if (ivTalk == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.monitor;
      // The lookup's return type is generic and is taken from the variable it is assigned to, so a
      // view of another class under this id throws ClassCastException rather than producing a
      // null.
      MonitorVer monitor = ViewBindings.findChildViewById(rootView, id);
      if (monitor == null) {
        break missingId;
      }

      id = R.id.ra_back;
      RelativeLayout raBack = ViewBindings.findChildViewById(rootView, id);
      if (raBack == null) {
        break missingId;
      }

      id = R.id.ra_battery;
      RelativeLayout raBattery = ViewBindings.findChildViewById(rootView, id);
      if (raBattery == null) {
        break missingId;
      }

      id = R.id.ra_feed;
      RelativeLayout raFeed = ViewBindings.findChildViewById(rootView, id);
      if (raFeed == null) {
        break missingId;
      }

      id = R.id.ra_listen;
      RelativeLayout raListen = ViewBindings.findChildViewById(rootView, id);
      if (raListen == null) {
        break missingId;
      }

      id = R.id.ra_pet;
      RelativeLayout raPet = ViewBindings.findChildViewById(rootView, id);
      if (raPet == null) {
        break missingId;
      }

      id = R.id.ra_photo;
      RelativeLayout raPhoto = ViewBindings.findChildViewById(rootView, id);
      if (raPhoto == null) {
        break missingId;
      }

      id = R.id.ra_set;
      RelativeLayout raSet = ViewBindings.findChildViewById(rootView, id);
      if (raSet == null) {
        break missingId;
      }

      id = R.id.ra_talk;
      RelativeLayout raTalk = ViewBindings.findChildViewById(rootView, id);
      if (raTalk == null) {
        break missingId;
      }

      id = R.id.ra_video1;
      RelativeLayout raVideo1 = ViewBindings.findChildViewById(rootView, id);
      if (raVideo1 == null) {
        break missingId;
      }

      id = R.id.ra_video2;
      RelativeLayout raVideo2 = ViewBindings.findChildViewById(rootView, id);
      if (raVideo2 == null) {
        break missingId;
      }

      id = R.id.tv_set_video;
      TextView tvSetVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvSetVideo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      // Reached only if all twenty-one lookups succeeded, which lets the constructor assume
      // non-null arguments.
      return new ActivityF15HomeBinding((ConstraintLayout) rootView, itemBattery, itemBatteryRe, iv,
          ivListen, ivPet, ivTalk, loading, monitor, raBack, raBattery, raFeed, raListen, raPet,
          raPhoto, raSet, raTalk, raVideo1, raVideo2, tvSetVideo, tvTitle, tvVideoTime);
    }
    // Turns the id into its resource name for a readable message. If both ra_set and ra_talk were
    // missing, the message names ra_set, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a layout and binding that disagree fail at bind time
    // and not later at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
