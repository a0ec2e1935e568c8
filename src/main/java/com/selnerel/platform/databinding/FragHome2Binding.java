/*
 * Maps the frag_home2 layout onto typed, final references so callers reach its twenty-one child
 * views without repeated lookups. Both inflate overloads funnel into bind, which looks up each
 * view by id in a fixed order and only then calls the private constructor. Every instance
 * therefore holds a complete set of non-null views. If any id is absent from the tree, bind stops
 * at the first one and throws a NullPointerException naming it, rather than returning a partly
 * filled binding.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.textbanner.TextBanner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.stx.xhb.androidx.XBanner;

/**
 * Instances never change: every field is final and set once by the constructor, and only bind can
 * reach that constructor.
 */
public final class FragHome2Binding implements ViewBinding {
    /**
     * The layout root is not looked up by id. It is the view passed into bind and is cast there to
     * ConstraintLayout, so a root of any other type fails with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final XBanner banner;

    @NonNull
    public final ConstraintLayout c1;

    @NonNull
    public final ImageView ivAdd;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivMsg;

    @NonNull
    public final ImageView ivUnreal;

    @NonNull
    public final RelativeLayout ra;

    @NonNull
    public final RecyclerView recyclerDevice;

    @NonNull
    public final RecyclerView recyclerUnreal;

    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final SmartRefreshLayout smartRefresh;

    @NonNull
    public final TextView tv;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextBanner tvBanner;

    @NonNull
    public final TextView tvCenter;

    @NonNull
    public final TextView tvTy;

    @NonNull
    public final TextView tvTy2;

    @NonNull
    public final TextView tvUnreal;

    @NonNull
    public final TextView tvUserName;

    /**
     * Typed as plain View, so bind accepts a widget of any class that carries this id.
     */
    @NonNull
    public final View view;

    @NonNull
    public final View view2;

    /**
     * Private, so bind is the only way to create a binding. It stores its arguments unchanged and
     * checks nothing, relying on bind to have rejected every missing view first.
     */
    private FragHome2Binding(@NonNull ConstraintLayout rootView, @NonNull XBanner banner,
            @NonNull ConstraintLayout c1, @NonNull ImageView ivAdd, @NonNull ImageView ivClear,
            @NonNull ImageView ivMsg, @NonNull ImageView ivUnreal, @NonNull RelativeLayout ra,
            @NonNull RecyclerView recyclerDevice, @NonNull RecyclerView recyclerUnreal,
            @NonNull NestedScrollView scroll, @NonNull SmartRefreshLayout smartRefresh,
            @NonNull TextView tv, @NonNull TextView tv1, @NonNull TextBanner tvBanner,
            @NonNull TextView tvCenter, @NonNull TextView tvTy, @NonNull TextView tvTy2,
            @NonNull TextView tvUnreal, @NonNull TextView tvUserName, @NonNull View view,
            @NonNull View view2) {
        this.rootView = rootView;
        this.banner = banner;
        this.c1 = c1;
        this.ivAdd = ivAdd;
        this.ivClear = ivClear;
        this.ivMsg = ivMsg;
        this.ivUnreal = ivUnreal;
        this.ra = ra;
        this.recyclerDevice = recyclerDevice;
        this.recyclerUnreal = recyclerUnreal;
        this.scroll = scroll;
        this.smartRefresh = smartRefresh;
        this.tv = tv;
        this.tv1 = tv1;
        this.tvBanner = tvBanner;
        this.tvCenter = tvCenter;
        this.tvTy = tvTy;
        this.tvTy2 = tvTy2;
        this.tvUnreal = tvUnreal;
        this.tvUserName = tvUserName;
        this.view = view;
        this.view2 = view2;
    }

    /**
     * Satisfies ViewBinding and returns exactly the view given to bind, whether or not inflate
     * attached it to a parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no container to build layout params from, so the root's
     * layout attributes are dropped and the root stays detached until the caller adds it
     * somewhere.
     */
    @NonNull
    public static FragHome2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragHome2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can turn the root's layout attributes into
        // matching layout params. attachToRoot is fixed at false, so the returned View is the
        // layout root itself rather than the parent, and attaching is done explicitly below.
        View root = inflater.inflate(R.layout.frag_home2, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a view is missing, the root is already inside the
        // parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Works on any view tree built from frag_home2, not only one made by inflate. rootView must be
     * a ConstraintLayout and must contain every id below somewhere beneath it.
     */
    @NonNull
    public static FragHome2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // The code after this block can only be reached through a break, since the block's last
        // statement returns.
        missingId: {
            // Lookups run in this order, so the error names the earliest missing id. For example,
            // if tv1 and view2 are both absent, the break at tv1 fires with id still R.id.tv1, and
            // view2 is never searched.
            id = R.id.banner;
            // The generic result type is inferred from the local variable. A view that has this id
            // but a different class therefore fails here with a ClassCastException, not with the
            // missing-view message.
            XBanner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.c1;
            ConstraintLayout c1 = ViewBindings.findChildViewById(rootView, id);
            if (c1 == null) {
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

            id = R.id.iv_unreal;
            ImageView ivUnreal = ViewBindings.findChildViewById(rootView, id);
            if (ivUnreal == null) {
                break missingId;
            }

            id = R.id.ra;
            RelativeLayout ra = ViewBindings.findChildViewById(rootView, id);
            if (ra == null) {
                break missingId;
            }

            id = R.id.recycler_device;
            RecyclerView recyclerDevice = ViewBindings.findChildViewById(rootView, id);
            if (recyclerDevice == null) {
                break missingId;
            }

            id = R.id.recycler_unreal;
            RecyclerView recyclerUnreal = ViewBindings.findChildViewById(rootView, id);
            if (recyclerUnreal == null) {
                break missingId;
            }

            id = R.id.scroll;
            NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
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

            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv_banner;
            TextBanner tvBanner = ViewBindings.findChildViewById(rootView, id);
            if (tvBanner == null) {
                break missingId;
            }

            id = R.id.tv_center;
            TextView tvCenter = ViewBindings.findChildViewById(rootView, id);
            if (tvCenter == null) {
                break missingId;
            }

            id = R.id.tv_ty;
            TextView tvTy = ViewBindings.findChildViewById(rootView, id);
            if (tvTy == null) {
                break missingId;
            }

            id = R.id.tv_ty2;
            TextView tvTy2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTy2 == null) {
                break missingId;
            }

            id = R.id.tv_unreal;
            TextView tvUnreal = ViewBindings.findChildViewById(rootView, id);
            if (tvUnreal == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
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

            // All twenty-one locals are known non-null here, because each null check above would
            // have broken out. The cast still requires the root to be a ConstraintLayout.
            return new FragHome2Binding((ConstraintLayout) rootView, banner, c1, ivAdd, ivClear,
                    ivMsg, ivUnreal, ra, recyclerDevice, recyclerUnreal, scroll, smartRefresh, tv,
                    tv1, tvBanner, tvCenter, tvTy, tvTy2, tvUnreal, tvUserName, view, view2);
        }
        // getResourceName yields the full "package:type/entry" form, for example
        // "com.selnerel.platform:id/banner" when banner is the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name of the id that failed is the only detail in the message that tells
        // which view was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
