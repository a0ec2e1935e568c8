/*
 * Binds the views of CollarSetLocationActivity's layout to that activity's fields, and releases
 * them again. The two-argument constructor finds each view in the given root with ButterKnife's
 * Utils.findRequiredViewAsType, which throws if a view is missing or has another type. The
 * one-argument form searches the window's decor view, so the layout must already be set. unbind
 * nulls every bound field and may be called only once.
 */
package com.selnerel.platform.collar.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class CollarSetLocationActivity_ViewBinding implements Unbinder {
  private CollarSetLocationActivity target;

  /**
   * Uses the decor view as the search root, so call it only after setContentView.
   */
  public CollarSetLocationActivity_ViewBinding(CollarSetLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollarSetLocationActivity_ViewBinding(CollarSetLocationActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when the view is missing or has the
    // wrong type.
    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
    // Field tbLcationControl is bound to the id tb_location_control.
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
    CollarSetLocationActivity target = this.target;
    // Clearing target first makes a second call fail with IllegalStateException instead of
    // touching the fields of a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset to null, so this activity no longer holds those
    // views.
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
