/*
 * Looks up each view that the location settings screen uses under a given root view, stores it in
 * the matching field of CollarSetLocationExpActivity, and clears those fields again on unbind. All
 * lookups happen in the constructor, so the layout must already be set on the activity when the
 * binding is created. The held target reference tells the bound and cleared states apart, so
 * unbind may be called only once per binding.
 */
package com.selnerel.platform.collar.experience.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class CollarSetLocationExpActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. The constructor sets it and unbind nulls it, and unbind
   * treats null here as proof of an earlier call.
   */
  private CollarSetLocationExpActivity target;

  /**
   * Uses the window's decor view as the lookup root, so each id below is searched in the whole
   * window content.
   */
  public CollarSetLocationExpActivity_ViewBinding(CollarSetLocationExpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup goes through Butterknife's findRequiredViewAsType, which finds the id under source
   * and casts the view to the given class. The quoted field text is used only in the error raised
   * when a view is absent or has another type. A layout that lacks any of these ids therefore
   * fails here, at bind time, rather than later on first use.
   */
  public CollarSetLocationExpActivity_ViewBinding(CollarSetLocationExpActivity target, View source) {
    this.target = target;

    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
    target.tbLcationControl = Utils.findRequiredViewAsType(source, R.id.tb_location_control, "field 'tbLcationControl'", ImageView.class);
    target.tvLocationControl = Utils.findRequiredViewAsType(source, R.id.tv_location_control, "field 'tvLocationControl'", TextView.class);
    target.tvNormalMode = Utils.findRequiredViewAsType(source, R.id.tv_normal_mode, "field 'tvNormalMode'", TextView.class);
    target.tvEconomizeMode = Utils.findRequiredViewAsType(source, R.id.tv_economize_mode, "field 'tvEconomizeMode'", TextView.class);
    target.setLocationNormalMode = Utils.findRequiredViewAsType(source, R.id.set_location_normal_mode, "field 'setLocationNormalMode'", ImageView.class);
    target.tvNormalModeRate = Utils.findRequiredViewAsType(source, R.id.tv_normal_mode_rate, "field 'tvNormalModeRate'", TextView.class);
    target.tvNormalModeRateNumber = Utils.findRequiredViewAsType(source, R.id.tv_normal_mode_rate_number, "field 'tvNormalModeRateNumber'", TextView.class);
    target.setLocationEconomizeMode = Utils.findRequiredViewAsType(source, R.id.set_location_economize_mode, "field 'setLocationEconomizeMode'", ImageView.class);
    target.tvEconomizeModeRate = Utils.findRequiredViewAsType(source, R.id.tv_economize_mode_rate, "field 'tvEconomizeModeRate'", TextView.class);
    target.tvEconomizeModeRateNumber = Utils.findRequiredViewAsType(source, R.id.tv_economize_mode_rate_number, "field 'tvEconomizeModeRateNumber'", TextView.class);
    target.tvDifferentModeHint = Utils.findRequiredViewAsType(source, R.id.tv_different_mode_hint, "field 'tvDifferentModeHint'", TextView.class);
    target.tvNormalModeHint = Utils.findRequiredViewAsType(source, R.id.tv_normal_mode_hint, "field 'tvNormalModeHint'", TextView.class);
    target.tvEconomizeModeHint = Utils.findRequiredViewAsType(source, R.id.tv_economize_mode_hint, "field 'tvEconomizeModeHint'", TextView.class);
    target.linearNormalRate = Utils.findRequiredViewAsType(source, R.id.linear_normal_rate, "field 'linearNormalRate'", LinearLayout.class);
    target.linearEconomizeRate = Utils.findRequiredViewAsType(source, R.id.linear_economize_rate, "field 'linearEconomizeRate'", LinearLayout.class);
    target.linear_setlocation = Utils.findRequiredViewAsType(source, R.id.linear_setlocation, "field 'linear_setlocation'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and nulls the field first, so the binding is marked as cleared
    // while the fields below stay reachable through the local.
    CollarSetLocationExpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be released with the activity. Any activity
    // code that touches these fields after unbind sees null.
    target.tvTextTitle = null;
    target.btnTitleBack = null;
    target.tbLcationControl = null;
    target.tvLocationControl = null;
    target.tvNormalMode = null;
    target.tvEconomizeMode = null;
    target.setLocationNormalMode = null;
    target.tvNormalModeRate = null;
    target.tvNormalModeRateNumber = null;
    target.setLocationEconomizeMode = null;
    target.tvEconomizeModeRate = null;
    target.tvEconomizeModeRateNumber = null;
    target.tvDifferentModeHint = null;
    target.tvNormalModeHint = null;
    target.tvEconomizeModeHint = null;
    target.linearNormalRate = null;
    target.linearEconomizeRate = null;
    target.linear_setlocation = null;
  }
}
