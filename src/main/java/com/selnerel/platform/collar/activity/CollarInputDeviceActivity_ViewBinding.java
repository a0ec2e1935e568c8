/*
 * Connects the views of CollarInputDeviceActivity to its fields: the constructor finds each view
 * by id under a root view and assigns it, and unbind sets every field back to null. unbind clears
 * target, so the binding can be released only once.
 */
package com.selnerel.platform.collar.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class CollarInputDeviceActivity_ViewBinding implements Unbinder {
  private CollarInputDeviceActivity target;

  public CollarInputDeviceActivity_ViewBinding(CollarInputDeviceActivity target) {
    // Without an explicit root, the search starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CollarInputDeviceActivity_ViewBinding(CollarInputDeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has another type, and the quoted field
    // name appears in that error.
    target.tv_inpute_top = Utils.findRequiredViewAsType(source, R.id.tv_inpute_top, "field 'tv_inpute_top'", TextView.class);
    target.input_ed = Utils.findRequiredViewAsType(source, R.id.input_ed, "field 'input_ed'", EditText.class);
    target.tv_input_guide = Utils.findRequiredViewAsType(source, R.id.tv_input_guide, "field 'tv_input_guide'", TextView.class);
    target.input_bt = Utils.findRequiredViewAsType(source, R.id.input_bt, "field 'input_bt'", TextView.class);
    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
  }

  @Override
  public void unbind() {
    CollarInputDeviceActivity target = this.target;
    // A second call to unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_inpute_top = null;
    target.input_ed = null;
    target.tv_input_guide = null;
    target.input_bt = null;
    target.tvTextTitle = null;
    target.btnTitleBack = null;
  }
}
