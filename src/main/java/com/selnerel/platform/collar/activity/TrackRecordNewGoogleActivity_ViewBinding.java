/*
 * Binds the views of TrackRecordNewGoogleActivity to its fields by resource id and lets them go
 * again. The one-argument constructor searches the activity window's decor view; the two-argument
 * one looks up each id in the given view and casts it to the field's type. A missing required view
 * makes binding fail. unbind clears every field and may be called once.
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

public class TrackRecordNewGoogleActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there; that null is how a repeated unbind is detected.
   */
  private TrackRecordNewGoogleActivity target;

  public TrackRecordNewGoogleActivity_ViewBinding(TrackRecordNewGoogleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrackRecordNewGoogleActivity_ViewBinding(TrackRecordNewGoogleActivity target,
      View source) {
    this.target = target;

    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
    target.ibtnTitleRight = Utils.findRequiredViewAsType(source, R.id.ibtnTitleRight, "field 'ibtnTitleRight'", ImageButton.class);
    // Both map containers, layoutBaidu and layoutGoogle, are bound as FrameLayout; unlike the
    // binding for TrackRecordNewActivity, no MapView field is set here.
    target.layoutBaidu = Utils.findRequiredViewAsType(source, R.id.layoutBaidu, "field 'layoutBaidu'", FrameLayout.class);
    target.layoutGoogle = Utils.findRequiredViewAsType(source, R.id.layoutGoogle, "field 'layoutGoogle'", FrameLayout.class);
    // view_control and view_more are bound as plain View, with no cast.
    target.view_control = Utils.findRequiredView(source, R.id.view_control, "field 'view_control'");
    target.iv_forward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'iv_forward'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.iv_next = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'iv_next'", ImageView.class);
    target.seekbar_play = Utils.findRequiredViewAsType(source, R.id.seekbar_play, "field 'seekbar_play'", SeekBar.class);
    target.tv_mark_time = Utils.findRequiredViewAsType(source, R.id.tv_mark_time, "field 'tv_mark_time'", TextView.class);
    target.tv_ceshi = Utils.findRequiredViewAsType(source, R.id.tv_ceshi, "field 'tv_ceshi'", TextView.class);
    target.view_more = Utils.findRequiredView(source, R.id.view_more, "field 'view_more'");
    target.tv_reName = Utils.findRequiredViewAsType(source, R.id.tv_reName, "field 'tv_reName'", TextView.class);
    target.tv_reShare = Utils.findRequiredViewAsType(source, R.id.tv_reShare, "field 'tv_reShare'", TextView.class);
  }

  @Override
  public void unbind() {
    TrackRecordNewGoogleActivity target = this.target;
    // Calling unbind again finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null stops the activity from keeping its views after unbind.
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
    target.view_more = null;
    target.tv_reName = null;
    target.tv_reShare = null;
  }
}
