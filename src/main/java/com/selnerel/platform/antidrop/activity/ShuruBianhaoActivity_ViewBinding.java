/*
 * Fills the seven @BindView fields of ShuruBianhaoActivity with views found by id under a root
 * view, and nulls them in unbind. No listeners are attached here, so unbind only clears fields,
 * and a second call throws.
 */
package com.selnerel.platform.antidrop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnerel.platform.R;

public class ShuruBianhaoActivity_ViewBinding implements Unbinder {
    private ShuruBianhaoActivity target;

    public ShuruBianhaoActivity_ViewBinding(ShuruBianhaoActivity target) {
        // Searches from the window's decor view, so the content view must already be set when this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public ShuruBianhaoActivity_ViewBinding(ShuruBianhaoActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so the layout
        // must contain all seven views.
        target.tv_inpute_top = Utils.findRequiredViewAsType(source, R.id.tv_inpute_top, "field 'tv_inpute_top'", TextView.class);
        target.input_ed = Utils.findRequiredViewAsType(source, R.id.input_ed, "field 'input_ed'", EditText.class);
        target.tv_input_guide = Utils.findRequiredViewAsType(source, R.id.tv_input_guide, "field 'tv_input_guide'", TextView.class);
        target.input_bt = Utils.findRequiredViewAsType(source, R.id.input_bt, "field 'input_bt'", TextView.class);
        target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
        target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
        target.ivBleIcon = Utils.findRequiredViewAsType(source, R.id.ivBleIcon, "field 'ivBleIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShuruBianhaoActivity target = this.target;
        // target is nulled by the first unbind, so a repeat call throws rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_inpute_top = null;
        target.input_ed = null;
        target.tv_input_guide = null;
        target.input_bt = null;
        target.tvTextTitle = null;
        target.btnTitleBack = null;
        target.ivBleIcon = null;
    }
}
