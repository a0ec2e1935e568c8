/*
 * Holds typed references to the activity_login_register layout: two AppCompatButton fields, a
 * LinearLayout, three ImageView fields and a ViewPager2, under a ConstraintLayout root. inflate
 * builds that layout and hands it to bind, and bind can also wrap a tree built elsewhere. bind
 * checks the seven ids in a fixed order and throws, naming the first one it cannot find, so an
 * instance exists only when every view is present. Nothing else is stored after construction.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selnerel.platform.R;

/**
 * 登录注册页
 */
public final class ActivityLoginRegisterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btLogin;

    @NonNull
    public final AppCompatButton btRegister;

    @NonNull
    public final LinearLayout linear;

    @NonNull
    public final ImageView vGuide1;

    @NonNull
    public final ImageView vGuide2;

    @NonNull
    public final ImageView vGuide3;

    /**
     * A ViewPager2 container that bind only finds; no adapter or page state is set up here.
     */
    @NonNull
    public final ViewPager2 vpGuide;

    private ActivityLoginRegisterBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull AppCompatButton btLogin,
                                         @NonNull AppCompatButton btRegister,
                                         @NonNull LinearLayout linear, @NonNull ImageView vGuide1,
                                         @NonNull ImageView vGuide2, @NonNull ImageView vGuide3,
                                         @NonNull ViewPager2 vpGuide) {
        this.rootView = rootView;
        this.btLogin = btLogin;
        this.btRegister = btRegister;
        this.linear = linear;
        this.vGuide1 = vGuide1;
        this.vGuide2 = vGuide2;
        this.vGuide3 = vGuide3;
        this.vpGuide = vpGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is built without parent layout params and left
        // unattached; the caller must add it to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginRegisterBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToRoot stays false. When attachToParent is true, the root is added below with
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_login_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, since the last step casts it. The seven ids are
     * searched among its descendants.
     */
    @NonNull
    public static ActivityLoginRegisterBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId:
        {
            // Checked in this order. If bt_login and vp_guide were both absent, only bt_login, the
            // first check, would be named in the exception.
            id = R.id.bt_login;
            AppCompatButton btLogin = ViewBindings.findChildViewById(rootView, id);
            if (btLogin == null) {
                break missingId;
            }

            id = R.id.bt_register;
            AppCompatButton btRegister = ViewBindings.findChildViewById(rootView, id);
            if (btRegister == null) {
                break missingId;
            }

            id = R.id.linear;
            LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
            if (linear == null) {
                break missingId;
            }

            id = R.id.v_guide1;
            ImageView vGuide1 = ViewBindings.findChildViewById(rootView, id);
            if (vGuide1 == null) {
                break missingId;
            }

            id = R.id.v_guide2;
            ImageView vGuide2 = ViewBindings.findChildViewById(rootView, id);
            if (vGuide2 == null) {
                break missingId;
            }

            id = R.id.v_guide3;
            ImageView vGuide3 = ViewBindings.findChildViewById(rootView, id);
            if (vGuide3 == null) {
                break missingId;
            }

            id = R.id.vp_guide;
            ViewPager2 vpGuide = ViewBindings.findChildViewById(rootView, id);
            if (vpGuide == null) {
                break missingId;
            }

            // Runs only after all seven lookups returned views. The three ImageView arguments
            // share a type, so only their order here keeps vGuide1, vGuide2 and vGuide3 matched to
            // v_guide1, v_guide2 and v_guide3.
            return new ActivityLoginRegisterBinding((ConstraintLayout) rootView, btLogin,
                    btRegister, linear, vGuide1, vGuide2, vGuide3, vpGuide);
        }
        // id still holds the failing value from the break, and getResourceName turns it into
        // package:type/entry text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
