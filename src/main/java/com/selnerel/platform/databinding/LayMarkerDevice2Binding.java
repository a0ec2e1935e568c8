/*
 * Wraps the lay_marker_device2 layout so callers reach its ConstraintLayout root and eleven child
 * views through typed final fields instead of repeated ID lookups. The inflate overloads build the
 * view tree and hand it to bind, or callers can call bind directly on a tree that is already
 * inflated. bind resolves every child and calls the constructor only when all of them are found. A
 * missing child ends binding with a NullPointerException rather than a partly filled object.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class LayMarkerDevice2Binding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view passed to bind, so it is the top of the inflated
     * tree that callers add to a window or parent.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivCenter;

    @NonNull
    public final ImageView ivPet;

    @NonNull
    public final ImageView ivPetBack;

    @NonNull
    public final ImageView ivTraction;

    @NonNull
    public final ImageView ivTraction2;

    @NonNull
    public final LinearLayout linearPet;

    @NonNull
    public final RelativeLayout reInfo;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvXhType;

    @NonNull
    public final View view;

    @NonNull
    public final View view2;

    public LayMarkerDevice2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCenter,
            @NonNull ImageView ivPet, @NonNull ImageView ivPetBack, @NonNull ImageView ivTraction,
            @NonNull ImageView ivTraction2, @NonNull LinearLayout linearPet,
            @NonNull RelativeLayout reInfo, @NonNull TextView tvTime, @NonNull TextView tvXhType,
            @NonNull View view, @NonNull View view2) {
        this.root = rootView;
        this.ivCenter = ivCenter;
        this.ivPet = ivPet;
        this.ivPetBack = ivPetBack;
        this.ivTraction = ivTraction;
        this.ivTraction2 = ivTraction2;
        this.linearPet = linearPet;
        this.reInfo = reInfo;
        this.tvTime = tvTime;
        this.tvXhType = tvXhType;
        this.view = view;
        this.view2 = view2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayMarkerDevice2Binding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayMarkerDevice2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given, so the parent only
        // supplies layout params and attaching is done separately below. With attachToParent true
        // the parent must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.lay_marker_device2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayMarkerDevice2Binding bind(@NonNull View rootView) {
        // Holds the ID being looked up; after a break it names the first child found missing, in
        // the order checked here. For example, if both tv_time and tv_xh_type are absent, the
        // error names tv_time because that check runs first.
        int id;
        missingId: {
            id = R.id.iv_center;
            // Each lookup returns null when no view under rootView carries the ID, which sends
            // control to the break.
            ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
            if (ivCenter == null) {
                break missingId;
            }

            id = R.id.iv_pet;
            ImageView ivPet = ViewBindings.findChildViewById(rootView, id);
            if (ivPet == null) {
                break missingId;
            }

            id = R.id.iv_pet_back;
            ImageView ivPetBack = ViewBindings.findChildViewById(rootView, id);
            if (ivPetBack == null) {
                break missingId;
            }

            id = R.id.iv_traction;
            ImageView ivTraction = ViewBindings.findChildViewById(rootView, id);
            if (ivTraction == null) {
                break missingId;
            }

            id = R.id.iv_traction2;
            ImageView ivTraction2 = ViewBindings.findChildViewById(rootView, id);
            if (ivTraction2 == null) {
                break missingId;
            }

            id = R.id.linear_pet;
            LinearLayout linearPet = ViewBindings.findChildViewById(rootView, id);
            if (linearPet == null) {
                break missingId;
            }

            id = R.id.re_info;
            RelativeLayout reInfo = ViewBindings.findChildViewById(rootView, id);
            if (reInfo == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_xh_type;
            TextView tvXhType = ViewBindings.findChildViewById(rootView, id);
            if (tvXhType == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            id = R.id.view2;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout; any other root type
            // fails here with a ClassCastException.
            return new LayMarkerDevice2Binding((ConstraintLayout) rootView, ivCenter, ivPet,
                    ivPetBack, ivTraction, ivTraction2, linearPet, reInfo, tvTime, tvXhType, view,
                    view2);
        }
        // Reached only through a break. The full resource name of the missing ID goes into the
        // message, e.g. "com.selnerel.platform:id/tv_time".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
