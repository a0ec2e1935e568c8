/*
 * Binds the act_landscape_type_t layout, whose controls sit around a Monitor view and include a
 * GameJoystickView2, a RockerView and a ra_select_sound container. inflate inflates the layout and
 * passes the root to bind. bind resolves each id in a fixed order and builds the immutable
 * binding, or it throws a NullPointerException naming the first required id that is absent.
 * caRoker is the only field that may be null: its lookup sits outside the required chain, so
 * binding succeeds whether or not the tree contains ca_roker.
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
import com.selnerel.platform.selfview.GameJoystickView2;
import com.selnerel.platform.selfview.RockerView;
import com.tutk.IOTC.player.Monitor;

public final class ActLandscapeTypeTBinding implements ViewBinding {
  /**
   * Bound root; bind casts the supplied view to ConstraintLayout, so the layout's top element must
   * be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated tree has no view with id ca_roker, so every reader must check for null
   * before use.
   */
  @Nullable
  public final ConstraintLayout caRoker;

  /**
   * Declared as GameJoystickView2, so the element with id game must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GameJoystickView2 game;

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
  public final ImageView ivTalk;

  @NonNull
  public final LinearLayout liVipType;

  @NonNull
  public final ProgressBar loading;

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
  public final RelativeLayout raSelectSound;

  @NonNull
  public final RelativeLayout raSet;

  @NonNull
  public final RelativeLayout raTalk;

  @NonNull
  public final RelativeLayout raVideo;

  @NonNull
  public final RelativeLayout raVideo1;

  /**
   * Same rule as game: the element with id rocker must be a RockerView or a subclass.
   */
  @NonNull
  public final RockerView rocker;

  @NonNull
  public final TextView tvSetVideo;

  @NonNull
  public final TextView tvVideoTime;

  @NonNull
  public final View viewBack;

  /**
   * Private and called only from bind; every argument except caRoker has already passed a null
   * check there.
   */
  private ActLandscapeTypeTBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout caRoker, @NonNull GameJoystickView2 game,
      @NonNull ImageView hdImg, @NonNull ProgressBar itemBattery,
      @NonNull RelativeLayout itemBatteryRe, @NonNull ImageView iv, @NonNull ImageView ivListen,
      @NonNull ImageView ivTalk, @NonNull LinearLayout liVipType, @NonNull ProgressBar loading,
      @NonNull Monitor monitor, @NonNull RelativeLayout raBack, @NonNull RelativeLayout raBattery,
      @NonNull RelativeLayout raFeed, @NonNull RelativeLayout raListen,
      @NonNull RelativeLayout raPhoto, @NonNull RelativeLayout raSelectSound,
      @NonNull RelativeLayout raSet, @NonNull RelativeLayout raTalk, @NonNull RelativeLayout raVideo,
      @NonNull RelativeLayout raVideo1, @NonNull RockerView rocker, @NonNull TextView tvSetVideo,
      @NonNull TextView tvVideoTime, @NonNull View viewBack) {
    this.rootView = rootView;
    this.caRoker = caRoker;
    this.game = game;
    this.hdImg = hdImg;
    this.itemBattery = itemBattery;
    this.itemBatteryRe = itemBatteryRe;
    this.iv = iv;
    this.ivListen = ivListen;
    this.ivTalk = ivTalk;
    this.liVipType = liVipType;
    this.loading = loading;
    this.monitor = monitor;
    this.raBack = raBack;
    this.raBattery = raBattery;
    this.raFeed = raFeed;
    this.raListen = raListen;
    this.raPhoto = raPhoto;
    this.raSelectSound = raSelectSound;
    this.raSet = raSet;
    this.raTalk = raTalk;
    this.raVideo = raVideo;
    this.raVideo1 = raVideo1;
    this.rocker = rocker;
    this.tvSetVideo = tvSetVideo;
    this.tvVideoTime = tvVideoTime;
    this.viewBack = viewBack;
  }

  /**
   * Returns the root given to bind, which is the same view that inflate attached to the parent
   * when it attached one.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root's layout params are not resolved against a parent, and nothing is
   * attached.
   */
  @NonNull
  public static ActLandscapeTypeTBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActLandscapeTypeTBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this call returns the layout root, not the parent. Attaching
    // afterwards keeps bind working on that root, which it casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.act_landscape_type_t, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLandscapeTypeTBinding bind(@NonNull View rootView) {
    // Names the id under lookup. The caRoker lookup neither assigns it nor breaks, so id first
    // gets a value at the game lookup, and each break leaves it holding the id of the missing
    // view.
    int id;
    // Leaving this block by break is the only way to reach the throw; a complete set of views
    // returns from inside it.
    missingId: {
      // ca_roker is optional in this layout
      ConstraintLayout caRoker = ViewBindings.findChildViewById(rootView, R.id.ca_roker);

      // Required lookups start here. For example, if game and hd_img exist but item_battery does
      // not, the break happens with id equal to R.id.item_battery, and later ids are never
      // checked.
      id = R.id.game;
      GameJoystickView2 game = ViewBindings.findChildViewById(rootView, id);
      if (game == null) {
        break missingId;
      }

      id = R.id.hd_img;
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

      id = R.id.iv_talk;
      ImageView ivTalk = ViewBindings.findChildViewById(rootView, id);
      if (ivTalk == null) {
        break missingId;
      }

      id = R.id.li_vip_type;
      LinearLayout liVipType = ViewBindings.findChildViewById(rootView, id);
      if (liVipType == null) {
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

      // raSelectSound and raVideo1 appear here in place of the ivPet and raVideo2 lookups of the
      // f01 binding, so code shared by both screens cannot rely on those fields.
      id = R.id.ra_select_sound;
      RelativeLayout raSelectSound = ViewBindings.findChildViewById(rootView, id);
      if (raSelectSound == null) {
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

      id = R.id.ra_video1;
      RelativeLayout raVideo1 = ViewBindings.findChildViewById(rootView, id);
      if (raVideo1 == null) {
        break missingId;
      }

      id = R.id.rocker;
      RockerView rocker = ViewBindings.findChildViewById(rootView, id);
      if (rocker == null) {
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

      // Reached after all 24 required lookups pass; caRoker is passed as found, possibly null.
      return new ActLandscapeTypeTBinding((ConstraintLayout) rootView, caRoker, game, hdImg,
          itemBattery, itemBatteryRe, iv, ivListen, ivTalk, liVipType, loading, monitor, raBack,
          raBattery, raFeed, raListen, raPhoto, raSelectSound, raSet, raTalk, raVideo, raVideo1,
          rocker, tvSetVideo, tvVideoTime, viewBack);
    }
    // The numeric id becomes its full resource name for the message; an id unknown to these
    // resources would raise Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only for required views; a missing ca_roker never reaches this line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
