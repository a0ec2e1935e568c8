/*
 * Holds typed references to the views of the activity_f11_add_three layout, so callers avoid
 * repeated id lookups. Either inflate overload builds the view tree and hands it to bind. bind
 * looks up every required child by id in a fixed order and stops at the first one it cannot find.
 * It reports that id by its resource name in a NullPointerException. Only when all twenty-two
 * children are found does it call the private constructor, so a built binding never holds a null
 * view. The included title layout is wrapped in its own CommonTitleBinding and not stored as a
 * plain View.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

/**
 * Can only be built through bind, which both inflate overloads also use. Every public field is
 * final and is set once, so a binding stays tied to the one view tree it was built from.
 */
public final class ActivityF11AddThreeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the accessor the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar addPro;

  @NonNull
  public final Button btAp;

  @NonNull
  public final Button btRetry;

  @NonNull
  public final ConstraintLayout cAnimation;

  @NonNull
  public final ConstraintLayout constConnectFail;

  @NonNull
  public final ConstraintLayout constraintBottom;

  @NonNull
  public final ImageView ivConnect;

  @NonNull
  public final ImageView ivSucceed;

  /**
   * Wraps the included title layout, so its inner views are reached through this nested binding
   * rather than by another id lookup.
   */
  @NonNull
  public final CommonTitleBinding lay;

  @NonNull
  public final LinearLayout linearStep;

  @NonNull
  public final RelativeLayout reBleSucceed;

  @NonNull
  public final RelativeLayout reConnectStatus;

  @NonNull
  public final RelativeLayout reWifiSend;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tvBle;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPer;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvSendWifi;

  @NonNull
  public final View view4;

  private ActivityF11AddThreeBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar addPro,
      @NonNull Button btAp, @NonNull Button btRetry, @NonNull ConstraintLayout cAnimation,
      @NonNull ConstraintLayout constConnectFail, @NonNull ConstraintLayout constraintBottom,
      @NonNull ImageView ivConnect, @NonNull ImageView ivSucceed, @NonNull CommonTitleBinding lay,
      @NonNull LinearLayout linearStep, @NonNull RelativeLayout reBleSucceed,
      @NonNull RelativeLayout reConnectStatus, @NonNull RelativeLayout reWifiSend,
      @NonNull TextView tv1, @NonNull TextView tv6, @NonNull TextView tvBle,
      @NonNull TextView tvConnect, @NonNull TextView tvHint, @NonNull TextView tvPer,
      @NonNull TextView tvSend, @NonNull TextView tvSendWifi, @NonNull View view4) {
    this.rootView = rootView;
    this.addPro = addPro;
    this.btAp = btAp;
    this.btRetry = btRetry;
    this.cAnimation = cAnimation;
    this.constConnectFail = constConnectFail;
    this.constraintBottom = constraintBottom;
    this.ivConnect = ivConnect;
    this.ivSucceed = ivSucceed;
    this.lay = lay;
    this.linearStep = linearStep;
    this.reBleSucceed = reBleSucceed;
    this.reConnectStatus = reConnectStatus;
    this.reWifiSend = reWifiSend;
    this.tv1 = tv1;
    this.tv6 = tv6;
    this.tvBle = tvBle;
    this.tvConnect = tvConnect;
    this.tvHint = tvHint;
    this.tvPer = tvPer;
    this.tvSend = tvSend;
    this.tvSendWifi = tvSendWifi;
    this.view4 = view4;
  }

  /**
   * Returns the same ConstraintLayout that bind cast at construction, so callers can pass it to
   * setContentView or add it to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root gets no layout params from a parent and is
   * left for the caller to place.
   */
  @NonNull
  public static ActivityF11AddThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView runs with no null check
   * and would throw on null.
   */
  @NonNull
  public static ActivityF11AddThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root and not the parent, which bind needs.
    // The parent is still used for the root's layout params.
    View root = inflater.inflate(R.layout.activity_f11_add_three, parent, false);
    // Attaches by hand after inflating, which gives the same result as letting the inflater attach
    // while keeping the returned view the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout holding these ids, whether it came
   * from inflate or from elsewhere. A root of another type gets past the lookups and fails at the
   * cast with a ClassCastException.
   */
  @NonNull
  public static ActivityF11AddThreeBinding bind(@NonNull View rootView) {
    // Always holds the id being checked, so after a break it names exactly the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this labeled block straight to the error path, which skips
    // the constructor call at its end.
    missingId: {
      id = R.id.add_pro;
      // Searches the root's child views, not the root itself, and returns null when the id is
      // absent, which is the case the check below handles.
      ProgressBar addPro = ViewBindings.findChildViewById(rootView, id);
      if (addPro == null) {
        break missingId;
      }

      id = R.id.bt_ap;
      Button btAp = ViewBindings.findChildViewById(rootView, id);
      if (btAp == null) {
        break missingId;
      }

      id = R.id.bt_retry;
      Button btRetry = ViewBindings.findChildViewById(rootView, id);
      if (btRetry == null) {
        break missingId;
      }

      id = R.id.c_animation;
      ConstraintLayout cAnimation = ViewBindings.findChildViewById(rootView, id);
      if (cAnimation == null) {
        break missingId;
      }

      id = R.id.const_connect_fail;
      ConstraintLayout constConnectFail = ViewBindings.findChildViewById(rootView, id);
      if (constConnectFail == null) {
        break missingId;
      }

      id = R.id.constraint_bottom;
      ConstraintLayout constraintBottom = ViewBindings.findChildViewById(rootView, id);
      if (constraintBottom == null) {
        break missingId;
      }

      id = R.id.iv_connect;
      ImageView ivConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivConnect == null) {
        break missingId;
      }

      id = R.id.iv_succeed;
      ImageView ivSucceed = ViewBindings.findChildViewById(rootView, id);
      if (ivSucceed == null) {
        break missingId;
      }

      id = R.id.lay;
      // Looked up as a plain View because the include's root type is left to
      // CommonTitleBinding.bind on the next step.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Any missing view inside the included layout makes this nested bind throw its own error,
      // before the remaining ids here are checked.
      CommonTitleBinding binding_lay = CommonTitleBinding.bind(lay);

      id = R.id.linear_step;
      LinearLayout linearStep = ViewBindings.findChildViewById(rootView, id);
      if (linearStep == null) {
        break missingId;
      }

      id = R.id.re_ble_succeed;
      RelativeLayout reBleSucceed = ViewBindings.findChildViewById(rootView, id);
      if (reBleSucceed == null) {
        break missingId;
      }

      id = R.id.re_connect_status;
      RelativeLayout reConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (reConnectStatus == null) {
        break missingId;
      }

      id = R.id.re_wifi_send;
      RelativeLayout reWifiSend = ViewBindings.findChildViewById(rootView, id);
      if (reWifiSend == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv_ble;
      TextView tvBle = ViewBindings.findChildViewById(rootView, id);
      if (tvBle == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_per;
      TextView tvPer = ViewBindings.findChildViewById(rootView, id);
      if (tvPer == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_send_wifi;
      TextView tvSendWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvSendWifi == null) {
        break missingId;
      }

      id = R.id.view_4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The cast requires the root to be a
      // ConstraintLayout, matching the getRoot return type.
      return new ActivityF11AddThreeBinding((ConstraintLayout) rootView, addPro, btAp, btRetry,
          cAnimation, constConnectFail, constraintBottom, ivConnect, ivSucceed, binding_lay,
          linearStep, reBleSucceed, reConnectStatus, reWifiSend, tv1, tv6, tvBle, tvConnect,
          tvHint, tvPer, tvSend, tvSendWifi, view4);
    }
    // Turns the numeric id into its full resource name for the message. If tv_hint and tv_send
    // were both missing, only tv_hint is reported, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals a layout that does not match this binding. Callers that pass
    // an arbitrary view should expect it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
