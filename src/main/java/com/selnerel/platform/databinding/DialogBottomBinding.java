/*
 * Inflates the dialog_bottom layout and binds a Button and two TextViews beneath its
 * ConstraintLayout root. Both inflate overloads delegate to bind, which either returns a binding
 * with every child set or throws a NullPointerException naming the first child it could not find.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvXiangCe;

  /**
   * Private. Instances come only from bind, which passes non-null views.
   */
  private DialogBottomBinding(@NonNull ConstraintLayout rootView, @NonNull Button btCancel,
      @NonNull TextView tvPhone, @NonNull TextView tvXiangCe) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.tvPhone = tvPhone;
    this.tvXiangCe = tvXiangCe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params declared on the root are not resolved, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching. The explicit addView below does that, and only when
    // attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If a view with this id is not a Button, the generic return is cast on assignment and
      // throws ClassCastException.
      Button btCancel = ViewBindings.findChildViewById(rootView, R.id.bt_cancel);
      if (btCancel == null) {
        id = R.id.bt_cancel;
        break missingId;
      }
      TextView tvPhone = ViewBindings.findChildViewById(rootView, R.id.tv_phone);
      if (tvPhone == null) {
        id = R.id.tv_phone;
        break missingId;
      }
      // Last lookup. If bt_cancel and tv_phone were both present and this one absent, id would
      // become the tv_xiang_ce id and the method would throw.
      TextView tvXiangCe = ViewBindings.findChildViewById(rootView, R.id.tv_xiang_ce);
      if (tvXiangCe == null) {
        id = R.id.tv_xiang_ce;
        break missingId;
      }
      // Reached only when all three children exist. The root cast expects the dialog_bottom root
      // type.
      return new DialogBottomBinding((ConstraintLayout) rootView, btCancel, tvPhone, tvXiangCe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the resolved resource name, so the failing id is readable.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
