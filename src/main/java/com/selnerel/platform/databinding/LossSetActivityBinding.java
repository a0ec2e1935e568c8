/*
 * Holds direct references to the views of the loss_set_activity layout. The layout is a
 * ConstraintLayout made of several LinearLayout rows with text and image views, plus an included
 * title section wrapped in its own CommonTitleNoMarginBinding. Callers either inflate the layout
 * through one of the inflate overloads or pass an already inflated root to bind; both paths end in
 * bind. bind resolves every view once and throws if any is absent, so a binding in hand always has
 * all its views. Each field is final and set only by the private constructor, so a binding never
 * changes after it is built.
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

public final class LossSetActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind stores the same root object in healthAdd as
   * well.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout c2;

  @NonNull
  public final LinearLayout c22;

  @NonNull
  public final TextView electricityText;

  /**
   * Not looked up by id: bind assigns the root view itself here, so healthAdd and getRoot() return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout healthAdd;

  @NonNull
  public final ImageView ivLinearVibration;

  @NonNull
  public final ImageView ivLoss;

  @NonNull
  public final ImageView ivVoice;

  /**
   * Nested binding for the included title layout; the views inside it are reached through lay, not
   * through fields of this class.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final TextView linearLoText;

  @NonNull
  public final LinearLayout linearLoss;

  @NonNull
  public final LinearLayout linearVibration;

  @NonNull
  public final TextView linearVibrationText;

  @NonNull
  public final LinearLayout linearVoice;

  @NonNull
  public final TextView tvLinearLossSettings;

  @NonNull
  public final TextView tvLinearVibrationSettings;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvVoiceSettings;

  /**
   * Private so that instances come only from bind, after every view has been checked to be
   * non-null; the arguments are stored without further checks.
   */
  private LossSetActivityBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout c2,
      @NonNull LinearLayout c22, @NonNull TextView electricityText,
      @NonNull ConstraintLayout healthAdd, @NonNull ImageView ivLinearVibration,
      @NonNull ImageView ivLoss, @NonNull ImageView ivVoice, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull TextView linearLoText, @NonNull LinearLayout linearLoss,
      @NonNull LinearLayout linearVibration, @NonNull TextView linearVibrationText,
      @NonNull LinearLayout linearVoice, @NonNull TextView tvLinearLossSettings,
      @NonNull TextView tvLinearVibrationSettings, @NonNull TextView tvTitle2,
      @NonNull TextView tvVoiceSettings) {
    this.rootView = rootView;
    this.c2 = c2;
    this.c22 = c22;
    this.electricityText = electricityText;
    this.healthAdd = healthAdd;
    this.ivLinearVibration = ivLinearVibration;
    this.ivLoss = ivLoss;
    this.ivVoice = ivVoice;
    this.lay = lay;
    this.linearLoText = linearLoText;
    this.linearLoss = linearLoss;
    this.linearVibration = linearVibration;
    this.linearVibrationText = linearVibrationText;
    this.linearVoice = linearVoice;
    this.tvLinearLossSettings = tvLinearLossSettings;
    this.tvLinearVibrationSettings = tvLinearVibrationSettings;
    this.tvTitle2 = tvTitle2;
    this.tvVoiceSettings = tvVoiceSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so the root gets no layout params from a container and
   * is not attached anywhere.
   */
  @NonNull
  public static LossSetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes the parent to LayoutInflater with attaching forced off, so the parent only supplies
   * layout params. It then adds the root by hand when asked, which keeps root pointing at the
   * inflated layout rather than at the parent. Calling this with true and a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static LossSetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loss_set_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in a fixed order and stops at the first missing one, so only one id is ever
   * reported even when several are absent. For example, with iv_loss missing, the checks for c_2,
   * c_22, electricity_text and iv_linear_vibration pass, id is left at R.id.iv_loss, and the
   * exception names that id.
   */
  @NonNull
  public static LossSetActivityBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.c_2;
      LinearLayout c2 = ViewBindings.findChildViewById(rootView, id);
      if (c2 == null) {
        break missingId;
      }

      id = R.id.c_22;
      LinearLayout c22 = ViewBindings.findChildViewById(rootView, id);
      if (c22 == null) {
        break missingId;
      }

      id = R.id.electricity_text;
      TextView electricityText = ViewBindings.findChildViewById(rootView, id);
      if (electricityText == null) {
        break missingId;
      }

      // The root doubles as healthAdd. This cast runs before the later lookups, so a root of
      // another type fails here with ClassCastException rather than with a missing-view message.
      ConstraintLayout healthAdd = (ConstraintLayout) rootView;

      id = R.id.iv_linear_vibration;
      ImageView ivLinearVibration = ViewBindings.findChildViewById(rootView, id);
      if (ivLinearVibration == null) {
        break missingId;
      }

      id = R.id.iv_loss;
      ImageView ivLoss = ViewBindings.findChildViewById(rootView, id);
      if (ivLoss == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so any failure inside CommonTitleNoMarginBinding.bind
      // leaves this method unchanged and no LossSetActivityBinding is built.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_lo_text;
      TextView linearLoText = ViewBindings.findChildViewById(rootView, id);
      if (linearLoText == null) {
        break missingId;
      }

      id = R.id.linear_loss;
      LinearLayout linearLoss = ViewBindings.findChildViewById(rootView, id);
      if (linearLoss == null) {
        break missingId;
      }

      id = R.id.linear_vibration;
      LinearLayout linearVibration = ViewBindings.findChildViewById(rootView, id);
      if (linearVibration == null) {
        break missingId;
      }

      id = R.id.linear_vibration_text;
      TextView linearVibrationText = ViewBindings.findChildViewById(rootView, id);
      if (linearVibrationText == null) {
        break missingId;
      }

      id = R.id.linear_voice;
      LinearLayout linearVoice = ViewBindings.findChildViewById(rootView, id);
      if (linearVoice == null) {
        break missingId;
      }

      id = R.id.tv_linear_loss_settings;
      TextView tvLinearLossSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvLinearLossSettings == null) {
        break missingId;
      }

      id = R.id.tv_linear_vibration_settings;
      TextView tvLinearVibrationSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvLinearVibrationSettings == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_voice_settings;
      TextView tvVoiceSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceSettings == null) {
        break missingId;
      }

      return new LossSetActivityBinding((ConstraintLayout) rootView, c2, c22, electricityText,
          healthAdd, ivLinearVibration, ivLoss, ivVoice, binding_lay, linearLoText, linearLoss,
          linearVibration, linearVibrationText, linearVoice, tvLinearLossSettings,
          tvLinearVibrationSettings, tvTitle2, tvVoiceSettings);
    }
    // Reached only through a break, with id still holding the id that was not found.
    // getResourceName turns it into a readable name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
