/*
 * Wraps the act_d07_filter layout with fields for two buttons, a D07CircleProgressView, text views
 * and the nested lay title binding. Both inflate overloads go through bind, which checks each id
 * in field order and throws naming the first absent one, so a returned instance comes only from
 * nine successful lookups.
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
import com.selnerel.platform.selfview.D07CircleProgressView;

public final class ActD07FilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btBuy;

  @NonNull
  public final Button btReset;

  /**
   * Typed as the project's own view class; the lookup in bind casts to it, so the view at
   * R.id.circle must be that class or a subclass.
   */
  @NonNull
  public final D07CircleProgressView circle;

  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvFilterTimes;

  @NonNull
  public final TextView tvTimes;

  @NonNull
  public final TextView tvUnit;

  /**
   * Called only from bind, once all nine lookups have succeeded.
   */
  private ActD07FilterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btBuy,
      @NonNull Button btReset, @NonNull D07CircleProgressView circle,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tvFilterTimes, @NonNull TextView tvTimes, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.btBuy = btBuy;
    this.btReset = btReset;
    this.circle = circle;
    this.lay = lay;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvFilterTimes = tvFilterTimes;
    this.tvTimes = tvTimes;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActD07FilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActD07FilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching, when asked for, happens on the next
    // lines through addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.act_d07_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActD07FilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Same pattern as the other bindings: id always holds the lookup last tried, so if tv2 is
    // absent the exception names R.id.tv2, and tv_filter_times, tv_times and tv_unit are never
    // checked.
    missingId: {
      id = R.id.bt_buy;
      Button btBuy = ViewBindings.findChildViewById(rootView, R.id.bt_buy);
      if (btBuy == null) {
        break missingId;
      }

      id = R.id.bt_reset;
      Button btReset = ViewBindings.findChildViewById(rootView, R.id.bt_reset);
      if (btReset == null) {
        break missingId;
      }

      id = R.id.circle;
      D07CircleProgressView circle = ViewBindings.findChildViewById(rootView, R.id.circle);
      if (circle == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, R.id.lay);
      if (lay == null) {
        break missingId;
      }
      // Built before tv1 is looked up, so the nested title binding is created even if a later view
      // turns out to be missing.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, R.id.tv1);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, R.id.tv2);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_filter_times;
      TextView tvFilterTimes = ViewBindings.findChildViewById(rootView, R.id.tv_filter_times);
      if (tvFilterTimes == null) {
        break missingId;
      }

      id = R.id.tv_times;
      TextView tvTimes = ViewBindings.findChildViewById(rootView, R.id.tv_times);
      if (tvTimes == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, R.id.tv_unit);
      if (tvUnit == null) {
        break missingId;
      }

      // Casting rootView requires the layout's top view to be a ConstraintLayout.
      return new ActD07FilterBinding((ConstraintLayout) rootView, btBuy, btReset, circle,
          binding_lay, tv1, tv2, tvFilterTimes, tvTimes, tvUnit);
    }
    // Only reached by a break; the resource name makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
