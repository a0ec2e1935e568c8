/*
 * Binds the views of a TrackRecordActivity, including its map view and playback controls, to the
 * activity's fields, and releases them through Butterknife's Unbinder contract. The one-argument
 * constructor looks up views in the window decor view, so it must run after the content view is
 * set. A missing view or a wrong type makes the constructor throw.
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

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;

public class TrackRecordActivity_ViewBinding implements Unbinder {
  private TrackRecordActivity target;

  public TrackRecordActivity_ViewBinding(TrackRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrackRecordActivity_ViewBinding(TrackRecordActivity target, View source) {
    this.target = target;

    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
    target.ibtnTitleRight = Utils.findRequiredViewAsType(source, R.id.ibtnTitleRight, "field 'ibtnTitleRight'", ImageButton.class);
    // The field baiduMapView is filled from the id baiduMap.
    target.baiduMapView = Utils.findRequiredViewAsType(source, R.id.baiduMap, "field 'baiduMapView'", MapView.class);
    target.layoutBaidu = Utils.findRequiredViewAsType(source, R.id.layoutBaidu, "field 'layoutBaidu'", FrameLayout.class);
    // view_control is bound as a plain View, so only its presence is checked.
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
    TrackRecordActivity target = this.target;
    // A second unbind call fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, so later use from the activity sees null.
    target.tvTextTitle = null;
    target.btnTitleBack = null;
    target.ibtnTitleRight = null;
    target.baiduMapView = null;
    target.layoutBaidu = null;
    target.view_control = null;
    target.iv_forward = null;
    target.iv_play = null;
    target.iv_next = null;
    target.seekbar_play = null;
    target.tv_mark_time = null;
    target.tv_ceshi = null;
  }
}
