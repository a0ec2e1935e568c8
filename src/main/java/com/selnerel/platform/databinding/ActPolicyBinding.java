/*
 * Holds typed references to the views of the act_policy layout: a nested title binding, four
 * LinearLayouts and three tag TextViews. The inflate overloads create the view tree and pass it to
 * bind; bind can also be called directly on a root that was inflated elsewhere. bind resolves
 * every child by id in a set order and returns a fully populated holder, or throws
 * NullPointerException carrying the resource name of the first child it could not find. The root
 * view is kept private and returned by getRoot.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActPolicyBinding implements ViewBinding {
  /**
   * The inflated root, cast to ConstraintLayout in bind and handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding over the child with id lay, not the bare view, so its own fields are reached
   * through this one.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linearOne;

  @NonNull
  public final LinearLayout linearPrivacy;

  @NonNull
  public final LinearLayout linearPurchase;

  @NonNull
  public final LinearLayout linearUser;

  @NonNull
  public final TextView tvPrivacyTag;

  @NonNull
  public final TextView tvPurchaseTag;

  @NonNull
  public final TextView tvUserTag;

  private ActPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull LinearLayout linearOne,
      @NonNull LinearLayout linearPrivacy, @NonNull LinearLayout linearPurchase,
      @NonNull LinearLayout linearUser, @NonNull TextView tvPrivacyTag,
      @NonNull TextView tvPurchaseTag, @NonNull TextView tvUserTag) {
    this.rootView = rootView;
    this.lay = lay;
    this.linearOne = linearOne;
    this.linearPrivacy = linearPrivacy;
    this.linearPurchase = linearPurchase;
    this.linearUser = linearUser;
    this.tvPrivacyTag = tvPrivacyTag;
    this.tvPurchaseTag = tvPurchaseTag;
    this.tvUserTag = tvUserTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so attaching happens only once, in the
    // branch below, when requested.
    View root = inflater.inflate(R.layout.act_policy, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPolicyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of lookups fixes which id is reported when several views are missing: if both lay
    // and tv_user_tag are absent, lay is checked first and named.
    missingId: {
      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Built as soon as lay is found, before the remaining children are checked; if a later
      // lookup fails, this nested binding is dropped along with everything else.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear_one;
      LinearLayout linearOne = ViewBindings.findChildViewById(rootView, id);
      if (linearOne == null) {
        break missingId;
      }

      id = R.id.linear_privacy;
      LinearLayout linearPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (linearPrivacy == null) {
        break missingId;
      }

      id = R.id.linear_purchase;
      LinearLayout linearPurchase = ViewBindings.findChildViewById(rootView, id);
      if (linearPurchase == null) {
        break missingId;
      }

      id = R.id.linear_user;
      LinearLayout linearUser = ViewBindings.findChildViewById(rootView, id);
      if (linearUser == null) {
        break missingId;
      }

      id = R.id.tv_privacy_tag;
      TextView tvPrivacyTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTag == null) {
        break missingId;
      }

      id = R.id.tv_purchase_tag;
      TextView tvPurchaseTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseTag == null) {
        break missingId;
      }

      id = R.id.tv_user_tag;
      TextView tvUserTag = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTag == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout, or a ClassCastException is
      // thrown instead of returning.
      return new ActPolicyBinding((ConstraintLayout) rootView, binding_lay, linearOne,
          linearPrivacy, linearPurchase, linearUser, tvPrivacyTag, tvPurchaseTag, tvUserTag);
    }
    // id still holds the value set just before the failed lookup, and that value is turned into a
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
