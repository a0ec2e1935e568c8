/*
 * Gives typed access to the views of the feedback_activity layout, whose root must be a
 * LinearLayout. Both inflate overloads build the view tree and hand its root to bind, which looks
 * up fourteen child ids in a fixed order and either builds the binding or throws, naming the first
 * id it could not find. All fields are final and set once in the private constructor, so one
 * instance keeps referring to a single view tree and no public field is ever null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class FeedbackActivityBinding implements ViewBinding {
    /**
     * Private and reached through getRoot; it is the very view given to bind, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout backli;

    @NonNull
    public final Button btSave;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final LinearLayout linearTwo;

    @NonNull
    public final RecyclerView notesAddRecy;

    @NonNull
    public final TextView otherTv;

    @NonNull
    public final TextView performanceTv;

    @NonNull
    public final TextView poorTv;

    @NonNull
    public final TextView productTv;

    @NonNull
    public final TextView softwareTv;

    @NonNull
    public final RelativeLayout topRe;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private so instances come only from bind, which has already found every view it passes in;
     * each argument is stored without further checks.
     */
    private FeedbackActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backli,
            @NonNull Button btSave, @NonNull EditText etContent, @NonNull ImageView ivBack,
            @NonNull ImageView ivRight, @NonNull LinearLayout linearTwo,
            @NonNull RecyclerView notesAddRecy, @NonNull TextView otherTv,
            @NonNull TextView performanceTv, @NonNull TextView poorTv, @NonNull TextView productTv,
            @NonNull TextView softwareTv, @NonNull RelativeLayout topRe, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.backli = backli;
        this.btSave = btSave;
        this.etContent = etContent;
        this.ivBack = ivBack;
        this.ivRight = ivRight;
        this.linearTwo = linearTwo;
        this.notesAddRecy = notesAddRecy;
        this.otherTv = otherTv;
        this.performanceTv = performanceTv;
        this.poorTv = poorTv;
        this.productTv = productTv;
        this.softwareTv = softwareTv;
        this.topRe = topRe;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout params and the
        // call returns the inflated root itself rather than the parent; attaching happens
        // separately below.
        View root = inflater.inflate(R.layout.feedback_activity, parent, false);
        // Passing true with a null parent makes addView throw a NullPointerException, so
        // attachToParent needs a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedbackActivityBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this block, skipping the return and falling through to the
        // throw. For example, if backli and bt_save are found but et_content is not, id is left at
        // R.id.et_content and no later id is tried, so only the first missing view in this order
        // is ever reported.
        missingId: {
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

            id = R.id.et_content;
            EditText etContent = ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.linear_two;
            LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
            if (linearTwo == null) {
                break missingId;
            }

            id = R.id.notes_add_recy;
            RecyclerView notesAddRecy = ViewBindings.findChildViewById(rootView, id);
            if (notesAddRecy == null) {
                break missingId;
            }

            id = R.id.other_tv;
            TextView otherTv = ViewBindings.findChildViewById(rootView, id);
            if (otherTv == null) {
                break missingId;
            }

            id = R.id.performance_tv;
            TextView performanceTv = ViewBindings.findChildViewById(rootView, id);
            if (performanceTv == null) {
                break missingId;
            }

            id = R.id.poor_tv;
            TextView poorTv = ViewBindings.findChildViewById(rootView, id);
            if (poorTv == null) {
                break missingId;
            }

            id = R.id.product_tv;
            TextView productTv = ViewBindings.findChildViewById(rootView, id);
            if (productTv == null) {
                break missingId;
            }

            id = R.id.software_tv;
            TextView softwareTv = ViewBindings.findChildViewById(rootView, id);
            if (softwareTv == null) {
                break missingId;
            }

            id = R.id.top_re;
            RelativeLayout topRe = ViewBindings.findChildViewById(rootView, id);
            if (topRe == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeed; the cast throws ClassCastException
            // if the view given to bind is not a LinearLayout.
            return new FeedbackActivityBinding((LinearLayout) rootView, backli, btSave, etContent,
                    ivBack, ivRight, linearTwo, notesAddRecy, otherTv, performanceTv, poorTv,
                    productTv, softwareTv, topRe, tvTitle);
        }
        // getResourceName turns the last id tried into a package:id/entry string, such as one
        // ending in id/et_content, which becomes the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
