/*
 * Butter Knife view binding for AcNotesAdd: the constructor looks up each view the activity uses
 * by its layout id and stores it in the matching activity field, and unbind clears those fields
 * again. Lookups go through Utils.findRequiredViewAsType, which fails with an exception naming the
 * field when a view is missing or has another type, so the layout and these casts must stay in
 * step. A binding can be unbound only once, and afterwards it holds no activity.
 */
package com.selnerel.platform.ptenotes.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class AcNotesAdd_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a second unbind is detected.
   */
  private AcNotesAdd target;

  /**
   * Uses the window's decor view as the search root, so this must run after the activity's layout
   * is set, or every required lookup below fails.
   */
  public AcNotesAdd_ViewBinding(AcNotesAdd target) {
    this(target, target.getWindow().getDecorView());
  }

  public AcNotesAdd_ViewBinding(AcNotesAdd target, View source) {
    this.target = target;

    // Each line casts to the type its field expects, for example ivAdd is bound as an ImageButton
    // while ivTime is an ImageView. Changing a view's type in the layout means changing both the
    // activity field and this cast.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageButton.class);
    target.ivTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'ivTime'", ImageView.class);
    target.notesAddTvTime = Utils.findRequiredViewAsType(source, R.id.notes_add_tv_time, "field 'notesAddTvTime'", TextView.class);
    target.timete = Utils.findRequiredViewAsType(source, R.id.timete, "field 'timete'", TextView.class);
    target.notesAddReTime = Utils.findRequiredViewAsType(source, R.id.notes_add_re_time, "field 'notesAddReTime'", LinearLayout.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    target.notesAddTvTag = Utils.findRequiredViewAsType(source, R.id.notes_add_tv_tag, "field 'notesAddTvTag'", TextView.class);
    target.ivTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'ivTheme'", ImageView.class);
    target.notesAddReTag = Utils.findRequiredViewAsType(source, R.id.notes_add_re_tag, "field 'notesAddReTag'", RelativeLayout.class);
    target.ivPet = Utils.findRequiredViewAsType(source, R.id.iv_pet, "field 'ivPet'", ImageView.class);
    target.notesAddTvPet = Utils.findRequiredViewAsType(source, R.id.notes_add_tv_pet, "field 'notesAddTvPet'", TextView.class);
    target.notesAddRePet = Utils.findRequiredViewAsType(source, R.id.notes_add_re_pet, "field 'notesAddRePet'", RelativeLayout.class);
    target.notesAddEd = Utils.findRequiredViewAsType(source, R.id.notes_add_ed, "field 'notesAddEd'", EditText.class);
    target.notesAddRecy = Utils.findRequiredViewAsType(source, R.id.notes_add_recy, "field 'notesAddRecy'", RecyclerView.class);
    target.notes_add_tag = Utils.findRequiredViewAsType(source, R.id.notes_add_tag, "field 'notes_add_tag'", TextView.class);
    target.notes_add_pet = Utils.findRequiredViewAsType(source, R.id.notes_add_pet, "field 'notes_add_pet'", TextView.class);
    target.notes_add_btn_delete = Utils.findRequiredViewAsType(source, R.id.notes_add_btn_delete, "field 'notes_add_btn_delete'", Button.class);
    target.linear_bt = Utils.findRequiredViewAsType(source, R.id.linear_bt, "field 'linear_bt'", LinearLayout.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  public void unbind() {
    AcNotesAdd target = this.target;
    // Calling unbind twice throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are all null, so any code that still touches them
    // gets a NullPointerException.
    target.btnBack = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.ivAdd = null;
    target.ivTime = null;
    target.notesAddTvTime = null;
    target.timete = null;
    target.notesAddReTime = null;
    target.ivTag = null;
    target.notesAddTvTag = null;
    target.ivTheme = null;
    target.notesAddReTag = null;
    target.ivPet = null;
    target.notesAddTvPet = null;
    target.notesAddRePet = null;
    target.notesAddEd = null;
    target.notesAddRecy = null;
    target.notes_add_tag = null;
    target.notes_add_pet = null;
    target.notes_add_btn_delete = null;
    target.linear_bt = null;
    target.tv_count = null;
  }
}
