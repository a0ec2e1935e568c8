/*
 * Holds typed references to the views of the pet_health_add_activity layout, whose root must be a
 * LinearLayout. Callers either inflate the layout through one of the two inflate methods, which
 * both end in bind, or pass an already inflated view straight to bind. bind looks up thirty-six
 * child views by id in a fixed order, stops at the first one that is absent and throws, and
 * otherwise hands every reference to the private constructor. Each field is final and set once, so
 * an instance keeps pointing at the same views for its whole life.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.pet.utils.CircularImageView;

public final class PetHealthAddActivityBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot; healthAdd refers to this same object, so the
   * two are interchangeable.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aPetTv;

  @NonNull
  public final TextView aleartText;

  @NonNull
  public final LinearLayout backli;

  @NonNull
  public final Button btSave;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView etNum1;

  /**
   * Not looked up by id: bind assigns the root view itself here, so healthAdd and getRoot() return
   * one object, and changes made through either affect both.
   */
  @NonNull
  public final LinearLayout healthAdd;

  /**
   * The three CircularImageView fields require the view found at each id to be a CircularImageView
   * or a subclass; any other class fails the cast in bind rather than returning null.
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
  public final ImageView ivEnter;

  @NonNull
  public final ImageView ivEnter2;

  @NonNull
  public final ImageView ivEnter22;

  @NonNull
  public final ImageView ivEnter223;

  @NonNull
  public final ImageView ivSterilization;

  @NonNull
  public final RelativeLayout linearChangeHead;

  @NonNull
  public final LinearLayout linearTwo;

  @NonNull
  public final ImageView moreImg;

  @NonNull
  public final EditText notesEt;

  @NonNull
  public final TextView notesTv;

  @NonNull
  public final RelativeLayout reAdvance;

  @NonNull
  public final RelativeLayout reAssociation;

  @NonNull
  public final RelativeLayout reRepeat;

  @NonNull
  public final RelativeLayout reScheduleDater;

  @NonNull
  public final RelativeLayout reTime;

  @NonNull
  public final TextView remindTv1;

  @NonNull
  public final TextView repeatTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView tvAdvance;

  @NonNull
  public final TextView tvAssociation;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvNum2;

  @NonNull
  public final TextView tvRepeat;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView typeText;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a view; each reference is stored exactly as given.
   */
  private PetHealthAddActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView aPetTv,
      @NonNull TextView aleartText, @NonNull LinearLayout backli, @NonNull Button btSave,
      @NonNull TextView dateTv, @NonNull TextView etNum1, @NonNull LinearLayout healthAdd,
      @NonNull CircularImageView itemHealthIvOne, @NonNull CircularImageView itemHealthIvThree,
      @NonNull CircularImageView itemHealthIvTwo, @NonNull ImageView ivAssociation,
      @NonNull ImageView ivBack, @NonNull ImageView ivEnter, @NonNull ImageView ivEnter2,
      @NonNull ImageView ivEnter22, @NonNull ImageView ivEnter223,
      @NonNull ImageView ivSterilization, @NonNull RelativeLayout linearChangeHead,
      @NonNull LinearLayout linearTwo, @NonNull ImageView moreImg, @NonNull EditText notesEt,
      @NonNull TextView notesTv, @NonNull RelativeLayout reAdvance,
      @NonNull RelativeLayout reAssociation, @NonNull RelativeLayout reRepeat,
      @NonNull RelativeLayout reScheduleDater, @NonNull RelativeLayout reTime,
      @NonNull TextView remindTv1, @NonNull TextView repeatTv, @NonNull TextView timeTv,
      @NonNull TextView tvAdvance, @NonNull TextView tvAssociation, @NonNull TextView tvDate,
      @NonNull TextView tvNum2, @NonNull TextView tvRepeat, @NonNull TextView tvTime,
      @NonNull TextView typeText) {
    this.rootView = rootView;
    this.aPetTv = aPetTv;
    this.aleartText = aleartText;
    this.backli = backli;
    this.btSave = btSave;
    this.dateTv = dateTv;
    this.etNum1 = etNum1;
    this.healthAdd = healthAdd;
    this.itemHealthIvOne = itemHealthIvOne;
    this.itemHealthIvThree = itemHealthIvThree;
    this.itemHealthIvTwo = itemHealthIvTwo;
    this.ivAssociation = ivAssociation;
    this.ivBack = ivBack;
    this.ivEnter = ivEnter;
    this.ivEnter2 = ivEnter2;
    this.ivEnter22 = ivEnter22;
    this.ivEnter223 = ivEnter223;
    this.ivSterilization = ivSterilization;
    this.linearChangeHead = linearChangeHead;
    this.linearTwo = linearTwo;
    this.moreImg = moreImg;
    this.notesEt = notesEt;
    this.notesTv = notesTv;
    this.reAdvance = reAdvance;
    this.reAssociation = reAssociation;
    this.reRepeat = reRepeat;
    this.reScheduleDater = reScheduleDater;
    this.reTime = reTime;
    this.remindTv1 = remindTv1;
    this.repeatTv = repeatTv;
    this.timeTv = timeTv;
    this.tvAdvance = tvAdvance;
    this.tvAssociation = tvAssociation;
    this.tvDate = tvDate;
    this.tvNum2 = tvNum2;
    this.tvRepeat = tvRepeat;
    this.tvTime = tvTime;
    this.typeText = typeText;
  }

  /**
   * Returns the root bind received, typed as LinearLayout rather than plain View, so callers can
   * use LinearLayout methods on it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For use without a parent: delegates with a null parent and attachToParent false, so the
   * inflater generates no layout params for the root and the result stays detached.
   */
  @NonNull
  public static PetHealthAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetHealthAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so it uses parent only to build layout params and
    // returns the layout's own root rather than the parent; attaching, when asked for, is done by
    // hand below.
    View root = inflater.inflate(R.layout.pet_health_add_activity, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, because addView is
    // called on it directly and a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a required view is missing the exception is thrown
    // while the root is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static PetHealthAddActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labelled block: every failed lookup breaks out of it with id still holding that view's id,
    // skipping the return; the only way to leave the block without a break is that return.
    missingId: {
      id = R.id.a_pet_tv;
      // findChildViewById searches the children of rootView and their descendants for the id and
      // returns null when nothing matches; a view of the wrong class fails the assignment's cast
      // with ClassCastException instead.
      TextView aPetTv = ViewBindings.findChildViewById(rootView, id);
      if (aPetTv == null) {
        break missingId;
      }

      id = R.id.aleart_text;
      TextView aleartText = ViewBindings.findChildViewById(rootView, id);
      if (aleartText == null) {
        // Example: if a_pet_tv is present but aleart_text is not, this break leaves id equal to
        // R.id.aleart_text, and the exception below names that resource even when later views are
        // missing too.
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

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.et_num1;
      TextView etNum1 = ViewBindings.findChildViewById(rootView, id);
      if (etNum1 == null) {
        break missingId;
      }

      // A cast, not a lookup. It comes after six lookups, so a root that is not a LinearLayout
      // still has those six checked first, then fails here with ClassCastException before any of
      // the remaining lookups run.
      LinearLayout healthAdd = (LinearLayout) rootView;

      // The three item_health_iv views are looked up in the order one, three, two, so if both two
      // and three are missing the error names three.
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

      id = R.id.iv_enter;
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      id = R.id.iv_enter2;
      ImageView ivEnter2 = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter2 == null) {
        break missingId;
      }

      id = R.id.iv_enter22;
      ImageView ivEnter22 = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter22 == null) {
        break missingId;
      }

      id = R.id.iv_enter223;
      ImageView ivEnter223 = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter223 == null) {
        break missingId;
      }

      id = R.id.iv_sterilization;
      ImageView ivSterilization = ViewBindings.findChildViewById(rootView, id);
      if (ivSterilization == null) {
        break missingId;
      }

      id = R.id.linear_change_head;
      RelativeLayout linearChangeHead = ViewBindings.findChildViewById(rootView, id);
      if (linearChangeHead == null) {
        break missingId;
      }

      id = R.id.linear_two;
      LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
      if (linearTwo == null) {
        break missingId;
      }

      id = R.id.more_img;
      ImageView moreImg = ViewBindings.findChildViewById(rootView, id);
      if (moreImg == null) {
        break missingId;
      }

      id = R.id.notes_et;
      EditText notesEt = ViewBindings.findChildViewById(rootView, id);
      if (notesEt == null) {
        break missingId;
      }

      id = R.id.notes_tv;
      TextView notesTv = ViewBindings.findChildViewById(rootView, id);
      if (notesTv == null) {
        break missingId;
      }

      id = R.id.re_advance;
      RelativeLayout reAdvance = ViewBindings.findChildViewById(rootView, id);
      if (reAdvance == null) {
        break missingId;
      }

      id = R.id.re_association;
      RelativeLayout reAssociation = ViewBindings.findChildViewById(rootView, id);
      if (reAssociation == null) {
        break missingId;
      }

      id = R.id.re_repeat;
      RelativeLayout reRepeat = ViewBindings.findChildViewById(rootView, id);
      if (reRepeat == null) {
        break missingId;
      }

      id = R.id.re_schedule_dater;
      RelativeLayout reScheduleDater = ViewBindings.findChildViewById(rootView, id);
      if (reScheduleDater == null) {
        break missingId;
      }

      id = R.id.re_time;
      RelativeLayout reTime = ViewBindings.findChildViewById(rootView, id);
      if (reTime == null) {
        break missingId;
      }

      id = R.id.remind_tv1;
      TextView remindTv1 = ViewBindings.findChildViewById(rootView, id);
      if (remindTv1 == null) {
        break missingId;
      }

      id = R.id.repeat_tv;
      TextView repeatTv = ViewBindings.findChildViewById(rootView, id);
      if (repeatTv == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.tv_advance;
      TextView tvAdvance = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvance == null) {
        break missingId;
      }

      id = R.id.tv_association;
      TextView tvAssociation = ViewBindings.findChildViewById(rootView, id);
      if (tvAssociation == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_num2;
      TextView tvNum2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum2 == null) {
        break missingId;
      }

      id = R.id.tv_repeat;
      TextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeat == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root is cast again for the private
      // rootView field and is the same object already stored as healthAdd.
      return new PetHealthAddActivityBinding((LinearLayout) rootView, aPetTv, aleartText, backli,
          btSave, dateTv, etNum1, healthAdd, itemHealthIvOne, itemHealthIvThree, itemHealthIvTwo,
          ivAssociation, ivBack, ivEnter, ivEnter2, ivEnter22, ivEnter223, ivSterilization,
          linearChangeHead, linearTwo, moreImg, notesEt, notesTv, reAdvance, reAssociation, reRepeat,
          reScheduleDater, reTime, remindTv1, repeatTv, timeTv, tvAdvance, tvAssociation, tvDate,
          tvNum2, tvRepeat, tvTime, typeText);
    }
    // Reached only through a break, so id holds the first missing view's id; getResourceName turns
    // it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as this one unchecked exception; there is no partial binding and
    // no null return, so a caller that must cope with a missing view has to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
