/*
 * Gives typed access to the views of the activity_main layout: a ViewPager2, one LinearLayout, and
 * four each of RelativeLayout, ImageView and TextView. Both inflate overloads build the view tree
 * and hand it to bind. bind looks up every required child by id in a fixed order and calls the
 * private constructor only when all fourteen lookups succeed. Callers then read the public final
 * fields, which are set once and never change, and use getRoot for the top of the tree.
 */
package com.selnerel.platform.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnerel.platform.R;

/**
 * ViewBinding class for activity_main.xml.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * The view that bind received, stored as the layout's root. bind casts it to ConstraintLayout,
     * so a layout whose root is another class fails there with a ClassCastException.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Each public field is a child found by bind. None can be null, because bind throws before
     * construction if any lookup returns null.
     */
    @NonNull public final androidx.viewpager2.widget.ViewPager2 homeVp;
    @NonNull public final android.widget.ImageView ivCloud;
    @NonNull public final android.widget.ImageView ivDevice;
    @NonNull public final android.widget.ImageView ivMine;
    @NonNull public final android.widget.ImageView ivPet;
    @NonNull public final android.widget.LinearLayout linearBottom;
    @NonNull public final android.widget.RelativeLayout reCloud;
    @NonNull public final android.widget.RelativeLayout reDevice;
    @NonNull public final android.widget.RelativeLayout reMine;
    @NonNull public final android.widget.RelativeLayout rePet;
    @NonNull public final android.widget.TextView tvCloud;
    @NonNull public final android.widget.TextView tvDev;
    @NonNull public final android.widget.TextView tvMine;
    @NonNull public final android.widget.TextView tvPet;

    /**
     * Private, so bind is the only way to get an instance, and an instance exists only once every
     * field has been found.
     */
    private ActivityMainBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                                @NonNull androidx.viewpager2.widget.ViewPager2 homeVp,
                                @NonNull android.widget.ImageView ivCloud,
                                @NonNull android.widget.ImageView ivDevice,
                                @NonNull android.widget.ImageView ivMine,
                                @NonNull android.widget.ImageView ivPet,
                                @NonNull android.widget.LinearLayout linearBottom,
                                @NonNull android.widget.RelativeLayout reCloud,
                                @NonNull android.widget.RelativeLayout reDevice,
                                @NonNull android.widget.RelativeLayout reMine,
                                @NonNull android.widget.RelativeLayout rePet,
                                @NonNull android.widget.TextView tvCloud,
                                @NonNull android.widget.TextView tvDev,
                                @NonNull android.widget.TextView tvMine,
                                @NonNull android.widget.TextView tvPet) {
        this.rootView = rootView;
        this.homeVp = homeVp;
        this.ivCloud = ivCloud;
        this.ivDevice = ivDevice;
        this.ivMine = ivMine;
        this.ivPet = ivPet;
        this.linearBottom = linearBottom;
        this.reCloud = reCloud;
        this.reDevice = reDevice;
        this.reMine = reMine;
        this.rePet = rePet;
        this.tvCloud = tvCloud;
        this.tvDev = tvDev;
        this.tvMine = tvMine;
        this.tvPet = tvPet;
    }

    /**
     * Returns the root stored by bind, the top of the tree whose descendants the public fields
     * reference.
     */
    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the new tree is attached nowhere and its root gets no layout
     * parameters from a parent.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always called with attachToRoot false, so root only supplies layout
     * parameters. The inflated view is then added by hand, which makes the new root, not root
     * itself, reach bind. When attachToRoot is true, root must be non-null, or addView throws a
     * NullPointerException.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull android.view.LayoutInflater inflater,
                                              @Nullable android.view.ViewGroup root,
                                              boolean attachToRoot) {
        android.view.View v = inflater.inflate(R.layout.activity_main, root, false);
        if (attachToRoot) {
            root.addView(v);
        }
        return bind(v);
    }

    /**
     * Finds each required child in turn. The id about to be looked up is written into id first, so
     * a null result that breaks out of the labelled block leaves id naming the missing view when
     * the exception is built.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull android.view.View rootView) {
        int id = R.id.home_vp;
        // Leaving this block means the view with the current id is missing.
        found: {
            final androidx.viewpager2.widget.ViewPager2 homeVp;
            // findChildViewById's result is typed by the variable it is assigned to. A view that
            // has this id but is of a different class therefore fails here with a
            // ClassCastException, not with a null.
            androidx.viewpager2.widget.ViewPager2 v0 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v0 == null) break found; else homeVp = v0;
            // Each step sets id before its lookup. If a lookup ran before its id assignment, a
            // failure would be reported under the previous view's id.
            id = R.id.iv_cloud;
            final android.widget.ImageView ivCloud;
            android.widget.ImageView v1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v1 == null) break found; else ivCloud = v1;
            id = R.id.iv_device;
            final android.widget.ImageView ivDevice;
            android.widget.ImageView v2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v2 == null) break found; else ivDevice = v2;
            id = R.id.iv_mine;
            final android.widget.ImageView ivMine;
            android.widget.ImageView v3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v3 == null) break found; else ivMine = v3;
            id = R.id.iv_pet;
            final android.widget.ImageView ivPet;
            android.widget.ImageView v4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v4 == null) break found; else ivPet = v4;
            id = R.id.linear_bottom;
            final android.widget.LinearLayout linearBottom;
            android.widget.LinearLayout v5 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v5 == null) break found; else linearBottom = v5;
            id = R.id.re_cloud;
            final android.widget.RelativeLayout reCloud;
            android.widget.RelativeLayout v6 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v6 == null) break found; else reCloud = v6;
            id = R.id.re_device;
            final android.widget.RelativeLayout reDevice;
            android.widget.RelativeLayout v7 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v7 == null) break found; else reDevice = v7;
            id = R.id.re_mine;
            final android.widget.RelativeLayout reMine;
            android.widget.RelativeLayout v8 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v8 == null) break found; else reMine = v8;
            id = R.id.re_pet;
            final android.widget.RelativeLayout rePet;
            android.widget.RelativeLayout v9 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v9 == null) break found; else rePet = v9;
            id = R.id.tv_cloud;
            final android.widget.TextView tvCloud;
            android.widget.TextView v10 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v10 == null) break found; else tvCloud = v10;
            id = R.id.tv_dev;
            final android.widget.TextView tvDev;
            android.widget.TextView v11 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v11 == null) break found; else tvDev = v11;
            id = R.id.tv_mine;
            final android.widget.TextView tvMine;
            android.widget.TextView v12 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v12 == null) break found; else tvMine = v12;
            id = R.id.tv_pet;
            final android.widget.TextView tvPet;
            android.widget.TextView v13 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v13 == null) break found; else tvPet = v13;
            // Reached only after all fourteen lookups succeed. The cast requires the inflated root
            // to be a ConstraintLayout.
            return new ActivityMainBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    homeVp, ivCloud, ivDevice, ivMine, ivPet,
                    linearBottom, reCloud, reDevice, reMine, rePet,
                    tvCloud, tvDev, tvMine, tvPet);
        }
        // Example: if iv_mine is absent, homeVp, ivCloud and ivDevice are found, then id becomes
        // R.id.iv_mine and the null check breaks out. The message then ends with that id's full
        // resource name, in the package:type/entry form that getResourceName returns.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
