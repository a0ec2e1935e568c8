/*
 * Connects the views of CollarFenceNewBaiduActivity's layout to the activity's fields and later
 * releases them, following the ButterKnife Unbinder contract. A constructor finds every view by
 * resource id under a root view and stores it on the target activity. unbind then clears the same
 * fields and the stored target. Binding has to happen after the layout exists, and a given binding
 * object can be unbound successfully only once.
 */
package com.selnerel.platform.collar.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;

public class CollarFenceNewBaiduActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. It becomes null after unbind, and that null is how a
   * repeated unbind call is detected.
   */
  private CollarFenceNewBaiduActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups below throw.
   */
  public CollarFenceNewBaiduActivity_ViewBinding(CollarFenceNewBaiduActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view whose subtree contains every id looked up below, such as an inflated
   * root.
   */
  public CollarFenceNewBaiduActivity_ViewBinding(CollarFenceNewBaiduActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is missing under source or the view is not
    // of the given class, and the quoted string names the field in that message. If a lookup fails
    // partway, fields assigned earlier stay set and later ones are never reached.
    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
    target.tvFenceAddLeftName = Utils.findRequiredViewAsType(source, R.id.tv_fence_add_left_name, "field 'tvFenceAddLeftName'", TextView.class);
    // tvFenceAddRightName is bound as an EditText, so the layout view with this id must be an
    // EditText or a subclass for the cast check to pass.
    target.tvFenceAddRightName = Utils.findRequiredViewAsType(source, R.id.tv_fence_add_right_name, "field 'tvFenceAddRightName'", EditText.class);
    target.tvFenceAddShap = Utils.findRequiredViewAsType(source, R.id.tv_fence_add_shap, "field 'tvFenceAddShap'", TextView.class);
    target.raFenceCircular = Utils.findRequiredViewAsType(source, R.id.ra_fence_circular, "field 'raFenceCircular'", RadioButton.class);
    target.raFenceIrreaular = Utils.findRequiredViewAsType(source, R.id.ra_fence_irreaular, "field 'raFenceIrreaular'", RadioButton.class);
    target.tvFenceAddFlag = Utils.findRequiredViewAsType(source, R.id.tv_fence_add_flag, "field 'tvFenceAddFlag'", TextView.class);
    target.raFenceHome = Utils.findRequiredViewAsType(source, R.id.ra_fence_home, "field 'raFenceHome'", RadioButton.class);
    target.raFenceRun = Utils.findRequiredViewAsType(source, R.id.ra_fence_run, "field 'raFenceRun'", RadioButton.class);
    target.raFenceCompany = Utils.findRequiredViewAsType(source, R.id.ra_fence_company, "field 'raFenceCompany'", RadioButton.class);
    target.raFenceOther = Utils.findRequiredViewAsType(source, R.id.ra_fence_other, "field 'raFenceOther'", RadioButton.class);
    // The layout must declare this id as the Baidu map SDK's MapView, since that is the class
    // checked here.
    target.fenceBaiduMap = Utils.findRequiredViewAsType(source, R.id.fence_baidu_map, "field 'fenceBaiduMap'", MapView.class);
    target.tvRadiusDistance = Utils.findRequiredViewAsType(source, R.id.tv_radius_distance, "field 'tvRadiusDistance'", TextView.class);
    target.ragShape = Utils.findRequiredViewAsType(source, R.id.rag_shape, "field 'ragShape'", RadioGroup.class);
    target.ragType = Utils.findRequiredViewAsType(source, R.id.rag_type, "field 'ragType'", RadioGroup.class);
    target.re_radius = Utils.findRequiredViewAsType(source, R.id.re_radius, "field 're_radius'", RelativeLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_fence_range, "field 'seekBar'", SeekBar.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.ra_fence_follow = Utils.findRequiredViewAsType(source, R.id.ra_fence_follow, "field 'ra_fence_follow'", RadioButton.class);
    target.iv_before = Utils.findRequiredViewAsType(source, R.id.iv_before, "field 'iv_before'", ImageView.class);
    target.iv_next = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'iv_next'", ImageView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the nulling below still reaches
    // the activity while the binding already counts as released.
    CollarFenceNewBaiduActivity target = this.target;
    // A second unbind on the same binding throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference so the activity no longer holds the views. Code that reads these
    // fields after unbind gets null.
    target.tvTextTitle = null;
    target.btnTitleBack = null;
    target.tvFenceAddLeftName = null;
    target.tvFenceAddRightName = null;
    target.tvFenceAddShap = null;
    target.raFenceCircular = null;
    target.raFenceIrreaular = null;
    target.tvFenceAddFlag = null;
    target.raFenceHome = null;
    target.raFenceRun = null;
    target.raFenceCompany = null;
    target.raFenceOther = null;
    target.fenceBaiduMap = null;
    target.tvRadiusDistance = null;
    target.ragShape = null;
    target.ragType = null;
    target.re_radius = null;
    target.seekBar = null;
    target.iv_back = null;
    target.tv_hint = null;
    target.ra_fence_follow = null;
    target.iv_before = null;
    target.iv_next = null;
    target.btn_save = null;
  }
}
