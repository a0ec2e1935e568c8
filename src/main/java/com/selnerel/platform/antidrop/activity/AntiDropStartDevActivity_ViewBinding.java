/*
 * Connects each @BindView field of AntiDropStartDevActivity to its view and clears the fields
 * again. ButterKnife.bind(this) in the activity finds this class by name and calls the
 * one-argument constructor. Every lookup is required: a missing id or a view of the wrong type
 * throws, and the message names the field.
 */
package com.selnerel.platform.antidrop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class AntiDropStartDevActivity_ViewBinding implements Unbinder {
  private AntiDropStartDevActivity target;

  public AntiDropStartDevActivity_ViewBinding(AntiDropStartDevActivity target) {
    // Searches the window's decor view, so setContentView must run before binding, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  public AntiDropStartDevActivity_ViewBinding(AntiDropStartDevActivity target, View source) {
    this.target = target;

    // The quoted string only labels the field in the error message when the lookup fails.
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
  }

  @Override
  public void unbind() {
    AntiDropStartDevActivity target = this.target;
    // A second unbind throws, because the first call clears target; after unbind every bound view
    // field of the activity is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
  }
}
