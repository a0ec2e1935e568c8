/*
 * Holds typed references to the views of the act_landscape_f01 layout, so callers use fields
 * instead of repeated id lookups. Either inflate overload inflates the layout and hands its root
 * to bind, which can also be called directly on a root that is already inflated. bind finds every
 * child by id in a fixed order and passes them all to the private constructor. All fields are
 * final and set once, so an instance is a fixed snapshot of one view tree. The first absent id
 * ends binding with a NullPointerException naming that id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.tutk.IOTC.player.Monitor;

public final class ActLandscapeF01Binding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the given root to ConstraintLayout, so
   * the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView hdImg;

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
  public final LinearLayout liVip;

  @NonNull
  public final ProgressBar loading;

  /**
   * Typed as the player library's Monitor rather than a platform widget, so the element with id
   * monitor must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Monitor monitor;

  @NonNull
  public final RelativeLayout raBack;

  @NonNull
  public final RelativeLayout raBattery;

  @NonNull
  public final RelativeLayout raFeed;

  @NonNull
  public final RelativeLayout raListen;

  @NonNull
  public final RelativeLayout raPhoto;

  @NonNull
  public final RelativeLayout raSet;

  @NonNull
  public final RelativeLayout raTalk;

  @NonNull
  public final RelativeLayout raVideo;

  @NonNull
  public final RelativeLayout raVideo2;

  @NonNull
  public final TextView tvSetVideo;

  @NonNull
  public final TextView tvVideoTime;

  @NonNull
  public final View viewBack;

  /**
   * Private: the only caller is bind, which passes each view only after its null check, so every
   * field set here is non-null.
   */
  private ActLandscapeF01Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView hdImg,
      @NonNull ProgressBar itemBattery, @NonNull RelativeLayout itemBatteryRe,
      @NonNull ImageView iv, @NonNull ImageView ivListen, @NonNull ImageView ivPet,
      @NonNull ImageView ivTalk, @NonNull LinearLayout liVip, @NonNull ProgressBar loading,
      @NonNull Monitor monitor, @NonNull RelativeLayout raBack, @NonNull RelativeLayout raBattery,
      @NonNull RelativeLayout raFeed, @NonNull RelativeLayout raListen,
      @NonNull RelativeLayout raPhoto, @NonNull RelativeLayout raSet, @NonNull RelativeLayout raTalk,
      @NonNull RelativeLayout raVideo, @NonNull RelativeLayout raVideo2,
      @NonNull TextView tvSetVideo, @NonNull TextView tvVideoTime, @NonNull View viewBack) {
    this.rootView = rootView;
    this.hdImg = hdImg;
    this.itemBattery = itemBattery;
    this.itemBatteryRe = itemBatteryRe;
    this.iv = iv;
    this.ivListen = ivListen;
    this.ivPet = ivPet;
    this.ivTalk = ivTalk;
    this.liVip = liVip;
    this.loading = loading;
    this.monitor = monitor;
    this.raBack = raBack;
    this.raBattery = raBattery;
    this.raFeed = raFeed;
    this.raListen = raListen;
    this.raPhoto = raPhoto;
    this.raSet = raSet;
    this.raTalk = raTalk;
    this.raVideo = raVideo;
    this.raVideo2 = raVideo2;
    this.tvSetVideo = tvSetVideo;
    this.tvVideoTime = tvVideoTime;
    this.viewBack = viewBack;
  }

  /**
   * Returns the same root that was given to bind, not a new inflation.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For a root with no parent: no parent is available to resolve layout params against, and
   * nothing is attached.
   */
  @NonNull
  public static ActLandscapeF01Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true requires a non-null parent, since parent.addView is then
   * called on it.
   */
  @NonNull
  public static ActLandscapeF01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned View is the layout root itself, not the
    // parent. Attaching is done separately below so that bind receives and casts that root rather
    // than the parent.
    View root = inflater.inflate(R.layout.act_landscape_f01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLandscapeF01Binding bind(@NonNull View rootView) {
    // Holds the id being looked up; each step assigns it before the lookup, so when a break leaves
    // the block it still names the view that was missing.
    int id;
    // Labeled block: any null lookup breaks out to the throw below, while success returns from
    // inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.hd_img;
      // Lookups stop at the first missing view. For example, if hd_img is found but item_battery
      // is not, id is R.id.item_battery at the break, and only that name is reported.
      ImageView hdImg = ViewBindings.findChildViewById(rootView, id);
      if (hdImg == null) {
        break missingId;
      }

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

      id = R.id.li_vip;
      LinearLayout liVip = ViewBindings.findChildViewById(rootView, id);
      if (liVip == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.monitor;
      Monitor monitor = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.ra_video;
      RelativeLayout raVideo = ViewBindings.findChildViewById(rootView, id);
      if (raVideo == null) {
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

      id = R.id.tv_video_time;
      TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      id = R.id.view_back;
      View viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded; the cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new ActLandscapeF01Binding((ConstraintLayout) rootView, hdImg, itemBattery,
          itemBatteryRe, iv, ivListen, ivPet, ivTalk, liVip, loading, monitor, raBack, raBattery,
          raFeed, raListen, raPhoto, raSet, raTalk, raVideo, raVideo2, tvSetVideo, tvVideoTime,
          viewBack);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry)
    // for a readable message; it throws Resources.NotFoundException if these resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any of these ids cannot be bound, which keeps the non-null contract of
    // every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
