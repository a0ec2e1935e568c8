/*
 * Binding helper for AntiDropInputDeviceActivity: its constructor finds each annotated view by id
 * and assigns it to the activity's field, and unbind clears those fields again so the views are no
 * longer referenced.
 */
package com.selnerel.platform.antidrop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class AntiDropInputDeviceActivity_ViewBinding implements Unbinder {
  private AntiDropInputDeviceActivity target;

  public AntiDropInputDeviceActivity_ViewBinding(AntiDropInputDeviceActivity target) {
    // With no explicit root, the window's decor view is searched, so every id must be in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public AntiDropInputDeviceActivity_ViewBinding(AntiDropInputDeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name is used in that error message.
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
    AntiDropInputDeviceActivity target = this.target;
    // A second unbind call fails here, because target is cleared on the first call.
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
