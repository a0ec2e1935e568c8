/*
 * Wires the views of CollarFenceNewGoolgeActivity's layout into the activity's fields and clears
 * them again, following the ButterKnife Unbinder contract. A constructor resolves every view by id
 * beneath a root view and writes it onto the activity. unbind nulls the same fields and forgets
 * the activity. The view set matches the Baidu binding except that a FrameLayout, layoutGoogle,
 * takes the place of the MapView. Binding needs the layout already inflated, and unbind works once
 * per binding instance.
 */
package com.selnerel.platform.collar.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class CollarFenceNewGoolgeActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views. It is reset to null by unbind, which makes any later unbind call
   * fail.
   */
  private CollarFenceNewGoolgeActivity target;

  /**
   * The decor view is the lookup root here, so setContentView must have run first or a required id
   * will not be found.
   */
  public CollarFenceNewGoolgeActivity_ViewBinding(CollarFenceNewGoolgeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The two-argument form lets a caller pick any root view that contains all the ids used below.
   */
  public CollarFenceNewGoolgeActivity_ViewBinding(CollarFenceNewGoolgeActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has a different class. The quoted text
    // identifies the field in the error. A throw stops the constructor with only the earlier
    // fields assigned.
    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
    target.tvFenceAddLeftName = Utils.findRequiredViewAsType(source, R.id.tv_fence_add_left_name, "field 'tvFenceAddLeftName'", TextView.class);
    // The id is checked against EditText here, not TextView, so the layout must declare an
    // EditText at this id.
    target.tvFenceAddRightName = Utils.findRequiredViewAsType(source, R.id.tv_fence_add_right_name, "field 'tvFenceAddRightName'", EditText.class);
    target.tvFenceAddShap = Utils.findRequiredViewAsType(source, R.id.tv_fence_add_shap, "field 'tvFenceAddShap'", TextView.class);
    target.raFenceCircular = Utils.findRequiredViewAsType(source, R.id.ra_fence_circular, "field 'raFenceCircular'", RadioButton.class);
    target.raFenceIrreaular = Utils.findRequiredViewAsType(source, R.id.ra_fence_irreaular, "field 'raFenceIrreaular'", RadioButton.class);
    target.tvFenceAddFlag = Utils.findRequiredViewAsType(source, R.id.tv_fence_add_flag, "field 'tvFenceAddFlag'", TextView.class);
    target.raFenceHome = Utils.findRequiredViewAsType(source, R.id.ra_fence_home, "field 'raFenceHome'", RadioButton.class);
    target.raFenceRun = Utils.findRequiredViewAsType(source, R.id.ra_fence_run, "field 'raFenceRun'", RadioButton.class);
    target.raFenceCompany = Utils.findRequiredViewAsType(source, R.id.ra_fence_company, "field 'raFenceCompany'", RadioButton.class);
    target.raFenceOther = Utils.findRequiredViewAsType(source, R.id.ra_fence_other, "field 'raFenceOther'", RadioButton.class);
    target.tvRadiusDistance = Utils.findRequiredViewAsType(source, R.id.tv_radius_distance, "field 'tvRadiusDistance'", TextView.class);
    target.ragShape = Utils.findRequiredViewAsType(source, R.id.rag_shape, "field 'ragShape'", RadioGroup.class);
    target.ragType = Utils.findRequiredViewAsType(source, R.id.rag_type, "field 'ragType'", RadioGroup.class);
    target.re_radius = Utils.findRequiredViewAsType(source, R.id.re_radius, "field 're_radius'", RelativeLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_fence_range, "field 'seekBar'", SeekBar.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.ra_fence_follow = Utils.findRequiredViewAsType(source, R.id.ra_fence_follow, "field 'ra_fence_follow'", RadioButton.class);
    // layoutGoogle is only checked to be a FrameLayout, so whatever this activity places in it is
    // not bound here.
    target.layoutGoogle = Utils.findRequiredViewAsType(source, R.id.layoutGoogle, "field 'layoutGoogle'", FrameLayout.class);
    target.iv_before = Utils.findRequiredViewAsType(source, R.id.iv_before, "field 'iv_before'", ImageView.class);
    target.iv_next = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'iv_next'", ImageView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  public void unbind() {
    // Holds the target locally so its fields can still be cleared after this.target is set to
    // null.
    CollarFenceNewGoolgeActivity target = this.target;
    // Guards against double release: a second call reaches this line with a null target and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, the activity's view fields read as null, so any handler still using
    // them must check for that.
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
    target.tvRadiusDistance = null;
    target.ragShape = null;
    target.ragType = null;
    target.re_radius = null;
    target.seekBar = null;
    target.iv_back = null;
    target.tv_hint = null;
    target.ra_fence_follow = null;
    target.layoutGoogle = null;
    target.iv_before = null;
    target.iv_next = null;
    target.btn_save = null;
  }
}
