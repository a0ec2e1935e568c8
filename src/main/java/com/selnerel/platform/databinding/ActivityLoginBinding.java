/*
 * Gives typed access to the 27 child views of the activity_login layout plus its ConstraintLayout
 * root, covering text inputs, a checkbox, a button, images and containers, so screen code needs no
 * lookups of its own. inflate builds the tree from that layout and passes it to bind, and bind can
 * also be called on a tree that already exists. bind checks each id in a fixed order and throws,
 * naming the first one it cannot find. It builds the object only when every lookup succeeds, and
 * the instance then keeps just the references it found.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * 登录页面
 */
public final class ActivityLoginBinding implements ViewBinding {
    /**
     * Root of the tree. bind casts the passed view to ConstraintLayout, so a root of any other
     * class fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btLogin;

    @NonNull
    public final CheckBox ckAgree;

    /**
     * edAccount and edPwd share the type AppCompatEditText, so only the ids used in bind keep them
     * apart; a swapped id would still compile.
     */
    @NonNull
    public final AppCompatEditText edAccount;

    @NonNull
    public final AppCompatEditText edPwd;

    /**
     * Typed as RelativeLayout, not ImageView: bind reads iv_back as a RelativeLayout, so code
     * using this field gets a layout container.
     */
    @NonNull
    public final RelativeLayout ivBack;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivClear2;

    @NonNull
    public final ImageView ivFacebook;

    @NonNull
    public final ImageView ivPwdShow2;

    @NonNull
    public final ImageView ivQq;

    @NonNull
    public final ImageView ivSavePwd;

    @NonNull
    public final ImageView ivTwitter;

    @NonNull
    public final ImageView ivWechat;

    /**
     * A ConstraintLayout nested inside the root and distinct from rootView; bind finds it by
     * layout_other_login.
     */
    @NonNull
    public final ConstraintLayout layoutOtherLogin;

    @NonNull
    public final LinearLayout linear;

    @NonNull
    public final LinearLayout linearPwd;

    @NonNull
    public final RelativeLayout relaEd;

    @NonNull
    public final RelativeLayout relaEd2;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tv2;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvForgetPwd;

    @NonNull
    public final TextView tvOther;

    @NonNull
    public final TextView tvSavePwd;

    @NonNull
    public final TextView tvYzmLogin;

    /**
     * Bound as a plain View, so only View methods are available without a cast. The same holds for
     * viewRight.
     */
    @NonNull
    public final View viewLeft;

    @NonNull
    public final View viewRight;

    /**
     * Private. Its 28 parameters are filled only by bind, in the same order as the fields, after
     * each of the 27 lookups has returned non-null.
     */
    private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btLogin,
                                 @NonNull CheckBox ckAgree, @NonNull AppCompatEditText edAccount,
                                 @NonNull AppCompatEditText edPwd, @NonNull RelativeLayout ivBack,
                                 @NonNull ImageView ivClear, @NonNull ImageView ivClear2,
                                 @NonNull ImageView ivFacebook, @NonNull ImageView ivPwdShow2,
                                 @NonNull ImageView ivQq, @NonNull ImageView ivSavePwd,
                                 @NonNull ImageView ivTwitter, @NonNull ImageView ivWechat,
                                 @NonNull ConstraintLayout layoutOtherLogin, @NonNull LinearLayout linear,
                                 @NonNull LinearLayout linearPwd, @NonNull RelativeLayout relaEd,
                                 @NonNull RelativeLayout relaEd2, @NonNull TextView tv1, @NonNull TextView tv2,
                                 @NonNull TextView tvAgreement, @NonNull TextView tvForgetPwd,
                                 @NonNull TextView tvOther, @NonNull TextView tvSavePwd,
                                 @NonNull TextView tvYzmLogin, @NonNull View viewLeft,
                                 @NonNull View viewRight) {
        this.rootView = rootView;
        this.btLogin = btLogin;
        this.ckAgree = ckAgree;
        this.edAccount = edAccount;
        this.edPwd = edPwd;
        this.ivBack = ivBack;
        this.ivClear = ivClear;
        this.ivClear2 = ivClear2;
        this.ivFacebook = ivFacebook;
        this.ivPwdShow2 = ivPwdShow2;
        this.ivQq = ivQq;
        this.ivSavePwd = ivSavePwd;
        this.ivTwitter = ivTwitter;
        this.ivWechat = ivWechat;
        this.layoutOtherLogin = layoutOtherLogin;
        this.linear = linear;
        this.linearPwd = linearPwd;
        this.relaEd = relaEd;
        this.relaEd2 = relaEd2;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tvAgreement = tvAgreement;
        this.tvForgetPwd = tvForgetPwd;
        this.tvOther = tvOther;
        this.tvSavePwd = tvSavePwd;
        this.tvYzmLogin = tvYzmLogin;
        this.viewLeft = viewLeft;
        this.viewRight = viewRight;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so no parent layout params are built for the root and it is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Always inflates unattached and attaches through addView below. parent is still passed so
        // the root's layout params come from it. attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a view is missing, the root is already in parent when the
        // exception is thrown.
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds these ids, because findChildViewById searches the
     * descendants of rootView rather than rootView itself. A child that has the id but another
     * class fails with ClassCastException at its assignment, not with the missing-view message.
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Ids are checked in this fixed alphabetical order, and only the first failure is
        // reported. If both ed_pwd and tv_other were absent, the message would name ed_pwd, the
        // fourth check.
        missingId:
        {
            // id is reassigned before every lookup so that, after a break, it names the view that
            // was not found.
            id = R.id.bt_login;
            AppCompatButton btLogin = ViewBindings.findChildViewById(rootView, id);
            if (btLogin == null) {
                break missingId;
            }

            id = R.id.ck_agree;
            CheckBox ckAgree = ViewBindings.findChildViewById(rootView, id);
            if (ckAgree == null) {
                break missingId;
            }

            id = R.id.ed_account;
            AppCompatEditText edAccount = ViewBindings.findChildViewById(rootView, id);
            if (edAccount == null) {
                break missingId;
            }

            id = R.id.ed_pwd;
            AppCompatEditText edPwd = ViewBindings.findChildViewById(rootView, id);
            if (edPwd == null) {
                break missingId;
            }

            id = R.id.iv_back;
            RelativeLayout ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_clear;
            ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.iv_clear2;
            ImageView ivClear2 = ViewBindings.findChildViewById(rootView, id);
            if (ivClear2 == null) {
                break missingId;
            }

            id = R.id.iv_facebook;
            ImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
            if (ivFacebook == null) {
                break missingId;
            }

            id = R.id.iv_pwd_show2;
            ImageView ivPwdShow2 = ViewBindings.findChildViewById(rootView, id);
            if (ivPwdShow2 == null) {
                break missingId;
            }

            id = R.id.iv_qq;
            ImageView ivQq = ViewBindings.findChildViewById(rootView, id);
            if (ivQq == null) {
                break missingId;
            }

            id = R.id.iv_save_pwd;
            ImageView ivSavePwd = ViewBindings.findChildViewById(rootView, id);
            if (ivSavePwd == null) {
                break missingId;
            }

            id = R.id.iv_twitter;
            ImageView ivTwitter = ViewBindings.findChildViewById(rootView, id);
            if (ivTwitter == null) {
                break missingId;
            }

            id = R.id.iv_wechat;
            ImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
            if (ivWechat == null) {
                break missingId;
            }

            id = R.id.layout_other_login;
            ConstraintLayout layoutOtherLogin = ViewBindings.findChildViewById(rootView, id);
            if (layoutOtherLogin == null) {
                break missingId;
            }

            id = R.id.linear;
            LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
            if (linear == null) {
                break missingId;
            }

            id = R.id.linear_pwd;
            LinearLayout linearPwd = ViewBindings.findChildViewById(rootView, id);
            if (linearPwd == null) {
                break missingId;
            }

            id = R.id.rela_ed;
            RelativeLayout relaEd = ViewBindings.findChildViewById(rootView, id);
            if (relaEd == null) {
                break missingId;
            }

            id = R.id.rela_ed2;
            RelativeLayout relaEd2 = ViewBindings.findChildViewById(rootView, id);
            if (relaEd2 == null) {
                break missingId;
            }

            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv2;
            TextView tv2 = ViewBindings.findChildViewById(rootView, id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.tv_agreement;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }

            id = R.id.tv_forget_pwd;
            TextView tvForgetPwd = ViewBindings.findChildViewById(rootView, id);
            if (tvForgetPwd == null) {
                break missingId;
            }

            id = R.id.tv_other;
            TextView tvOther = ViewBindings.findChildViewById(rootView, id);
            if (tvOther == null) {
                break missingId;
            }

            id = R.id.tv_save_pwd;
            TextView tvSavePwd = ViewBindings.findChildViewById(rootView, id);
            if (tvSavePwd == null) {
                break missingId;
            }

            id = R.id.tv_yzm_login;
            TextView tvYzmLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvYzmLogin == null) {
                break missingId;
            }

            id = R.id.view_left;
            View viewLeft = ViewBindings.findChildViewById(rootView, id);
            if (viewLeft == null) {
                break missingId;
            }

            id = R.id.view_right;
            View viewRight = ViewBindings.findChildViewById(rootView, id);
            if (viewRight == null) {
                break missingId;
            }

            // Reached only when all 27 lookups succeeded. The arguments follow the constructor's
            // order, and swapping two of the same type, such as any of the eight ImageView
            // arguments, would compile but bind the wrong views.
            return new ActivityLoginBinding((ConstraintLayout) rootView, btLogin, ckAgree,
                    edAccount, edPwd, ivBack, ivClear, ivClear2, ivFacebook, ivPwdShow2, ivQq,
                    ivSavePwd, ivTwitter, ivWechat, layoutOtherLogin, linear, linearPwd, relaEd,
                    relaEd2, tv1, tv2, tvAgreement, tvForgetPwd, tvOther, tvSavePwd, tvYzmLogin,
                    viewLeft, viewRight);
        }
        // getResourceName returns the package:type/entry form, so a missing tv_yzm_login yields a
        // message ending in id/tv_yzm_login.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so callers never hold a partly bound object. If the id
        // has no resource name, getResourceName throws Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
