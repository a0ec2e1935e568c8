/*
 * Binds the layout_dialog_confirm_one_c9 layout, a LinearLayout holding a button and a text view,
 * to typed fields. The inflate overloads create the tree and pass it to bind. bind looks up both
 * children and builds the object only when each is present; otherwise it throws a
 * NullPointerException naming the missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class LayoutDialogConfirmOneC9Binding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final Button btnRight;

    @NonNull
    public final TextView tvInfo;

    public LayoutDialogConfirmOneC9Binding(@NonNull LinearLayout rootView,
            @NonNull Button btnRight, @NonNull TextView tvInfo) {
        this.root = rootView;
        this.btnRight = btnRight;
        this.tvInfo = tvInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutDialogConfirmOneC9Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogConfirmOneC9Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout params only; attachToParent true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.layout_dialog_confirm_one_c9, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogConfirmOneC9Binding bind(@NonNull View rootView) {
        int id;
        // Checks run btn_right first, so if both children are absent the message names btn_right.
        missingId: {
            id = R.id.btn_right;
            Button btnRight = ViewBindings.findChildViewById(rootView, id);
            if (btnRight == null) {
                break missingId;
            }

            id = R.id.tv_info;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new LayoutDialogConfirmOneC9Binding((LinearLayout) rootView, btnRight, tvInfo);
        }
        // id still holds the lookup that broke out, and getResourceName turns it into the
        // package-qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
