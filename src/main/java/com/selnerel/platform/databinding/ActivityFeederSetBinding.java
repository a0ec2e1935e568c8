/*
 * Wraps the views of the activity_feeder_set layout in one object that has a typed, non-null field
 * for each view, so callers reach them without their own lookups or casts. The inflate overloads
 * build the view tree from the layout resource and pass its root to bind. bind finds every
 * required child by id in a fixed order and hands them all to the private constructor. If any
 * lookup comes back null, bind throws instead of returning a partly filled binding, so code
 * holding an instance can use every field without a null check. The included title section is
 * exposed as its own CommonTitleNoMarginBinding rather than as a bare view.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * Implements ViewBinding so code written against that interface can reach the root through
 * getRoot. Every field is final and set once in the constructor, so an instance keeps pointing at
 * the view objects it was bound to; a newly inflated tree needs a new call to bind.
 */
public final class ActivityFeederSetBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its ConstraintLayout type depends on the cast
   * made at the end of bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public view fields carry the concrete view class, so callers use them without casting. In
   * bind, findChildViewById infers each of these types from the local variable it is assigned to.
   */
  @NonNull
  public final Button btRemove;

  @NonNull
  public final LinearLayout c2;

  @NonNull
  public final LinearLayout c21;

  @NonNull
  public final LinearLayout c3;

  @NonNull
  public final LinearLayout c4;

  @NonNull
  public final ConstraintLayout cDevice;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivHdEnter;

  @NonNull
  public final ImageView ivMonitorLight;

  @NonNull
  public final ImageView ivYx;

  /**
   * Unlike the fields around it, this holds a binding and not a view. bind finds the view with id
   * lay and wraps it with CommonTitleNoMarginBinding.bind, so the title's children are reached
   * through this object's own fields.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearAiSet;

  @NonNull
  public final LinearLayout linearAreaSet;

  @NonNull
  public final LinearLayout linearAudio;

  @NonNull
  public final LinearLayout linearAuthority;

  @NonNull
  public final LinearLayout linearCloud;

  @NonNull
  public final LinearLayout linearDesiccant;

  @NonNull
  public final LinearLayout linearFeedPlan;

  @NonNull
  public final LinearLayout linearFeedRecord;

  @NonNull
  public final LinearLayout linearGuide;

  @NonNull
  public final LinearLayout linearHelp;

  @NonNull
  public final LinearLayout linearHighD;

  @NonNull
  public final LinearLayout linearLightSet;

  @NonNull
  public final LinearLayout linearMonitorLight;

  @NonNull
  public final LinearLayout linearOrder;

  @NonNull
  public final LinearLayout linearPetBind;

  @NonNull
  public final LinearLayout linearPhotoVideo;

  @NonNull
  public final ImageView picImg;

  @NonNull
  public final TextView tvAiTag;

  @NonNull
  public final TextView tvAreaTag;

  @NonNull
  public final TextView tvAudioTag;

  @NonNull
  public final TextView tvAuthorityTag;

  @NonNull
  public final TextView tvCloud;

  @NonNull
  public final TextView tvCloudTime;

  @NonNull
  public final TextView tvDesiccantTag;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceVersion;

  @NonNull
  public final TextView tvGuideTag;

  @NonNull
  public final TextView tvHelpTag;

  @NonNull
  public final TextView tvHighContent;

  @NonNull
  public final TextView tvHighD;

  @NonNull
  public final TextView tvLightTag;

  @NonNull
  public final TextView tvMonitorTag;

  @NonNull
  public final TextView tvOrderTag;

  @NonNull
  public final TextView tvPalnTag;

  @NonNull
  public final TextView tvPetTag;

  @NonNull
  public final TextView tvPhotoVideoTag;

  @NonNull
  public final TextView tvRecordTag;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewUpdate;

  /**
   * Private, so instances come only from bind, which has already found every argument. The
   * constructor stores the references without checking them again, and any parameter's order must
   * match the argument order used in bind.
   */
  private ActivityFeederSetBinding(@NonNull ConstraintLayout rootView, @NonNull Button btRemove,
      @NonNull LinearLayout c2, @NonNull LinearLayout c21, @NonNull LinearLayout c3,
      @NonNull LinearLayout c4, @NonNull ConstraintLayout cDevice, @NonNull ImageView ivDevice,
      @NonNull ImageView ivHdEnter, @NonNull ImageView ivMonitorLight, @NonNull ImageView ivYx,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull LinearLayout linearAiSet,
      @NonNull LinearLayout linearAreaSet, @NonNull LinearLayout linearAudio,
      @NonNull LinearLayout linearAuthority, @NonNull LinearLayout linearCloud,
      @NonNull LinearLayout linearDesiccant, @NonNull LinearLayout linearFeedPlan,
      @NonNull LinearLayout linearFeedRecord, @NonNull LinearLayout linearGuide,
      @NonNull LinearLayout linearHelp, @NonNull LinearLayout linearHighD,
      @NonNull LinearLayout linearLightSet, @NonNull LinearLayout linearMonitorLight,
      @NonNull LinearLayout linearOrder, @NonNull LinearLayout linearPetBind,
      @NonNull LinearLayout linearPhotoVideo, @NonNull ImageView picImg, @NonNull TextView tvAiTag,
      @NonNull TextView tvAreaTag, @NonNull TextView tvAudioTag, @NonNull TextView tvAuthorityTag,
      @NonNull TextView tvCloud, @NonNull TextView tvCloudTime, @NonNull TextView tvDesiccantTag,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceVersion,
      @NonNull TextView tvGuideTag, @NonNull TextView tvHelpTag, @NonNull TextView tvHighContent,
      @NonNull TextView tvHighD, @NonNull TextView tvLightTag, @NonNull TextView tvMonitorTag,
      @NonNull TextView tvOrderTag, @NonNull TextView tvPalnTag, @NonNull TextView tvPetTag,
      @NonNull TextView tvPhotoVideoTag, @NonNull TextView tvRecordTag, @NonNull View viewUpdate) {
    // Holding these references keeps the whole view tree reachable for as long as the binding
    // itself is referenced.
    this.rootView = rootView;
    this.btRemove = btRemove;
    this.c2 = c2;
    this.c21 = c21;
    this.c3 = c3;
    this.c4 = c4;
    this.cDevice = cDevice;
    this.ivDevice = ivDevice;
    this.ivHdEnter = ivHdEnter;
    this.ivMonitorLight = ivMonitorLight;
    this.ivYx = ivYx;
    this.lay = lay;
    this.linearAiSet = linearAiSet;
    this.linearAreaSet = linearAreaSet;
    this.linearAudio = linearAudio;
    this.linearAuthority = linearAuthority;
    this.linearCloud = linearCloud;
    this.linearDesiccant = linearDesiccant;
    this.linearFeedPlan = linearFeedPlan;
    this.linearFeedRecord = linearFeedRecord;
    this.linearGuide = linearGuide;
    this.linearHelp = linearHelp;
    this.linearHighD = linearHighD;
    this.linearLightSet = linearLightSet;
    this.linearMonitorLight = linearMonitorLight;
    this.linearOrder = linearOrder;
    this.linearPetBind = linearPetBind;
    this.linearPhotoVideo = linearPhotoVideo;
    this.picImg = picImg;
    this.tvAiTag = tvAiTag;
    this.tvAreaTag = tvAreaTag;
    this.tvAudioTag = tvAudioTag;
    this.tvAuthorityTag = tvAuthorityTag;
    this.tvCloud = tvCloud;
    this.tvCloudTime = tvCloudTime;
    this.tvDesiccantTag = tvDesiccantTag;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceVersion = tvDeviceVersion;
    this.tvGuideTag = tvGuideTag;
    this.tvHelpTag = tvHelpTag;
    this.tvHighContent = tvHighContent;
    this.tvHighD = tvHighD;
    this.tvLightTag = tvLightTag;
    this.tvMonitorTag = tvMonitorTag;
    this.tvOrderTag = tvOrderTag;
    this.tvPalnTag = tvPalnTag;
    this.tvPetTag = tvPetTag;
    this.tvPhotoVideoTag = tvPhotoVideoTag;
    this.tvRecordTag = tvRecordTag;
    this.viewUpdate = viewUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, already narrowed to ConstraintLayout, so it
    // can serve as the top view of a window or parent.
    return rootView;
  }

  @NonNull
  public static ActivityFeederSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params are not built against
    // any parent and placing the returned root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeederSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true. Because of this, the returned
    // View is always the layout's own root and never parent, and attaching is done by hand below.
    // A non-null parent is still used by the inflater to build layout params for the root.
    View root = inflater.inflate(R.layout.activity_feeder_set, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it. When
    // it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment. If a required view is missing, the exception is thrown after
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFeederSetBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight past the remaining lookups and the
    // constructor. Because id is assigned before every search, it always holds the id of the
    // lookup that failed.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the error names the
      // earliest one. For example, if both tv_cloud and view_update are missing, the message names
      // tv_cloud, since its lookup comes first.
      id = R.id.bt_remove;
      Button btRemove = ViewBindings.findChildViewById(rootView, id);
      if (btRemove == null) {
        break missingId;
      }

      id = R.id.c_2;
      LinearLayout c2 = ViewBindings.findChildViewById(rootView, id);
      if (c2 == null) {
        break missingId;
      }

      id = R.id.c_2_1;
      LinearLayout c21 = ViewBindings.findChildViewById(rootView, id);
      if (c21 == null) {
        break missingId;
      }

      id = R.id.c_3;
      LinearLayout c3 = ViewBindings.findChildViewById(rootView, id);
      if (c3 == null) {
        break missingId;
      }

      id = R.id.c_4;
      LinearLayout c4 = ViewBindings.findChildViewById(rootView, id);
      if (c4 == null) {
        break missingId;
      }

      id = R.id.c_device;
      ConstraintLayout cDevice = ViewBindings.findChildViewById(rootView, id);
      if (cDevice == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_hd_enter;
      ImageView ivHdEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivHdEnter == null) {
        break missingId;
      }

      id = R.id.iv_monitor_light;
      ImageView ivMonitorLight = ViewBindings.findChildViewById(rootView, id);
      if (ivMonitorLight == null) {
        break missingId;
      }

      id = R.id.iv_yx;
      ImageView ivYx = ViewBindings.findChildViewById(rootView, id);
      if (ivYx == null) {
        break missingId;
      }

      id = R.id.lay;
      // Found as a plain View, because only the included section's root is needed here. Its inner
      // views are resolved by the binding created just below.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Converted right away, before the remaining lookups. Any exception this call raises
      // therefore leaves the method ahead of the later missing-view checks.
      CommonTitleNoMarginBinding layBinding = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_ai_set;
      LinearLayout linearAiSet = ViewBindings.findChildViewById(rootView, id);
      if (linearAiSet == null) {
        break missingId;
      }

      id = R.id.linear_area_set;
      LinearLayout linearAreaSet = ViewBindings.findChildViewById(rootView, id);
      if (linearAreaSet == null) {
        break missingId;
      }

      id = R.id.linear_audio;
      LinearLayout linearAudio = ViewBindings.findChildViewById(rootView, id);
      if (linearAudio == null) {
        break missingId;
      }

      id = R.id.linear_authority;
      LinearLayout linearAuthority = ViewBindings.findChildViewById(rootView, id);
      if (linearAuthority == null) {
        break missingId;
      }

      id = R.id.linear_cloud;
      LinearLayout linearCloud = ViewBindings.findChildViewById(rootView, id);
      if (linearCloud == null) {
        break missingId;
      }

      id = R.id.linear_desiccant;
      LinearLayout linearDesiccant = ViewBindings.findChildViewById(rootView, id);
      if (linearDesiccant == null) {
        break missingId;
      }

      id = R.id.linear_feed_plan;
      LinearLayout linearFeedPlan = ViewBindings.findChildViewById(rootView, id);
      if (linearFeedPlan == null) {
        break missingId;
      }

      id = R.id.linear_feed_record;
      LinearLayout linearFeedRecord = ViewBindings.findChildViewById(rootView, id);
      if (linearFeedRecord == null) {
        break missingId;
      }

      id = R.id.linear_guide;
      LinearLayout linearGuide = ViewBindings.findChildViewById(rootView, id);
      if (linearGuide == null) {
        break missingId;
      }

      id = R.id.linear_help;
      LinearLayout linearHelp = ViewBindings.findChildViewById(rootView, id);
      if (linearHelp == null) {
        break missingId;
      }

      id = R.id.linear_high_d;
      LinearLayout linearHighD = ViewBindings.findChildViewById(rootView, id);
      if (linearHighD == null) {
        break missingId;
      }

      id = R.id.linear_light_set;
      LinearLayout linearLightSet = ViewBindings.findChildViewById(rootView, id);
      if (linearLightSet == null) {
        break missingId;
      }

      id = R.id.linear_monitor_light;
      LinearLayout linearMonitorLight = ViewBindings.findChildViewById(rootView, id);
      if (linearMonitorLight == null) {
        break missingId;
      }

      id = R.id.linear_order;
      LinearLayout linearOrder = ViewBindings.findChildViewById(rootView, id);
      if (linearOrder == null) {
        break missingId;
      }

      id = R.id.linear_pet_bind;
      LinearLayout linearPetBind = ViewBindings.findChildViewById(rootView, id);
      if (linearPetBind == null) {
        break missingId;
      }

      id = R.id.linear_photo_video;
      LinearLayout linearPhotoVideo = ViewBindings.findChildViewById(rootView, id);
      if (linearPhotoVideo == null) {
        break missingId;
      }

      id = R.id.pic_img;
      ImageView picImg = ViewBindings.findChildViewById(rootView, id);
      if (picImg == null) {
        break missingId;
      }

      id = R.id.tv_ai_tag;
      TextView tvAiTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTag == null) {
        break missingId;
      }

      id = R.id.tv_area_tag;
      TextView tvAreaTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaTag == null) {
        break missingId;
      }

      id = R.id.tv_audio_tag;
      TextView tvAudioTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTag == null) {
        break missingId;
      }

      id = R.id.tv_authority_tag;
      TextView tvAuthorityTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorityTag == null) {
        break missingId;
      }

      id = R.id.tv_cloud;
      TextView tvCloud = ViewBindings.findChildViewById(rootView, id);
      if (tvCloud == null) {
        break missingId;
      }

      id = R.id.tv_cloud_time;
      TextView tvCloudTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudTime == null) {
        break missingId;
      }

      id = R.id.tv_desiccant_tag;
      TextView tvDesiccantTag = ViewBindings.findChildViewById(rootView, id);
      if (tvDesiccantTag == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_version;
      TextView tvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVersion == null) {
        break missingId;
      }

      id = R.id.tv_guide_tag;
      TextView tvGuideTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTag == null) {
        break missingId;
      }

      id = R.id.tv_help_tag;
      TextView tvHelpTag = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpTag == null) {
        break missingId;
      }

      id = R.id.tv_high_content;
      TextView tvHighContent = ViewBindings.findChildViewById(rootView, id);
      if (tvHighContent == null) {
        break missingId;
      }

      id = R.id.tv_high_d;
      TextView tvHighD = ViewBindings.findChildViewById(rootView, id);
      if (tvHighD == null) {
        break missingId;
      }

      id = R.id.tv_light_tag;
      TextView tvLightTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLightTag == null) {
        break missingId;
      }

      id = R.id.tv_monitor_tag;
      TextView tvMonitorTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitorTag == null) {
        break missingId;
      }

      id = R.id.tv_order_tag;
      TextView tvOrderTag = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTag == null) {
        break missingId;
      }

      id = R.id.tv_paln_tag;
      TextView tvPalnTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPalnTag == null) {
        break missingId;
      }

      id = R.id.tv_pet_tag;
      TextView tvPetTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPetTag == null) {
        break missingId;
      }

      id = R.id.tv_photo_video_tag;
      TextView tvPhotoVideoTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoVideoTag == null) {
        break missingId;
      }

      id = R.id.tv_record_tag;
      TextView tvRecordTag = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTag == null) {
        break missingId;
      }

      id = R.id.view_update;
      // Looked up as plain View, so a view of any class carrying this id passes the check.
      View viewUpdate = ViewBindings.findChildViewById(rootView, id);
      if (viewUpdate == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The root is cast here, after all children
      // are found, so a root of the wrong type that also lacks a child reports the missing id
      // rather than a ClassCastException. Several neighbouring arguments share a type, so swapping
      // two of them, such as two TextViews, would still compile but bind the wrong views.
      return new ActivityFeederSetBinding((ConstraintLayout) rootView, btRemove, c2, c21, c3, c4,
          cDevice, ivDevice, ivHdEnter, ivMonitorLight, ivYx, layBinding, linearAiSet,
          linearAreaSet, linearAudio, linearAuthority, linearCloud, linearDesiccant, linearFeedPlan,
          linearFeedRecord, linearGuide, linearHelp, linearHighD, linearLightSet, linearMonitorLight,
          linearOrder, linearPetBind, linearPhotoVideo, picImg, tvAiTag, tvAreaTag, tvAudioTag,
          tvAuthorityTag, tvCloud, tvCloudTime, tvDesiccantTag, tvDeviceName, tvDeviceVersion,
          tvGuideTag, tvHelpTag, tvHighContent, tvHighD, tvLightTag, tvMonitorTag, tvOrderTag,
          tvPalnTag, tvPetTag, tvPhotoVideoTag, tvRecordTag, viewUpdate);
    }
    // This is reached only by a break from the block above. getResourceName turns the numeric id
    // into a readable name such as "com.selnerel.platform:id/bt_remove", so the failure names the
    // view and not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message is the fixed text followed by
    // the resource name. getResourceName itself throws Resources.NotFoundException if the id has
    // no name in the app's resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
