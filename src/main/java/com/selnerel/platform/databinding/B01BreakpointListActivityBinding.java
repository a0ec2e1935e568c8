/*
 * Binds the b01_breakpoint_list_activity layout, whose LinearLayout root holds a list, a refresh
 * container, a text view and an included title section. inflate builds the tree and passes it to
 * bind. bind checks each required child in turn, wraps the included title view in a
 * CommonTitleNoMarginBinding, and returns an instance only when all four parts are present.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class B01BreakpointListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView breakpointRecy;

  /**
   * Nested binding for the included title section, so its children are reached through lay rather
   * than as top-level fields.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvTitleBreak;

  private B01BreakpointListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView breakpointRecy, @NonNull CommonTitleNoMarginBinding lay,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView tvTitleBreak) {
    this.rootView = rootView;
    this.breakpointRecy = breakpointRecy;
    this.lay = lay;
    this.smartRefresh = smartRefresh;
    this.tvTitleBreak = tvTitleBreak;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static B01BreakpointListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static B01BreakpointListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching, when asked, is done by addView, so a
    // null parent is fine while attachToParent is false.
    View root = inflater.inflate(R.layout.b01_breakpoint_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static B01BreakpointListActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.breakpoint_recy;
      RecyclerView breakpointRecy = ViewBindings.findChildViewById(rootView, id);
      if (breakpointRecy == null) {
        break missingId;
      }

      id = R.id.lay;
      // The include's root is fetched as a plain View, and its children are resolved by
      // CommonTitleNoMarginBinding.bind on the next step rather than here.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_title_break;
      TextView tvTitleBreak = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBreak == null) {
        break missingId;
      }

      // Casting to LinearLayout ties this binding to a layout whose root is a LinearLayout; any
      // other root type throws ClassCastException.
      return new B01BreakpointListActivityBinding((LinearLayout) rootView, breakpointRecy,
          binding_lay, smartRefresh, tvTitleBreak);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
