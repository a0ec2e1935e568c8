/*
 * Wraps the f15_edit_feed_plan_activity layout. Its LinearLayout root holds two buttons, two
 * WheelPicker views, several LinearLayout rows and many TextViews, plus an included section bound
 * through CommonTitleNoMarginBinding. inflate creates the tree and passes it to bind. bind looks
 * up twenty-nine ids in a fixed order and wraps the included view in its own binding. It
 * constructs the instance only when every lookup succeeds, and otherwise throws for the first id
 * it could not find.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.wheelpicker.WheelPicker;

public final class F15EditFeedPlanActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btDelete;

  @NonNull
  public final Button btSave;

  @NonNull
  public final ConstraintLayout constraint;

  /**
   * Holds a nested binding rather than a View. bind builds it from the view found under R.id.lay,
   * and callers reach that section's children through it.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout liRepeat;

  @NonNull
  public final LinearLayout linearAudio;

  @NonNull
  public final LinearLayout linearName;

  @NonNull
  public final LinearLayout linearNumber;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView numTv;

  @NonNull
  public final TextView repeatTv;

  /**
   * findChildViewById returns its result through an unchecked generic cast. If the view under
   * time_hour or time_min is not a WheelPicker, the assignment in bind throws ClassCastException
   * instead of taking the missing-id path.
   */
  @NonNull
  public final WheelPicker timeHour;

  @NonNull
  public final WheelPicker timeMin;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvAudio;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvRepeat;

  @NonNull
  public final TextView videoTv;

  /**
   * The seven xq TextViews are looked up and null-checked the same way as the other TextViews;
   * bind treats them no differently.
   */
  @NonNull
  public final TextView xqerte;

  @NonNull
  public final TextView xqliute;

  @NonNull
  public final TextView xqrite;

  @NonNull
  public final TextView xqsante;

  @NonNull
  public final TextView xqsite;

  @NonNull
  public final TextView xqwute;

  @NonNull
  public final TextView xqyite;

  /**
   * Takes the root plus all twenty-nine children in declaration order. Many neighbouring
   * parameters share the TextView type, so arguments swapped in the call in bind would still
   * compile but would bind the wrong views to the fields.
   */
  private F15EditFeedPlanActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btDelete,
      @NonNull Button btSave, @NonNull ConstraintLayout constraint,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull LinearLayout liRepeat,
      @NonNull LinearLayout linearAudio, @NonNull LinearLayout linearName,
      @NonNull LinearLayout linearNumber, @NonNull TextView nameTv, @NonNull TextView numTv,
      @NonNull TextView repeatTv, @NonNull WheelPicker timeHour, @NonNull WheelPicker timeMin,
      @NonNull TextView tv, @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3,
      @NonNull TextView tvAudio, @NonNull TextView tvName, @NonNull TextView tvNumber,
      @NonNull TextView tvRepeat, @NonNull TextView videoTv, @NonNull TextView xqerte,
      @NonNull TextView xqliute, @NonNull TextView xqrite, @NonNull TextView xqsante,
      @NonNull TextView xqsite, @NonNull TextView xqwute, @NonNull TextView xqyite) {
    this.rootView = rootView;
    this.btDelete = btDelete;
    this.btSave = btSave;
    this.constraint = constraint;
    this.lay = lay;
    this.liRepeat = liRepeat;
    this.linearAudio = linearAudio;
    this.linearName = linearName;
    this.linearNumber = linearNumber;
    this.nameTv = nameTv;
    this.numTv = numTv;
    this.repeatTv = repeatTv;
    this.timeHour = timeHour;
    this.timeMin = timeMin;
    this.tv = tv;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvAudio = tvAudio;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvRepeat = tvRepeat;
    this.videoTv = videoTv;
    this.xqerte = xqerte;
    this.xqliute = xqliute;
    this.xqrite = xqrite;
    this.xqsante = xqsante;
    this.xqsite = xqsite;
    this.xqwute = xqwute;
    this.xqyite = xqyite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static F15EditFeedPlanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false and adds the view manually afterwards, so the
   * returned root is the layout's LinearLayout rather than the parent. Passing true with a null
   * parent fails at addView.
   */
  @NonNull
  public static F15EditFeedPlanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f15_edit_feed_plan_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static F15EditFeedPlanActivityBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched, so that after a break it still names the view that
    // was not found.
    int id;
    // Lookups run in field order and stop at the first failure. For example, if both tv_audio and
    // xqyite are absent, the exception names tv_audio, because it is checked earlier and the break
    // skips everything after it.
    missingId: {
      id = R.id.bt_delete;
      Button btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.bt_save;
      Button btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      // Fetched as a plain View because it is not stored directly; it is handed to the nested
      // binding's bind below.
      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The nested bind runs as soon as lay is found. Any exception it raises surfaces before the
      // later ids in this method are checked.
      CommonTitleNoMarginBinding layBinding = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.li_repeat;
      LinearLayout liRepeat = ViewBindings.findChildViewById(rootView, id);
      if (liRepeat == null) {
        break missingId;
      }

      id = R.id.linear_audio;
      LinearLayout linearAudio = ViewBindings.findChildViewById(rootView, id);
      if (linearAudio == null) {
        break missingId;
      }

      id = R.id.linear_name;
      LinearLayout linearName = ViewBindings.findChildViewById(rootView, id);
      if (linearName == null) {
        break missingId;
      }

      id = R.id.linear_number;
      LinearLayout linearNumber = ViewBindings.findChildViewById(rootView, id);
      if (linearNumber == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.num_tv;
      TextView numTv = ViewBindings.findChildViewById(rootView, id);
      if (numTv == null) {
        break missingId;
      }

      id = R.id.repeat_tv;
      TextView repeatTv = ViewBindings.findChildViewById(rootView, id);
      if (repeatTv == null) {
        break missingId;
      }

      // time_hour and time_min are checked back to back, hours first, so a layout missing both
      // reports time_hour.
      id = R.id.time_hour;
      WheelPicker timeHour = ViewBindings.findChildViewById(rootView, id);
      if (timeHour == null) {
        break missingId;
      }

      id = R.id.time_min;
      WheelPicker timeMin = ViewBindings.findChildViewById(rootView, id);
      if (timeMin == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_audio;
      TextView tvAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvAudio == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_repeat;
      TextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeat == null) {
        break missingId;
      }

      id = R.id.video_tv;
      TextView videoTv = ViewBindings.findChildViewById(rootView, id);
      if (videoTv == null) {
        break missingId;
      }

      id = R.id.xqerte;
      TextView xqerte = ViewBindings.findChildViewById(rootView, id);
      if (xqerte == null) {
        break missingId;
      }

      id = R.id.xqliute;
      TextView xqliute = ViewBindings.findChildViewById(rootView, id);
      if (xqliute == null) {
        break missingId;
      }

      id = R.id.xqrite;
      TextView xqrite = ViewBindings.findChildViewById(rootView, id);
      if (xqrite == null) {
        break missingId;
      }

      id = R.id.xqsante;
      TextView xqsante = ViewBindings.findChildViewById(rootView, id);
      if (xqsante == null) {
        break missingId;
      }

      id = R.id.xqsite;
      TextView xqsite = ViewBindings.findChildViewById(rootView, id);
      if (xqsite == null) {
        break missingId;
      }

      id = R.id.xqwute;
      TextView xqwute = ViewBindings.findChildViewById(rootView, id);
      if (xqwute == null) {
        break missingId;
      }

      id = R.id.xqyite;
      TextView xqyite = ViewBindings.findChildViewById(rootView, id);
      if (xqyite == null) {
        break missingId;
      }

      // The nested binding, not the raw lay view, fills the lay field. The root cast requires the
      // view passed to bind to be a LinearLayout.
      return new F15EditFeedPlanActivityBinding((LinearLayout) rootView, btDelete, btSave,
          constraint, layBinding, liRepeat, linearAudio, linearName, linearNumber, nameTv, numTv,
          repeatTv, timeHour, timeMin, tv, tv1, tv2, tv3, tvAudio, tvName, tvNumber, tvRepeat,
          videoTv, xqerte, xqliute, xqrite, xqsante, xqsite, xqwute, xqyite);
    }
    // getResourceName returns the full package:type/entry name. With bt_save missing, for example,
    // the message ends in id/bt_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
