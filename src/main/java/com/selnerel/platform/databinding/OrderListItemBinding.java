/*
 * Binds the order_list_item layout, a LinearLayout root with thirteen text views for the date,
 * money, name, number, time, title and type fields. The binding only holds references; filling in
 * the texts is left to the caller. Construction always runs through bind, so any instance means
 * all thirteen views were found under the root. Both inflate overloads end in bind.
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

public final class OrderListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateContent;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvMoneyContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameContent;

  @NonNull
  public final TextView tvNumContent;

  @NonNull
  public final TextView tvNumD;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvTypeContent;

  /**
   * Private and reached only from bind; it stores each argument in a final field without checking
   * it again.
   */
  private OrderListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDate,
      @NonNull TextView tvDateContent, @NonNull TextView tvMoney,
      @NonNull TextView tvMoneyContent, @NonNull TextView tvName,
      @NonNull TextView tvNameContent, @NonNull TextView tvNumContent, @NonNull TextView tvNumD,
      @NonNull TextView tvTime, @NonNull TextView tvTimeContent, @NonNull TextView tvTitle,
      @NonNull TextView tvType, @NonNull TextView tvTypeContent) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvDateContent = tvDateContent;
    this.tvMoney = tvMoney;
    this.tvMoneyContent = tvMoneyContent;
    this.tvName = tvName;
    this.tvNameContent = tvNameContent;
    this.tvNumContent = tvNumContent;
    this.tvNumD = tvNumD;
    this.tvTime = tvTime;
    this.tvTimeContent = tvTimeContent;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.tvTypeContent = tvTypeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with a null parent and false; the root gets no
    // parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  /**
   * With a parent and false, the root is built with the parent's layout params but not added. With
   * true, it is added at once through addView, which needs a non-null parent.
   */
  @NonNull
  public static OrderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the thirteen ids in the order written, stopping at the first miss. For example, if
   * tv_date and tv_date_content exist but tv_money does not, id is R.id.tv_money at the break and
   * the exception names tv_money.
   */
  @NonNull
  public static OrderListItemBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_date_content;
      TextView tvDateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDateContent == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_money_content;
      TextView tvMoneyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMoneyContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_content;
      TextView tvNameContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNameContent == null) {
        break missingId;
      }

      // tv_num_content is checked before tv_num_d, so when both are missing the error names
      // tv_num_content.
      id = R.id.tv_num_content;
      TextView tvNumContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNumContent == null) {
        break missingId;
      }

      id = R.id.tv_num_d;
      TextView tvNumD = ViewBindings.findChildViewById(rootView, id);
      if (tvNumD == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_content;
      TextView tvTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_type_content;
      TextView tvTypeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all thirteen lookups succeed; a root of
      // another type throws ClassCastException here.
      return new OrderListItemBinding((LinearLayout) rootView, tvDate, tvDateContent, tvMoney,
          tvMoneyContent, tvName, tvNameContent, tvNumContent, tvNumD, tvTime, tvTimeContent,
          tvTitle, tvType, tvTypeContent);
    }
    // id still holds the id whose lookup returned null; its resource name is appended to the fixed
    // prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
