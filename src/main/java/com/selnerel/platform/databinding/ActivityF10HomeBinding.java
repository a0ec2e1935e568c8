/*
 * Binds the F10 home layout to typed view references in the same way. inflate builds the view tree
 * from the layout resource and hands the root to bind. bind finds each required child by id, stops
 * at the first one that is absent, and otherwise passes them all to the private constructor. Among
 * the references are image and text views, progress bars, relative layouts, a LinearLayout, two
 * plain Views, and a MonitorVer from the com.tutk.IOTC.player package. They are held as final
 * fields with no further state, and getRoot exposes the ConstraintLayout root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.tutk.IOTC.player.MonitorVer;

/**
 * Each public field is final and set once in the constructor. Callers read these views directly,
 * and nothing here changes them after bind.
 */
public final class ActivityF10HomeBinding implements ViewBinding {
    /**
     * This is the view passed to bind, held under its ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView batteryIng;

    /**
     * Typed as plain View because bind asks for View at this id. A caller needs a cast to use any
     * method of a more specific class.
     */
    @NonNull
    public final View btOnline2;

    @NonNull
    public final ImageView hdImg;

    @NonNull
    public final ImageView imgBatteryOfline;

    /**
     * itemBattery and itemBatteryRed are separate ProgressBar instances found under different ids.
     * This class sets no progress or visibility on either.
     */
    @NonNull
    public final ProgressBar itemBattery;

    @NonNull
    public final ProgressBar itemBatteryRed;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final ImageView ivListen;

    @NonNull
    public final ImageView ivPet;

    @NonNull
    public final ImageView ivTalk;

    @NonNull
    public final ProgressBar loading;

    /**
     * Found by the monitor id like any other child. The layout must declare this view as a
     * MonitorVer, or the assignment in bind fails with a ClassCastException. This class calls
     * nothing on it.
     */
    @NonNull
    public final MonitorVer monitor;

    @NonNull
    public final RelativeLayout ra;

    @NonNull
    public final RelativeLayout raBack;

    @NonNull
    public final RelativeLayout raBattery;

    @NonNull
    public final RelativeLayout raCloud;

    @NonNull
    public final RelativeLayout raFeed;

    @NonNull
    public final RelativeLayout raListen;

    @NonNull
    public final RelativeLayout raPet;

    @NonNull
    public final RelativeLayout raPhoto;

    @NonNull
    public final RelativeLayout raSet;

    @NonNull
    public final RelativeLayout raTalk;

    @NonNull
    public final RelativeLayout raVideo1;

    @NonNull
    public final RelativeLayout raVideo2;

    @NonNull
    public final RelativeLayout reBatteryOnline;

    @NonNull
    public final TextView tvSetVideo;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvVideoTime;

    /**
     * Also typed as plain View. Its id, view_back, differs from ra_back, so it and raBack are
     * separate views.
     */
    @NonNull
    public final View viewBack;

    @NonNull
    public final LinearLayout vipLi;

    /**
     * Arguments are stored by position, and many neighbouring parameters share a type, especially
     * the RelativeLayout run. Swapping two of them in the call from bind would still compile but
     * would point those fields at the wrong views, so the argument order there must match this
     * parameter list.
     */
    private ActivityF10HomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView batteryIng,
            @NonNull View btOnline2, @NonNull ImageView hdImg, @NonNull ImageView imgBatteryOfline,
            @NonNull ProgressBar itemBattery, @NonNull ProgressBar itemBatteryRed,
            @NonNull ImageView iv, @NonNull ImageView ivListen, @NonNull ImageView ivPet,
            @NonNull ImageView ivTalk, @NonNull ProgressBar loading, @NonNull MonitorVer monitor,
            @NonNull RelativeLayout ra, @NonNull RelativeLayout raBack,
            @NonNull RelativeLayout raBattery, @NonNull RelativeLayout raCloud,
            @NonNull RelativeLayout raFeed, @NonNull RelativeLayout raListen,
            @NonNull RelativeLayout raPet, @NonNull RelativeLayout raPhoto,
            @NonNull RelativeLayout raSet, @NonNull RelativeLayout raTalk,
            @NonNull RelativeLayout raVideo1, @NonNull RelativeLayout raVideo2,
            @NonNull RelativeLayout reBatteryOnline, @NonNull TextView tvSetVideo,
            @NonNull TextView tvTitle, @NonNull TextView tvVideoTime, @NonNull View viewBack,
            @NonNull LinearLayout vipLi) {
        this.rootView = rootView;
        this.batteryIng = batteryIng;
        this.btOnline2 = btOnline2;
        this.hdImg = hdImg;
        this.imgBatteryOfline = imgBatteryOfline;
        this.itemBattery = itemBattery;
        this.itemBatteryRed = itemBatteryRed;
        this.iv = iv;
        this.ivListen = ivListen;
        this.ivPet = ivPet;
        this.ivTalk = ivTalk;
        this.loading = loading;
        this.monitor = monitor;
        this.ra = ra;
        this.raBack = raBack;
        this.raBattery = raBattery;
        this.raCloud = raCloud;
        this.raFeed = raFeed;
        this.raListen = raListen;
        this.raPet = raPet;
        this.raPhoto = raPhoto;
        this.raSet = raSet;
        this.raTalk = raTalk;
        this.raVideo1 = raVideo1;
        this.raVideo2 = raVideo2;
        this.reBatteryOnline = reBatteryOnline;
        this.tvSetVideo = tvSetVideo;
        this.tvTitle = tvTitle;
        this.tvVideoTime = tvVideoTime;
        this.viewBack = viewBack;
        this.vipLi = vipLi;
    }

    /**
     * Returns the stored root without any lookup, so every call returns the same ConstraintLayout
     * instance.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and attachToParent false. That avoids the addView branch, and
     * the root gets no parent-derived layout parameters.
     */
    @NonNull
    public static ActivityF10HomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false even when attachToParent is true. That way
     * the returned view is the layout's own root, which bind expects, rather than the parent.
     * Attaching is then done by addView, which requires parent to be non-null whenever
     * attachToParent is true.
     */
    @NonNull
    public static ActivityF10HomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_f10_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a view tree the caller already has, such as one inflated elsewhere. The lookups
     * happen in field order, and the root cast at the end needs rootView to be a ConstraintLayout.
     */
    @NonNull
    public static ActivityF10HomeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Leaving this labeled block by break skips the return and reaches the throw, with id
        // holding the last id tried. For example, if battery_ing is present but bt_online2 is not,
        // the break comes at the btOnline2 check with id set to R.id.bt_online2. The message then
        // names bt_online2 even if later views are also absent.
        missingId: {
            id = R.id.battery_ing;
            // findChildViewById is generic in its return type, inferred from the variable it is
            // assigned to. A view that has the right id but a different class is not reported as
            // null; it fails with a ClassCastException at the assignment.
            ImageView batteryIng = ViewBindings.findChildViewById(rootView, id);
            if (batteryIng == null) {
                break missingId;
            }

            id = R.id.bt_online2;
            View btOnline2 = ViewBindings.findChildViewById(rootView, id);
            if (btOnline2 == null) {
                break missingId;
            }

            id = R.id.hd_img;
            ImageView hdImg = ViewBindings.findChildViewById(rootView, id);
            if (hdImg == null) {
                break missingId;
            }

            id = R.id.img_battery_ofline;
            ImageView imgBatteryOfline = ViewBindings.findChildViewById(rootView, id);
            if (imgBatteryOfline == null) {
                break missingId;
            }

            id = R.id.item_battery;
            ProgressBar itemBattery = ViewBindings.findChildViewById(rootView, id);
            if (itemBattery == null) {
                break missingId;
            }

            id = R.id.item_battery_red;
            ProgressBar itemBatteryRed = ViewBindings.findChildViewById(rootView, id);
            if (itemBatteryRed == null) {
                break missingId;
            }

            id = R.id.iv;
            ImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.iv_listen;
            ImageView ivListen = ViewBindings.findChildViewById(rootView, id);
            if (ivListen == null) {
                break missingId;
            }

            id = R.id.iv_pet;
            ImageView ivPet = ViewBindings.findChildViewById(rootView, id);
            if (ivPet == null) {
                break missingId;
            }

            id = R.id.iv_talk;
            ImageView ivTalk = ViewBindings.findChildViewById(rootView, id);
            if (ivTalk == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.monitor;
            MonitorVer monitor = ViewBindings.findChildViewById(rootView, id);
            if (monitor == null) {
                break missingId;
            }

            id = R.id.ra;
            RelativeLayout ra = ViewBindings.findChildViewById(rootView, id);
            if (ra == null) {
                break missingId;
            }

            id = R.id.ra_back;
            RelativeLayout raBack = ViewBindings.findChildViewById(rootView, id);
            if (raBack == null) {
                break missingId;
            }

            id = R.id.ra_battery;
            RelativeLayout raBattery = ViewBindings.findChildViewById(rootView, id);
            if (raBattery == null) {
                break missingId;
            }

            id = R.id.ra_cloud;
            RelativeLayout raCloud = ViewBindings.findChildViewById(rootView, id);
            if (raCloud == null) {
                break missingId;
            }

            id = R.id.ra_feed;
            RelativeLayout raFeed = ViewBindings.findChildViewById(rootView, id);
            if (raFeed == null) {
                break missingId;
            }

            id = R.id.ra_listen;
            RelativeLayout raListen = ViewBindings.findChildViewById(rootView, id);
            if (raListen == null) {
                break missingId;
            }

            id = R.id.ra_pet;
            RelativeLayout raPet = ViewBindings.findChildViewById(rootView, id);
            if (raPet == null) {
                break missingId;
            }

            id = R.id.ra_photo;
            RelativeLayout raPhoto = ViewBindings.findChildViewById(rootView, id);
            if (raPhoto == null) {
                break missingId;
            }

            id = R.id.ra_set;
            RelativeLayout raSet = ViewBindings.findChildViewById(rootView, id);
            if (raSet == null) {
                break missingId;
            }

            id = R.id.ra_talk;
            RelativeLayout raTalk = ViewBindings.findChildViewById(rootView, id);
            if (raTalk == null) {
                break missingId;
            }

            id = R.id.ra_video1;
            RelativeLayout raVideo1 = ViewBindings.findChildViewById(rootView, id);
            if (raVideo1 == null) {
                break missingId;
            }

            id = R.id.ra_video2;
            RelativeLayout raVideo2 = ViewBindings.findChildViewById(rootView, id);
            if (raVideo2 == null) {
                break missingId;
            }

            id = R.id.re_battery_online;
            RelativeLayout reBatteryOnline = ViewBindings.findChildViewById(rootView, id);
            if (reBatteryOnline == null) {
                break missingId;
            }

            id = R.id.tv_set_video;
            TextView tvSetVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvSetVideo == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_video_time;
            TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoTime == null) {
                break missingId;
            }

            id = R.id.view_back;
            View viewBack = ViewBindings.findChildViewById(rootView, id);
            if (viewBack == null) {
                break missingId;
            }

            id = R.id.vip_li;
            LinearLayout vipLi = ViewBindings.findChildViewById(rootView, id);
            if (vipLi == null) {
                break missingId;
            }

            // Reached only when all lookups returned non-null. The rootView cast is the last
            // check, so a non-ConstraintLayout root is found only after every child lookup has
            // succeeded.
            return new ActivityF10HomeBinding((ConstraintLayout) rootView, batteryIng, btOnline2,
                    hdImg, imgBatteryOfline, itemBattery, itemBatteryRed, iv, ivListen, ivPet,
                    ivTalk, loading, monitor, ra, raBack, raBattery, raCloud, raFeed, raListen,
                    raPet, raPhoto, raSet, raTalk, raVideo1, raVideo2, reBatteryOnline, tvSetVideo,
                    tvTitle, tvVideoTime, viewBack, vipLi);
        }
        // The missing view is reported as a NullPointerException carrying the full resource name.
        // A caller catching a different exception type will not intercept it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
