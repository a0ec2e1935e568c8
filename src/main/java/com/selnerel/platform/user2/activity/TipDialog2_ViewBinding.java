/*
 * Connects a TipDialog2 to its layout. It finds the three views, assigns the EditText field and
 * sends clicks on all three to target.onClick through debouncing listeners. unbind reverses this
 * once: it clears the field and the listeners and drops the held views.
 */
package com.selnerel.platform.user2.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class TipDialog2_ViewBinding implements Unbinder {
  private TipDialog2 target;

  private View shuruetView;
  private View quedingteView;
  private View quxiaoteView;

  public TipDialog2_ViewBinding(TipDialog2 target) {
    // Uses the dialog window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public TipDialog2_ViewBinding(final TipDialog2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using the description string in the error
    // message; the same view is then cast and assigned to target.shuruet.
    view = Utils.findRequiredView(source, R.id.shuruet, "field 'shuruet' and method 'onClick'");
    target.shuruet = Utils.castView(view, R.id.shuruet, "field 'shuruet'", EditText.class);
    shuruetView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quedingte, "method 'onClick'");
    quedingteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quxiaote, "method 'onClick'");
    quxiaoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TipDialog2 target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shuruet = null;

    // Clearing each listener removes the views' references back to the dialog.
    shuruetView.setOnClickListener(null);
    shuruetView = null;
    quedingteView.setOnClickListener(null);
    quedingteView = null;
    quxiaoteView.setOnClickListener(null);
    quxiaoteView = null;
  }
}
