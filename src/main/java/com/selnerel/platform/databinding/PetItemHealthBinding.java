/*
 * Binds the pet_item_health layout, whose root is a LinearLayout, to final fields for its nine
 * required child views, three of them CircularImageView instances. inflate builds the layout and
 * calls bind, and bind finds each ID under the root, returning a new binding or throwing with the
 * name of the first ID it cannot find.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.pet.utils.CircularImageView;

public final class PetItemHealthBinding implements ViewBinding {
  /**
   * Exposed through getRoot as the LinearLayout that bind casts from its argument.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView associatedText;

  @NonNull
  public final RelativeLayout headRe;

  @NonNull
  public final CircularImageView itemHealthIvOne;

  @NonNull
  public final CircularImageView itemHealthIvThree;

  @NonNull
  public final CircularImageView itemHealthIvTwo;

  @NonNull
  public final ImageView moreimg;

  @NonNull
  public final ImageView selectImg;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private constructor, so bind is the only entry point and no field can be null on a built
   * instance.
   */
  private PetItemHealthBinding(@NonNull LinearLayout rootView, @NonNull TextView associatedText,
      @NonNull RelativeLayout headRe, @NonNull CircularImageView itemHealthIvOne,
      @NonNull CircularImageView itemHealthIvThree, @NonNull CircularImageView itemHealthIvTwo,
      @NonNull ImageView moreimg, @NonNull ImageView selectImg, @NonNull TextView timeText,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.associatedText = associatedText;
    this.headRe = headRe;
    this.itemHealthIvOne = itemHealthIvOne;
    this.itemHealthIvThree = itemHealthIvThree;
    this.itemHealthIvTwo = itemHealthIvTwo;
    this.moreimg = moreimg;
    this.selectImg = selectImg;
    this.timeText = timeText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetItemHealthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetItemHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false whatever attachToParent says, so bind always receives this
    // layout's root; attachment, when requested, happens via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.pet_item_health, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetItemHealthBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it equal to the missing view's ID.
    int id;
    missingId: {
      id = R.id.associated_text;
      TextView associatedText = ViewBindings.findChildViewById(rootView, id);
      if (associatedText == null) {
        break missingId;
      }

      id = R.id.head_re;
      RelativeLayout headRe = ViewBindings.findChildViewById(rootView, id);
      if (headRe == null) {
        break missingId;
      }

      id = R.id.item_health_iv_one;
      // The three item_health_iv views must each be CircularImageView instances, or the assignment
      // throws ClassCastException.
      CircularImageView itemHealthIvOne = ViewBindings.findChildViewById(rootView, id);
      if (itemHealthIvOne == null) {
        break missingId;
      }

      id = R.id.item_health_iv_three;
      CircularImageView itemHealthIvThree = ViewBindings.findChildViewById(rootView, id);
      if (itemHealthIvThree == null) {
        break missingId;
      }

      id = R.id.item_health_iv_two;
      CircularImageView itemHealthIvTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemHealthIvTwo == null) {
        break missingId;
      }

      id = R.id.moreimg;
      ImageView moreimg = ViewBindings.findChildViewById(rootView, id);
      if (moreimg == null) {
        break missingId;
      }

      id = R.id.select_img;
      ImageView selectImg = ViewBindings.findChildViewById(rootView, id);
      if (selectImg == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeed; the root must be a LinearLayout for the cast to
      // pass.
      return new PetItemHealthBinding((LinearLayout) rootView, associatedText, headRe,
          itemHealthIvOne, itemHealthIvThree, itemHealthIvTwo, moreimg, selectImg, timeText,
          tvTitle);
    }
    // The numeric id becomes its resource name for the message, and only the first missing ID is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
