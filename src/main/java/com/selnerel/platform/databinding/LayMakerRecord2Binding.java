/*
 * Binds the lay_maker_record2 layout, a RelativeLayout root with one TextView, tv_number. inflate
 * creates the tree and hands it to bind, which exposes the root through both getRoot and the
 * relayout field.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class LayMakerRecord2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout relayout;

  @NonNull
  public final TextView tvNumber;

  private LayMakerRecord2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relayout, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.relayout = relayout;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayMakerRecord2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayMakerRecord2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_maker_record2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayMakerRecord2Binding bind(@NonNull View rootView) {
    // Here the labelled block carries the resolved resource name instead of the id, since only one
    // lookup can fail; the name is computed inside the block before the break.
    String missingId;
    missingId: {
      // relayout is the root itself, not a child lookup, so its cast to RelativeLayout runs before
      // tv_number is searched, and a wrong root type throws ClassCastException first.
      RelativeLayout relayout = (RelativeLayout) rootView;
      int id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        missingId = rootView.getResources().getResourceName(id);
        break missingId;
      }
      return new LayMakerRecord2Binding((RelativeLayout) rootView, relayout, tvNumber);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
