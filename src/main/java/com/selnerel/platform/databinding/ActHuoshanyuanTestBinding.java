/*
 * Binds the nine child views of the act_huoshanyuan_test layout to final fields: seven buttons and
 * two frame containers under a LinearLayoutCompat root. inflate builds the tree, optionally adds
 * it to a parent and hands the root to bind. bind looks each child up by id in the same order as
 * the fields. It builds the binding only if all are found; otherwise it throws, naming the first
 * missing id.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActHuoshanyuanTestBinding implements ViewBinding {
  /**
   * This is the root passed to bind, cast to LinearLayoutCompat; a root of another type fails that
   * cast after all lookups succeed.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final Button btnCreateEngine;

  @NonNull
  public final Button btnDestroyEngine;

  @NonNull
  public final Button btnDestroyRoom;

  @NonNull
  public final Button btnJoinRoom;

  @NonNull
  public final Button btnLeaveRoom;

  @NonNull
  public final Button btnSetLocalView;

  @NonNull
  public final Button btnStartCapture;

  @NonNull
  public final FrameLayout localViewContainer;

  /**
   * Uses the same R.id constant as the remote container in ActHsyDeviceHomeBinding, but lookups
   * stay inside this binding's own tree.
   */
  @NonNull
  public final FrameLayout remoteViewContainer;

  /**
   * Stores the given views without checks, so direct callers are responsible for passing non-null
   * ones.
   */
  public ActHuoshanyuanTestBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button btnCreateEngine, @NonNull Button btnDestroyEngine,
      @NonNull Button btnDestroyRoom, @NonNull Button btnJoinRoom, @NonNull Button btnLeaveRoom,
      @NonNull Button btnSetLocalView, @NonNull Button btnStartCapture,
      @NonNull FrameLayout localViewContainer, @NonNull FrameLayout remoteViewContainer) {
    this.rootView = rootView;
    this.btnCreateEngine = btnCreateEngine;
    this.btnDestroyEngine = btnDestroyEngine;
    this.btnDestroyRoom = btnDestroyRoom;
    this.btnJoinRoom = btnJoinRoom;
    this.btnLeaveRoom = btnLeaveRoom;
    this.btnSetLocalView = btnSetLocalView;
    this.btnStartCapture = btnStartCapture;
    this.localViewContainer = localViewContainer;
    this.remoteViewContainer = remoteViewContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActHuoshanyuanTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActHuoshanyuanTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so parent only supplies LayoutParams and the
    // add happens on the next lines. A true flag with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.act_huoshanyuan_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id tracks the lookup in progress. A Button lookup that finds a non-Button view under its id
   * throws ClassCastException rather than reaching the report below.
   */
  @NonNull
  public static ActHuoshanyuanTestBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_create_engine;
      Button btnCreateEngine = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateEngine == null) {
        break missingId;
      }

      id = R.id.btn_destroy_engine;
      Button btnDestroyEngine = ViewBindings.findChildViewById(rootView, id);
      if (btnDestroyEngine == null) {
        break missingId;
      }

      id = R.id.btn_destroy_room;
      Button btnDestroyRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnDestroyRoom == null) {
        break missingId;
      }

      id = R.id.btn_join_room;
      Button btnJoinRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinRoom == null) {
        break missingId;
      }

      id = R.id.btn_leave_room;
      Button btnLeaveRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnLeaveRoom == null) {
        break missingId;
      }

      id = R.id.btn_set_local_view;
      Button btnSetLocalView = ViewBindings.findChildViewById(rootView, id);
      if (btnSetLocalView == null) {
        break missingId;
      }

      id = R.id.btn_start_capture;
      Button btnStartCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnStartCapture == null) {
        break missingId;
      }

      id = R.id.local_view_container;
      FrameLayout localViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (localViewContainer == null) {
        break missingId;
      }

      id = R.id.remote_view_container;
      FrameLayout remoteViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteViewContainer == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their view.
      return new ActHuoshanyuanTestBinding((LinearLayoutCompat) rootView, btnCreateEngine,
          btnDestroyEngine, btnDestroyRoom, btnJoinRoom, btnLeaveRoom, btnSetLocalView,
          btnStartCapture, localViewContainer, remoteViewContainer);
    }
    // Reports the full entry name, e.g. "com.selnerel.platform:id/btn_join_room" when that lookup
    // fails.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as NullPointerException, so recovering from a missing view means
    // catching that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
