/*
 * Connects AcNotesTag's view fields to the views in its layout and later clears them. The
 * one-argument constructor searches the activity's window decor view. The two-argument constructor
 * looks up each id under the source view and fails with the quoted field name if a view is missing
 * or has the wrong type. unbind sets every field back to null and may run only once per binding.
 */
package com.selnerel.platform.ptenotes.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;
import com.selnerel.platform.base.widget.MQQListView;

public class AcNotesTag_ViewBinding implements Unbinder {
  private AcNotesTag target;

  public AcNotesTag_ViewBinding(AcNotesTag target) {
    // The decor view contains the layout set by setContentView, so this constructor must run after
    // that call.
    this(target, target.getWindow().getDecorView());
  }

  public AcNotesTag_ViewBinding(AcNotesTag target, View source) {
    this.target = target;

    // Each lookup fails at once instead of leaving a null field. The quoted text names the field
    // in the error message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageButton.class);
    target.notesTagLv = Utils.findRequiredViewAsType(source, R.id.notes_tag_lv, "field 'notesTagLv'", MQQListView.class);
    target.ivNotesAdd = Utils.findRequiredViewAsType(source, R.id.iv_notes_add, "field 'ivNotesAdd'", ImageView.class);
    target.notesAddLinear = Utils.findRequiredViewAsType(source, R.id.notes_add_linear, "field 'notesAddLinear'", LinearLayout.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    target.notesAddFtTag = Utils.findRequiredViewAsType(source, R.id.notes_add_ft_tag, "field 'notesAddFtTag'", EditText.class);
    target.notesAddFtRe = Utils.findRequiredViewAsType(source, R.id.notes_add_ft_re, "field 'notesAddFtRe'", RelativeLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
  }

  @Override
  public void unbind() {
    AcNotesTag target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.ivAdd = null;
    target.notesTagLv = null;
    target.ivNotesAdd = null;
    target.notesAddLinear = null;
    target.ivTag = null;
    target.notesAddFtTag = null;
    target.notesAddFtRe = null;
    target.scroll = null;
  }
}
