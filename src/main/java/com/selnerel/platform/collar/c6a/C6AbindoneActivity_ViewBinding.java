/*
 * Fills the C6AbindoneActivity fields marked with @BindView by looking up each view id and
 * checking its type, and clears them again in unbind. The one-argument constructor searches the
 * window's decor view. Utils.findRequiredViewAsType throws when a view is missing or has the wrong
 * type, naming the field in its message, so any layout change must keep these ids and view
 * classes. unbind sets every field to null and may be called only once.
 */
package com.selnerel.platform.collar.c6a;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class C6AbindoneActivity_ViewBinding implements Unbinder {
  private C6AbindoneActivity target;

  public C6AbindoneActivity_ViewBinding(C6AbindoneActivity target) {
    // The decor view contains the whole window, so views from the layout set in onCreate are found
    // there after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public C6AbindoneActivity_ViewBinding(C6AbindoneActivity target, View source) {
    this.target = target;

    // Each lookup casts to the declared field type, so for example a layout that changes
    // btn_next_step to another view type fails here instead of later.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnBack'", ImageButton.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tv_title'", TextView.class);
    target.iv_feeder_type = Utils.findRequiredViewAsType(source, R.id.iv_feeder_type, "field 'iv_feeder_type'", ImageView.class);
    target.tvDevDetail = Utils.findRequiredViewAsType(source, R.id.tvDevDetail, "field 'tvDevDetail'", TextView.class);
    target.tv_dev_one_tip2 = Utils.findRequiredViewAsType(source, R.id.tv_dev_one_tip2, "field 'tv_dev_one_tip2'", TextView.class);
    target.ivGou = Utils.findRequiredViewAsType(source, R.id.iv_gou, "field 'ivGou'", ImageView.class);
    target.tv_dev_one_tip3 = Utils.findRequiredViewAsType(source, R.id.tv_dev_one_tip3, "field 'tv_dev_one_tip3'", TextView.class);
    target.llGou = Utils.findRequiredViewAsType(source, R.id.ll_gou, "field 'llGou'", LinearLayout.class);
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    target.panelNextStep = Utils.findRequiredViewAsType(source, R.id.panel_next_step, "field 'panelNextStep'", LinearLayout.class);
    target.connect_one_start = Utils.findRequiredViewAsType(source, R.id.connect_one_start, "field 'connect_one_start'", TextView.class);
    target.connet_one_hint = Utils.findRequiredViewAsType(source, R.id.connet_one_hint, "field 'connet_one_hint'", TextView.class);
    target.ruheshiyte = Utils.findRequiredViewAsType(source, R.id.ruheshiyte, "field 'ruheshiyte'", TextView.class);
  }

  @Override
  public void unbind() {
    C6AbindoneActivity target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the views be released; the activity must not use them afterwards.
    target.btnBack = null;
    target.tv_title = null;
    target.iv_feeder_type = null;
    target.tvDevDetail = null;
    target.tv_dev_one_tip2 = null;
    target.ivGou = null;
    target.tv_dev_one_tip3 = null;
    target.llGou = null;
    target.btnNextStep = null;
    target.panelNextStep = null;
    target.connect_one_start = null;
    target.connet_one_hint = null;
    target.ruheshiyte = null;
  }
}
