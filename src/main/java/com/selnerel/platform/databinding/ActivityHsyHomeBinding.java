/*
 * Binds the views of the activity_hsy_home layout to typed public fields so callers reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * overloads, both of which end in bind, or hand an already inflated root to bind directly. bind
 * looks up each required child id in a fixed order and builds the instance only when every one is
 * found. The constructor just stores the references, and the object holds no state beyond these
 * final view references.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

/**
 * Each instance is immutable: every field is set once in the constructor and never reassigned.
 */
public final class ActivityHsyHomeBinding implements ViewBinding {
  /**
   * The layout root itself. bind takes it as given and casts it rather than finding it by id, so
   * it is the one field not checked by a lookup.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView batteryIng;

  /**
   * Declared as plain View, so bind accepts whatever view class carries bt_online2 in the layout
   * without a narrower cast.
   */
  @NonNull
  public final View btOnline2;

  @NonNull
  public final FrameLayout frameRemoteView;

  @NonNull
  public final ImageView hdImg;

  @NonNull
  public final ImageView imgBatteryOfline;

  @NonNull
  public final ProgressBar itemBattery;

  @NonNull
  public final ProgressBar itemBatteryRed;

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

  @NonNull
  public final RelativeLayout ra;

  @NonNull
  public final RelativeLayout raBack;

  @NonNull
  public final RelativeLayout raBattery;

  @NonNull
  public final RelativeLayout raCloud;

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
  public final RelativeLayout reBatteryOnline;

  @NonNull
  public final TextView tvSetVideo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideoTime;

  @NonNull
  public final LinearLayout vipLi;

  /**
   * Stores the references with no checks of its own. The non-null guarantee on every field comes
   * from bind, which calls this only after all lookups succeed; calling it directly bypasses that
   * guarantee.
   */
  public ActivityHsyHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView batteryIng,
      @NonNull View btOnline2, @NonNull FrameLayout frameRemoteView, @NonNull ImageView hdImg,
      @NonNull ImageView imgBatteryOfline, @NonNull ProgressBar itemBattery,
      @NonNull ProgressBar itemBatteryRed, @NonNull ImageView iv, @NonNull ImageView ivListen,
      @NonNull ImageView ivPet, @NonNull ImageView ivTalk, @NonNull ProgressBar loading,
      @NonNull RelativeLayout ra, @NonNull RelativeLayout raBack, @NonNull RelativeLayout raBattery,
      @NonNull RelativeLayout raCloud, @NonNull RelativeLayout raFeed,
      @NonNull RelativeLayout raListen, @NonNull RelativeLayout raPet,
      @NonNull RelativeLayout raPhoto, @NonNull RelativeLayout raSet,
      @NonNull RelativeLayout raTalk, @NonNull RelativeLayout raVideo1,
      @NonNull RelativeLayout raVideo2, @NonNull RelativeLayout reBatteryOnline,
      @NonNull TextView tvSetVideo, @NonNull TextView tvTitle, @NonNull TextView tvVideoTime,
      @NonNull LinearLayout vipLi) {
    this.rootView = rootView;
    this.batteryIng = batteryIng;
    this.btOnline2 = btOnline2;
    this.frameRemoteView = frameRemoteView;
    this.hdImg = hdImg;
    this.imgBatteryOfline = imgBatteryOfline;
    this.itemBattery = itemBattery;
    this.itemBatteryRed = itemBatteryRed;
    this.iv = iv;
    this.ivListen = ivListen;
    this.ivPet = ivPet;
    this.ivTalk = ivTalk;
    this.loading = loading;
    this.ra = ra;
    this.raBack = raBack;
    this.raBattery = raBattery;
    this.raCloud = raCloud;
    this.raFeed = raFeed;
    this.raListen = raListen;
    this.raPet = raPet;
    this.raPhoto = raPhoto;
    this.raSet = raSet;
    this.raTalk = raTalk;
    this.raVideo1 = raVideo1;
    this.raVideo2 = raVideo2;
    this.reBatteryOnline = reBatteryOnline;
    this.tvSetVideo = tvSetVideo;
    this.tvTitle = tvTitle;
    this.tvVideoTime = tvVideoTime;
    this.vipLi = vipLi;
  }

  /**
   * Returns the same root that inflate created or that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout parameters are not resolved against any
   * container and nothing is attached. The result still passes through bind.
   */
  @NonNull
  public static ActivityHsyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHsyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent instead
    // of the layout root, and bind would then cast and search the wrong view, so attaching is done
    // by hand below. Passing parent still lets the inflater build layout parameters suited to it.
    View root = inflater.inflate(R.layout.activity_hsy_home, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view surfaces here as an exception from bind, after the root may already have
    // been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids and whose root is a ConstraintLayout,
   * and throws otherwise. A layout edit that drops or renames one of these ids therefore fails at
   * bind time rather than later at a field access.
   */
  @NonNull
  public static ActivityHsyHomeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    // Each break leaves this block at the first missing view, and the return inside is reached
    // only when every lookup succeeded. For example, if tv_title is missing, the ids before it
    // resolve, the check for tv_title breaks, and tv_video_time and vip_li are never looked up.
    missingId: {
      id = R.id.battery_ing;
      // findChildViewById searches the children of rootView for the id and returns null when none
      // matches. The assignment to a typed local inserts a cast, so a view of another class
      // carrying this id fails with ClassCastException rather than null.
      ImageView batteryIng = ViewBindings.findChildViewById(rootView, id);
      if (batteryIng == null) {
        break missingId;
      }

      id = R.id.bt_online2;
      View btOnline2 = ViewBindings.findChildViewById(rootView, id);
      if (btOnline2 == null) {
        break missingId;
      }

      id = R.id.frame_remote_view;
      FrameLayout frameRemoteView = ViewBindings.findChildViewById(rootView, id);
      if (frameRemoteView == null) {
        break missingId;
      }

      id = R.id.hd_img;
      ImageView hdImg = ViewBindings.findChildViewById(rootView, id);
      if (hdImg == null) {
        break missingId;
      }

      id = R.id.img_battery_ofline;
      ImageView imgBatteryOfline = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryOfline == null) {
        break missingId;
      }

      id = R.id.item_battery;
      ProgressBar itemBattery = ViewBindings.findChildViewById(rootView, id);
      if (itemBattery == null) {
        break missingId;
      }

      id = R.id.item_battery_red;
      ProgressBar itemBatteryRed = ViewBindings.findChildViewById(rootView, id);
      if (itemBatteryRed == null) {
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

      // ra is an id name also used by other layouts, but the lookup is confined to this rootView,
      // so only the view in this layout is bound.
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

      id = R.id.ra_battery;
      RelativeLayout raBattery = ViewBindings.findChildViewById(rootView, id);
      if (raBattery == null) {
        break missingId;
      }

      id = R.id.ra_cloud;
      RelativeLayout raCloud = ViewBindings.findChildViewById(rootView, id);
      if (raCloud == null) {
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

      id = R.id.re_battery_online;
      RelativeLayout reBatteryOnline = ViewBindings.findChildViewById(rootView, id);
      if (reBatteryOnline == null) {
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

      id = R.id.vip_li;
      LinearLayout vipLi = ViewBindings.findChildViewById(rootView, id);
      if (vipLi == null) {
        break missingId;
      }

      // The cast assumes the root of activity_hsy_home is a ConstraintLayout; a different root
      // type throws ClassCastException here even though every child was found.
      return new ActivityHsyHomeBinding((ConstraintLayout) rootView, batteryIng, btOnline2,
          frameRemoteView, hdImg, imgBatteryOfline, itemBattery, itemBatteryRed, iv, ivListen,
          ivPet, ivTalk, loading, ra, raBack, raBattery, raCloud, raFeed, raListen, raPet, raPhoto,
          raSet, raTalk, raVideo1, raVideo2, reBatteryOnline, tvSetVideo, tvTitle, tvVideoTime,
          vipLi);
    }
    // Reached only through a break. getResourceName turns the failing id into its full resource
    // name for the message, and itself throws if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException naming the single first missing view, not a list of every
    // missing one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
