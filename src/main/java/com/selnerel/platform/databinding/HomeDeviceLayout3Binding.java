/*
 * Gives typed, non-null references to the views with the listed IDs in the home_device_layout3
 * layout, so callers skip repeated lookups. The static inflate methods build the view tree from
 * that layout resource and pass its root to bind. bind looks up each child by ID in a fixed order
 * and then hands the results to the private constructor, which stores them in final fields. If any
 * lookup returns null, binding stops and throws an exception naming that ID. A built binding never
 * reassigns its fields, and getRoot returns the outer ConstraintLayout for callers to attach or
 * display.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class HomeDeviceLayout3Binding implements ViewBinding {
    /**
     * Private and reachable only through getRoot; it is the same object that was passed to bind,
     * cast to ConstraintLayout there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field below is set once by the constructor from a lookup in bind that returned
     * non-null, so none is null on a built binding. The declared type must match the element in
     * the layout, because the generic lookup result is cast on assignment in bind and a mismatch
     * throws ClassCastException.
     */
    @NonNull
    public final ImageView batteryIng;

    @NonNull
    public final ConstraintLayout constraintFeed;

    @NonNull
    public final ConstraintLayout constraintLeft;

    @NonNull
    public final ConstraintLayout constraintMonitor;

    @NonNull
    public final ConstraintLayout constraintPlan;

    @NonNull
    public final ConstraintLayout constraintRecord;

    @NonNull
    public final ConstraintLayout constraintRight;

    @NonNull
    public final LinearLayout feedAdd;

    @NonNull
    public final LinearLayout feedSub;

    @NonNull
    public final ProgressBar itemBattery;

    @NonNull
    public final ConstraintLayout itemBatteryCons;

    @NonNull
    public final RelativeLayout itemBatteryRe;

    @NonNull
    public final ProgressBar itemBatteryRed;

    @NonNull
    public final ImageView ivDevice;

    @NonNull
    public final ImageView ivFeed;

    @NonNull
    public final ImageView ivPlan;

    @NonNull
    public final ImageView ivRecord;

    @NonNull
    public final ImageView ivToSet;

    @NonNull
    public final ImageView ivVideo;

    @NonNull
    public final LinearLayout linear;

    @NonNull
    public final RelativeLayout raBack;

    /**
     * Its resource ID is R.id.srcView, written as is rather than in the snake_case the other IDs
     * use, so the field and its lookup must follow the layout's exact id.
     */
    @NonNull
    public final NestedScrollView srcView;

    @NonNull
    public final TextView tvDevName;

    @NonNull
    public final TextView tvDeviceStatus;

    @NonNull
    public final TextView tvFeed;

    @NonNull
    public final TextView tvFeedNumber;

    @NonNull
    public final TextView tvFeedStatus;

    @NonNull
    public final TextView tvFeedWeight;

    @NonNull
    public final TextView tvFeedWell;

    @NonNull
    public final TextView tvOutTag;

    @NonNull
    public final TextView tvPlan;

    @NonNull
    public final TextView tvRecord;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvUnit;

    /**
     * Only bind calls this constructor. Many parameters share a type, such as the thirteen
     * TextViews, so swapping two arguments in that call still compiles but wires each field to the
     * wrong view.
     */
    private HomeDeviceLayout3Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView batteryIng,
                                     @NonNull ConstraintLayout constraintFeed, @NonNull ConstraintLayout constraintLeft,
                                     @NonNull ConstraintLayout constraintMonitor,
                                     @NonNull ConstraintLayout constraintPlan,
                                     @NonNull ConstraintLayout constraintRecord,
                                     @NonNull ConstraintLayout constraintRight, @NonNull LinearLayout feedAdd,
                                     @NonNull LinearLayout feedSub, @NonNull ProgressBar itemBattery,
                                     @NonNull ConstraintLayout itemBatteryCons, @NonNull RelativeLayout itemBatteryRe,
                                     @NonNull ProgressBar itemBatteryRed, @NonNull ImageView ivDevice,
                                     @NonNull ImageView ivFeed, @NonNull ImageView ivPlan, @NonNull ImageView ivRecord,
                                     @NonNull ImageView ivToSet, @NonNull ImageView ivVideo,
                                     @NonNull LinearLayout linear, @NonNull RelativeLayout raBack,
                                     @NonNull NestedScrollView srcView, @NonNull TextView tvDevName,
                                     @NonNull TextView tvDeviceStatus, @NonNull TextView tvFeed,
                                     @NonNull TextView tvFeedNumber, @NonNull TextView tvFeedStatus,
                                     @NonNull TextView tvFeedWeight, @NonNull TextView tvFeedWell,
                                     @NonNull TextView tvOutTag, @NonNull TextView tvPlan,
                                     @NonNull TextView tvRecord, @NonNull TextView tvStatus,
                                     @NonNull TextView tvTime, @NonNull TextView tvUnit) {
        // Plain field stores with no checks; the non-null guarantee comes entirely from the
        // lookups in bind.
        this.rootView = rootView;
        this.batteryIng = batteryIng;
        this.constraintFeed = constraintFeed;
        this.constraintLeft = constraintLeft;
        this.constraintMonitor = constraintMonitor;
        this.constraintPlan = constraintPlan;
        this.constraintRecord = constraintRecord;
        this.constraintRight = constraintRight;
        this.feedAdd = feedAdd;
        this.feedSub = feedSub;
        this.itemBattery = itemBattery;
        this.itemBatteryCons = itemBatteryCons;
        this.itemBatteryRe = itemBatteryRe;
        this.itemBatteryRed = itemBatteryRed;
        this.ivDevice = ivDevice;
        this.ivFeed = ivFeed;
        this.ivPlan = ivPlan;
        this.ivRecord = ivRecord;
        this.ivToSet = ivToSet;
        this.ivVideo = ivVideo;
        this.linear = linear;
        this.raBack = raBack;
        this.srcView = srcView;
        this.tvDevName = tvDevName;
        this.tvDeviceStatus = tvDeviceStatus;
        this.tvFeed = tvFeed;
        this.tvFeedNumber = tvFeedNumber;
        this.tvFeedStatus = tvFeedStatus;
        this.tvFeedWeight = tvFeedWeight;
        this.tvFeedWell = tvFeedWell;
        this.tvOutTag = tvOutTag;
        this.tvPlan = tvPlan;
        this.tvRecord = tvRecord;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
        this.tvUnit = tvUnit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view passed to bind, not a copy, so adding it to a container moves the bound
        // tree itself.
        return rootView;
    }

    @NonNull
    public static HomeDeviceLayout3Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build LayoutParams from, so layout
        // attributes on the layout's root element are not turned into params for it until some
        // container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeDeviceLayout3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Attach is always false here: with true, LayoutInflater returns the parent instead of the
        // layout's root, and bind would then receive the wrong view. The parent is still passed so
        // the root gets matching LayoutParams.
        View root = inflater.inflate(R.layout.home_device_layout3, parent, false);
        // Attaching is done by hand after inflation. When attachToParent is true and parent is
        // null, the addView call throws NullPointerException before any binding happens.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing ID makes bind throw, so this method never returns a partly filled binding.
        return bind(root);
    }

    @NonNull
    public static HomeDeviceLayout3Binding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. After a break it still names the view that was
        // not found, and the code after the block reads it to build the error message.
        int id;
        // Any break leaves the labeled block, skips the return at its end and falls through to the
        // throw. Only when every lookup succeeds does the block end by returning.
        missingId:
        {
            id = R.id.battery_ing;
            // ViewBindings.findChildViewById searches the descendants of rootView, not rootView
            // itself, and returns null when no descendant has the ID. For example, if battery_ing
            // is found but constraint_feed is not, id holds R.id.constraint_feed at the break and
            // the exception names constraint_feed.
            ImageView batteryIng = ViewBindings.findChildViewById(rootView, id);
            if (batteryIng == null) {
                break missingId;
            }

            id = R.id.constraint_feed;
            ConstraintLayout constraintFeed = ViewBindings.findChildViewById(rootView, id);
            if (constraintFeed == null) {
                break missingId;
            }

            id = R.id.constraint_left;
            ConstraintLayout constraintLeft = ViewBindings.findChildViewById(rootView, id);
            if (constraintLeft == null) {
                break missingId;
            }

            id = R.id.constraint_monitor;
            ConstraintLayout constraintMonitor = ViewBindings.findChildViewById(rootView, id);
            if (constraintMonitor == null) {
                break missingId;
            }

            id = R.id.constraint_plan;
            ConstraintLayout constraintPlan = ViewBindings.findChildViewById(rootView, id);
            if (constraintPlan == null) {
                break missingId;
            }

            id = R.id.constraint_record;
            ConstraintLayout constraintRecord = ViewBindings.findChildViewById(rootView, id);
            if (constraintRecord == null) {
                break missingId;
            }

            id = R.id.constraint_right;
            ConstraintLayout constraintRight = ViewBindings.findChildViewById(rootView, id);
            if (constraintRight == null) {
                break missingId;
            }

            id = R.id.feed_add;
            LinearLayout feedAdd = ViewBindings.findChildViewById(rootView, id);
            if (feedAdd == null) {
                break missingId;
            }

            id = R.id.feed_sub;
            LinearLayout feedSub = ViewBindings.findChildViewById(rootView, id);
            if (feedSub == null) {
                break missingId;
            }

            // The lookups run in the same order as the constructor's parameters. Two ProgressBars
            // are found here and at item_battery_red, so swapping which ID feeds which variable
            // would go unnoticed by the compiler.
            id = R.id.item_battery;
            ProgressBar itemBattery = ViewBindings.findChildViewById(rootView, id);
            if (itemBattery == null) {
                break missingId;
            }

            id = R.id.item_battery_cons;
            ConstraintLayout itemBatteryCons = ViewBindings.findChildViewById(rootView, id);
            if (itemBatteryCons == null) {
                break missingId;
            }

            id = R.id.item_battery_re;
            RelativeLayout itemBatteryRe = ViewBindings.findChildViewById(rootView, id);
            if (itemBatteryRe == null) {
                break missingId;
            }

            id = R.id.item_battery_red;
            ProgressBar itemBatteryRed = ViewBindings.findChildViewById(rootView, id);
            if (itemBatteryRed == null) {
                break missingId;
            }

            id = R.id.iv_device;
            ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
            if (ivDevice == null) {
                break missingId;
            }

            id = R.id.iv_feed;
            ImageView ivFeed = ViewBindings.findChildViewById(rootView, id);
            if (ivFeed == null) {
                break missingId;
            }

            id = R.id.iv_plan;
            ImageView ivPlan = ViewBindings.findChildViewById(rootView, id);
            if (ivPlan == null) {
                break missingId;
            }

            id = R.id.iv_record;
            ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
            if (ivRecord == null) {
                break missingId;
            }

            id = R.id.iv_to_set;
            ImageView ivToSet = ViewBindings.findChildViewById(rootView, id);
            if (ivToSet == null) {
                break missingId;
            }

            id = R.id.iv_video;
            ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivVideo == null) {
                break missingId;
            }

            id = R.id.linear;
            LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
            if (linear == null) {
                break missingId;
            }

            id = R.id.ra_back;
            RelativeLayout raBack = ViewBindings.findChildViewById(rootView, id);
            if (raBack == null) {
                break missingId;
            }

            // A nested child can still be found here, because findChildViewById searches the whole
            // subtree below rootView and not only its direct children.
            id = R.id.srcView;
            NestedScrollView srcView = ViewBindings.findChildViewById(rootView, id);
            if (srcView == null) {
                break missingId;
            }

            id = R.id.tv_dev_name;
            TextView tvDevName = ViewBindings.findChildViewById(rootView, id);
            if (tvDevName == null) {
                break missingId;
            }

            id = R.id.tv_device_status;
            TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceStatus == null) {
                break missingId;
            }

            id = R.id.tv_feed;
            TextView tvFeed = ViewBindings.findChildViewById(rootView, id);
            if (tvFeed == null) {
                break missingId;
            }

            id = R.id.tv_feed_number;
            TextView tvFeedNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedNumber == null) {
                break missingId;
            }

            id = R.id.tv_feed_status;
            TextView tvFeedStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedStatus == null) {
                break missingId;
            }

            id = R.id.tv_feed_weight;
            TextView tvFeedWeight = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedWeight == null) {
                break missingId;
            }

            id = R.id.tv_feed_well;
            TextView tvFeedWell = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedWell == null) {
                break missingId;
            }

            id = R.id.tv_out_tag;
            TextView tvOutTag = ViewBindings.findChildViewById(rootView, id);
            if (tvOutTag == null) {
                break missingId;
            }

            id = R.id.tv_plan;
            TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
            if (tvPlan == null) {
                break missingId;
            }

            id = R.id.tv_record;
            TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
            if (tvRecord == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // Last required lookup; reaching the return below means all thirty-five IDs resolved
            // under this root.
            id = R.id.tv_unit;
            TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvUnit == null) {
                break missingId;
            }

            // The cast runs only after every lookup has succeeded. A root that is not a
            // ConstraintLayout then throws ClassCastException here instead of the missing-view
            // exception.
            return new HomeDeviceLayout3Binding((ConstraintLayout) rootView, batteryIng, constraintFeed,
                    constraintLeft, constraintMonitor, constraintPlan, constraintRecord, constraintRight, feedAdd,
                    feedSub, itemBattery, itemBatteryCons, itemBatteryRe, itemBatteryRed, ivDevice, ivFeed, ivPlan,
                    ivRecord, ivToSet, ivVideo, linear, raBack, srcView, tvDevName, tvDeviceStatus, tvFeed,
                    tvFeedNumber, tvFeedStatus, tvFeedWeight, tvFeedWell, tvOutTag, tvPlan, tvRecord, tvStatus, tvTime,
                    tvUnit);
        }
        // Turns the numeric ID into its full resource name, in the form package:id/entry, so the
        // message says which view was absent. An ID unknown to these Resources makes
        // getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException with the resource name appended, so
        // callers catching this type see the same exception for any of the required IDs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
