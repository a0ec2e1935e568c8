/*
 * Binds the text views of one activity's layout to that activity's fields and releases them again,
 * under ButterKnife's Unbinder contract. The constructor looks up sixteen ids as TextView, and
 * ButterKnife throws if one is missing. unbind, allowed once, nulls the same sixteen fields.
 */
package com.selnerel.platform.collar5.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class WeizhifuActivity_ViewBinding implements Unbinder {
  private WeizhifuActivity target;

  public WeizhifuActivity_ViewBinding(WeizhifuActivity target) {
    // The window's decor view serves as the root, so the layout must already be set when this
    // binding is built.
    this(target, target.getWindow().getDecorView());
  }

  public WeizhifuActivity_ViewBinding(WeizhifuActivity target, View source) {
    this.target = target;

    // Each lookup casts to TextView; the quoted field name is used only in the error if the id is
    // absent or of another type.
    target.ny_qwte = Utils.findRequiredViewAsType(source, R.id.ny_qwte, "field 'ny_qwte'", TextView.class);
    target.shite = Utils.findRequiredViewAsType(source, R.id.shite, "field 'shite'", TextView.class);
    target.fente = Utils.findRequiredViewAsType(source, R.id.fente, "field 'fente'", TextView.class);
    target.miaote = Utils.findRequiredViewAsType(source, R.id.miaote, "field 'miaote'", TextView.class);
    target.ddhte1 = Utils.findRequiredViewAsType(source, R.id.ddhte1, "field 'ddhte1'", TextView.class);
    target.fwtcte1 = Utils.findRequiredViewAsType(source, R.id.fwtcte1, "field 'fwtcte1'", TextView.class);
    target.idte1 = Utils.findRequiredViewAsType(source, R.id.idte1, "field 'idte1'", TextView.class);
    target.tcscte1 = Utils.findRequiredViewAsType(source, R.id.tcscte1, "field 'tcscte1'", TextView.class);
    target.zhifufyte1 = Utils.findRequiredViewAsType(source, R.id.zhifufyte1, "field 'zhifufyte1'", TextView.class);
    target.ddhte2 = Utils.findRequiredViewAsType(source, R.id.ddhte2, "field 'ddhte2'", TextView.class);
    target.tcname2 = Utils.findRequiredViewAsType(source, R.id.tcname2, "field 'tcname2'", TextView.class);
    target.shebidte2 = Utils.findRequiredViewAsType(source, R.id.shebidte2, "field 'shebidte2'", TextView.class);
    target.shicte2 = Utils.findRequiredViewAsType(source, R.id.shicte2, "field 'shicte2'", TextView.class);
    target.jiagete2 = Utils.findRequiredViewAsType(source, R.id.jiagete2, "field 'jiagete2'", TextView.class);
    target.quzfte = Utils.findRequiredViewAsType(source, R.id.quzfte, "field 'quzfte'", TextView.class);
    target.quxiaote = Utils.findRequiredViewAsType(source, R.id.quxiaote, "field 'quxiaote'", TextView.class);
  }

  @Override
  public void unbind() {
    WeizhifuActivity target = this.target;
    // Fails on a repeated call, since the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call reaches the check above and throws.
    this.target = null;

    // Must null the same fields the constructor assigned, keeping the two lists in step.
    target.ny_qwte = null;
    target.shite = null;
    target.fente = null;
    target.miaote = null;
    target.ddhte1 = null;
    target.fwtcte1 = null;
    target.idte1 = null;
    target.tcscte1 = null;
    target.zhifufyte1 = null;
    target.ddhte2 = null;
    target.tcname2 = null;
    target.shebidte2 = null;
    target.shicte2 = null;
    target.jiagete2 = null;
    target.quzfte = null;
    target.quxiaote = null;
  }
}
