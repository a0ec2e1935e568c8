/*
 * Copies seven views of the device-code input screen into the activity's package-private fields by
 * id, using the ButterKnife helpers, and sets them back to null on unbind. The activity calls
 * ButterKnife.bind(this) right after setContentView, and that call creates this binding against
 * the inflated layout.
 */
package com.selnerel.platform.collar5.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class Collar5InputDeviceActivity_ViewBinding implements Unbinder {
  private Collar5InputDeviceActivity target;

  public Collar5InputDeviceActivity_ViewBinding(Collar5InputDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the field if the id is missing or the view has another
   * type. Any layout change must therefore keep these ids and widget classes.
   */
  public Collar5InputDeviceActivity_ViewBinding(Collar5InputDeviceActivity target, View source) {
    this.target = target;

    target.tv_inpute_top = Utils.findRequiredViewAsType(source, R.id.tv_inpute_top, "field 'tv_inpute_top'", TextView.class);
    target.input_ed = Utils.findRequiredViewAsType(source, R.id.input_ed, "field 'input_ed'", EditText.class);
    target.tv_input_guide = Utils.findRequiredViewAsType(source, R.id.tv_input_guide, "field 'tv_input_guide'", TextView.class);
    target.input_bt = Utils.findRequiredViewAsType(source, R.id.input_bt, "field 'input_bt'", TextView.class);
    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
    target.ivBleIcon = Utils.findRequiredViewAsType(source, R.id.ivBleIcon, "field 'ivBleIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    Collar5InputDeviceActivity target = this.target;
    // Guards against a second unbind. Clearing target first means a repeated call fails here
    // before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_inpute_top = null;
    target.input_ed = null;
    target.tv_input_guide = null;
    target.input_bt = null;
    target.tvTextTitle = null;
    target.btnTitleBack = null;
    target.ivBleIcon = null;
  }
}
