/*
 * Gives typed access to the activity_destroy2 layout through five required child views, one of
 * them wrapped in a nested CommonTitleNoMarginBinding. inflate builds the view tree and passes its
 * root to bind. bind looks up each id in turn and throws, naming the first absent view, or returns
 * an instance whose final fields never change.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivityDestroy2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bt;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tv1;

  /**
   * This field is typed as plain View, so callers get only View methods unless they cast it.
   */
  @NonNull
  public final View view;

  private ActivityDestroy2Binding(@NonNull ConstraintLayout rootView, @NonNull Button bt,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull RecyclerView recycler,
      @NonNull TextView tv1, @NonNull View view) {
    this.rootView = rootView;
    this.bt = bt;
    this.lay = lay;
    this.recycler = recycler;
    this.tv1 = tv1;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDestroy2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDestroy2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, comes back for bind. Attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_destroy2, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDestroy2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null. If both recycler and view are
    // missing, only recycler is named in the exception.
    missingId: {
      id = R.id.bt;
      Button bt = ViewBindings.findChildViewById(rootView, id);
      if (bt == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // The nested bind receives the view found under R.id.lay rather than rootView, and its
      // result, not the raw view, is what the lay field stores.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout. This
      // happens only once all five lookups have succeeded.
      return new ActivityDestroy2Binding((ConstraintLayout) rootView, bt, binding_lay, recycler,
          tv1, view);
    }
    // The int id is converted to a name of the form package:id/entry, so the message shows which
    // id was absent instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
