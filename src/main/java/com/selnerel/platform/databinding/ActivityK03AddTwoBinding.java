/*
 * Holds typed references to the views of the activity_k03_add_two layout so callers reach them
 * without their own id lookups. A caller gets an instance from inflate, which inflates that layout
 * and hands the tree to bind, or calls bind directly on a tree it already has. bind looks up seven
 * required children in a fixed order, stops at the first one it cannot find and throws with that
 * id's resource name. The child with id lay is wrapped in its own CommonTitleBinding. The object
 * does not change once built.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityK03AddTwoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iv1;

    @NonNull
    public final ImageView ivCenter;

    /**
     * A nested binding rather than a view: bind finds the child with id lay and passes it to
     * CommonTitleBinding.bind, so its inner views are reached through this field.
     */
    @NonNull
    public final CommonTitleBinding lay;

    @NonNull
    public final LinearLayout linearStep;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView tvSearch1;

    @NonNull
    public final TextView tvSearch2;

    /**
     * Private, so every instance comes from bind after all seven lookups have succeeded.
     */
    private ActivityK03AddTwoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv1,
                                     @NonNull ImageView ivCenter, @NonNull CommonTitleBinding lay,
                                     @NonNull LinearLayout linearStep, @NonNull RecyclerView recycler,
                                     @NonNull TextView tvSearch1, @NonNull TextView tvSearch2) {
        this.rootView = rootView;
        this.iv1 = iv1;
        this.ivCenter = ivCenter;
        this.lay = lay;
        this.linearStep = linearStep;
        this.recycler = recycler;
        this.tvSearch1 = tvSearch1;
        this.tvSearch2 = tvSearch2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityK03AddTwoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is built without layout params from a parent and is
        // left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityK03AddTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here and attaching is done by addView below. Passing parent
        // still lets the inflater build layout params for the root. With attachToParent true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.activity_k03_add_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityK03AddTwoBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // id is set before each lookup so that, after a break, it still holds the id that was not
        // found.
        missingId:
        {
            id = R.id.iv1;
            ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
            if (iv1 == null) {
                break missingId;
            }

            id = R.id.iv_center;
            ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
            if (ivCenter == null) {
                break missingId;
            }

            id = R.id.lay;
            View lay = ViewBindings.findChildViewById(rootView, id);
            if (lay == null) {
                break missingId;
            }
            CommonTitleBinding binding_lay = CommonTitleBinding.bind(lay);

            id = R.id.linear_step;
            LinearLayout linearStep = ViewBindings.findChildViewById(rootView, id);
            if (linearStep == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.tv_search1;
            TextView tvSearch1 = ViewBindings.findChildViewById(rootView, id);
            if (tvSearch1 == null) {
                break missingId;
            }

            id = R.id.tv_search2;
            TextView tvSearch2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSearch2 == null) {
                break missingId;
            }

            return new ActivityK03AddTwoBinding((ConstraintLayout) rootView, iv1, ivCenter,
                    binding_lay, linearStep, recycler, tvSearch1, tvSearch2);
        }
        // Reached only by a break. For example, if iv1 is found but iv_center is not, the message
        // ends with iv_center's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
