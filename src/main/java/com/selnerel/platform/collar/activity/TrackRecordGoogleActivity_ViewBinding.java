/*
 * Binds the views of a TrackRecordGoogleActivity, including its map containers and playback
 * controls, to the activity's fields, and releases them through Butterknife's Unbinder contract.
 * The lookup uses the window decor view unless a source view is passed in. Each required view must
 * be present with the stated type, or construction throws.
 */
package com.selnerel.platform.collar.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class TrackRecordGoogleActivity_ViewBinding implements Unbinder {
  private TrackRecordGoogleActivity target;

  public TrackRecordGoogleActivity_ViewBinding(TrackRecordGoogleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrackRecordGoogleActivity_ViewBinding(TrackRecordGoogleActivity target, View source) {
    this.target = target;

    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
    target.ibtnTitleRight = Utils.findRequiredViewAsType(source, R.id.ibtnTitleRight, "field 'ibtnTitleRight'", ImageButton.class);
    // Both the layoutBaidu and layoutGoogle containers are required here, but no MapView field is
    // bound.
    target.layoutBaidu = Utils.findRequiredViewAsType(source, R.id.layoutBaidu, "field 'layoutBaidu'", FrameLayout.class);
    target.layoutGoogle = Utils.findRequiredViewAsType(source, R.id.layoutGoogle, "field 'layoutGoogle'", FrameLayout.class);
    // view_control is bound as a plain View without a type check.
    target.view_control = Utils.findRequiredView(source, R.id.view_control, "field 'view_control'");
    target.iv_forward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'iv_forward'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.iv_next = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'iv_next'", ImageView.class);
    target.seekbar_play = Utils.findRequiredViewAsType(source, R.id.seekbar_play, "field 'seekbar_play'", SeekBar.class);
    target.tv_mark_time = Utils.findRequiredViewAsType(source, R.id.tv_mark_time, "field 'tv_mark_time'", TextView.class);
    target.tv_ceshi = Utils.findRequiredViewAsType(source, R.id.tv_ceshi, "field 'tv_ceshi'", TextView.class);
  }

  @Override
  public void unbind() {
    TrackRecordGoogleActivity target = this.target;
    // Clearing target first makes the binding single-use, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same fields the constructor set are nulled, which releases the activity's hold on its
    // views.
    target.tvTextTitle = null;
    target.btnTitleBack = null;
    target.ibtnTitleRight = null;
    target.layoutBaidu = null;
    target.layoutGoogle = null;
    target.view_control = null;
    target.iv_forward = null;
    target.iv_play = null;
    target.iv_next = null;
    target.seekbar_play = null;
    target.tv_mark_time = null;
    target.tv_ceshi = null;
  }
}
