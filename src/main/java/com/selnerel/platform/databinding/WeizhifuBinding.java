/*
 * Holds direct references to the views of the weizhifu layout so callers need no repeated lookups.
 * Both inflate methods build the layout and hand its root to bind. bind looks up sixteen TextViews
 * and one ImageView by id, stops at the first one absent, and otherwise passes them with the root
 * LinearLayout to the private constructor. After that the references are final, and the root is
 * reached through getRoot.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * Instances come only from bind, since the constructor is private, and every field is set exactly
 * once there.
 */
public final class WeizhifuBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to LinearLayout, so a root of another
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ddhte1;

  @NonNull
  public final TextView ddhte2;

  @NonNull
  public final TextView fente;

  @NonNull
  public final TextView fwtcte1;

  @NonNull
  public final TextView idte1;

  @NonNull
  public final TextView jiagete2;

  @NonNull
  public final TextView miaote;

  @NonNull
  public final TextView nyQwte;

  @NonNull
  public final TextView quxiaote;

  @NonNull
  public final TextView quzfte;

  @NonNull
  public final TextView shebidte2;

  @NonNull
  public final TextView shicte2;

  @NonNull
  public final TextView shite;

  @NonNull
  public final TextView tcname2;

  @NonNull
  public final TextView tcscte1;

  @NonNull
  public final ImageView xximg;

  @NonNull
  public final TextView zhifufyte1;

  /**
   * Only stores the references. The NonNull annotations rely on bind having checked each view
   * before this is reached.
   */
  private WeizhifuBinding(@NonNull LinearLayout rootView, @NonNull TextView ddhte1,
      @NonNull TextView ddhte2, @NonNull TextView fente, @NonNull TextView fwtcte1,
      @NonNull TextView idte1, @NonNull TextView jiagete2, @NonNull TextView miaote,
      @NonNull TextView nyQwte, @NonNull TextView quxiaote, @NonNull TextView quzfte,
      @NonNull TextView shebidte2, @NonNull TextView shicte2, @NonNull TextView shite,
      @NonNull TextView tcname2, @NonNull TextView tcscte1, @NonNull ImageView xximg,
      @NonNull TextView zhifufyte1) {
    this.rootView = rootView;
    this.ddhte1 = ddhte1;
    this.ddhte2 = ddhte2;
    this.fente = fente;
    this.fwtcte1 = fwtcte1;
    this.idte1 = idte1;
    this.jiagete2 = jiagete2;
    this.miaote = miaote;
    this.nyQwte = nyQwte;
    this.quxiaote = quxiaote;
    this.quzfte = quzfte;
    this.shebidte2 = shebidte2;
    this.shicte2 = shicte2;
    this.shite = shite;
    this.tcname2 = tcname2;
    this.tcscte1 = tcscte1;
    this.xximg = xximg;
    this.zhifufyte1 = zhifufyte1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached to
   * one.
   */
  @NonNull
  public static WeizhifuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeizhifuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root itself rather than the
    // parent. The parent is still passed so the root's layout params are made for that container.
    View root = inflater.inflate(R.layout.weizhifu, parent, false);
    // Attaching is done by hand. When attachToParent is true, parent must be non-null, or addView
    // is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeizhifuBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skips the return and reaches the throw below with
    // id still naming the view that failed. For example, if fente is absent, the first two lookups
    // succeed, id holds R.id.fente and the message names it.
    missingId: {
      id = R.id.ddhte1;
      TextView ddhte1 = ViewBindings.findChildViewById(rootView, id);
      if (ddhte1 == null) {
        break missingId;
      }

      id = R.id.ddhte2;
      TextView ddhte2 = ViewBindings.findChildViewById(rootView, id);
      if (ddhte2 == null) {
        break missingId;
      }

      id = R.id.fente;
      TextView fente = ViewBindings.findChildViewById(rootView, id);
      if (fente == null) {
        break missingId;
      }

      id = R.id.fwtcte1;
      TextView fwtcte1 = ViewBindings.findChildViewById(rootView, id);
      if (fwtcte1 == null) {
        break missingId;
      }

      id = R.id.idte1;
      TextView idte1 = ViewBindings.findChildViewById(rootView, id);
      if (idte1 == null) {
        break missingId;
      }

      id = R.id.jiagete2;
      TextView jiagete2 = ViewBindings.findChildViewById(rootView, id);
      if (jiagete2 == null) {
        break missingId;
      }

      id = R.id.miaote;
      TextView miaote = ViewBindings.findChildViewById(rootView, id);
      if (miaote == null) {
        break missingId;
      }

      // The field is nyQwte, but the lookup uses the id ny_qwte.
      id = R.id.ny_qwte;
      TextView nyQwte = ViewBindings.findChildViewById(rootView, id);
      if (nyQwte == null) {
        break missingId;
      }

      id = R.id.quxiaote;
      TextView quxiaote = ViewBindings.findChildViewById(rootView, id);
      if (quxiaote == null) {
        break missingId;
      }

      id = R.id.quzfte;
      TextView quzfte = ViewBindings.findChildViewById(rootView, id);
      if (quzfte == null) {
        break missingId;
      }

      id = R.id.shebidte2;
      TextView shebidte2 = ViewBindings.findChildViewById(rootView, id);
      if (shebidte2 == null) {
        break missingId;
      }

      id = R.id.shicte2;
      TextView shicte2 = ViewBindings.findChildViewById(rootView, id);
      if (shicte2 == null) {
        break missingId;
      }

      id = R.id.shite;
      TextView shite = ViewBindings.findChildViewById(rootView, id);
      if (shite == null) {
        break missingId;
      }

      id = R.id.tcname2;
      TextView tcname2 = ViewBindings.findChildViewById(rootView, id);
      if (tcname2 == null) {
        break missingId;
      }

      id = R.id.tcscte1;
      TextView tcscte1 = ViewBindings.findChildViewById(rootView, id);
      if (tcscte1 == null) {
        break missingId;
      }

      id = R.id.xximg;
      ImageView xximg = ViewBindings.findChildViewById(rootView, id);
      if (xximg == null) {
        break missingId;
      }

      id = R.id.zhifufyte1;
      TextView zhifufyte1 = ViewBindings.findChildViewById(rootView, id);
      if (zhifufyte1 == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded.
      return new WeizhifuBinding((LinearLayout) rootView, ddhte1, ddhte2, fente, fwtcte1, idte1,
          jiagete2, miaote, nyQwte, quxiaote, quzfte, shebidte2, shicte2, shite, tcname2, tcscte1,
          xximg, zhifufyte1);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
