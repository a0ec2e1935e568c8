/*
 * Wraps the act_cloud_set layout in an object whose fields hold its views, so callers reach each
 * view without their own id lookups. Both inflate overloads end in bind, which resolves every view
 * by id in a fixed order and only then calls the private constructor, so an instance either holds
 * all of its views or is never made. The lay field is a nested binding built from the view found
 * under R.id.lay. Fields are final and assigned once, so a binding stays tied to the one view tree
 * it was built from, and another tree needs a fresh inflate or bind.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActCloudSetBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot; bind fills it by
   * casting the passed view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout caFeedVideo;

  @NonNull
  public final ConstraintLayout caOn;

  @NonNull
  public final LinearLayout caPermiss;

  @NonNull
  public final LinearLayout caZhenCe;

  @NonNull
  public final ImageView ivCunzhuOn;

  @NonNull
  public final ImageView ivFeedVideoOn;

  @NonNull
  public final ImageView ivPer;

  @NonNull
  public final ImageView ivZhenCeOn;

  /**
   * A nested binding over the view with id lay, so its inner views are reached as fields of lay
   * rather than of this class.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout liearTc;

  @NonNull
  public final LinearLayout linearDescription;

  @NonNull
  public final LinearLayout linearPermiss;

  @NonNull
  public final LinearLayout linearVideoTime;

  @NonNull
  public final LinearLayout linearZhenCeOn;

  @NonNull
  public final LinearLayout linearZhenCeTime;

  @NonNull
  public final LinearLayout linearZhengCeJianGe;

  @NonNull
  public final TextView tvCloudTag;

  @NonNull
  public final TextView tvCloudZhenCeTag;

  @NonNull
  public final TextView tvColudTaoCan;

  @NonNull
  public final TextView tvServer;

  @NonNull
  public final TextView tvTimeJianGe;

  @NonNull
  public final TextView tvTimeJianGeTag;

  @NonNull
  public final TextView tvTimeVideo;

  @NonNull
  public final TextView tvTimeVideoTag;

  @NonNull
  public final TextView tvTimeYiDong;

  @NonNull
  public final TextView tvVideoTimeOnTag;

  @NonNull
  public final TextView tvYiDongTag;

  @NonNull
  public final TextView tvZhenCeText;

  private ActCloudSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout caFeedVideo, @NonNull ConstraintLayout caOn,
      @NonNull LinearLayout caPermiss, @NonNull LinearLayout caZhenCe,
      @NonNull ImageView ivCunzhuOn, @NonNull ImageView ivFeedVideoOn, @NonNull ImageView ivPer,
      @NonNull ImageView ivZhenCeOn, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull LinearLayout liearTc, @NonNull LinearLayout linearDescription,
      @NonNull LinearLayout linearPermiss, @NonNull LinearLayout linearVideoTime,
      @NonNull LinearLayout linearZhenCeOn, @NonNull LinearLayout linearZhenCeTime,
      @NonNull LinearLayout linearZhengCeJianGe, @NonNull TextView tvCloudTag,
      @NonNull TextView tvCloudZhenCeTag, @NonNull TextView tvColudTaoCan,
      @NonNull TextView tvServer, @NonNull TextView tvTimeJianGe,
      @NonNull TextView tvTimeJianGeTag, @NonNull TextView tvTimeVideo,
      @NonNull TextView tvTimeVideoTag, @NonNull TextView tvTimeYiDong,
      @NonNull TextView tvVideoTimeOnTag, @NonNull TextView tvYiDongTag,
      @NonNull TextView tvZhenCeText) {
    this.rootView = rootView;
    this.caFeedVideo = caFeedVideo;
    this.caOn = caOn;
    this.caPermiss = caPermiss;
    this.caZhenCe = caZhenCe;
    this.ivCunzhuOn = ivCunzhuOn;
    this.ivFeedVideoOn = ivFeedVideoOn;
    this.ivPer = ivPer;
    this.ivZhenCeOn = ivZhenCeOn;
    this.lay = lay;
    this.liearTc = liearTc;
    this.linearDescription = linearDescription;
    this.linearPermiss = linearPermiss;
    this.linearVideoTime = linearVideoTime;
    this.linearZhenCeOn = linearZhenCeOn;
    this.linearZhenCeTime = linearZhenCeTime;
    this.linearZhengCeJianGe = linearZhengCeJianGe;
    this.tvCloudTag = tvCloudTag;
    this.tvCloudZhenCeTag = tvCloudZhenCeTag;
    this.tvColudTaoCan = tvColudTaoCan;
    this.tvServer = tvServer;
    this.tvTimeJianGe = tvTimeJianGe;
    this.tvTimeJianGeTag = tvTimeJianGeTag;
    this.tvTimeVideo = tvTimeVideo;
    this.tvTimeVideoTag = tvTimeVideoTag;
    this.tvTimeYiDong = tvTimeYiDong;
    this.tvVideoTimeOnTag = tvVideoTimeOnTag;
    this.tvYiDongTag = tvYiDongTag;
    this.tvZhenCeText = tvZhenCeText;
  }

  /**
   * Returns the same ConstraintLayout on every call, the top view of the bound tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attaching, so the root gets no
   * layout params from a parent.
   */
  @NonNull
  public static ActCloudSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when a parent is given, so LayoutInflater still builds
   * layout params of the parent's type for the root, then adds the root to parent itself only when
   * attachToParent is true; a true flag therefore needs a non-null parent.
   */
  @NonNull
  public static ActCloudSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_cloud_set, parent, false);
    // If LayoutInflater attached the view itself it would return parent instead of the layout's
    // top view, and bind needs that top view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views under rootView one id at a time in field order, stops at the first absent
   * one, and otherwise builds the binding; rootView must be a ConstraintLayout that holds views
   * with all these ids.
   */
  @NonNull
  public static ActCloudSetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so when a break leaves the block it still names the view
      // whose lookup returned null; if every view before tv_server is present but tv_server is
      // not, id equals R.id.tv_server at the throw.
      id = R.id.ca_feed_video;
      // findChildViewById searches the views below rootView, and its generic return is cast to the
      // type of the local it is assigned to, so a view of another class under this id fails with a
      // ClassCastException rather than yielding null.
      LinearLayout caFeedVideo = ViewBindings.findChildViewById(rootView, R.id.ca_feed_video);
      if (caFeedVideo == null) {
        break missingId;
      }

      id = R.id.ca_on;
      ConstraintLayout caOn = ViewBindings.findChildViewById(rootView, R.id.ca_on);
      if (caOn == null) {
        break missingId;
      }

      id = R.id.ca_permiss;
      LinearLayout caPermiss = ViewBindings.findChildViewById(rootView, R.id.ca_permiss);
      if (caPermiss == null) {
        break missingId;
      }

      id = R.id.ca_zhen_ce;
      LinearLayout caZhenCe = ViewBindings.findChildViewById(rootView, R.id.ca_zhen_ce);
      if (caZhenCe == null) {
        break missingId;
      }

      id = R.id.iv_cunzhu_on;
      ImageView ivCunzhuOn = ViewBindings.findChildViewById(rootView, R.id.iv_cunzhu_on);
      if (ivCunzhuOn == null) {
        break missingId;
      }

      id = R.id.iv_feed_video_on;
      ImageView ivFeedVideoOn = ViewBindings.findChildViewById(rootView, R.id.iv_feed_video_on);
      if (ivFeedVideoOn == null) {
        break missingId;
      }

      id = R.id.iv_per;
      ImageView ivPer = ViewBindings.findChildViewById(rootView, R.id.iv_per);
      if (ivPer == null) {
        break missingId;
      }

      id = R.id.iv_zhen_ce_on;
      ImageView ivZhenCeOn = ViewBindings.findChildViewById(rootView, R.id.iv_zhen_ce_on);
      if (ivZhenCeOn == null) {
        break missingId;
      }

      id = R.id.lay;
      // Only existence is checked here, as a plain View; its inner views are resolved by
      // CommonTitleNoMarginBinding.bind in the next step.
      View lay = ViewBindings.findChildViewById(rootView, R.id.lay);
      if (lay == null) {
        break missingId;
      }
      // Runs in the middle of the sequence, before any later id is checked; how it reacts to a
      // missing inner view is decided in that class.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.liear_tc;
      LinearLayout liearTc = ViewBindings.findChildViewById(rootView, R.id.liear_tc);
      if (liearTc == null) {
        break missingId;
      }

      id = R.id.linear_description;
      LinearLayout linearDescription = ViewBindings.findChildViewById(rootView, R.id.linear_description);
      if (linearDescription == null) {
        break missingId;
      }

      id = R.id.linear_permiss;
      LinearLayout linearPermiss = ViewBindings.findChildViewById(rootView, R.id.linear_permiss);
      if (linearPermiss == null) {
        break missingId;
      }

      id = R.id.linear_video_time;
      LinearLayout linearVideoTime = ViewBindings.findChildViewById(rootView, R.id.linear_video_time);
      if (linearVideoTime == null) {
        break missingId;
      }

      id = R.id.linear_zhen_ce_on;
      LinearLayout linearZhenCeOn = ViewBindings.findChildViewById(rootView, R.id.linear_zhen_ce_on);
      if (linearZhenCeOn == null) {
        break missingId;
      }

      id = R.id.linear_zhen_ce_time;
      LinearLayout linearZhenCeTime = ViewBindings.findChildViewById(rootView, R.id.linear_zhen_ce_time);
      if (linearZhenCeTime == null) {
        break missingId;
      }

      id = R.id.linear_zheng_ce_jian_ge;
      LinearLayout linearZhengCeJianGe = ViewBindings.findChildViewById(rootView, R.id.linear_zheng_ce_jian_ge);
      if (linearZhengCeJianGe == null) {
        break missingId;
      }

      id = R.id.tv_cloud_tag;
      TextView tvCloudTag = ViewBindings.findChildViewById(rootView, R.id.tv_cloud_tag);
      if (tvCloudTag == null) {
        break missingId;
      }

      id = R.id.tv_cloud_zhen_ce_tag;
      TextView tvCloudZhenCeTag = ViewBindings.findChildViewById(rootView, R.id.tv_cloud_zhen_ce_tag);
      if (tvCloudZhenCeTag == null) {
        break missingId;
      }

      id = R.id.tv_colud_tao_can;
      TextView tvColudTaoCan = ViewBindings.findChildViewById(rootView, R.id.tv_colud_tao_can);
      if (tvColudTaoCan == null) {
        break missingId;
      }

      id = R.id.tv_server;
      TextView tvServer = ViewBindings.findChildViewById(rootView, R.id.tv_server);
      if (tvServer == null) {
        break missingId;
      }

      id = R.id.tv_time_jian_ge;
      TextView tvTimeJianGe = ViewBindings.findChildViewById(rootView, R.id.tv_time_jian_ge);
      if (tvTimeJianGe == null) {
        break missingId;
      }

      id = R.id.tv_time_jian_ge_tag;
      TextView tvTimeJianGeTag = ViewBindings.findChildViewById(rootView, R.id.tv_time_jian_ge_tag);
      if (tvTimeJianGeTag == null) {
        break missingId;
      }

      id = R.id.tv_time_video;
      TextView tvTimeVideo = ViewBindings.findChildViewById(rootView, R.id.tv_time_video);
      if (tvTimeVideo == null) {
        break missingId;
      }

      id = R.id.tv_time_video_tag;
      TextView tvTimeVideoTag = ViewBindings.findChildViewById(rootView, R.id.tv_time_video_tag);
      if (tvTimeVideoTag == null) {
        break missingId;
      }

      id = R.id.tv_time_yi_dong;
      TextView tvTimeYiDong = ViewBindings.findChildViewById(rootView, R.id.tv_time_yi_dong);
      if (tvTimeYiDong == null) {
        break missingId;
      }

      id = R.id.tv_video_time_on_tag;
      TextView tvVideoTimeOnTag = ViewBindings.findChildViewById(rootView, R.id.tv_video_time_on_tag);
      if (tvVideoTimeOnTag == null) {
        break missingId;
      }

      id = R.id.tv_yi_dong_tag;
      TextView tvYiDongTag = ViewBindings.findChildViewById(rootView, R.id.tv_yi_dong_tag);
      if (tvYiDongTag == null) {
        break missingId;
      }

      // Last of the lookups; reaching the return below means all required views were found.
      id = R.id.tv_zhen_ce_text;
      TextView tvZhenCeText = ViewBindings.findChildViewById(rootView, R.id.tv_zhen_ce_text);
      if (tvZhenCeText == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type ends in a
      // ClassCastException even when every child view is present.
      return new ActCloudSetBinding((ConstraintLayout) rootView, caFeedVideo, caOn, caPermiss,
          caZhenCe, ivCunzhuOn, ivFeedVideoOn, ivPer, ivZhenCeOn, binding_lay, liearTc,
          linearDescription, linearPermiss, linearVideoTime, linearZhenCeOn, linearZhenCeTime,
          linearZhengCeJianGe, tvCloudTag, tvCloudZhenCeTag, tvColudTaoCan, tvServer, tvTimeJianGe,
          tvTimeJianGeTag, tvTimeVideo, tvTimeVideoTag, tvTimeYiDong, tvVideoTimeOnTag, tvYiDongTag,
          tvZhenCeText);
    }
    // Reached only through a break; turns the numeric id into its resource name, such as
    // com.selnerel.platform:id/tv_server, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the message, so the exception tells which id the layout
    // lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
