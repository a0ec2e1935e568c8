/*
 * Fills the twelve bound view fields of AcNotesDetails by looking each one up by id in a source
 * view, which defaults to the window's decor view. unbind clears them all again.
 */
package com.selnerel.platform.ptenotes.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class AcNotesDetails_ViewBinding implements Unbinder {
  private AcNotesDetails target;

  public AcNotesDetails_ViewBinding(AcNotesDetails target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a view missing from the layout, or of the wrong class, makes binding
   * fail and names the field in the message.
   */
  public AcNotesDetails_ViewBinding(AcNotesDetails target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageButton.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.notesDetailsTag = Utils.findRequiredViewAsType(source, R.id.notes_details_tag, "field 'notesDetailsTag'", TextView.class);
    target.notesDetailsContent = Utils.findRequiredViewAsType(source, R.id.notes_details_content, "field 'notesDetailsContent'", TextView.class);
    target.notesDetailsVidePic = Utils.findRequiredViewAsType(source, R.id.notes_details_vide_pic, "field 'notesDetailsVidePic'", RecyclerView.class);
    target.notes_recy = Utils.findRequiredViewAsType(source, R.id.notes_details_pet, "field 'notes_recy'", RecyclerView.class);
    // No cast is made because ll_details_pet is declared as a plain View.
    target.ll_details_pet = Utils.findRequiredView(source, R.id.ll_details_pet, "field 'll_details_pet'");
    target.re_update = Utils.findRequiredViewAsType(source, R.id.re_update, "field 're_update'", RelativeLayout.class);
    target.notes_details_time = Utils.findRequiredViewAsType(source, R.id.notes_details_time, "field 'notes_details_time'", TextView.class);
  }

  @Override
  public void unbind() {
    AcNotesDetails target = this.target;
    // A second unbind throws. Clearing target first marks the bindings as released before the
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.ivAdd = null;
    target.iv = null;
    target.notesDetailsTag = null;
    target.notesDetailsContent = null;
    target.notesDetailsVidePic = null;
    target.notes_recy = null;
    target.ll_details_pet = null;
    target.re_update = null;
    target.notes_details_time = null;
  }
}
