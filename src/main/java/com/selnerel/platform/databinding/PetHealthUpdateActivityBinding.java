/*
 * Binds the views of the pet_health_update_activity layout to typed fields so callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the inflate
 * methods or hands an already inflated view to bind. Both paths end in bind, which finds each
 * required child by id and calls the private constructor only once every one is present. The
 * resulting object holds final references to those views and exposes the layout's top view through
 * getRoot. If any required view is absent, bind throws before a binding object exists, so a partly
 * filled binding is never returned.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.pet.utils.CircularImageView;

/**
 * Instances come only from bind, because the constructor is private, and every field is assigned
 * once in that constructor and never changed afterward.
 */
public final class PetHealthUpdateActivityBinding implements ViewBinding {
    /**
     * Top view of the layout, returned by getRoot. Bind casts the view it receives to
     * LinearLayout, so the layout's top element must be a LinearLayout or that cast throws
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView aPetTv;

    @NonNull
    public final TextView aleartText;

    @NonNull
    public final LinearLayout backli;

    @NonNull
    public final Button btSave;

    @NonNull
    public final TextView dateTv;

    /**
     * This field is not looked up by id. Bind stores the root view itself here, so healthAdd and
     * getRoot() give back the same LinearLayout instance.
     */
    @NonNull
    public final LinearLayout healthAdd;

    /**
     * The three circular image fields use the project's CircularImageView type. The matching
     * lookups in bind must therefore find views of that class, not plain ImageViews.
     */
    @NonNull
    public final CircularImageView itemHealthIvOne;

    @NonNull
    public final CircularImageView itemHealthIvThree;

    @NonNull
    public final CircularImageView itemHealthIvTwo;

    @NonNull
    public final ImageView ivAssociation;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivEnter;

    @NonNull
    public final ImageView ivEnter2;

    @NonNull
    public final ImageView ivEnter22;

    @NonNull
    public final ImageView ivEnter223;

    @NonNull
    public final ImageView ivSterilization;

    @NonNull
    public final RelativeLayout linearChangeHead;

    @NonNull
    public final LinearLayout linearTwo;

    @NonNull
    public final ImageView moreImg;

    /**
     * This is the only EditText in the binding. It is the one field here whose content the user
     * can type into directly.
     */
    @NonNull
    public final EditText notesEt;

    @NonNull
    public final TextView notesTv;

    @NonNull
    public final RelativeLayout reAdvance;

    @NonNull
    public final RelativeLayout reAssociation;

    @NonNull
    public final RelativeLayout reRepeat;

    @NonNull
    public final RelativeLayout reScheduleDater;

    @NonNull
    public final RelativeLayout reTime;

    @NonNull
    public final TextView remindTv1;

    @NonNull
    public final TextView repeatTv;

    @NonNull
    public final TextView timeTv;

    @NonNull
    public final TextView tvAdvance;

    @NonNull
    public final TextView tvAssociation;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvNum1;

    @NonNull
    public final TextView tvNum2;

    @NonNull
    public final TextView tvRepeat;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView typeText;

    /**
     * Stores the views in the order bind passes them. Many parameters share the TextView,
     * ImageView or RelativeLayout type, so swapping two arguments would still compile and would
     * silently bind the wrong view to a field.
     */
    private PetHealthUpdateActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView aPetTv,
            @NonNull TextView aleartText, @NonNull LinearLayout backli, @NonNull Button btSave,
            @NonNull TextView dateTv, @NonNull LinearLayout healthAdd,
            @NonNull CircularImageView itemHealthIvOne, @NonNull CircularImageView itemHealthIvThree,
            @NonNull CircularImageView itemHealthIvTwo, @NonNull ImageView ivAssociation,
            @NonNull ImageView ivBack, @NonNull ImageView ivEnter, @NonNull ImageView ivEnter2,
            @NonNull ImageView ivEnter22, @NonNull ImageView ivEnter223,
            @NonNull ImageView ivSterilization, @NonNull RelativeLayout linearChangeHead,
            @NonNull LinearLayout linearTwo, @NonNull ImageView moreImg, @NonNull EditText notesEt,
            @NonNull TextView notesTv, @NonNull RelativeLayout reAdvance,
            @NonNull RelativeLayout reAssociation, @NonNull RelativeLayout reRepeat,
            @NonNull RelativeLayout reScheduleDater, @NonNull RelativeLayout reTime,
            @NonNull TextView remindTv1, @NonNull TextView repeatTv, @NonNull TextView timeTv,
            @NonNull TextView tvAdvance, @NonNull TextView tvAssociation, @NonNull TextView tvDate,
            @NonNull TextView tvNum1, @NonNull TextView tvNum2, @NonNull TextView tvRepeat,
            @NonNull TextView tvTime, @NonNull TextView typeText) {
        this.rootView = rootView;
        this.aPetTv = aPetTv;
        this.aleartText = aleartText;
        this.backli = backli;
        this.btSave = btSave;
        this.dateTv = dateTv;
        this.healthAdd = healthAdd;
        this.itemHealthIvOne = itemHealthIvOne;
        this.itemHealthIvThree = itemHealthIvThree;
        this.itemHealthIvTwo = itemHealthIvTwo;
        this.ivAssociation = ivAssociation;
        this.ivBack = ivBack;
        this.ivEnter = ivEnter;
        this.ivEnter2 = ivEnter2;
        this.ivEnter22 = ivEnter22;
        this.ivEnter223 = ivEnter223;
        this.ivSterilization = ivSterilization;
        this.linearChangeHead = linearChangeHead;
        this.linearTwo = linearTwo;
        this.moreImg = moreImg;
        this.notesEt = notesEt;
        this.notesTv = notesTv;
        this.reAdvance = reAdvance;
        this.reAssociation = reAssociation;
        this.reRepeat = reRepeat;
        this.reScheduleDater = reScheduleDater;
        this.reTime = reTime;
        this.remindTv1 = remindTv1;
        this.repeatTv = repeatTv;
        this.timeTv = timeTv;
        this.tvAdvance = tvAdvance;
        this.tvAssociation = tvAssociation;
        this.tvDate = tvDate;
        this.tvNum1 = tvNum1;
        this.tvNum2 = tvNum2;
        this.tvRepeat = tvRepeat;
        this.tvTime = tvTime;
        this.typeText = typeText;
    }

    /**
     * Meets the ViewBinding contract by returning the view bind received. It is the same object
     * stored in healthAdd.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere. Placing getRoot() into a window or view tree is left to the caller.
     */
    @NonNull
    public static PetHealthUpdateActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build layout params for the root from that container, even
     * when the root is not attached to it.
     */
    @NonNull
    public static PetHealthUpdateActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always false at this call, even when attachToParent is true.
        // LayoutInflater.inflate returns the parent rather than the inflated view when it
        // attaches, and bind needs the layout's own top view.
        View root = inflater.inflate(R.layout.pet_health_update_activity, parent, false);
        // Attaching happens by hand after inflation. Parent must be non-null whenever
        // attachToParent is true, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Bind runs after any attachment. A missing view therefore throws after the root has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds the required ids, including one inflated elsewhere.
     * Each ViewBindings.findChildViewById call searches the children of rootView for the id and
     * returns the match under the type the receiving variable declares.
     */
    @NonNull
    public static PetHealthUpdateActivityBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // with its id so the error can name it.
        int id;
        // Example: if the layout lacked bt_save, the lookups for a_pet_tv, aleart_text and backli
        // succeed. Id is then set to R.id.bt_save, its null check breaks out, and the code after
        // the block reports bt_save. Later ids are never checked, so only the first gap in this
        // order is named.
        missingId: {
            // Id is assigned before each lookup, not inlined into the call, so that at any break
            // it still holds the id that failed.
            id = R.id.a_pet_tv;
            TextView aPetTv = ViewBindings.findChildViewById(rootView, id);
            if (aPetTv == null) {
                break missingId;
            }

            id = R.id.aleart_text;
            TextView aleartText = ViewBindings.findChildViewById(rootView, id);
            if (aleartText == null) {
                break missingId;
            }

            id = R.id.backli;
            LinearLayout backli = ViewBindings.findChildViewById(rootView, id);
            if (backli == null) {
                break missingId;
            }

            id = R.id.bt_save;
            Button btSave = ViewBindings.findChildViewById(rootView, id);
            if (btSave == null) {
                break missingId;
            }

            id = R.id.date_tv;
            TextView dateTv = ViewBindings.findChildViewById(rootView, id);
            if (dateTv == null) {
                break missingId;
            }

            // The root is used for healthAdd without a lookup or null check. The cast throws
            // ClassCastException, not the NullPointerException below, if the root is another view
            // type.
            LinearLayout healthAdd = (LinearLayout) rootView;

            // The declared variable type fixes what the generic lookup returns. If a view with
            // this id exists but is not a CircularImageView, the assignment throws
            // ClassCastException instead of breaking out of the block.
            id = R.id.item_health_iv_one;
            CircularImageView itemHealthIvOne = ViewBindings.findChildViewById(rootView, id);
            if (itemHealthIvOne == null) {
                break missingId;
            }

            id = R.id.item_health_iv_three;
            CircularImageView itemHealthIvThree = ViewBindings.findChildViewById(rootView, id);
            if (itemHealthIvThree == null) {
                break missingId;
            }

            id = R.id.item_health_iv_two;
            CircularImageView itemHealthIvTwo = ViewBindings.findChildViewById(rootView, id);
            if (itemHealthIvTwo == null) {
                break missingId;
            }

            id = R.id.iv_association;
            ImageView ivAssociation = ViewBindings.findChildViewById(rootView, id);
            if (ivAssociation == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_enter;
            ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
            if (ivEnter == null) {
                break missingId;
            }

            id = R.id.iv_enter2;
            ImageView ivEnter2 = ViewBindings.findChildViewById(rootView, id);
            if (ivEnter2 == null) {
                break missingId;
            }

            id = R.id.iv_enter22;
            ImageView ivEnter22 = ViewBindings.findChildViewById(rootView, id);
            if (ivEnter22 == null) {
                break missingId;
            }

            id = R.id.iv_enter223;
            ImageView ivEnter223 = ViewBindings.findChildViewById(rootView, id);
            if (ivEnter223 == null) {
                break missingId;
            }

            id = R.id.iv_sterilization;
            ImageView ivSterilization = ViewBindings.findChildViewById(rootView, id);
            if (ivSterilization == null) {
                break missingId;
            }

            id = R.id.linear_change_head;
            RelativeLayout linearChangeHead = ViewBindings.findChildViewById(rootView, id);
            if (linearChangeHead == null) {
                break missingId;
            }

            id = R.id.linear_two;
            LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
            if (linearTwo == null) {
                break missingId;
            }

            id = R.id.more_img;
            ImageView moreImg = ViewBindings.findChildViewById(rootView, id);
            if (moreImg == null) {
                break missingId;
            }

            id = R.id.notes_et;
            EditText notesEt = ViewBindings.findChildViewById(rootView, id);
            if (notesEt == null) {
                break missingId;
            }

            id = R.id.notes_tv;
            TextView notesTv = ViewBindings.findChildViewById(rootView, id);
            if (notesTv == null) {
                break missingId;
            }

            id = R.id.re_advance;
            RelativeLayout reAdvance = ViewBindings.findChildViewById(rootView, id);
            if (reAdvance == null) {
                break missingId;
            }

            id = R.id.re_association;
            RelativeLayout reAssociation = ViewBindings.findChildViewById(rootView, id);
            if (reAssociation == null) {
                break missingId;
            }

            id = R.id.re_repeat;
            RelativeLayout reRepeat = ViewBindings.findChildViewById(rootView, id);
            if (reRepeat == null) {
                break missingId;
            }

            id = R.id.re_schedule_dater;
            RelativeLayout reScheduleDater = ViewBindings.findChildViewById(rootView, id);
            if (reScheduleDater == null) {
                break missingId;
            }

            id = R.id.re_time;
            RelativeLayout reTime = ViewBindings.findChildViewById(rootView, id);
            if (reTime == null) {
                break missingId;
            }

            id = R.id.remind_tv1;
            TextView remindTv1 = ViewBindings.findChildViewById(rootView, id);
            if (remindTv1 == null) {
                break missingId;
            }

            id = R.id.repeat_tv;
            TextView repeatTv = ViewBindings.findChildViewById(rootView, id);
            if (repeatTv == null) {
                break missingId;
            }

            id = R.id.time_tv;
            TextView timeTv = ViewBindings.findChildViewById(rootView, id);
            if (timeTv == null) {
                break missingId;
            }

            id = R.id.tv_advance;
            TextView tvAdvance = ViewBindings.findChildViewById(rootView, id);
            if (tvAdvance == null) {
                break missingId;
            }

            id = R.id.tv_association;
            TextView tvAssociation = ViewBindings.findChildViewById(rootView, id);
            if (tvAssociation == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_num1;
            TextView tvNum1 = ViewBindings.findChildViewById(rootView, id);
            if (tvNum1 == null) {
                break missingId;
            }

            id = R.id.tv_num2;
            TextView tvNum2 = ViewBindings.findChildViewById(rootView, id);
            if (tvNum2 == null) {
                break missingId;
            }

            id = R.id.tv_repeat;
            TextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
            if (tvRepeat == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.type_text;
            TextView typeText = ViewBindings.findChildViewById(rootView, id);
            if (typeText == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null. The root is cast again for
            // the rootView field, giving the same object already held in healthAdd.
            return new PetHealthUpdateActivityBinding((LinearLayout) rootView, aPetTv, aleartText,
                    backli, btSave, dateTv, healthAdd, itemHealthIvOne, itemHealthIvThree,
                    itemHealthIvTwo, ivAssociation, ivBack, ivEnter, ivEnter2, ivEnter22,
                    ivEnter223, ivSterilization, linearChangeHead, linearTwo, moreImg, notesEt,
                    notesTv, reAdvance, reAssociation, reRepeat, reScheduleDater, reTime,
                    remindTv1, repeatTv, timeTv, tvAdvance, tvAssociation, tvDate, tvNum1, tvNum2,
                    tvRepeat, tvTime, typeText);
        }
        // Turns the numeric id left by the failed lookup into its resource name, in the
        // package:type/entry form. The message then identifies the view instead of showing a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning null, so callers never receive a
        // binding with an empty field. Nothing is retried or replaced with a default view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
