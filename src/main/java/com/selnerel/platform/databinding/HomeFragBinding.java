/*
 * Gives typed access to the fourteen child views of the home_frag layout through final public
 * fields. Both inflate overloads end in bind, which searches rootView for each id in a fixed
 * order. It builds an instance only after every view is found, so no field is ever null. The first
 * id that cannot be found is turned into its resource name and thrown as a NullPointerException.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.textbanner.TextBanner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Only bind can create instances, through the private constructor, and every field is assigned
 * exactly once there.
 */
public final class HomeFragBinding implements ViewBinding {
    /**
     * Not found by id but taken from bind's argument and cast to ConstraintLayout, so the layout's
     * root element must be of that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout c1;

    @NonNull
    public final FrameLayout frameHome;

    @NonNull
    public final ImageView ivAdd;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivMsg;

    @NonNull
    public final ImageView ivToSet;

    @NonNull
    public final ImageView ivTriangle;

    @NonNull
    public final RelativeLayout ra;

    @NonNull
    public final SmartRefreshLayout smartRefresh;

    @NonNull
    public final TextView tv;

    @NonNull
    public final TextBanner tvBanner;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final View view;

    @NonNull
    public final View view2;

    /**
     * Stores the views unchanged and performs no checks; bind guarantees every argument is
     * non-null before calling it.
     */
    private HomeFragBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout c1,
            @NonNull FrameLayout frameHome, @NonNull ImageView ivAdd, @NonNull ImageView ivClear,
            @NonNull ImageView ivMsg, @NonNull ImageView ivToSet, @NonNull ImageView ivTriangle,
            @NonNull RelativeLayout ra, @NonNull SmartRefreshLayout smartRefresh,
            @NonNull TextView tv, @NonNull TextBanner tvBanner, @NonNull TextView tvDeviceName,
            @NonNull View view, @NonNull View view2) {
        this.rootView = rootView;
        this.c1 = c1;
        this.frameHome = frameHome;
        this.ivAdd = ivAdd;
        this.ivClear = ivClear;
        this.ivMsg = ivMsg;
        this.ivToSet = ivToSet;
        this.ivTriangle = ivTriangle;
        this.ra = ra;
        this.smartRefresh = smartRefresh;
        this.tv = tv;
        this.tvBanner = tvBanner;
        this.tvDeviceName = tvDeviceName;
        this.view = view;
        this.view2 = view2;
    }

    /**
     * Returns the root handed to bind, which is the same view whether inflate attached it to a
     * parent or not.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent, the root's layout attributes cannot be applied as params, and the returned
     * root is left unattached for the caller to place.
     */
    @NonNull
    public static HomeFragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeFragBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build suitable layout params
        // while still returning the layout root itself, which bind needs as its starting point.
        View root = inflater.inflate(R.layout.home_frag, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is attached before binding, so a missing view throws after the root has already
        // been added to the parent.
        return bind(root);
    }

    /**
     * Accepts any view tree inflated from home_frag. rootView must be a ConstraintLayout and hold
     * every id below beneath it.
     */
    @NonNull
    public static HomeFragBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Because the block ends in a return, execution only gets past it through one of the
        // breaks.
        missingId: {
            // The checks run in a fixed order and the first failure wins. With frame_home and
            // tv_device_name both missing, id is left at R.id.frame_home and the later lookups
            // never run.
            id = R.id.c1;
            ConstraintLayout c1 = ViewBindings.findChildViewById(rootView, id);
            if (c1 == null) {
                break missingId;
            }

            id = R.id.frame_home;
            // The target type comes from the local's declared type, so a view with this id but
            // another class raises a ClassCastException instead of the missing-view error.
            FrameLayout frameHome = ViewBindings.findChildViewById(rootView, id);
            if (frameHome == null) {
                break missingId;
            }

            id = R.id.iv_add;
            ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivAdd == null) {
                break missingId;
            }

            id = R.id.iv_clear;
            ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.iv_msg;
            ImageView ivMsg = ViewBindings.findChildViewById(rootView, id);
            if (ivMsg == null) {
                break missingId;
            }

            id = R.id.iv_to_set;
            ImageView ivToSet = ViewBindings.findChildViewById(rootView, id);
            if (ivToSet == null) {
                break missingId;
            }

            id = R.id.iv_triangle;
            ImageView ivTriangle = ViewBindings.findChildViewById(rootView, id);
            if (ivTriangle == null) {
                break missingId;
            }

            id = R.id.ra;
            RelativeLayout ra = ViewBindings.findChildViewById(rootView, id);
            if (ra == null) {
                break missingId;
            }

            id = R.id.smart_refresh;
            SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
            if (smartRefresh == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.tv_banner;
            TextBanner tvBanner = ViewBindings.findChildViewById(rootView, id);
            if (tvBanner == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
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

            // Reached only when all fourteen lookups succeeded; the cast needs the root to be a
            // ConstraintLayout.
            return new HomeFragBinding((ConstraintLayout) rootView, c1, frameHome, ivAdd, ivClear,
                    ivMsg, ivToSet, ivTriangle, ra, smartRefresh, tv, tvBanner, tvDeviceName, view,
                    view2);
        }
        // For example "com.selnerel.platform:id/c1" when c1 is the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown message carries the full resource name of the first id that could not be
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
