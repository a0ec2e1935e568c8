/*
 * Copies four views of BlueTestActivity from a root view into its fields, each looked up by
 * resource id and required to exist with the stated type, and unbind sets them back to null; a
 * second unbind throws.
 */
package com.selnerel.platform.antidrop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class BlueTestActivity_ViewBinding implements Unbinder {
  private BlueTestActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view has to be set before
   * this runs.
   */
  public BlueTestActivity_ViewBinding(BlueTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BlueTestActivity_ViewBinding(BlueTestActivity target, View source) {
    this.target = target;

    target.chaxunbt = Utils.findRequiredViewAsType(source, R.id.chaxunbt, "field 'chaxunbt'", Button.class);
    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    // The field viewFlipper is filled from the id b01filpper, so renaming either side means
    // editing this line.
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.b01filpper, "field 'viewFlipper'", ViewFlipper.class);
    target.imgbg = Utils.findRequiredViewAsType(source, R.id.imgbg, "field 'imgbg'", ImageView.class);
  }

  @Override
  public void unbind() {
    BlueTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chaxunbt = null;
    target.tvTextTitle = null;
    target.viewFlipper = null;
    target.imgbg = null;
  }
}
