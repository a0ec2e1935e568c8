/*
 * Gives typed access to the views of the frag_mine layout, whose root must be a ConstraintLayout.
 * Both inflate overloads build the tree and pass its root to bind, which resolves twenty-four
 * child ids in a fixed order and either returns a binding holding all of them or throws, naming
 * the first id it could not find. The fields are ten LinearLayouts, eleven TextViews, two
 * ImageViews and one RelativeLayout. All are final and set once by the private constructor, so a
 * binding keeps pointing at one view tree and no public field is null.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class FragMineBinding implements ViewBinding {
    /**
     * Same object bind received, exposed through getRoot after a cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivEwm;

    @NonNull
    public final ImageView ivMineUserHead;

    @NonNull
    public final LinearLayout linearAi;

    @NonNull
    public final LinearLayout linearEwm;

    @NonNull
    public final LinearLayout linearFeedback;

    @NonNull
    public final LinearLayout linearHelp;

    @NonNull
    public final LinearLayout linearKf;

    @NonNull
    public final LinearLayout linearProduct;

    @NonNull
    public final LinearLayout linearSetting;

    @NonNull
    public final LinearLayout linearShop;

    /**
     * Shares the id name linear_two, and so the same R.id value, with a field of the feedback
     * binding; each bind searches only beneath its own root, so the two never mix.
     */
    @NonNull
    public final LinearLayout linearTwo;

    @NonNull
    public final LinearLayout linearZxwz;

    /**
     * The only RelativeLayout here; a view of another class at re_user fails the typed assignment
     * in bind with ClassCastException.
     */
    @NonNull
    public final RelativeLayout reUser;

    @NonNull
    public final TextView tvAiTag;

    @NonNull
    public final TextView tvFkTag;

    @NonNull
    public final TextView tvHelpTag;

    @NonNull
    public final TextView tvKfTag;

    @NonNull
    public final TextView tvProtuctTag;

    @NonNull
    public final TextView tvQrTag;

    @NonNull
    public final TextView tvSetTag;

    @NonNull
    public final TextView tvShoopTag;

    @NonNull
    public final TextView tvUserId;

    @NonNull
    public final TextView tvUserName;

    @NonNull
    public final TextView tvWgTag;

    /**
     * Private so instances come only from bind. Many parameters share a type, so arguments are
     * matched purely by position: swapping two LinearLayouts or two TextViews would still compile
     * but put views in the wrong fields.
     */
    private FragMineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivEwm,
            @NonNull ImageView ivMineUserHead, @NonNull LinearLayout linearAi,
            @NonNull LinearLayout linearEwm, @NonNull LinearLayout linearFeedback,
            @NonNull LinearLayout linearHelp, @NonNull LinearLayout linearKf,
            @NonNull LinearLayout linearProduct, @NonNull LinearLayout linearSetting,
            @NonNull LinearLayout linearShop, @NonNull LinearLayout linearTwo,
            @NonNull LinearLayout linearZxwz, @NonNull RelativeLayout reUser,
            @NonNull TextView tvAiTag, @NonNull TextView tvFkTag, @NonNull TextView tvHelpTag,
            @NonNull TextView tvKfTag, @NonNull TextView tvProtuctTag, @NonNull TextView tvQrTag,
            @NonNull TextView tvSetTag, @NonNull TextView tvShoopTag, @NonNull TextView tvUserId,
            @NonNull TextView tvUserName, @NonNull TextView tvWgTag) {
        this.rootView = rootView;
        this.ivEwm = ivEwm;
        this.ivMineUserHead = ivMineUserHead;
        this.linearAi = linearAi;
        this.linearEwm = linearEwm;
        this.linearFeedback = linearFeedback;
        this.linearHelp = linearHelp;
        this.linearKf = linearKf;
        this.linearProduct = linearProduct;
        this.linearSetting = linearSetting;
        this.linearShop = linearShop;
        this.linearTwo = linearTwo;
        this.linearZxwz = linearZxwz;
        this.reUser = reUser;
        this.tvAiTag = tvAiTag;
        this.tvFkTag = tvFkTag;
        this.tvHelpTag = tvHelpTag;
        this.tvKfTag = tvKfTag;
        this.tvProtuctTag = tvProtuctTag;
        this.tvQrTag = tvQrTag;
        this.tvSetTag = tvSetTag;
        this.tvShoopTag = tvShoopTag;
        this.tvUserId = tvUserId;
        this.tvUserName = tvUserName;
        this.tvWgTag = tvWgTag;
    }

    /**
     * Narrows the View return type of the ViewBinding contract to ConstraintLayout, so callers can
     * use layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never handed to the inflater, so parent only shapes layout params and
        // the returned view is the inflated root, which bind needs; attaching follows explicitly.
        View root = inflater.inflate(R.layout.frag_mine, parent, false);
        // With attachToParent true, parent must be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragMineBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Any null lookup breaks to the throw below with id still set. If the first ten lookups
        // succeed and linear_two is missing, id stays at R.id.linear_two, the remaining thirteen
        // lookups are skipped, and the message names linear_two; a layout missing both linear_two
        // and re_user reports only linear_two.
        missingId: {
            id = R.id.iv_ewm;
            ImageView ivEwm = ViewBindings.findChildViewById(rootView, id);
            if (ivEwm == null) {
                break missingId;
            }

            id = R.id.iv_mine_user_head;
            ImageView ivMineUserHead = ViewBindings.findChildViewById(rootView, id);
            if (ivMineUserHead == null) {
                break missingId;
            }

            id = R.id.linear_ai;
            LinearLayout linearAi = ViewBindings.findChildViewById(rootView, id);
            if (linearAi == null) {
                break missingId;
            }

            id = R.id.linear_ewm;
            LinearLayout linearEwm = ViewBindings.findChildViewById(rootView, id);
            if (linearEwm == null) {
                break missingId;
            }

            id = R.id.linear_feedback;
            LinearLayout linearFeedback = ViewBindings.findChildViewById(rootView, id);
            if (linearFeedback == null) {
                break missingId;
            }

            id = R.id.linear_help;
            LinearLayout linearHelp = ViewBindings.findChildViewById(rootView, id);
            if (linearHelp == null) {
                break missingId;
            }

            id = R.id.linear_kf;
            LinearLayout linearKf = ViewBindings.findChildViewById(rootView, id);
            if (linearKf == null) {
                break missingId;
            }

            id = R.id.linear_product;
            LinearLayout linearProduct = ViewBindings.findChildViewById(rootView, id);
            if (linearProduct == null) {
                break missingId;
            }

            id = R.id.linear_setting;
            LinearLayout linearSetting = ViewBindings.findChildViewById(rootView, id);
            if (linearSetting == null) {
                break missingId;
            }

            id = R.id.linear_shop;
            LinearLayout linearShop = ViewBindings.findChildViewById(rootView, id);
            if (linearShop == null) {
                break missingId;
            }

            id = R.id.linear_two;
            LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
            if (linearTwo == null) {
                break missingId;
            }

            id = R.id.linear_zxwz;
            LinearLayout linearZxwz = ViewBindings.findChildViewById(rootView, id);
            if (linearZxwz == null) {
                break missingId;
            }

            id = R.id.re_user;
            RelativeLayout reUser = ViewBindings.findChildViewById(rootView, id);
            if (reUser == null) {
                break missingId;
            }

            id = R.id.tv_ai_tag;
            TextView tvAiTag = ViewBindings.findChildViewById(rootView, id);
            if (tvAiTag == null) {
                break missingId;
            }

            id = R.id.tv_fk_tag;
            TextView tvFkTag = ViewBindings.findChildViewById(rootView, id);
            if (tvFkTag == null) {
                break missingId;
            }

            id = R.id.tv_help_tag;
            TextView tvHelpTag = ViewBindings.findChildViewById(rootView, id);
            if (tvHelpTag == null) {
                break missingId;
            }

            id = R.id.tv_kf_tag;
            TextView tvKfTag = ViewBindings.findChildViewById(rootView, id);
            if (tvKfTag == null) {
                break missingId;
            }

            id = R.id.tv_protuct_tag;
            TextView tvProtuctTag = ViewBindings.findChildViewById(rootView, id);
            if (tvProtuctTag == null) {
                break missingId;
            }

            id = R.id.tv_qr_tag;
            TextView tvQrTag = ViewBindings.findChildViewById(rootView, id);
            if (tvQrTag == null) {
                break missingId;
            }

            id = R.id.tv_set_tag;
            TextView tvSetTag = ViewBindings.findChildViewById(rootView, id);
            if (tvSetTag == null) {
                break missingId;
            }

            id = R.id.tv_shoop_tag;
            TextView tvShoopTag = ViewBindings.findChildViewById(rootView, id);
            if (tvShoopTag == null) {
                break missingId;
            }

            // The resource entry keeps its capital letter, tv_userId rather than tv_user_id,
            // unlike most ids here; the field name alone does not show that.
            id = R.id.tv_userId;
            TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
            if (tvUserId == null) {
                break missingId;
            }

            id = R.id.tv_userName;
            TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.tv_wg_tag;
            TextView tvWgTag = ViewBindings.findChildViewById(rootView, id);
            if (tvWgTag == null) {
                break missingId;
            }

            // Reached only when all twenty-four lookups succeed; the cast throws
            // ClassCastException if the view given to bind is not a ConstraintLayout.
            return new FragMineBinding((ConstraintLayout) rootView, ivEwm, ivMineUserHead,
                    linearAi, linearEwm, linearFeedback, linearHelp, linearKf, linearProduct,
                    linearSetting, linearShop, linearTwo, linearZxwz, reUser, tvAiTag, tvFkTag,
                    tvHelpTag, tvKfTag, tvProtuctTag, tvQrTag, tvSetTag, tvShoopTag, tvUserId,
                    tvUserName, tvWgTag);
        }
        // Converts the last attempted id to its package:id/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
