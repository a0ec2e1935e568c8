/*
 * Binds six fields of BlueInputDeviceActivity to views looked up by id under a source view, and
 * sets them back to null on unbind.
 */
package com.selnerel.platform.blue.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class BlueInputDeviceActivity_ViewBinding implements Unbinder {
  private BlueInputDeviceActivity target;

  public BlueInputDeviceActivity_ViewBinding(BlueInputDeviceActivity target) {
    // Without an explicit source view, the lookup searches the whole window through the activity's
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BlueInputDeviceActivity_ViewBinding(BlueInputDeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the source or its view has another
    // type, so a layout change surfaces here at bind time. The string names the field in that
    // error.
    target.tv_inpute_top = Utils.findRequiredViewAsType(source, R.id.tv_inpute_top, "field 'tv_inpute_top'", TextView.class);
    target.input_ed = Utils.findRequiredViewAsType(source, R.id.input_ed, "field 'input_ed'", EditText.class);
    target.tv_input_guide = Utils.findRequiredViewAsType(source, R.id.tv_input_guide, "field 'tv_input_guide'", TextView.class);
    target.input_bt = Utils.findRequiredViewAsType(source, R.id.input_bt, "field 'input_bt'", TextView.class);
    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
  }

  @Override
  public void unbind() {
    BlueInputDeviceActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.tv_inpute_top = null;
    target.input_ed = null;
    target.tv_input_guide = null;
    target.input_bt = null;
    target.tvTextTitle = null;
    target.btnTitleBack = null;
  }
}
