/*
 * Maps the item_cloud_order layout, a LinearLayout root with thirteen text views, to final fields.
 * Six of the views pair by name with a Tag variant: device id, order duration, order number, pay
 * sum, pay time and pay type. The title stands alone. Both inflate paths end in bind, which looks
 * up all thirteen ids in a fixed order and throws on the first one missing, so a binding is
 * returned only with every field set.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ItemCloudOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDevId;

  @NonNull
  public final TextView tvDevIdTag;

  @NonNull
  public final TextView tvOrderDuration;

  @NonNull
  public final TextView tvOrderDurationTag;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvOrderNumberTag;

  @NonNull
  public final TextView tvOrderTitle;

  @NonNull
  public final TextView tvPaySum;

  @NonNull
  public final TextView tvPaySumTag;

  @NonNull
  public final TextView tvPayTime;

  @NonNull
  public final TextView tvPayTimeTag;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvPayTypeTag;

  /**
   * Private, so instances come only from bind, which ensures none of the fourteen arguments is
   * null.
   */
  private ItemCloudOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDevId,
      @NonNull TextView tvDevIdTag, @NonNull TextView tvOrderDuration,
      @NonNull TextView tvOrderDurationTag, @NonNull TextView tvOrderNumber,
      @NonNull TextView tvOrderNumberTag, @NonNull TextView tvOrderTitle,
      @NonNull TextView tvPaySum, @NonNull TextView tvPaySumTag, @NonNull TextView tvPayTime,
      @NonNull TextView tvPayTimeTag, @NonNull TextView tvPayType,
      @NonNull TextView tvPayTypeTag) {
    this.rootView = rootView;
    this.tvDevId = tvDevId;
    this.tvDevIdTag = tvDevIdTag;
    this.tvOrderDuration = tvOrderDuration;
    this.tvOrderDurationTag = tvOrderDurationTag;
    this.tvOrderNumber = tvOrderNumber;
    this.tvOrderNumberTag = tvOrderNumberTag;
    this.tvOrderTitle = tvOrderTitle;
    this.tvPaySum = tvPaySum;
    this.tvPaySumTag = tvPaySumTag;
    this.tvPayTime = tvPayTime;
    this.tvPayTimeTag = tvPayTimeTag;
    this.tvPayType = tvPayType;
    this.tvPayTypeTag = tvPayTypeTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCloudOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must add getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCloudOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root itself. With
    // true it would return parent, and the cast in bind would target the wrong view, which is why
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_cloud_order, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCloudOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The thirteen lookups follow the field order, and id is updated before each search so that
    // after a break it holds the first missing view. Example: if tv_pay_sum_tag is absent, the
    // eight earlier lookups succeed, the ninth triggers the break, and the remaining four ids are
    // never searched.
    missingId: {
      id = R.id.tv_dev_id;
      TextView tvDevId = ViewBindings.findChildViewById(rootView, id);
      if (tvDevId == null) {
        break missingId;
      }

      id = R.id.tv_dev_id_tag;
      TextView tvDevIdTag = ViewBindings.findChildViewById(rootView, id);
      if (tvDevIdTag == null) {
        break missingId;
      }

      id = R.id.tv_order_duration;
      TextView tvOrderDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDuration == null) {
        break missingId;
      }

      id = R.id.tv_order_duration_tag;
      TextView tvOrderDurationTag = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDurationTag == null) {
        break missingId;
      }

      id = R.id.tv_order_number;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tv_order_number_tag;
      TextView tvOrderNumberTag = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumberTag == null) {
        break missingId;
      }

      // tv_order_title has no Tag counterpart, unlike the ids around it.
      id = R.id.tv_order_title;
      TextView tvOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTitle == null) {
        break missingId;
      }

      id = R.id.tv_pay_sum;
      TextView tvPaySum = ViewBindings.findChildViewById(rootView, id);
      if (tvPaySum == null) {
        break missingId;
      }

      id = R.id.tv_pay_sum_tag;
      TextView tvPaySumTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPaySumTag == null) {
        break missingId;
      }

      id = R.id.tv_pay_time;
      TextView tvPayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTime == null) {
        break missingId;
      }

      id = R.id.tv_pay_time_tag;
      TextView tvPayTimeTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTimeTag == null) {
        break missingId;
      }

      id = R.id.tv_pay_type;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tv_pay_type_tag;
      TextView tvPayTypeTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTypeTag == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. All of them are
      // TextView, so a swap would still compile and silently put views into the wrong fields.
      return new ItemCloudOrderBinding((LinearLayout) rootView, tvDevId, tvDevIdTag,
          tvOrderDuration, tvOrderDurationTag, tvOrderNumber, tvOrderNumberTag, tvOrderTitle,
          tvPaySum, tvPaySumTag, tvPayTime, tvPayTimeTag, tvPayType, tvPayTypeTag);
    }
    // The message uses the name of the id left in id by the break, for example one ending in
    // tv_pay_sum_tag in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
