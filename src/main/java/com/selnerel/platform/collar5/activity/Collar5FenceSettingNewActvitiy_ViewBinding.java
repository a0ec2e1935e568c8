/*
 * Binds five views of the fence-setting activity's layout into that activity's fields, and clears
 * them again. The constructor looks up each view by id under the given root view. unbind sets the
 * same fields back to null, and it can do so only once.
 */
package com.selnerel.platform.collar5.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class Collar5FenceSettingNewActvitiy_ViewBinding implements Unbinder {
  private Collar5FenceSettingNewActvitiy target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public Collar5FenceSettingNewActvitiy_ViewBinding(Collar5FenceSettingNewActvitiy target) {
    this(target, target.getWindow().getDecorView());
  }

  public Collar5FenceSettingNewActvitiy_ViewBinding(Collar5FenceSettingNewActvitiy target,
      View source) {
    this.target = target;

    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tv_title'", TextView.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btn_back'", ImageButton.class);
    // Kept as a plain View with no type check, unlike the other four lookups.
    target.item_fence_type = Utils.findRequiredView(source, R.id.item_fence_type, "field 'item_fence_type'");
    target.item_tv_fence_type = Utils.findRequiredViewAsType(source, R.id.item_tv_fence_type, "field 'item_tv_fence_type'", TextView.class);
  }

  @Override
  public void unbind() {
    Collar5FenceSettingNewActvitiy target = this.target;
    // Clearing target first marks this binding as used, so a second unbind throws here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_right = null;
    target.tv_title = null;
    target.btn_back = null;
    target.item_fence_type = null;
    target.item_tv_fence_type = null;
  }
}
