/*
 * Binds the alarm_setting_acitivity layout to twelve typed final fields plus its root. Unlike the
 * child lookups, healthAdd is not searched for: bind casts the root itself into that field, so
 * healthAdd and rootView hold the same object. bind walks the required ids in a fixed order. The
 * first null result jumps out of the labelled block to a NullPointerException naming that id. lay
 * is wrapped in a nested CommonTitleNoMarginBinding before construction.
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

public final class AlarmSettingAcitivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same instance as healthAdd, because both come from the one view
   * passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout c2;

  @NonNull
  public final TextView electricityText;

  /**
   * Refers to the root ConstraintLayout itself, not a separate child, so changes made through
   * healthAdd and through getRoot affect the same view.
   */
  @NonNull
  public final ConstraintLayout healthAdd;

  @NonNull
  public final ImageView ivLinearVibration;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearVibration;

  @NonNull
  public final TextView linearVibrationText;

  @NonNull
  public final LinearLayout linearVoice;

  @NonNull
  public final TextView tvLinearVibrationSettings;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvVoiceSettings;

  /**
   * Parameters are positional. healthAdd and rootView both receive the root, and several TextView
   * and LinearLayout parameters sit side by side, so reordering the call in bind would still
   * compile yet misassign fields.
   */
  private AlarmSettingAcitivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout c2, @NonNull TextView electricityText,
      @NonNull ConstraintLayout healthAdd, @NonNull ImageView ivLinearVibration,
      @NonNull ImageView ivVoice, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull LinearLayout linearVibration, @NonNull TextView linearVibrationText,
      @NonNull LinearLayout linearVoice, @NonNull TextView tvLinearVibrationSettings,
      @NonNull TextView tvTitle2, @NonNull TextView tvVoiceSettings) {
    this.rootView = rootView;
    this.c2 = c2;
    this.electricityText = electricityText;
    this.healthAdd = healthAdd;
    this.ivLinearVibration = ivLinearVibration;
    this.ivVoice = ivVoice;
    this.lay = lay;
    this.linearVibration = linearVibration;
    this.linearVibrationText = linearVibrationText;
    this.linearVoice = linearVoice;
    this.tvLinearVibrationSettings = tvLinearVibrationSettings;
    this.tvTitle2 = tvTitle2;
    this.tvVoiceSettings = tvVoiceSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmSettingAcitivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmSettingAcitivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, because false is passed. parent only provides
    // layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.alarm_setting_acitivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmSettingAcitivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if c_2 and electricity_text exist but iv_voice does not, id ends as
    // R.id.iv_voice and the exception names iv_voice.
    missingId: {
      id = R.id.c_2;
      LinearLayout c2 = ViewBindings.findChildViewById(rootView, id);
      if (c2 == null) {
        break missingId;
      }

      id = R.id.electricity_text;
      TextView electricityText = ViewBindings.findChildViewById(rootView, id);
      if (electricityText == null) {
        break missingId;
      }

      // Happens between lookups, so the root type is checked early. If c_2 is missing the
      // NullPointerException comes first. If c_2 and electricity_text exist but the root is not a
      // ConstraintLayout, a ClassCastException is thrown here before the remaining ids are
      // checked.
      ConstraintLayout healthAdd = (ConstraintLayout) rootView;

      id = R.id.iv_linear_vibration;
      ImageView ivLinearVibration = ViewBindings.findChildViewById(rootView, id);
      if (ivLinearVibration == null) {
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
      // Only runs once lay is confirmed non-null. An exception from this call is not caught and
      // leaves bind directly.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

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

      // The root is cast again here for rootView. That cast cannot fail, because the earlier cast
      // into healthAdd already succeeded on the same object.
      return new AlarmSettingAcitivityBinding((ConstraintLayout) rootView, c2, electricityText,
          healthAdd, ivLinearVibration, ivVoice, binding_lay, linearVibration, linearVibrationText,
          linearVoice, tvLinearVibrationSettings, tvTitle2, tvVoiceSettings);
    }
    // Only a break reaches this line. getResourceName formats id as package:id/entry for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
