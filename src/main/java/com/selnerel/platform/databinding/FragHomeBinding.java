/*
 * Gives typed access to the views of the frag_home layout, whose root must be a ConstraintLayout.
 * Both inflate overloads build the tree and pass its root to bind, which resolves twenty-one child
 * ids in a fixed order; it either returns a binding holding all of them or throws, naming the
 * first id it could not find. The references are final and set once by the private constructor, so
 * a binding never changes which views it points at and no public field is null. Besides platform
 * widgets it exposes an XBanner, a SmartRefreshLayout and a TextBanner, typed as those classes so
 * callers need no casts.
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

public final class FragHomeBinding implements ViewBinding {
    /**
     * Same object bind received, exposed through getRoot after a cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as XBanner; because findChildViewById is generic, a view of another class under
     * R.id.banner throws ClassCastException inside bind rather than later.
     */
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
     * view and view2 are typed only as View, so any widget-specific call on them needs a cast.
     */
    @NonNull
    public final View view;

    @NonNull
    public final View view2;

    /**
     * Private so instances come only from bind; arguments arrive already checked for null and are
     * stored as they are.
     */
    private FragHomeBinding(@NonNull ConstraintLayout rootView, @NonNull XBanner banner,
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

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is never handed to the inflater, so parent only shapes layout params and
        // the returned view is the inflated root, which bind needs; attaching follows explicitly.
        View root = inflater.inflate(R.layout.frag_home, parent, false);
        // With attachToParent true, parent must be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragHomeBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Any null lookup breaks to the throw below with id still set. For example, if everything
        // up to recycler_device is found but recycler_unreal is not, id stays at
        // R.id.recycler_unreal, scroll through view2 are never looked up, and only recycler_unreal
        // is named. Reordering these lookups changes which missing view gets reported.
        missingId: {
            id = R.id.banner;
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
            // TextBanner comes from the selfview.textbanner package; the layout must use that
            // class at tv_banner or the typed assignment here throws ClassCastException.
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
            // Although typed only as View, a null result still aborts the bind, so this id must
            // exist in the layout like all the others.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            id = R.id.view2;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups succeed; the cast throws ClassCastException
            // if the view given to bind is not a ConstraintLayout.
            return new FragHomeBinding((ConstraintLayout) rootView, banner, c1, ivAdd, ivClear,
                    ivMsg, ivUnreal, ra, recyclerDevice, recyclerUnreal, scroll, smartRefresh, tv,
                    tv1, tvBanner, tvCenter, tvTy, tvTy2, tvUnreal, tvUserName, view, view2);
        }
        // Converts the last attempted id to its package:id/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
