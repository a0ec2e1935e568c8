/*
 * Binds the views of the Baidu-map fence screen to fields of a CollarFenceNewBaiduExpActivity and
 * clears them again, as a ButterKnife Unbinder. The one-argument constructor searches the
 * activity's window decor view. The two-argument constructor looks up each id in the given root
 * and stores the cast view in the matching target field, so those fields must not be private and
 * the layout must contain every id. unbind must be called once after binding; it drops the
 * activity reference and nulls each bound field.
 */
package com.selnerel.platform.collar.experience.ui;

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

public class CollarFenceNewBaiduExpActivity_ViewBinding implements Unbinder {
    private CollarFenceNewBaiduExpActivity target;

    public CollarFenceNewBaiduExpActivity_ViewBinding(CollarFenceNewBaiduExpActivity target) {
        // The decor view covers the whole window, so setContentView must already have run, or
        // every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public CollarFenceNewBaiduExpActivity_ViewBinding(CollarFenceNewBaiduExpActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is missing from
        // source or the view is not of the given class; layout ids and field types must therefore
        // match these lines exactly.
        target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", TextView.class);
        target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'btnTitleBack'", ImageButton.class);
        target.tvFenceAddLeftName = Utils.findRequiredViewAsType(source, R.id.tv_fence_add_left_name, "field 'tvFenceAddLeftName'", TextView.class);
        // Bound as an EditText despite its prefix, so the field must be declared as EditText or a
        // supertype.
        target.tvFenceAddRightName = Utils.findRequiredViewAsType(source, R.id.tv_fence_add_right_name, "field 'tvFenceAddRightName'", EditText.class);
        target.tvFenceAddShap = Utils.findRequiredViewAsType(source, R.id.tv_fence_add_shap, "field 'tvFenceAddShap'", TextView.class);
        target.raFenceCircular = Utils.findRequiredViewAsType(source, R.id.ra_fence_circular, "field 'raFenceCircular'", RadioButton.class);
        target.raFenceIrreaular = Utils.findRequiredViewAsType(source, R.id.ra_fence_irreaular, "field 'raFenceIrreaular'", RadioButton.class);
        target.tvFenceAddFlag = Utils.findRequiredViewAsType(source, R.id.tv_fence_add_flag, "field 'tvFenceAddFlag'", TextView.class);
        target.raFenceHome = Utils.findRequiredViewAsType(source, R.id.ra_fence_home, "field 'raFenceHome'", RadioButton.class);
        target.raFenceRun = Utils.findRequiredViewAsType(source, R.id.ra_fence_run, "field 'raFenceRun'", RadioButton.class);
        target.raFenceCompany = Utils.findRequiredViewAsType(source, R.id.ra_fence_company, "field 'raFenceCompany'", RadioButton.class);
        target.raFenceOther = Utils.findRequiredViewAsType(source, R.id.ra_fence_other, "field 'raFenceOther'", RadioButton.class);
        // The Baidu MapView is bound like any other view; its own lifecycle calls are left to the
        // activity.
        target.fenceBaiduMap = Utils.findRequiredViewAsType(source, R.id.fence_baidu_map, "field 'fenceBaiduMap'", MapView.class);
        target.tvRadiusDistance = Utils.findRequiredViewAsType(source, R.id.tv_radius_distance, "field 'tvRadiusDistance'", TextView.class);
        target.ragShape = Utils.findRequiredViewAsType(source, R.id.rag_shape, "field 'ragShape'", RadioGroup.class);
        target.ragType = Utils.findRequiredViewAsType(source, R.id.rag_type, "field 'ragType'", RadioGroup.class);
        target.re_radius = Utils.findRequiredViewAsType(source, R.id.re_radius, "field 're_radius'", RelativeLayout.class);
        // The field name seekBar differs from the id seekbar_fence_range, so renaming either one
        // means editing this line.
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
        // The activity is kept in a local before this.target is cleared, so the fields can still
        // be nulled after the binding releases it.
        CollarFenceNewBaiduExpActivity target = this.target;
        // A second call finds target null and throws, so unbind may run only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Mirrors the constructor field for field; a view added there needs a matching null
        // assignment here, or the activity keeps holding it.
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
