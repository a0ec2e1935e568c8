/*
 * Connects AddDeviceConnet's bound fields to the views of its layout: the constructors look up
 * each view by id in a root view, which is the window's decor view by default, and store it in the
 * matching field; unbind clears them again.
 */
package com.selnerel.platform.feeder.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class AddDeviceConnet_ViewBinding implements Unbinder {
  private AddDeviceConnet target;

  public AddDeviceConnet_ViewBinding(AddDeviceConnet target) {
    // Uses the whole window as the search root, so setContentView must already have run, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceConnet_ViewBinding(AddDeviceConnet target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view has a different type, so the layout and the annotated fields must match.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_feeder_type = Utils.findRequiredViewAsType(source, R.id.iv_feeder_type, "field 'iv_feeder_type'", ImageView.class);
    target.tvDevDetail = Utils.findRequiredViewAsType(source, R.id.tvDevDetail, "field 'tvDevDetail'", TextView.class);
    target.tv_dev_one_tip1 = Utils.findRequiredViewAsType(source, R.id.tv_dev_one_tip1, "field 'tv_dev_one_tip1'", TextView.class);
    target.tv_dev_one_tip2 = Utils.findRequiredViewAsType(source, R.id.tv_dev_one_tip2, "field 'tv_dev_one_tip2'", TextView.class);
    target.ivGou = Utils.findRequiredViewAsType(source, R.id.iv_gou, "field 'ivGou'", ImageView.class);
    target.tv_dev_one_tip3 = Utils.findRequiredViewAsType(source, R.id.tv_dev_one_tip3, "field 'tv_dev_one_tip3'", TextView.class);
    target.llGou = Utils.findRequiredViewAsType(source, R.id.ll_gou, "field 'llGou'", LinearLayout.class);
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    target.panelNextStep = Utils.findRequiredViewAsType(source, R.id.panel_next_step, "field 'panelNextStep'", LinearLayout.class);
    target.connect_one_start = Utils.findRequiredViewAsType(source, R.id.connect_one_start, "field 'connect_one_start'", TextView.class);
    target.connet_one_hint = Utils.findRequiredViewAsType(source, R.id.connet_one_hint, "field 'connet_one_hint'", TextView.class);
    // The two include roots are kept as plain View, so no type check is done on them.
    target.includ_3 = Utils.findRequiredView(source, R.id.includ_3, "field 'includ_3'");
    target.includ_4 = Utils.findRequiredView(source, R.id.includ_4, "field 'includ_4'");
  }

  @Override
  public void unbind() {
    AddDeviceConnet target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; code that touches them after unbind gets null.
    target.btnBack = null;
    target.tv_title = null;
    target.iv_feeder_type = null;
    target.tvDevDetail = null;
    target.tv_dev_one_tip1 = null;
    target.tv_dev_one_tip2 = null;
    target.ivGou = null;
    target.tv_dev_one_tip3 = null;
    target.llGou = null;
    target.btnNextStep = null;
    target.panelNextStep = null;
    target.connect_one_start = null;
    target.connet_one_hint = null;
    target.includ_3 = null;
    target.includ_4 = null;
  }
}
