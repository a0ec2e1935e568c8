/*
 * Binds the title bar views and fence-type row of CollarFenceSettingNewActvitiy22 to its fields,
 * then clears them on unbind. A constructor looks each view up by id under a root. unbind releases
 * the fields once, and throws if called again.
 */
package com.selnerel.platform.collar.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class CollarFenceSettingNewActvitiy22_ViewBinding implements Unbinder {
  private CollarFenceSettingNewActvitiy22 target;

  public CollarFenceSettingNewActvitiy22_ViewBinding(CollarFenceSettingNewActvitiy22 target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollarFenceSettingNewActvitiy22_ViewBinding(CollarFenceSettingNewActvitiy22 target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or has the wrong class.
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    // tv_title and btn_back are filled from the ids tvTextTitle and btnTitleBack, so the field
    // names do not match the ids.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tv_title'", TextView.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btn_back'", ImageButton.class);
    // findRequiredView only checks that the id exists, with no class check, so any view type works
    // for item_fence_type.
    target.item_fence_type = Utils.findRequiredView(source, R.id.item_fence_type, "field 'item_fence_type'");
    target.item_tv_fence_type = Utils.findRequiredViewAsType(source, R.id.item_tv_fence_type, "field 'item_tv_fence_type'", TextView.class);
  }

  @Override
  public void unbind() {
    CollarFenceSettingNewActvitiy22 target = this.target;
    // A null target means unbind already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_right = null;
    target.tv_title = null;
    target.btn_back = null;
    target.item_fence_type = null;
    target.item_tv_fence_type = null;
  }
}
