/*
 * Binds BleMainActivity's view fields in the Butter Knife style. The constructor looks up each
 * required view by id under a root view and assigns it to the matching activity field. unbind
 * later sets all of those fields back to null and detaches the binder from the activity. The
 * binder keeps only the target reference, which unbind also clears, so a second unbind fails
 * instead of silently doing nothing.
 */
package com.selnerel.platform.blue.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;
import com.selnerel.platform.utils.NoScrollViewPager;
import com.selnerel.platform.base.widget.ObservableScrollView;
import com.selnerel.platform.base.widget.RefreshView;
import com.selnerel.platform.base.widget.horizontalcalendar.WeekCalendarView;
import com.selnerel.platform.blue.widget.CircleBar2;
import com.selnerel.platform.feeder.widget.CircularImageView;

/**
 * Holds the activity until unbind. Null afterwards marks the bindings as cleared.
 */
public class BleMainActivity_ViewBinding implements Unbinder {
  private BleMainActivity target;

  public BleMainActivity_ViewBinding(BleMainActivity target) {
    // With no root given, lookups search the activity window's decor view, which covers the whole
    // content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public BleMainActivity_ViewBinding(BleMainActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws an exception when the id is missing or the view has
    // another type. The quoted string names the field in that message, so a layout change that
    // drops one of these ids fails at bind time.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.ble_main_calendar, "field 'calendarView'", WeekCalendarView.class);
    target.mCircleBar = Utils.findRequiredViewAsType(source, R.id.ble_main_circleBar, "field 'mCircleBar'", CircleBar2.class);
    target.ble_refresh = Utils.findRequiredViewAsType(source, R.id.ble_refresh, "field 'ble_refresh'", RefreshView.class);
    target.ble_vp = Utils.findRequiredViewAsType(source, R.id.ble_vp, "field 'ble_vp'", NoScrollViewPager.class);
    target.ble_tv_sport = Utils.findRequiredViewAsType(source, R.id.ble_tv_sport, "field 'ble_tv_sport'", TextView.class);
    target.ble_tv_light = Utils.findRequiredViewAsType(source, R.id.ble_tv_light, "field 'ble_tv_light'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.ble_main_tv_tagert = Utils.findRequiredViewAsType(source, R.id.ble_main_tv_tagert, "field 'ble_main_tv_tagert'", TextView.class);
    target.ble_main_tagert = Utils.findRequiredViewAsType(source, R.id.ble_main_tagert, "field 'ble_main_tagert'", TextView.class);
    target.tvBleState = Utils.findRequiredViewAsType(source, R.id.tvBleState, "field 'tvBleState'", TextView.class);
    target.tv_no_pet = Utils.findRequiredViewAsType(source, R.id.tv_no_pet, "field 'tv_no_pet'", TextView.class);
    target.ivPet = Utils.findRequiredViewAsType(source, R.id.iv_pet_logo, "field 'ivPet'", CircularImageView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.ivBattery, "field 'ivBattery'", ImageView.class);
    target.rightSettig = Utils.findRequiredViewAsType(source, R.id.linear_right, "field 'rightSettig'", LinearLayout.class);
    target.ibtnTitleRight = Utils.findRequiredViewAsType(source, R.id.ibtnTitleRight2, "field 'ibtnTitleRight'", ImageView.class);
    target.linear_content = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linear_content'", LinearLayout.class);
    target.ble_main_scroll = Utils.findRequiredViewAsType(source, R.id.ble_main_scroll, "field 'ble_main_scroll'", ObservableScrollView.class);
    target.ble_main_rela = Utils.findRequiredViewAsType(source, R.id.ble_main_rela, "field 'ble_main_rela'", RelativeLayout.class);
    // Looked up without a type check because the field is declared as a plain View.
    target.view_blue_warn = Utils.findRequiredView(source, R.id.view_blue_warn, "field 'view_blue_warn'");
  }

  @Override
  public void unbind() {
    BleMainActivity target = this.target;
    // Calling unbind twice throws instead of doing nothing. The reference is cleared before the
    // fields so the binder holds nothing afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields are null, so activity code must not use
    // them once unbind has run.
    target.calendarView = null;
    target.mCircleBar = null;
    target.ble_refresh = null;
    target.ble_vp = null;
    target.ble_tv_sport = null;
    target.ble_tv_light = null;
    target.tvDate = null;
    target.ble_main_tv_tagert = null;
    target.ble_main_tagert = null;
    target.tvBleState = null;
    target.tv_no_pet = null;
    target.ivPet = null;
    target.ivBattery = null;
    target.rightSettig = null;
    target.ibtnTitleRight = null;
    target.linear_content = null;
    target.ble_main_scroll = null;
    target.ble_main_rela = null;
    target.view_blue_warn = null;
  }
}
