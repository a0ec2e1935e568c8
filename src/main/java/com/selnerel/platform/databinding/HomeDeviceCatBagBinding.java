/*
 * Wraps an inflated home_device_cat_bag layout whose root is a LinearLayout, holding a final field
 * for each required child view plus a nested LayCommonDeviceTopBinding for the view with id lay.
 * inflate inflates the layout, optionally attaches it to a parent and hands the root to bind; bind
 * can also be called alone on a view inflated elsewhere. bind looks up every id in a fixed order
 * and stops at the first missing one, throwing with that id's resource name. Only a complete set
 * of found views reaches the private constructor.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class HomeDeviceCatBagBinding implements ViewBinding {
  /**
   * Root of the layout, reachable only through getRoot as the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView autoImg;

  @NonNull
  public final TextView autoWindTe;

  @NonNull
  public final ImageView disinfectionImg;

  @NonNull
  public final TextView disinfectionTe;

  @NonNull
  public final ImageView ivLed;

  /**
   * Holds the nested binding created from the lay view, not the view itself, so that view's
   * children are reached through this object's own fields.
   */
  @NonNull
  public final LayCommonDeviceTopBinding lay;

  @NonNull
  public final LinearLayout liWindAuto;

  @NonNull
  public final LinearLayout liWindDis;

  @NonNull
  public final LinearLayout liWindOne;

  @NonNull
  public final LinearLayout liWindTwo;

  @NonNull
  public final TextView negativeTe;

  @NonNull
  public final TextView onlineTe;

  @NonNull
  public final TextView petNameTe;

  @NonNull
  public final TextView petNameText;

  @NonNull
  public final TextView temperatureTe;

  @NonNull
  public final TextView tvLightTag;

  @NonNull
  public final TextView unitTv;

  @NonNull
  public final ImageView windOne;

  @NonNull
  public final ImageView windOneImg;

  @NonNull
  public final TextView windTeOne;

  @NonNull
  public final TextView windTeTwo;

  @NonNull
  public final ImageView windTwo;

  @NonNull
  public final ImageView windTwoImg;

  /**
   * Private so the only way to create an instance is bind, which passes only views it actually
   * located; the constructor just copies them into the final fields.
   */
  private HomeDeviceCatBagBinding(@NonNull LinearLayout rootView, @NonNull ImageView autoImg,
      @NonNull TextView autoWindTe, @NonNull ImageView disinfectionImg,
      @NonNull TextView disinfectionTe, @NonNull ImageView ivLed,
      @NonNull LayCommonDeviceTopBinding lay, @NonNull LinearLayout liWindAuto,
      @NonNull LinearLayout liWindDis, @NonNull LinearLayout liWindOne,
      @NonNull LinearLayout liWindTwo, @NonNull TextView negativeTe,
      @NonNull TextView onlineTe, @NonNull TextView petNameTe, @NonNull TextView petNameText,
      @NonNull TextView temperatureTe, @NonNull TextView tvLightTag, @NonNull TextView unitTv,
      @NonNull ImageView windOne, @NonNull ImageView windOneImg, @NonNull TextView windTeOne,
      @NonNull TextView windTeTwo, @NonNull ImageView windTwo, @NonNull ImageView windTwoImg) {
    this.rootView = rootView;
    this.autoImg = autoImg;
    this.autoWindTe = autoWindTe;
    this.disinfectionImg = disinfectionImg;
    this.disinfectionTe = disinfectionTe;
    this.ivLed = ivLed;
    this.lay = lay;
    this.liWindAuto = liWindAuto;
    this.liWindDis = liWindDis;
    this.liWindOne = liWindOne;
    this.liWindTwo = liWindTwo;
    this.negativeTe = negativeTe;
    this.onlineTe = onlineTe;
    this.petNameTe = petNameTe;
    this.petNameText = petNameText;
    this.temperatureTe = temperatureTe;
    this.tvLightTag = tvLightTag;
    this.unitTv = unitTv;
    this.windOne = windOne;
    this.windOneImg = windOneImg;
    this.windTeOne = windTeOne;
    this.windTeTwo = windTeTwo;
    this.windTwo = windTwo;
    this.windTwoImg = windTwoImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same object that bind received, cast to LinearLayout there.
    return rootView;
  }

  @NonNull
  public static HomeDeviceCatBagBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDeviceCatBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent while passing false gives the root layout params suited to parent
    // without adding it; the attach step below is separate.
    View root = inflater.inflate(R.layout.home_device_cat_bag, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so a missing view throws only after root is already a child
    // of parent.
    return bind(root);
  }

  @NonNull
  public static HomeDeviceCatBagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from anywhere inside skips the return and falls through to the throw; finishing the
    // block means all lookups returned views.
    missingId: {
      id = R.id.auto_img;
      // findChildViewById looks only among the descendants of rootView and returns null when no
      // view has the id; its result takes the type of the variable, so a view of a different class
      // would throw ClassCastException at this assignment.
      ImageView autoImg = ViewBindings.findChildViewById(rootView, id);
      if (autoImg == null) {
        break missingId;
      }

      id = R.id.auto_wind_te;
      TextView autoWindTe = ViewBindings.findChildViewById(rootView, id);
      if (autoWindTe == null) {
        break missingId;
      }

      id = R.id.disinfection_img;
      ImageView disinfectionImg = ViewBindings.findChildViewById(rootView, id);
      if (disinfectionImg == null) {
        break missingId;
      }

      id = R.id.disinfection_te;
      TextView disinfectionTe = ViewBindings.findChildViewById(rootView, id);
      if (disinfectionTe == null) {
        break missingId;
      }

      id = R.id.iv_led;
      ImageView ivLed = ViewBindings.findChildViewById(rootView, id);
      if (ivLed == null) {
        break missingId;
      }

      id = R.id.lay;
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      // Bound immediately after lay is found, so an exception from the nested bind occurs before
      // the li_wind_auto lookup and everything after it.
      LayCommonDeviceTopBinding binding_lay = LayCommonDeviceTopBinding.bind(lay);

      id = R.id.li_wind_auto;
      LinearLayout liWindAuto = ViewBindings.findChildViewById(rootView, id);
      if (liWindAuto == null) {
        break missingId;
      }

      id = R.id.li_wind_dis;
      LinearLayout liWindDis = ViewBindings.findChildViewById(rootView, id);
      if (liWindDis == null) {
        break missingId;
      }

      id = R.id.li_wind_one;
      LinearLayout liWindOne = ViewBindings.findChildViewById(rootView, id);
      if (liWindOne == null) {
        break missingId;
      }

      id = R.id.li_wind_two;
      LinearLayout liWindTwo = ViewBindings.findChildViewById(rootView, id);
      if (liWindTwo == null) {
        break missingId;
      }

      id = R.id.negative_te;
      TextView negativeTe = ViewBindings.findChildViewById(rootView, id);
      if (negativeTe == null) {
        break missingId;
      }

      id = R.id.online_te;
      TextView onlineTe = ViewBindings.findChildViewById(rootView, id);
      if (onlineTe == null) {
        break missingId;
      }

      id = R.id.pet_name_te;
      TextView petNameTe = ViewBindings.findChildViewById(rootView, id);
      if (petNameTe == null) {
        break missingId;
      }

      id = R.id.pet_name_text;
      TextView petNameText = ViewBindings.findChildViewById(rootView, id);
      if (petNameText == null) {
        break missingId;
      }

      id = R.id.temperature_te;
      TextView temperatureTe = ViewBindings.findChildViewById(rootView, id);
      if (temperatureTe == null) {
        break missingId;
      }

      id = R.id.tv_light_tag;
      TextView tvLightTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLightTag == null) {
        break missingId;
      }

      id = R.id.unit_tv;
      TextView unitTv = ViewBindings.findChildViewById(rootView, id);
      if (unitTv == null) {
        break missingId;
      }

      id = R.id.wind_one;
      ImageView windOne = ViewBindings.findChildViewById(rootView, id);
      if (windOne == null) {
        break missingId;
      }

      id = R.id.wind_one_img;
      ImageView windOneImg = ViewBindings.findChildViewById(rootView, id);
      if (windOneImg == null) {
        break missingId;
      }

      id = R.id.wind_te_one;
      TextView windTeOne = ViewBindings.findChildViewById(rootView, id);
      if (windTeOne == null) {
        break missingId;
      }

      id = R.id.wind_te_two;
      TextView windTeTwo = ViewBindings.findChildViewById(rootView, id);
      if (windTeTwo == null) {
        break missingId;
      }

      id = R.id.wind_two;
      ImageView windTwo = ViewBindings.findChildViewById(rootView, id);
      if (windTwo == null) {
        break missingId;
      }

      id = R.id.wind_two_img;
      ImageView windTwoImg = ViewBindings.findChildViewById(rootView, id);
      if (windTwoImg == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; a root of another class throws
      // ClassCastException here even though every child was found.
      return new HomeDeviceCatBagBinding((LinearLayout) rootView, autoImg, autoWindTe,
          disinfectionImg, disinfectionTe, ivLed, binding_lay, liWindAuto, liWindDis, liWindOne,
          liWindTwo, negativeTe, onlineTe, petNameTe, petNameText, temperatureTe, tvLightTag,
          unitTv, windOne, windOneImg, windTeOne, windTeTwo, windTwo, windTwoImg);
    }
    // Converts the int id into its full resource name for the message; for example, if only
    // wind_two_img were absent, all 22 earlier lookups and the nested lay bind would complete and
    // this would name wind_two_img.
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is reported per failure, the first missing in lookup order, so further missing
    // views appear only after that one is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
