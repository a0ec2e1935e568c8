/*
 * Sets and clears the view fields of F11NoticeChargeActivity for ButterKnife. The constructor
 * looks up every bound id under the given root and assigns it with the field's declared type; a
 * missing view or a wrong type makes the lookup throw. unbind nulls the same fields and can
 * succeed only once per binding.
 */
package com.selnerel.platform.feeder.activity.F11;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class F11NoticeChargeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind call is detected.
   */
  private F11NoticeChargeActivity target;

  /**
   * Uses the activity window's decor view as the root for every lookup.
   */
  public F11NoticeChargeActivity_ViewBinding(F11NoticeChargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public F11NoticeChargeActivity_ViewBinding(F11NoticeChargeActivity target, View source) {
    this.target = target;

    // Each id and class must match the field's @BindView and type; the quoted string names the
    // field in the exception message when a lookup fails.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnBack'", ImageButton.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tv_title'", TextView.class);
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
    target.ruheshiyte = Utils.findRequiredViewAsType(source, R.id.ruheshiyte, "field 'ruheshiyte'", TextView.class);
  }

  @Override
  public void unbind() {
    F11NoticeChargeActivity target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view set in the constructor so the activity no longer holds them; the
    // activity's code sees null in these fields afterward.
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
    target.ruheshiyte = null;
  }
}
