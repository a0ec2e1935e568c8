/*
 * Connects the six view fields of F01InputDeviceActivity to their layout views and clears them
 * again. The one-argument constructor searches the activity window's decor view; the two-argument
 * one searches any given root view. unbind nulls every field and may run only once per binding.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class F01InputDeviceActivity_ViewBinding implements Unbinder {
  private F01InputDeviceActivity target;

  public F01InputDeviceActivity_ViewBinding(F01InputDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public F01InputDeviceActivity_ViewBinding(F01InputDeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or the view has another type. The quoted
    // field name identifies the field in that error.
    target.tv_inpute_top = Utils.findRequiredViewAsType(source, R.id.tv_inpute_top, "field 'tv_inpute_top'", TextView.class);
    target.input_ed = Utils.findRequiredViewAsType(source, R.id.input_ed, "field 'input_ed'", EditText.class);
    target.tv_input_guide = Utils.findRequiredViewAsType(source, R.id.tv_input_guide, "field 'tv_input_guide'", TextView.class);
    target.input_bt = Utils.findRequiredViewAsType(source, R.id.input_bt, "field 'input_bt'", TextView.class);
    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
  }

  @Override
  public void unbind() {
    F01InputDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind finds null and throws
    // IllegalStateException.
    this.target = null;

    target.tv_inpute_top = null;
    target.input_ed = null;
    target.tv_input_guide = null;
    target.input_bt = null;
    target.tvTextTitle = null;
    target.btnTitleBack = null;
  }
}
