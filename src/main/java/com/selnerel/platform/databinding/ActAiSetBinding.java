/*
 * Gives typed access to the act_ai_set layout through fourteen final fields: three
 * ConstraintLayouts, two LinearLayouts, one ImageView, seven TextViews and the included title held
 * as a CommonTitleNoMarginBinding, plus the root. Both inflate overloads funnel into bind, which
 * finds each id in a fixed order from c1 to tv_number. It stops at the first missing id with a
 * NullPointerException that names it; otherwise it passes all fourteen views to the private
 * constructor, so a returned instance never holds a null view.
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

public final class ActAiSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout c1;

  @NonNull
  public final ConstraintLayout c2;

  @NonNull
  public final ConstraintLayout cInstructions;

  @NonNull
  public final LinearLayout interval;

  @NonNull
  public final TextView itemTvAiName;

  @NonNull
  public final ImageView ivOn;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearNumber;

  @NonNull
  public final TextView tvDescOption;

  @NonNull
  public final TextView tvFeedOption;

  @NonNull
  public final TextView tvIns;

  @NonNull
  public final TextView tvInterval;

  @NonNull
  public final TextView tvIntervalOption;

  @NonNull
  public final TextView tvNumber;

  private ActAiSetBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout c1,
      @NonNull ConstraintLayout c2, @NonNull ConstraintLayout cInstructions,
      @NonNull LinearLayout interval, @NonNull TextView itemTvAiName, @NonNull ImageView ivOn,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull LinearLayout linearNumber,
      @NonNull TextView tvDescOption, @NonNull TextView tvFeedOption, @NonNull TextView tvIns,
      @NonNull TextView tvInterval, @NonNull TextView tvIntervalOption, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.c1 = c1;
    this.c2 = c2;
    this.cInstructions = cInstructions;
    this.interval = interval;
    this.itemTvAiName = itemTvAiName;
    this.ivOn = ivOn;
    this.lay = lay;
    this.linearNumber = linearNumber;
    this.tvDescOption = tvDescOption;
    this.tvFeedOption = tvFeedOption;
    this.tvIns = tvIns;
    this.tvInterval = tvInterval;
    this.tvIntervalOption = tvIntervalOption;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActAiSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout params have no parent to produce them and are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAiSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by inflate itself; adding it afterwards keeps bind working on the
    // layout root, and it requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.act_ai_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAiSetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup so that a break leaves the failing id behind; for example,
    // if tv_feed_option is missing, id equals R.id.tv_feed_option, and the four later lookups from
    // tv_ins to tv_number never run.
    missingId: {
      id = R.id.c1;
      ConstraintLayout c1 = ViewBindings.findChildViewById(rootView, id);
      if (c1 == null) {
        break missingId;
      }

      id = R.id.c2;
      ConstraintLayout c2 = ViewBindings.findChildViewById(rootView, id);
      if (c2 == null) {
        break missingId;
      }

      id = R.id.c_instructions;
      ConstraintLayout cInstructions = ViewBindings.findChildViewById(rootView, id);
      if (cInstructions == null) {
        break missingId;
      }

      id = R.id.interval;
      LinearLayout interval = ViewBindings.findChildViewById(rootView, id);
      if (interval == null) {
        break missingId;
      }

      id = R.id.item_tv_ai_name;
      TextView itemTvAiName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvAiName == null) {
        break missingId;
      }

      id = R.id.iv_on;
      ImageView ivOn = ViewBindings.findChildViewById(rootView, id);
      if (ivOn == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The title is found as a plain View and wrapped; the lay field stores this binding, not the
      // raw view.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_number;
      LinearLayout linearNumber = ViewBindings.findChildViewById(rootView, id);
      if (linearNumber == null) {
        break missingId;
      }

      id = R.id.tv_desc_option;
      TextView tvDescOption = ViewBindings.findChildViewById(rootView, id);
      if (tvDescOption == null) {
        break missingId;
      }

      id = R.id.tv_feed_option;
      TextView tvFeedOption = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedOption == null) {
        break missingId;
      }

      id = R.id.tv_ins;
      TextView tvIns = ViewBindings.findChildViewById(rootView, id);
      if (tvIns == null) {
        break missingId;
      }

      id = R.id.tv_interval;
      TextView tvInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvInterval == null) {
        break missingId;
      }

      id = R.id.tv_interval_option;
      TextView tvIntervalOption = ViewBindings.findChildViewById(rootView, id);
      if (tvIntervalOption == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // The cast assumes the view handed to bind is a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new ActAiSetBinding((ConstraintLayout) rootView, c1, c2, cInstructions, interval,
          itemTvAiName, ivOn, binding_lay, linearNumber, tvDescOption, tvFeedOption, tvIns,
          tvInterval, tvIntervalOption, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message carries the resource name of the id left in id, which points straight at
    // the view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
