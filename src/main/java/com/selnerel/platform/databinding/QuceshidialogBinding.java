/*
 * Binds the quceshidialog layout to two Button fields, quedingte and quxiaote, and an EditText
 * field, shuruet, under a LinearLayout root. Both inflate overloads end in bind. bind looks the
 * three views up in that order and throws at the first absent one, naming its id. Only then does
 * it call the private constructor.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class QuceshidialogBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's root must be of that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button quedingte;

  @NonNull
  public final Button quxiaote;

  @NonNull
  public final EditText shuruet;

  private QuceshidialogBinding(@NonNull LinearLayout rootView, @NonNull Button quedingte,
      @NonNull Button quxiaote, @NonNull EditText shuruet) {
    this.rootView = rootView;
    this.quedingte = quedingte;
    this.quxiaote = quxiaote;
    this.shuruet = shuruet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuceshidialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuceshidialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root itself, with a non-null parent used for its layout params. A
    // true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.quceshidialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuceshidialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // If quxiaote is absent, quedingte is found first, id is left at quxiaote's id, and shuruet is
    // never looked up.
    missingId: {
      id = R.id.quedingte;
      Button quedingte = ViewBindings.findChildViewById(rootView, id);
      if (quedingte == null) {
        break missingId;
      }

      id = R.id.quxiaote;
      Button quxiaote = ViewBindings.findChildViewById(rootView, id);
      if (quxiaote == null) {
        break missingId;
      }

      id = R.id.shuruet;
      // The generic lookup is cast at this assignment, so a view under shuruet that is not an
      // EditText throws ClassCastException.
      EditText shuruet = ViewBindings.findChildViewById(rootView, id);
      if (shuruet == null) {
        break missingId;
      }

      return new QuceshidialogBinding((LinearLayout) rootView, quedingte, quxiaote, shuruet);
    }
    // Converts the recorded id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
