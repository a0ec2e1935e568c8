/*
 * Binds the edit-feed-plan layout to typed view references. The inflate methods turn the layout
 * resource into a view tree and pass its root to bind. bind looks up each required child by id in
 * a fixed order and, only if all are found, hands them to the private constructor. The object
 * keeps nothing but these final references, and getRoot returns the ConstraintLayout that was
 * inflated or supplied. A missing id ends in an exception, never in a partly filled binding.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.selfview.wheelpicker.WheelPicker;

/**
 * After construction every field is final and non-null, so callers can use them without null
 * checks. If a view is removed from the layout, bind throws instead of leaving its field empty.
 */
public final class ActivityEditFeedPlanBinding implements ViewBinding {
    /**
     * This is the same object the caller gave to bind, cast to ConstraintLayout there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btDelete;

    @NonNull
    public final Button btSave;

    @NonNull
    public final ConstraintLayout constraint;

    /**
     * Stored as the nested binding of the included title rather than as a view. bind finds the
     * included root by the lay id and wraps it through CommonTitleNoMarginBinding.bind.
     */
    @NonNull
    public final CommonTitleNoMarginBinding lay;

    @NonNull
    public final LinearLayout linearAudio;

    @NonNull
    public final LinearLayout linearName;

    @NonNull
    public final LinearLayout linearNumber;

    /**
     * The hour and minute pickers are only stored here; no range or value is set on them in this
     * class.
     */
    @NonNull
    public final WheelPicker timeHour;

    @NonNull
    public final WheelPicker timeMin;

    @NonNull
    public final TextView tv;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tvAudio;

    @NonNull
    public final TextView tvAudioTag;

    @NonNull
    public final TextView tvDinnerNameTag;

    @NonNull
    public final TextView tvFeedTag;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNumber;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityEditFeedPlanBinding(@NonNull ConstraintLayout rootView, @NonNull Button btDelete,
            @NonNull Button btSave, @NonNull ConstraintLayout constraint,
            @NonNull CommonTitleNoMarginBinding lay, @NonNull LinearLayout linearAudio,
            @NonNull LinearLayout linearName, @NonNull LinearLayout linearNumber,
            @NonNull WheelPicker timeHour, @NonNull WheelPicker timeMin, @NonNull TextView tv,
            @NonNull TextView tv1, @NonNull TextView tvAudio, @NonNull TextView tvAudioTag,
            @NonNull TextView tvDinnerNameTag, @NonNull TextView tvFeedTag,
            @NonNull TextView tvName, @NonNull TextView tvNumber) {
        this.rootView = rootView;
        this.btDelete = btDelete;
        this.btSave = btSave;
        this.constraint = constraint;
        this.lay = lay;
        this.linearAudio = linearAudio;
        this.linearName = linearName;
        this.linearNumber = linearNumber;
        this.timeHour = timeHour;
        this.timeMin = timeMin;
        this.tv = tv;
        this.tv1 = tv1;
        this.tvAudio = tvAudio;
        this.tvAudioTag = tvAudioTag;
        this.tvDinnerNameTag = tvDinnerNameTag;
        this.tvFeedTag = tvFeedTag;
        this.tvName = tvName;
        this.tvNumber = tvNumber;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout parameters from a
     * container.
     */
    @NonNull
    public static ActivityEditFeedPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always called with attachToRoot false, and the view is added afterwards, so
     * bind always receives the layout's own root and not the parent. Passing true for
     * attachToParent needs a non-null parent, because addView is called on it directly.
     */
    @NonNull
    public static ActivityEditFeedPlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_edit_feed_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the layout's ConstraintLayout root. It is cast to that type only after all
     * lookups succeed, so a wrong root type fails with a ClassCastException.
     */
    @NonNull
    public static ActivityEditFeedPlanBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so when a lookup returns null and the break leaves this
        // block, id still holds the missing id. Only the first missing view in this order is
        // reported.
        missingId: {
            id = R.id.bt_delete;
            Button btDelete = ViewBindings.findChildViewById(rootView, id);
            if (btDelete == null) {
                break missingId;
            }

            id = R.id.bt_save;
            Button btSave = ViewBindings.findChildViewById(rootView, id);
            if (btSave == null) {
                break missingId;
            }

            id = R.id.constraint;
            ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
            if (constraint == null) {
                break missingId;
            }

            id = R.id.lay;
            // The null check comes before wrapping, so CommonTitleNoMarginBinding.bind is never
            // given null.
            View lay = ViewBindings.findChildViewById(rootView, id);
            if (lay == null) {
                break missingId;
            }
            CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

            id = R.id.linear_audio;
            LinearLayout linearAudio = ViewBindings.findChildViewById(rootView, id);
            if (linearAudio == null) {
                break missingId;
            }

            id = R.id.linear_name;
            LinearLayout linearName = ViewBindings.findChildViewById(rootView, id);
            if (linearName == null) {
                break missingId;
            }

            id = R.id.linear_number;
            LinearLayout linearNumber = ViewBindings.findChildViewById(rootView, id);
            if (linearNumber == null) {
                break missingId;
            }

            id = R.id.time_hour;
            WheelPicker timeHour = ViewBindings.findChildViewById(rootView, id);
            if (timeHour == null) {
                break missingId;
            }

            id = R.id.time_min;
            WheelPicker timeMin = ViewBindings.findChildViewById(rootView, id);
            if (timeMin == null) {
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

            id = R.id.tv_audio;
            TextView tvAudio = ViewBindings.findChildViewById(rootView, id);
            if (tvAudio == null) {
                break missingId;
            }

            id = R.id.tv_audio_tag;
            TextView tvAudioTag = ViewBindings.findChildViewById(rootView, id);
            if (tvAudioTag == null) {
                break missingId;
            }

            id = R.id.tv_dinner_name_tag;
            TextView tvDinnerNameTag = ViewBindings.findChildViewById(rootView, id);
            if (tvDinnerNameTag == null) {
                break missingId;
            }

            id = R.id.tv_feed_tag;
            TextView tvFeedTag = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedTag == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_number;
            TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvNumber == null) {
                break missingId;
            }

            return new ActivityEditFeedPlanBinding((ConstraintLayout) rootView, btDelete, btSave,
                    constraint, binding_lay, linearAudio, linearName, linearNumber, timeHour,
                    timeMin, tv, tv1, tvAudio, tvAudioTag, tvDinnerNameTag, tvFeedTag, tvName,
                    tvNumber);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
