/*
 * Binds the views that CollarFenceSettingExpActvitiy annotates with @BindView. Each ID is looked
 * up in a source view, and the view is cast to the field's type and assigned. unbind nulls the
 * same fields and clears the target.
 */
package com.selnerel.platform.collar.experience.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class CollarFenceSettingExpActvitiy_ViewBinding implements Unbinder {
  private CollarFenceSettingExpActvitiy target;

  public CollarFenceSettingExpActvitiy_ViewBinding(CollarFenceSettingExpActvitiy target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CollarFenceSettingExpActvitiy_ViewBinding(CollarFenceSettingExpActvitiy target,
      View source) {
    this.target = target;

    // A required lookup fails when the ID is missing or has the wrong type; the text names the
    // field in that error.
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_fence_follow = Utils.findRequiredViewAsType(source, R.id.tv_fence_follow, "field 'tv_fence_follow'", TextView.class);
    target.item_iv_fence_pic = Utils.findRequiredViewAsType(source, R.id.item_iv_fence_pic, "field 'item_iv_fence_pic'", ImageView.class);
    target.item_tv_fence_name = Utils.findRequiredViewAsType(source, R.id.item_tv_fence_name, "field 'item_tv_fence_name'", TextView.class);
    target.item_tv_fence_distance = Utils.findRequiredViewAsType(source, R.id.item_tv_fence_distance, "field 'item_tv_fence_distance'", TextView.class);
    target.item_tv_fence_distance_nubmer = Utils.findRequiredViewAsType(source, R.id.item_tv_fence_distance_nubmer, "field 'item_tv_fence_distance_nubmer'", TextView.class);
    // Has no cast because the field is declared as a plain View.
    target.item_fence_type = Utils.findRequiredView(source, R.id.item_fence_type, "field 'item_fence_type'");
    target.item_tv_fence_type = Utils.findRequiredViewAsType(source, R.id.item_tv_fence_type, "field 'item_tv_fence_type'", TextView.class);
    target.linear_follow = Utils.findRequiredViewAsType(source, R.id.linear_follow, "field 'linear_follow'", LinearLayout.class);
    target.ll_fence_follow_onOroff = Utils.findRequiredViewAsType(source, R.id.ll_fence_follow_onOroff, "field 'll_fence_follow_onOroff'", LinearLayout.class);
    target.item_tv_fence_status = Utils.findRequiredViewAsType(source, R.id.item_tv_fence_status, "field 'item_tv_fence_status'", ImageView.class);
  }

  @Override
  public void unbind() {
    CollarFenceSettingExpActvitiy target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields assigned in the constructor; lvListView is not bound here.
    target.iv_right = null;
    target.tv_fence_follow = null;
    target.item_iv_fence_pic = null;
    target.item_tv_fence_name = null;
    target.item_tv_fence_distance = null;
    target.item_tv_fence_distance_nubmer = null;
    target.item_fence_type = null;
    target.item_tv_fence_type = null;
    target.linear_follow = null;
    target.ll_fence_follow_onOroff = null;
    target.item_tv_fence_status = null;
  }
}
