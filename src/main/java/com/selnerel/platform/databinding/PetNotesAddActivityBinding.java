/*
 * Binds the pet_notes_add_activity layout, exposing its LinearLayout root and twenty-two children.
 * These include two EditText inputs, a save button, a RecyclerView and three CircularImageView
 * instances from the app's own package. Inflation and attaching happen in the inflate overloads,
 * which always finish by calling bind. bind resolves every child by ID in turn and constructs the
 * binding only when all of them exist, so callers never receive a binding with a null field. If
 * any child is absent, bind throws a NullPointerException naming the first one it failed to find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.pet.utils.CircularImageView;

public final class PetNotesAddActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accelerateTv;

  @NonNull
  public final LinearLayout backli;

  @NonNull
  public final Button btSave;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etTitle;

  /**
   * CircularImageView comes from com.selnerel.platform.ui.pet.utils, not the framework. bind
   * fetches it with the same generic lookup, so the view under item_health_iv_one must be of that
   * class or the assignment fails with a ClassCastException.
   */
  @NonNull
  public final CircularImageView itemHealthIvOne;

  @NonNull
  public final CircularImageView itemHealthIvThree;

  @NonNull
  public final CircularImageView itemHealthIvTwo;

  @NonNull
  public final ImageView ivAssociation;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEnter223;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final RelativeLayout linearToTag;

  @NonNull
  public final LinearLayout linearTwo;

  @NonNull
  public final LinearLayout linearTwo2;

  @NonNull
  public final ImageView moreImg;

  @NonNull
  public final RecyclerView notesAddRecy;

  @NonNull
  public final RelativeLayout reAssociation;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final RelativeLayout topRe;

  @NonNull
  public final TextView tvAssociation;

  /**
   * The constructor is private, so instances come only from bind. It stores each argument without
   * checking it and relies on bind having already rejected every null. Adding a view here means
   * updating the field list, this parameter list and the call in bind together, in the same order.
   */
  private PetNotesAddActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accelerateTv, @NonNull LinearLayout backli, @NonNull Button btSave,
      @NonNull EditText etContent, @NonNull EditText etTitle, @NonNull CircularImageView itemHealthIvOne,
      @NonNull CircularImageView itemHealthIvThree, @NonNull CircularImageView itemHealthIvTwo,
      @NonNull ImageView ivAssociation, @NonNull ImageView ivBack, @NonNull ImageView ivEnter223,
      @NonNull ImageView ivRight, @NonNull TextView labelTv, @NonNull RelativeLayout linearToTag,
      @NonNull LinearLayout linearTwo, @NonNull LinearLayout linearTwo2, @NonNull ImageView moreImg,
      @NonNull RecyclerView notesAddRecy, @NonNull RelativeLayout reAssociation,
      @NonNull TextView tagText, @NonNull RelativeLayout topRe, @NonNull TextView tvAssociation) {
    this.rootView = rootView;
    this.accelerateTv = accelerateTv;
    this.backli = backli;
    this.btSave = btSave;
    this.etContent = etContent;
    this.etTitle = etTitle;
    this.itemHealthIvOne = itemHealthIvOne;
    this.itemHealthIvThree = itemHealthIvThree;
    this.itemHealthIvTwo = itemHealthIvTwo;
    this.ivAssociation = ivAssociation;
    this.ivBack = ivBack;
    this.ivEnter223 = ivEnter223;
    this.ivRight = ivRight;
    this.labelTv = labelTv;
    this.linearToTag = linearToTag;
    this.linearTwo = linearTwo;
    this.linearTwo2 = linearTwo2;
    this.moreImg = moreImg;
    this.notesAddRecy = notesAddRecy;
    this.reAssociation = reAssociation;
    this.tagText = tagText;
    this.topRe = topRe;
    this.tvAssociation = tvAssociation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetNotesAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetNotesAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag leaves attaching to the addView below, so parent must be non-null when
    // attachToParent is true. A given parent is still used for layout params.
    View root = inflater.inflate(R.layout.pet_notes_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetNotesAddActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The twenty-two lookups run in alphabetical order of ID name, which is why
    // item_health_iv_three comes before item_health_iv_two. Every step stores its ID in id before
    // searching, so a break always leaves id at the first missing view. For example, if
    // accelerate_tv and backli are found but bt_save is not, the remaining nineteen lookups are
    // skipped and the error names bt_save. Only one missing view is reported per call, even when
    // several are absent.
    missingId: {
      id = R.id.accelerate_tv;
      TextView accelerateTv = ViewBindings.findChildViewById(rootView, id);
      if (accelerateTv == null) {
        break missingId;
      }

      id = R.id.backli;
      LinearLayout backli = ViewBindings.findChildViewById(rootView, id);
      if (backli == null) {
        break missingId;
      }

      id = R.id.bt_save;
      Button btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      // The three health image lookups each require a CircularImageView under their ID; a plain
      // ImageView there would fail the implicit cast on assignment.
      id = R.id.item_health_iv_one;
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

      id = R.id.iv_association;
      ImageView ivAssociation = ViewBindings.findChildViewById(rootView, id);
      if (ivAssociation == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_enter223;
      ImageView ivEnter223 = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter223 == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.label_tv;
      TextView labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      id = R.id.linear_to_tag;
      RelativeLayout linearToTag = ViewBindings.findChildViewById(rootView, id);
      if (linearToTag == null) {
        break missingId;
      }

      id = R.id.linear_two;
      LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
      if (linearTwo == null) {
        break missingId;
      }

      id = R.id.linear_two2;
      LinearLayout linearTwo2 = ViewBindings.findChildViewById(rootView, id);
      if (linearTwo2 == null) {
        break missingId;
      }

      id = R.id.more_img;
      ImageView moreImg = ViewBindings.findChildViewById(rootView, id);
      if (moreImg == null) {
        break missingId;
      }

      // The view under notes_add_recy must be a RecyclerView, because the result is assigned to
      // that type without any other check.
      id = R.id.notes_add_recy;
      RecyclerView notesAddRecy = ViewBindings.findChildViewById(rootView, id);
      if (notesAddRecy == null) {
        break missingId;
      }

      id = R.id.re_association;
      RelativeLayout reAssociation = ViewBindings.findChildViewById(rootView, id);
      if (reAssociation == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.top_re;
      RelativeLayout topRe = ViewBindings.findChildViewById(rootView, id);
      if (topRe == null) {
        break missingId;
      }

      id = R.id.tv_association;
      TextView tvAssociation = ViewBindings.findChildViewById(rootView, id);
      if (tvAssociation == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so every argument is non-null. The cast
      // requires the layout's root element to be a LinearLayout.
      return new PetNotesAddActivityBinding((LinearLayout) rootView, accelerateTv, backli, btSave,
          etContent, etTitle, itemHealthIvOne, itemHealthIvThree, itemHealthIvTwo, ivAssociation,
          ivBack, ivEnter223, ivRight, labelTv, linearToTag, linearTwo, linearTwo2, moreImg,
          notesAddRecy, reAssociation, tagText, topRe, tvAssociation);
    }
    // id still names the view whose lookup failed; getResourceName gives its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
