/*
 * Gives typed access to the fifteen views of the activity_order_status layout. They are two
 * Buttons, three ImageViews, six TextViews, three LinearLayouts and one plain View, under a
 * LinearLayout root. The inflate overloads create the tree and pass it to bind. bind fills each
 * field in a fixed order and throws with the first missing id's resource name. Unlike bindings
 * with a ConstraintLayout root, getRoot and the cast in bind use LinearLayout.
 */
package com.selnerel.platform.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnerel.platform.R;

public final class ActivityOrderStatusBinding implements ViewBinding {
    /**
     * The view that bind received, cast to LinearLayout. A layout whose root is a different class
     * fails at that cast.
     */
    @NonNull private final android.widget.LinearLayout rootView;

    @NonNull public final android.widget.Button btnFailureSure;
    @NonNull public final android.widget.Button btnSuccessSure;
    @NonNull public final android.widget.ImageView ivFailureStatus;
    @NonNull public final android.widget.ImageView ivLoadingStatus;
    @NonNull public final android.widget.ImageView ivSuccessStatus;
    @NonNull public final android.widget.TextView tvFailureTips;
    @NonNull public final android.widget.TextView tvFailureTitle;
    @NonNull public final android.widget.TextView tvLoadingTips;
    @NonNull public final android.widget.TextView tvLoadingTitle;
    @NonNull public final android.widget.TextView tvSuccessTips;
    @NonNull public final android.widget.TextView tvSuccessTitle;
    @NonNull public final android.widget.LinearLayout viewFailure;
    /**
     * Typed as plain View, so whatever class the view with id view_h has, it matches. Only its
     * absence can fail that lookup.
     */
    @NonNull public final android.view.View viewH;
    @NonNull public final android.widget.LinearLayout viewLoading;
    @NonNull public final android.widget.LinearLayout viewSuccess;

    /**
     * Private, so every instance comes from bind with all fifteen views found. The argument order
     * must match bind's call, because several adjacent parameters share a type and a swap would
     * still compile.
     */
    private ActivityOrderStatusBinding(@NonNull android.widget.LinearLayout rootView,
                                       @NonNull android.widget.Button btnFailureSure,
                                       @NonNull android.widget.Button btnSuccessSure,
                                       @NonNull android.widget.ImageView ivFailureStatus,
                                       @NonNull android.widget.ImageView ivLoadingStatus,
                                       @NonNull android.widget.ImageView ivSuccessStatus,
                                       @NonNull android.widget.TextView tvFailureTips,
                                       @NonNull android.widget.TextView tvFailureTitle,
                                       @NonNull android.widget.TextView tvLoadingTips,
                                       @NonNull android.widget.TextView tvLoadingTitle,
                                       @NonNull android.widget.TextView tvSuccessTips,
                                       @NonNull android.widget.TextView tvSuccessTitle,
                                       @NonNull android.widget.LinearLayout viewFailure,
                                       @NonNull android.view.View viewH,
                                       @NonNull android.widget.LinearLayout viewLoading,
                                       @NonNull android.widget.LinearLayout viewSuccess) {
        this.rootView = rootView;
        this.btnFailureSure = btnFailureSure;
        this.btnSuccessSure = btnSuccessSure;
        this.ivFailureStatus = ivFailureStatus;
        this.ivLoadingStatus = ivLoadingStatus;
        this.ivSuccessStatus = ivSuccessStatus;
        this.tvFailureTips = tvFailureTips;
        this.tvFailureTitle = tvFailureTitle;
        this.tvLoadingTips = tvLoadingTips;
        this.tvLoadingTitle = tvLoadingTitle;
        this.tvSuccessTips = tvSuccessTips;
        this.tvSuccessTitle = tvSuccessTitle;
        this.viewFailure = viewFailure;
        this.viewH = viewH;
        this.viewLoading = viewLoading;
        this.viewSuccess = viewSuccess;
    }

    /**
     * The narrower return type lets callers use LinearLayout methods on the root without a cast.
     */
    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the inflated root is left detached and gets no layout parameters from
     * a parent.
     */
    @NonNull
    public static ActivityOrderStatusBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches. It uses root only for layout parameters, and the view is added
     * afterwards when attachToRoot is true, which requires root to be non-null.
     */
    @NonNull
    public static ActivityOrderStatusBinding inflate(@NonNull android.view.LayoutInflater inflater,
                                                     @Nullable android.view.ViewGroup root,
                                                     boolean attachToRoot) {
        // Passing false here makes the inflater return the new view itself rather than root, which
        // is the view bind needs.
        android.view.View v = inflater.inflate(R.layout.activity_order_status, root, false);
        if (attachToRoot) {
            root.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static ActivityOrderStatusBinding bind(@NonNull android.view.View rootView) {
        // id starts at the first lookup's id. The throw below reads it to report which lookup
        // failed.
        int id = R.id.btn_failure_sure;
        // Leaving this block means the view with the current id is missing.
        found: {
            final android.widget.Button btnFailureSure;
            // The assignment narrows findChildViewById's result to Button. A view with this id but
            // another class gives a ClassCastException, not a null.
            android.widget.Button v0 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v0 == null) break found;
            // The next id is written on the same line as storing the found view, after the null
            // check. A break therefore always leaves id holding the id that was just tried.
            btnFailureSure = v0; id = R.id.btn_success_sure;
            final android.widget.Button btnSuccessSure;
            android.widget.Button v1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v1 == null) break found;
            btnSuccessSure = v1; id = R.id.iv_failure_status;
            final android.widget.ImageView ivFailureStatus;
            android.widget.ImageView v2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v2 == null) break found;
            ivFailureStatus = v2; id = R.id.iv_loading_status;
            final android.widget.ImageView ivLoadingStatus;
            android.widget.ImageView v3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v3 == null) break found;
            ivLoadingStatus = v3; id = R.id.iv_success_status;
            final android.widget.ImageView ivSuccessStatus;
            android.widget.ImageView v4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v4 == null) break found;
            ivSuccessStatus = v4; id = R.id.tv_failure_tips;
            final android.widget.TextView tvFailureTips;
            android.widget.TextView v5 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v5 == null) break found;
            tvFailureTips = v5; id = R.id.tv_failure_title;
            final android.widget.TextView tvFailureTitle;
            android.widget.TextView v6 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v6 == null) break found;
            tvFailureTitle = v6; id = R.id.tv_loading_tips;
            final android.widget.TextView tvLoadingTips;
            android.widget.TextView v7 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v7 == null) break found;
            tvLoadingTips = v7; id = R.id.tv_loading_title;
            final android.widget.TextView tvLoadingTitle;
            android.widget.TextView v8 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v8 == null) break found;
            tvLoadingTitle = v8; id = R.id.tv_success_tips;
            final android.widget.TextView tvSuccessTips;
            android.widget.TextView v9 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v9 == null) break found;
            tvSuccessTips = v9; id = R.id.tv_success_title;
            final android.widget.TextView tvSuccessTitle;
            android.widget.TextView v10 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v10 == null) break found;
            tvSuccessTitle = v10; id = R.id.view_failure;
            final android.widget.LinearLayout viewFailure;
            android.widget.LinearLayout v11 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v11 == null) break found;
            viewFailure = v11; id = R.id.view_h;
            final android.view.View viewH;
            // This lookup cannot fail on class because the target type is View. It fails only if
            // no view_h exists.
            android.view.View v12 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v12 == null) break found;
            viewH = v12; id = R.id.view_loading;
            final android.widget.LinearLayout viewLoading;
            android.widget.LinearLayout v13 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v13 == null) break found;
            viewLoading = v13; id = R.id.view_success;
            final android.widget.LinearLayout viewSuccess;
            android.widget.LinearLayout v14 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v14 == null) break found;
            viewSuccess = v14;
            // Reached only after all fifteen lookups succeed. The root must be a LinearLayout for
            // this cast.
            return new ActivityOrderStatusBinding((android.widget.LinearLayout) rootView,
                    btnFailureSure, btnSuccessSure, ivFailureStatus, ivLoadingStatus, ivSuccessStatus,
                    tvFailureTips, tvFailureTitle, tvLoadingTips, tvLoadingTitle, tvSuccessTips, tvSuccessTitle,
                    viewFailure, viewH, viewLoading, viewSuccess);
        }
        // Example: if btn_failure_sure is missing, the first check breaks straight out with id
        // still R.id.btn_failure_sure. If only view_success is missing, fourteen views are found
        // and the message names view_success.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
