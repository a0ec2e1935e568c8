/*
 * Looks up each view field of AntiDropNoticeStartActivity by id in a source view, casts it to the
 * field's type, and clears all of them again in unbind. The one-argument constructor uses the
 * window's decor view, so the activity's layout has to be set before binding or the lookups fail.
 * Utils.findRequiredViewAsType throws when an id is absent or holds a different view type, and the
 * quoted field name is used in that error message.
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

public class AntiDropNoticeStartActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value means the bindings are already
   * cleared.
   */
  private AntiDropNoticeStartActivity target;

  public AntiDropNoticeStartActivity_ViewBinding(AntiDropNoticeStartActivity target) {
    // The decor view contains the content view set by setContentView, so every id below is
    // searched within the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public AntiDropNoticeStartActivity_ViewBinding(AntiDropNoticeStartActivity target, View source) {
    this.target = target;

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
    target.tv_howToUserDev = Utils.findRequiredViewAsType(source, R.id.tv_howToUserDev, "field 'tv_howToUserDev'", TextView.class);
  }

  @Override
  public void unbind() {
    AntiDropNoticeStartActivity target = this.target;
    // A second unbind call throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding on to views after unbinding.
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
    target.tv_howToUserDev = null;
  }
}
