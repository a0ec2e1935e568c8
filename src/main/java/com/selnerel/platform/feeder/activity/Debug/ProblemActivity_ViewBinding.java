/*
 * Finds each view that ProblemActivity marks with @BindView by id and assigns it to the matching
 * field, then sets those fields to null again on unbind. Each lookup passes a description naming
 * its field, which ButterKnife uses in the error it raises when the view is absent or of the wrong
 * type.
 */
package com.selnerel.platform.feeder.activity.Debug;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class ProblemActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks these bindings as cleared.
   */
  private ProblemActivity target;

  /**
   * Uses the activity window's decor view as the tree to search, so it only works after
   * setContentView.
   */
  public ProblemActivity_ViewBinding(ProblemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProblemActivity_ViewBinding(ProblemActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.connect_one_start = Utils.findRequiredViewAsType(source, R.id.connect_one_start, "field 'connect_one_start'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.pro_web, "field 'webview'", WebView.class);
    target.tv_reconnect = Utils.findRequiredViewAsType(source, R.id.tv_reconnect, "field 'tv_reconnect'", TextView.class);
    target.guide_line1 = Utils.findRequiredView(source, R.id.guide_line1, "field 'guide_line1'");
    target.guide_line2 = Utils.findRequiredView(source, R.id.guide_line2, "field 'guide_line2'");
    target.guide_line3 = Utils.findRequiredView(source, R.id.guide_line3, "field 'guide_line3'");
    target.guide_line4 = Utils.findRequiredView(source, R.id.guide_line4, "field 'guide_line4'");
    target.includ_3 = Utils.findRequiredView(source, R.id.includ_3, "field 'includ_3'");
    target.includ_step3 = Utils.findRequiredView(source, R.id.includ_step3, "field 'includ_step3'");
    target.includ_step3_error = Utils.findRequiredView(source, R.id.includ_step3_error, "field 'includ_step3_error'");
    target.includ_five_1 = Utils.findRequiredView(source, R.id.includ_five_1, "field 'includ_five_1'");
    target.includ_five_2 = Utils.findRequiredView(source, R.id.includ_five_2, "field 'includ_five_2'");
    target.includ_five_3 = Utils.findRequiredView(source, R.id.includ_five_3, "field 'includ_five_3'");
  }

  /**
   * Can run once only; a second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    ProblemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tv_title = null;
    target.connect_one_start = null;
    target.webview = null;
    target.tv_reconnect = null;
    target.guide_line1 = null;
    target.guide_line2 = null;
    target.guide_line3 = null;
    target.guide_line4 = null;
    target.includ_3 = null;
    target.includ_step3 = null;
    target.includ_step3_error = null;
    target.includ_five_1 = null;
    target.includ_five_2 = null;
    target.includ_five_3 = null;
  }
}
