/*
 * Inflates the dialog_app_update layout and binds its ConstraintLayout root together with six
 * required children: a Button, two ImageViews, two TextViews and one View. Both inflate overloads
 * lead into bind, which resolves each id beneath the root. bind stops with a NullPointerException
 * naming the first id it could not find. Callers then use the public final fields instead of
 * calling findViewById.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class DialogAppUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btUp;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View v;

  /**
   * Private, so construction goes through bind and no field can be null.
   */
  private DialogAppUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull Button btUp,
      @NonNull ImageView ivBack, @NonNull ImageView ivClose, @NonNull TextView tvContent,
      @NonNull TextView tvTitle, @NonNull View v) {
    this.rootView = rootView;
    this.btUp = btUp;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.v = v;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The returned root is not attached anywhere until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand below. This two-step order lets bind see the same
    // root whether or not it was attached.
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups follow the order in which the fields are declared, and that order decides which id
      // is reported when several views are absent.
      Button btUp = ViewBindings.findChildViewById(rootView, R.id.bt_up);
      if (btUp == null) {
        id = R.id.bt_up;
        break missingId;
      }
      ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);
      if (ivBack == null) {
        id = R.id.iv_back;
        break missingId;
      }
      ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
      if (ivClose == null) {
        id = R.id.iv_close;
        break missingId;
      }
      TextView tvContent = ViewBindings.findChildViewById(rootView, R.id.tv_content);
      if (tvContent == null) {
        id = R.id.tv_content;
        break missingId;
      }
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      View v = ViewBindings.findChildViewById(rootView, R.id.v);
      if (v == null) {
        id = R.id.v;
        break missingId;
      }
      // The cast holds for roots produced by inflate. Passing bind a view whose root is not a
      // ConstraintLayout throws ClassCastException.
      return new DialogAppUpdateBinding((ConstraintLayout) rootView, btUp, ivBack, ivClose,
          tvContent, tvTitle, v);
    }
    // For example, if iv_close were absent, id would hold that resource and the message would end
    // with the package-qualified name id/iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
