/*
 * Gives typed access to the views of the act_c5_help layout. inflate creates the view tree and
 * bind resolves four children: an included title section that gets its own binding, a
 * RelativeLayout and two TextViews. Lookups run in the order lay, ra, tv_hint, tv_number. The
 * first missing id ends bind with an exception naming that resource.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActC5HelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a View; the title section's views are reached through this
   * object's own fields and root.
   */
  @NonNull
  public final CommonTitleBinding lay;

  @NonNull
  public final RelativeLayout ra;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvNumber;

  private ActC5HelpBinding(@NonNull ConstraintLayout rootView, @NonNull CommonTitleBinding lay,
      @NonNull RelativeLayout ra, @NonNull TextView tvHint, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.lay = lay;
    this.ra = ra;
    this.tvHint = tvHint;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActC5HelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActC5HelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. Attachment happens below and needs parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.act_c5_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActC5HelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.lay;
      // Fetched as a plain View because its concrete type is left to CommonTitleBinding.bind.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Wrapped right away, so the constructor receives the nested binding and never the raw
      // included view.
      CommonTitleBinding binding_lay = CommonTitleBinding.bind(lay);

      id = R.id.ra;
      RelativeLayout ra = ViewBindings.findChildViewById(rootView, id);
      if (ra == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActC5HelpBinding((ConstraintLayout) rootView, binding_lay, ra, tvHint, tvNumber);
    }
    // id still holds whichever of the four lookups failed, for example R.id.tv_hint when ra exists
    // but tv_hint does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
