/*
 * Links AcNotesMain's view fields to views in its layout and clears them again. ButterKnife.bind
 * in AcNotesMain constructs this class, whose constructors look up each id under the given root
 * view, and unbind nulls every field so the activity stops holding the views.
 */
package com.selnerel.platform.ptenotes.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.widget.XListView;

public class AcNotesMain_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private AcNotesMain target;

    /**
     * Searches the activity's whole window through its decor view, so setContentView must already
     * have run.
     */
    public AcNotesMain_ViewBinding(AcNotesMain target) {
        this(target, target.getWindow().getDecorView());
    }

    public AcNotesMain_ViewBinding(AcNotesMain target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the id is missing or the view is
        // of another type.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageButton.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.notes_lv = Utils.findRequiredViewAsType(source, R.id.notes_recy, "field 'notes_lv'", XListView.class);
        target.notesTvContent = Utils.findRequiredViewAsType(source, R.id.notes_tv_content, "field 'notesTvContent'", TextView.class);
        target.notesBtnAdd = Utils.findRequiredViewAsType(source, R.id.notes_btn_add, "field 'notesBtnAdd'", Button.class);
        // These two fields are declared as plain View, so findRequiredView is used with no type
        // check.
        target.ll_btn_add = Utils.findRequiredView(source, R.id.ll_btn_add, "field 'll_btn_add'");
        target.notes_main_linear = Utils.findRequiredView(source, R.id.notes_main_linear, "field 'notes_main_linear'");
        target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
        target.notes_add_serach = Utils.findRequiredViewAsType(source, R.id.notes_add_serach, "field 'notes_add_serach'", RelativeLayout.class);
        target.et_notes_secach = Utils.findRequiredViewAsType(source, R.id.et_notes_secach, "field 'et_notes_secach'", EditText.class);
    }

    @Override
    public void unbind() {
        AcNotesMain target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.tvTitle = null;
        target.tvNext = null;
        target.ivAdd = null;
        target.rlTitle = null;
        target.notes_lv = null;
        target.notesTvContent = null;
        target.notesBtnAdd = null;
        target.ll_btn_add = null;
        target.notes_main_linear = null;
        target.iv_search = null;
        target.notes_add_serach = null;
        target.et_notes_secach = null;
    }
}
