/*
 * Gives typed access to nineteen views of the activity_notice layout, plus layout, a
 * CommonTitleBinding built around one more child. The inflate overloads build the tree and pass it
 * to bind. bind runs twenty lookups in a fixed order, stops at the first one that returns null,
 * and throws with that view's resource name. A binding is returned only when it is fully
 * populated, so its fields need no null checks.
 */
package com.selnerel.platform.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnerel.platform.R;

public final class ActivityNoticeBinding implements ViewBinding {
    /**
     * Stored from the view passed to bind after a cast to ConstraintLayout. A layout with a
     * different root class fails at that cast.
     */
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final android.widget.ImageView iv1;
    @NonNull public final android.widget.ImageView iv2;
    @NonNull public final android.widget.ImageView iv3;
    @NonNull public final android.widget.ImageView iv4;
    /**
     * Binding for the child whose id is R.id.layout. Despite the name, it has nothing to do with
     * the R.layout.activity_notice resource that inflate uses.
     */
    @NonNull public final CommonTitleBinding layout;
    @NonNull public final android.widget.RelativeLayout reAvoid;
    @NonNull public final android.widget.RelativeLayout reDevice;
    @NonNull public final android.widget.RelativeLayout reSystem;
    @NonNull public final android.widget.RelativeLayout reWaring;
    @NonNull public final android.widget.TextView tv1;
    @NonNull public final android.widget.TextView tv1Des;
    @NonNull public final android.widget.TextView tv2;
    @NonNull public final android.widget.TextView tv2Des;
    @NonNull public final android.widget.TextView tv3;
    @NonNull public final android.widget.TextView tv3Des;
    @NonNull public final android.widget.TextView tv4;
    @NonNull public final android.widget.TextView tvDevice;
    @NonNull public final android.widget.TextView tvNotice;
    @NonNull public final android.widget.TextView tvSystem;
    @NonNull public final android.widget.TextView tvWaring;

    /**
     * Private, so instances come only from bind. Many neighbouring parameters share a type, so a
     * swapped argument in bind would still compile, and the order there must match this list
     * exactly.
     */
    private ActivityNoticeBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull android.widget.ImageView iv1, @NonNull android.widget.ImageView iv2,
            @NonNull android.widget.ImageView iv3, @NonNull android.widget.ImageView iv4,
            @NonNull CommonTitleBinding layout,
            @NonNull android.widget.RelativeLayout reAvoid,
            @NonNull android.widget.RelativeLayout reDevice,
            @NonNull android.widget.RelativeLayout reSystem,
            @NonNull android.widget.RelativeLayout reWaring,
            @NonNull android.widget.TextView tv1, @NonNull android.widget.TextView tv1Des,
            @NonNull android.widget.TextView tv2, @NonNull android.widget.TextView tv2Des,
            @NonNull android.widget.TextView tv3, @NonNull android.widget.TextView tv3Des,
            @NonNull android.widget.TextView tv4,
            @NonNull android.widget.TextView tvDevice, @NonNull android.widget.TextView tvNotice,
            @NonNull android.widget.TextView tvSystem, @NonNull android.widget.TextView tvWaring) {
        this.rootView = rootView;
        this.iv1 = iv1; this.iv2 = iv2; this.iv3 = iv3; this.iv4 = iv4;
        this.layout = layout;
        this.reAvoid = reAvoid; this.reDevice = reDevice; this.reSystem = reSystem; this.reWaring = reWaring;
        this.tv1 = tv1; this.tv1Des = tv1Des; this.tv2 = tv2; this.tv2Des = tv2Des;
        this.tv3 = tv3; this.tv3Des = tv3Des; this.tv4 = tv4;
        this.tvDevice = tvDevice; this.tvNotice = tvNotice; this.tvSystem = tvSystem; this.tvWaring = tvWaring;
    }

    /**
     * Returns the root stored at construction, the top of the tree that the fields point into.
     */
    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so no layout parameters come from a parent and nothing is
     * attached.
     */
    @NonNull
    public static ActivityNoticeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always receives false for attaching, and the view is added by hand afterwards,
     * so bind gets the inflated root rather than root. attachToRoot true with a null root throws
     * from addView.
     */
    @NonNull
    public static ActivityNoticeBinding inflate(@NonNull android.view.LayoutInflater inflater,
                                                @Nullable android.view.ViewGroup root,
                                                boolean attachToRoot) {
        android.view.View v = inflater.inflate(R.layout.activity_notice, root, false);
        if (attachToRoot) {
            root.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static ActivityNoticeBinding bind(@NonNull android.view.View rootView) {
        // Holds the id of the lookup in progress. The throw below reads it to name the view that
        // was not found.
        int id;
        id = R.id.iv1;
        // Leaving this block means the view with the current id is missing.
        found: {
            final android.widget.ImageView iv1;
            // A view with this id but a class other than ImageView fails with a ClassCastException
            // on assignment, not with a null.
            android.widget.ImageView v0 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v0 == null) break found; else iv1 = v0;
            id = R.id.iv2;
            final android.widget.ImageView iv2;
            android.widget.ImageView v1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v1 == null) break found; else iv2 = v1;
            id = R.id.iv3;
            final android.widget.ImageView iv3;
            android.widget.ImageView v2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v2 == null) break found; else iv3 = v2;
            id = R.id.iv4;
            final android.widget.ImageView iv4;
            android.widget.ImageView v3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v3 == null) break found; else iv4 = v3;
            id = R.id.layout;
            // Looked up as a plain View because the field is a binding. A missing child is
            // reported here under R.id.layout, before CommonTitleBinding.bind is reached.
            final android.view.View layoutView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (layoutView == null) break found;
            // Any exception from CommonTitleBinding.bind is not caught here and leaves this method
            // unchanged, not through the missing-view message.
            final CommonTitleBinding layout = CommonTitleBinding.bind(layoutView);

            // From here on each lookup is independent. Finding one RelativeLayout or TextView says
            // nothing about the others, and each must be present.
            id = R.id.re_avoid;
            final android.widget.RelativeLayout reAvoid;
            android.widget.RelativeLayout v4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v4 == null) break found; else reAvoid = v4;
            id = R.id.re_device;
            final android.widget.RelativeLayout reDevice;
            android.widget.RelativeLayout v5 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v5 == null) break found; else reDevice = v5;
            id = R.id.re_system;
            final android.widget.RelativeLayout reSystem;
            android.widget.RelativeLayout v6 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v6 == null) break found; else reSystem = v6;
            id = R.id.re_waring;
            final android.widget.RelativeLayout reWaring;
            android.widget.RelativeLayout v7 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v7 == null) break found; else reWaring = v7;

            // The numbered TextViews and their _des partners are matched by exact id, so each tvN
            // and tvNDes must exist separately. No tv4_des is looked up.
            id = R.id.tv1;
            final android.widget.TextView tv1;
            android.widget.TextView v8 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v8 == null) break found; else tv1 = v8;
            id = R.id.tv1_des;
            final android.widget.TextView tv1Des;
            android.widget.TextView v9 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v9 == null) break found; else tv1Des = v9;
            id = R.id.tv2;
            final android.widget.TextView tv2;
            android.widget.TextView v10 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v10 == null) break found; else tv2 = v10;
            id = R.id.tv2_des;
            final android.widget.TextView tv2Des;
            android.widget.TextView v11 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v11 == null) break found; else tv2Des = v11;
            id = R.id.tv3;
            final android.widget.TextView tv3;
            android.widget.TextView v12 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v12 == null) break found; else tv3 = v12;
            id = R.id.tv3_des;
            final android.widget.TextView tv3Des;
            android.widget.TextView v13 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v13 == null) break found; else tv3Des = v13;
            id = R.id.tv4;
            final android.widget.TextView tv4;
            android.widget.TextView v14 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v14 == null) break found; else tv4 = v14;

            id = R.id.tv_device;
            final android.widget.TextView tvDevice;
            android.widget.TextView v15 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v15 == null) break found; else tvDevice = v15;
            id = R.id.tv_notice;
            final android.widget.TextView tvNotice;
            android.widget.TextView v16 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v16 == null) break found; else tvNotice = v16;
            id = R.id.tv_system;
            final android.widget.TextView tvSystem;
            android.widget.TextView v17 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v17 == null) break found; else tvSystem = v17;
            id = R.id.tv_waring;
            final android.widget.TextView tvWaring;
            android.widget.TextView v18 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (v18 == null) break found; else tvWaring = v18;
            // Reached only after all twenty lookups succeed. The cast requires a ConstraintLayout
            // root.
            return new ActivityNoticeBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    iv1, iv2, iv3, iv4, layout,
                    reAvoid, reDevice, reSystem, reWaring,
                    tv1, tv1Des, tv2, tv2Des, tv3, tv3Des, tv4,
                    tvDevice, tvNotice, tvSystem, tvWaring);
        }
        // Example: if re_system is absent, the four ImageViews, layout, reAvoid and reDevice are
        // found first, then id becomes R.id.re_system and the block is left. The message names
        // re_system, and the later TextViews are never looked up.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
