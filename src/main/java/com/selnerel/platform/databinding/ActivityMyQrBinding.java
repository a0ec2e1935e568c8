/*
 * Gives typed access to the views of the activity_my_qr layout, including lay, a
 * CommonTitleNoMarginBinding built around one child view. inflate creates the tree and passes it
 * to bind. bind runs six lookups by id and, at the first one that returns null, throws with that
 * id's resource name instead of returning a partial binding.
 */
package com.selnerel.platform.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnerel.platform.R;

public final class ActivityMyQrBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final android.widget.ImageView ivPic;
    @NonNull public final android.widget.ImageView ivQr;
    /**
     * Not a View but a binding object, produced by passing the child with id lay to
     * CommonTitleNoMarginBinding.bind.
     */
    @NonNull public final CommonTitleNoMarginBinding lay;
    @NonNull public final android.widget.TextView tvUserId;
    @NonNull public final android.widget.TextView tvUserName;
    @NonNull public final android.widget.TextView tvYxq;

    private ActivityMyQrBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                                @NonNull android.widget.ImageView ivPic,
                                @NonNull android.widget.ImageView ivQr,
                                @NonNull CommonTitleNoMarginBinding lay,
                                @NonNull android.widget.TextView tvUserId,
                                @NonNull android.widget.TextView tvUserName,
                                @NonNull android.widget.TextView tvYxq) {
        this.rootView = rootView;
        this.ivPic = ivPic;
        this.ivQr = ivQr;
        this.lay = lay;
        this.tvUserId = tvUserId;
        this.tvUserName = tvUserName;
        this.tvYxq = tvYxq;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMyQrBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * root goes to the inflater only for layout parameters. The view is added by hand when
     * attachToRoot is true, which then requires a non-null root.
     */
    @NonNull
    public static ActivityMyQrBinding inflate(@NonNull android.view.LayoutInflater inflater,
                                              @Nullable android.view.ViewGroup root,
                                              boolean attachToRoot) {
        android.view.View v = inflater.inflate(R.layout.activity_my_qr, root, false);
        if (attachToRoot) {
            root.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static ActivityMyQrBinding bind(@NonNull android.view.View rootView) {
        // Updated before each lookup so the throw below can report which id failed.
        int id;
        id = R.id.iv_pic;
        // Leaving this block means the view with the current id is missing.
        found: {
            final android.widget.ImageView ivPic;
            android.widget.ImageView v0 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v0 == null) break found; else ivPic = v0;
            id = R.id.iv_qr;
            final android.widget.ImageView ivQr;
            android.widget.ImageView v1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v1 == null) break found; else ivQr = v1;
            id = R.id.lay;
            // Fetched as a plain View because the field holds a binding, not a widget. The null
            // check runs before the nested bind so that a missing lay is reported under its own
            // id.
            final android.view.View layView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layView == null) break found;
            // Exceptions thrown inside CommonTitleNoMarginBinding.bind are not caught here. They
            // leave this method as they are, not through the missing-view message below.
            final CommonTitleNoMarginBinding lay = CommonTitleNoMarginBinding.bind(layView);

            id = R.id.tv_userId;
            final android.widget.TextView tvUserId;
            android.widget.TextView v2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v2 == null) break found; else tvUserId = v2;
            id = R.id.tv_userName;
            final android.widget.TextView tvUserName;
            android.widget.TextView v3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v3 == null) break found; else tvUserName = v3;
            id = R.id.tv_yxq;
            final android.widget.TextView tvYxq;
            android.widget.TextView v4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v4 == null) break found; else tvYxq = v4;
            // The inflated root must be a ConstraintLayout, or this cast fails.
            return new ActivityMyQrBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    ivPic, ivQr, lay, tvUserId, tvUserName, tvYxq);
        }
        // Example: with iv_pic and iv_qr present but lay absent, id is R.id.lay when the block is
        // left, so the message names lay.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
