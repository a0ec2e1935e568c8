/*
 * Binds the home_fragment layout to four typed view fields plus its ConstraintLayout root. Either
 * inflate overload builds the view tree and hands it to bind. bind requires home_recycler, iv_add,
 * tv_hint and tv_item_title to be present, checked in that order, and throws a
 * NullPointerException naming the first missing one.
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

public final class HomeFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView homeRecycler;

    @NonNull
    public final ImageView ivAdd;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvItemTitle;

    /**
     * Private and unchecked, so every instance comes from bind with all four views already
     * confirmed present.
     */
    private HomeFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView homeRecycler, @NonNull ImageView ivAdd, @NonNull TextView tvHint,
            @NonNull TextView tvItemTitle) {
        this.rootView = rootView;
        this.homeRecycler = homeRecycler;
        this.ivAdd = ivAdd;
        this.tvHint = tvHint;
        this.tvItemTitle = tvItemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root's layout attributes become layout
        // params, while the returned view is still the layout root that bind expects.
        View root = inflater.inflate(R.layout.home_fragment, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Checked in this order. If both iv_add and tv_hint are absent, the error names iv_add
            // and tv_hint is never looked up.
            id = R.id.home_recycler;
            RecyclerView homeRecycler = ViewBindings.findChildViewById(rootView, id);
            if (homeRecycler == null) {
                break missingId;
            }

            id = R.id.iv_add;
            ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivAdd == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_item_title;
            TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTitle == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout, or it throws a
            // ClassCastException.
            return new HomeFragmentBinding((ConstraintLayout) rootView, homeRecycler, ivAdd, tvHint,
                    tvItemTitle);
        }
        // For example, "com.selnerel.platform:id/tv_hint" when tv_hint is the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
