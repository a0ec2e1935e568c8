/*
 * Connects the pet_fragment layout to typed fields. inflate builds the view tree from
 * R.layout.pet_fragment and passes its root to bind. bind looks up each of the 36 child views by
 * id and hands them all to the private constructor. A binding therefore exists only when every one
 * of those views was found; otherwise bind throws a NullPointerException naming the first id that
 * failed. After construction the fields and getRoot never change, so callers can read them freely.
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
import com.selnerel.platform.utils.NoScrollViewPager;
import com.selnerel.platform.utils.UIndicator;

/**
 * The constructor is private, so bind is the only way to get an instance. Implementing ViewBinding
 * lets code that knows only that interface reach the layout through getRoot.
 */
public final class PetFragmentBinding implements ViewBinding {
  /**
   * The top LinearLayout of the layout, kept private and handed out only by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and every public field below are final and set once from a view that bind has
   * already checked for null, so readers need no null checks.
   */
  @NonNull
  public final TextView coSearchTv;

  @NonNull
  public final TextView dietUnitText;

  @NonNull
  public final TextView grainOutputText;

  @NonNull
  public final LinearLayout havePetli;

  @NonNull
  public final LinearLayout healthLi;

  @NonNull
  public final TextView healthReminderTv;

  @NonNull
  public final UIndicator indicator1;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final TextView lastTimeText;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView morete;

  @NonNull
  public final TextView nikeHint;

  @NonNull
  public final LinearLayout noPetli;

  @NonNull
  public final TextView nopetAddText;

  @NonNull
  public final TextView notesTv;

  @NonNull
  public final TextView paceText;

  @NonNull
  public final TextView petData;

  @NonNull
  public final TextView petManage;

  @NonNull
  public final TextView qbte;

  @NonNull
  public final RelativeLayout ra;

  @NonNull
  public final TextView sportNumTv;

  @NonNull
  public final TextView textDiet;

  @NonNull
  public final LinearLayout toNotesLi;

  @NonNull
  public final LinearLayout topli;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDiet;

  @NonNull
  public final TextView tvNopetName;

  @NonNull
  public final TextView tvPace;

  @NonNull
  public final TextView tvSport;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvWeight1;

  @NonNull
  public final NoScrollViewPager vpGuide;

  @NonNull
  public final TextView weightUnitText;

  @NonNull
  public final LinearLayout xiexunLi;

  /**
   * Arguments are positional and most share the TextView type, so swapping two of them still
   * compiles but wires the wrong view to a field. When adding or removing a view, change the
   * field, this parameter list, the assignments, the lookup in bind and the constructor call there
   * in the same position.
   */
  private PetFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView coSearchTv,
      @NonNull TextView dietUnitText, @NonNull TextView grainOutputText,
      @NonNull LinearLayout havePetli, @NonNull LinearLayout healthLi,
      @NonNull TextView healthReminderTv, @NonNull UIndicator indicator1, @NonNull ImageView ivAdd,
      @NonNull ImageView ivMsg, @NonNull ImageView ivTriangle, @NonNull TextView lastTimeText,
      @NonNull LinearLayout linear, @NonNull TextView morete, @NonNull TextView nikeHint,
      @NonNull LinearLayout noPetli, @NonNull TextView nopetAddText, @NonNull TextView notesTv,
      @NonNull TextView paceText, @NonNull TextView petData, @NonNull TextView petManage,
      @NonNull TextView qbte, @NonNull RelativeLayout ra, @NonNull TextView sportNumTv,
      @NonNull TextView textDiet, @NonNull LinearLayout toNotesLi, @NonNull LinearLayout topli,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDiet, @NonNull TextView tvNopetName,
      @NonNull TextView tvPace, @NonNull TextView tvSport, @NonNull TextView tvWeight,
      @NonNull TextView tvWeight1, @NonNull NoScrollViewPager vpGuide,
      @NonNull TextView weightUnitText, @NonNull LinearLayout xiexunLi) {
    this.rootView = rootView;
    this.coSearchTv = coSearchTv;
    this.dietUnitText = dietUnitText;
    this.grainOutputText = grainOutputText;
    this.havePetli = havePetli;
    this.healthLi = healthLi;
    this.healthReminderTv = healthReminderTv;
    this.indicator1 = indicator1;
    this.ivAdd = ivAdd;
    this.ivMsg = ivMsg;
    this.ivTriangle = ivTriangle;
    this.lastTimeText = lastTimeText;
    this.linear = linear;
    this.morete = morete;
    this.nikeHint = nikeHint;
    this.noPetli = noPetli;
    this.nopetAddText = nopetAddText;
    this.notesTv = notesTv;
    this.paceText = paceText;
    this.petData = petData;
    this.petManage = petManage;
    this.qbte = qbte;
    this.ra = ra;
    this.sportNumTv = sportNumTv;
    this.textDiet = textDiet;
    this.toNotesLi = toNotesLi;
    this.topli = topli;
    this.tvDeviceName = tvDeviceName;
    this.tvDiet = tvDiet;
    this.tvNopetName = tvNopetName;
    this.tvPace = tvPace;
    this.tvSport = tvSport;
    this.tvWeight = tvWeight;
    this.tvWeight1 = tvWeight1;
    this.vpGuide = vpGuide;
    this.weightUnitText = weightUnitText;
    this.xiexunLi = xiexunLi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater with attach set to false, so the inflater can build the
   * root's layout params from the parent's type. The root is then attached by the explicit addView
   * only when attachToParent asks for it. Passing true therefore needs a non-null parent, since
   * addView is called on it.
   */
  @NonNull
  public static PetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pet_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate routes end in bind, so a layout that lacks a required view fails in the same
    // way whichever route was taken.
    return bind(root);
  }

  /**
   * Can also bind a view tree inflated elsewhere. rootView must be a LinearLayout, because the
   * constructor call below casts it, and any other root fails with a ClassCastException.
   */
  @NonNull
  public static PetFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A break out of this labelled block skips the return at its end and drops into the error code
    // after it. The label and the String declared after the block share a name, but Java keeps
    // labels and variables apart, so they do not clash.
    missingId: {
      // id is set before each lookup, so at a break it still holds the id that failed. For
      // example, if both co_search_tv and xiexun_li are absent, this first check breaks, and the
      // message names co_search_tv; the later lookups never run.
      id = R.id.co_search_tv;
      // findChildViewById returns null when no view with this id is found. A view of another class
      // under the same id is not null: it fails with a ClassCastException when assigned to the
      // typed local.
      TextView coSearchTv = ViewBindings.findChildViewById(rootView, id);
      if (coSearchTv == null) {
        break missingId;
      }

      id = R.id.diet_unit_text;
      TextView dietUnitText = ViewBindings.findChildViewById(rootView, id);
      if (dietUnitText == null) {
        break missingId;
      }

      id = R.id.grain_output_text;
      TextView grainOutputText = ViewBindings.findChildViewById(rootView, id);
      if (grainOutputText == null) {
        break missingId;
      }

      id = R.id.have_petli;
      LinearLayout havePetli = ViewBindings.findChildViewById(rootView, id);
      if (havePetli == null) {
        break missingId;
      }

      id = R.id.health_li;
      LinearLayout healthLi = ViewBindings.findChildViewById(rootView, id);
      if (healthLi == null) {
        break missingId;
      }

      id = R.id.health_reminder_tv;
      TextView healthReminderTv = ViewBindings.findChildViewById(rootView, id);
      if (healthReminderTv == null) {
        break missingId;
      }

      id = R.id.indicator1;
      UIndicator indicator1 = ViewBindings.findChildViewById(rootView, id);
      if (indicator1 == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_msg;
      ImageView ivMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.iv_triangle;
      ImageView ivTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.id.last_time_text;
      TextView lastTimeText = ViewBindings.findChildViewById(rootView, id);
      if (lastTimeText == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.morete;
      TextView morete = ViewBindings.findChildViewById(rootView, id);
      if (morete == null) {
        break missingId;
      }

      id = R.id.nike_hint;
      TextView nikeHint = ViewBindings.findChildViewById(rootView, id);
      if (nikeHint == null) {
        break missingId;
      }

      id = R.id.no_petli;
      LinearLayout noPetli = ViewBindings.findChildViewById(rootView, id);
      if (noPetli == null) {
        break missingId;
      }

      id = R.id.nopet_add_text;
      TextView nopetAddText = ViewBindings.findChildViewById(rootView, id);
      if (nopetAddText == null) {
        break missingId;
      }

      id = R.id.notes_tv;
      TextView notesTv = ViewBindings.findChildViewById(rootView, id);
      if (notesTv == null) {
        break missingId;
      }

      id = R.id.pace_text;
      TextView paceText = ViewBindings.findChildViewById(rootView, id);
      if (paceText == null) {
        break missingId;
      }

      id = R.id.pet_data;
      TextView petData = ViewBindings.findChildViewById(rootView, id);
      if (petData == null) {
        break missingId;
      }

      id = R.id.pet_manage;
      TextView petManage = ViewBindings.findChildViewById(rootView, id);
      if (petManage == null) {
        break missingId;
      }

      id = R.id.qbte;
      TextView qbte = ViewBindings.findChildViewById(rootView, id);
      if (qbte == null) {
        break missingId;
      }

      id = R.id.ra;
      RelativeLayout ra = ViewBindings.findChildViewById(rootView, id);
      if (ra == null) {
        break missingId;
      }

      id = R.id.sport_num_tv;
      TextView sportNumTv = ViewBindings.findChildViewById(rootView, id);
      if (sportNumTv == null) {
        break missingId;
      }

      id = R.id.text_diet;
      TextView textDiet = ViewBindings.findChildViewById(rootView, id);
      if (textDiet == null) {
        break missingId;
      }

      id = R.id.to_notes_li;
      LinearLayout toNotesLi = ViewBindings.findChildViewById(rootView, id);
      if (toNotesLi == null) {
        break missingId;
      }

      id = R.id.topli;
      LinearLayout topli = ViewBindings.findChildViewById(rootView, id);
      if (topli == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_diet;
      TextView tvDiet = ViewBindings.findChildViewById(rootView, id);
      if (tvDiet == null) {
        break missingId;
      }

      id = R.id.tv_nopet_name;
      TextView tvNopetName = ViewBindings.findChildViewById(rootView, id);
      if (tvNopetName == null) {
        break missingId;
      }

      id = R.id.tv_pace;
      TextView tvPace = ViewBindings.findChildViewById(rootView, id);
      if (tvPace == null) {
        break missingId;
      }

      id = R.id.tv_sport;
      TextView tvSport = ViewBindings.findChildViewById(rootView, id);
      if (tvSport == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.tv_weight1;
      TextView tvWeight1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight1 == null) {
        break missingId;
      }

      id = R.id.vp_guide;
      NoScrollViewPager vpGuide = ViewBindings.findChildViewById(rootView, id);
      if (vpGuide == null) {
        break missingId;
      }

      id = R.id.weight_unit_text;
      TextView weightUnitText = ViewBindings.findChildViewById(rootView, id);
      if (weightUnitText == null) {
        break missingId;
      }

      id = R.id.xiexun_li;
      LinearLayout xiexunLi = ViewBindings.findChildViewById(rootView, id);
      if (xiexunLi == null) {
        break missingId;
      }

      // Reached only after all 36 lookups returned non-null, so the constructor never gets a null
      // view.
      return new PetFragmentBinding((LinearLayout) rootView, coSearchTv, dietUnitText,
          grainOutputText, havePetli, healthLi, healthReminderTv, indicator1, ivAdd, ivMsg,
          ivTriangle, lastTimeText, linear, morete, nikeHint, noPetli, nopetAddText, notesTv,
          paceText, petData, petManage, qbte, ra, sportNumTv, textDiet, toNotesLi, topli,
          tvDeviceName, tvDiet, tvNopetName, tvPace, tvSport, tvWeight, tvWeight1, vpGuide,
          weightUnitText, xiexunLi);
    }
    // Turns the numeric id into its full name, e.g. com.selnerel.platform:id/co_search_tv, so the
    // message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, which keeps the @NonNull promise on bind. The
    // message is the fixed prefix joined to the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
