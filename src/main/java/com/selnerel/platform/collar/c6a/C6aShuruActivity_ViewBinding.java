/*
 * Connects the activity's seven view fields to views found by id under a root view, and clears
 * them again in unbind. The one-argument constructor uses the window's decor view as the root.
 * findRequiredViewAsType fails at bind time if an id is missing or has the wrong type.
 */
package com.selnerel.platform.collar.c6a;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class C6aShuruActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity. It is set to null in unbind, and that null value is what marks the
   * bindings as already cleared.
   */
  private C6aShuruActivity target;

  public C6aShuruActivity_ViewBinding(C6aShuruActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public C6aShuruActivity_ViewBinding(C6aShuruActivity target, View source) {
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
    C6aShuruActivity target = this.target;
    // A second unbind call throws here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the view references, so the activity must not touch these views
    // after unbind.
    target.tv_inpute_top = null;
    target.input_ed = null;
    target.tv_input_guide = null;
    target.input_bt = null;
    target.tvTextTitle = null;
    target.btnTitleBack = null;
    target.ivBleIcon = null;
  }
}
