/*
 * Binds the activity_login_safe layout: an ImageView, a RecyclerView, two TextView fields and a
 * nested CommonTitleNoMarginBinding under a ConstraintLayout root. inflate creates the layout and
 * passes it to bind, or bind wraps an existing tree. bind checks five ids in order and throws with
 * the resource name of the first one it cannot find. The object holds only the references it was
 * given.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * 账号安全
 */
public final class ActivityLoginSafeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivSwitch;

    /**
     * Holds the nested binding that CommonTitleNoMarginBinding.bind builds from the child with id
     * lay, not the child view itself.
     */
    @NonNull
    public final CommonTitleNoMarginBinding lay;

    @NonNull
    public final RecyclerView recycle;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tv2;

    private ActivityLoginSafeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSwitch,
                                     @NonNull CommonTitleNoMarginBinding lay, @NonNull RecyclerView recycle,
                                     @NonNull TextView tv1, @NonNull TextView tv2) {
        this.rootView = rootView;
        this.ivSwitch = ivSwitch;
        this.lay = lay;
        this.recycle = recycle;
        this.tv1 = tv1;
        this.tv2 = tv2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginSafeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginSafeBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params and attaching happens by addView below,
        // so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_login_safe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginSafeBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Five lookups run in this order. The nested binding for lay is made right after that view
        // is found and before recycle is checked.
        missingId:
        {
            id = R.id.iv_switch;
            ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivSwitch == null) {
                break missingId;
            }

            id = R.id.lay;
            View lay = ViewBindings.findChildViewById(rootView, id);
            if (lay == null) {
                break missingId;
            }
            CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

            id = R.id.recycle;
            RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
            if (recycle == null) {
                break missingId;
            }

            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv2;
            TextView tv2 = ViewBindings.findChildViewById(rootView, id);
            if (tv2 == null) {
                break missingId;
            }

            // Reached when all five lookups succeed. rootView is cast here, so a root of another
            // class fails with ClassCastException.
            return new ActivityLoginSafeBinding((ConstraintLayout) rootView, ivSwitch, binding_lay,
                    recycle, tv1, tv2);
        }
        // For example, if only tv2 is missing, id holds R.id.tv2 and the message ends with its
        // full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
