/*
 * Connects Setting608and609Activity to its layout: the constructor looks up the four views by id,
 * each of which must exist with the stated type, and stores them in the activity's fields. unbind
 * nulls those fields and the saved target; a second unbind finds the target already cleared and
 * throws.
 */
package com.selnerel.platform.feeder.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;
import com.selnerel.platform.base.widget.TitlteLayout;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;

public class Setting608and609Activity_ViewBinding implements Unbinder {
  private Setting608and609Activity target;

  public Setting608and609Activity_ViewBinding(Setting608and609Activity target) {
    // Uses the window's decor view as the root that the ids are looked up under.
    this(target, target.getWindow().getDecorView());
  }

  public Setting608and609Activity_ViewBinding(Setting608and609Activity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitlteLayout.class);
    target.ivDailyRestrictionsTitle = Utils.findRequiredViewAsType(source, R.id.iv_daily_restrictions_title, "field 'ivDailyRestrictionsTitle'", TextView.class);
    target.ivDailyRestrictionsContent = Utils.findRequiredViewAsType(source, R.id.iv_daily_restrictions_content, "field 'ivDailyRestrictionsContent'", TextView.class);
    target.wheelDailyNumber = Utils.findRequiredViewAsType(source, R.id.wheel_daily_number, "field 'wheelDailyNumber'", WheelPicker.class);
  }

  @Override
  public void unbind() {
    Setting608and609Activity target = this.target;
    // The target field doubles as a flag, so clearing bindings twice throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.ivDailyRestrictionsTitle = null;
    target.ivDailyRestrictionsContent = null;
    target.wheelDailyNumber = null;
  }
}
