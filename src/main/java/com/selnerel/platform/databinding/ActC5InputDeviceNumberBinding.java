/*
 * Gives typed access to the views of the act_c5_input_device_number layout. inflate builds the
 * view tree from that layout and hands its root to bind. bind resolves ten children in a fixed
 * order, one of them an included section wrapped in a CommonTitleNoMarginBinding. The binding is
 * created only when every lookup succeeds. Otherwise the first missing id is reported by name in a
 * NullPointerException.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActC5InputDeviceNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bt;

  @NonNull
  public final EditText edNumber;

  @NonNull
  public final ImageView ivDeviceBack;

  @NonNull
  public final ImageView ivScan;

  /**
   * Uses the same id, lay, as in the help binding but is wrapped by CommonTitleNoMarginBinding.
   * The nested class must match whatever view tree sits under that id in this layout.
   */
  @NonNull
  public final CommonTitleNoMarginBinding lay;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearStep;

  @NonNull
  public final RelativeLayout raBack;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  /**
   * Private, so only bind creates instances, after each argument has passed its null check.
   */
  private ActC5InputDeviceNumberBinding(@NonNull ConstraintLayout rootView, @NonNull Button bt,
      @NonNull EditText edNumber, @NonNull ImageView ivDeviceBack, @NonNull ImageView ivScan,
      @NonNull CommonTitleNoMarginBinding lay, @NonNull LinearLayout linear,
      @NonNull LinearLayout linearStep, @NonNull RelativeLayout raBack, @NonNull TextView tv1,
      @NonNull TextView tv2) {
    this.rootView = rootView;
    this.bt = bt;
    this.edNumber = edNumber;
    this.ivDeviceBack = ivDeviceBack;
    this.ivScan = ivScan;
    this.lay = lay;
    this.linear = linear;
    this.linearStep = linearStep;
    this.raBack = raBack;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActC5InputDeviceNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActC5InputDeviceNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root and not parent,
    // which bind requires.
    View root = inflater.inflate(R.layout.act_c5_input_device_number, parent, false);
    // Needs a non-null parent in this case, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActC5InputDeviceNumberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out with id naming the view that failed; falling through to the
    // return means all ten were found.
    missingId: {
      id = R.id.bt;
      // The assignment is a checked cast, so a view with this id but a different class throws a
      // ClassCastException instead of breaking out.
      Button bt = ViewBindings.findChildViewById(rootView, id);
      if (bt == null) {
        break missingId;
      }

      id = R.id.ed_number;
      EditText edNumber = ViewBindings.findChildViewById(rootView, id);
      if (edNumber == null) {
        break missingId;
      }

      id = R.id.iv_device_back;
      ImageView ivDeviceBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBack == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.lay;
      // Fetched as a plain View and converted in the next step, unlike the widget lookups, which
      // are typed at assignment.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Converted before the later lookups, so the nested binding is ready to pass to the
      // constructor.
      CommonTitleNoMarginBinding binding_lay = CommonTitleNoMarginBinding.bind(lay);

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear_step;
      LinearLayout linearStep = ViewBindings.findChildViewById(rootView, id);
      if (linearStep == null) {
        break missingId;
      }

      id = R.id.ra_back;
      RelativeLayout raBack = ViewBindings.findChildViewById(rootView, id);
      if (raBack == null) {
        break missingId;
      }

      // tv1 and tv2 are looked up last. If only tv2 is missing, every earlier lookup succeeded and
      // the message names tv2.
      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, otherwise a ClassCastException
      // is thrown even though every child was found.
      return new ActC5InputDeviceNumberBinding((ConstraintLayout) rootView, bt, edNumber,
          ivDeviceBack, ivScan, binding_lay, linear, linearStep, raBack, tv1, tv2);
    }
    // Converts the failing numeric id into its full resource name so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
