/*
 * Gives typed access to the views of the activity_setting layout. Callers either use inflate,
 * which inflates the layout and passes the new root to bind, or call bind directly on a view that
 * is already inflated. bind looks up all twenty-two required children by resource id and only then
 * calls the private constructor, so an instance exists only when every field is filled. The root
 * must be a LinearLayout. The child under R.id.layout is wrapped in a nested CommonTitleBinding
 * rather than kept as a plain view.
 */
package com.selnerel.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnerel.platform.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed only through getRoot, which
   * narrows the ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btQuit;

  /**
   * Nested binding for the view found under R.id.layout, built by CommonTitleBinding.bind, so
   * callers reach the title views through this object instead of through a raw View.
   */
  @NonNull
  public final CommonTitleBinding layout;

  @NonNull
  public final LinearLayout linearAbout;

  @NonNull
  public final LinearLayout linearAccountSafe;

  @NonNull
  public final LinearLayout linearCache;

  @NonNull
  public final LinearLayout linearLanguage;

  @NonNull
  public final LinearLayout linearPush;

  @NonNull
  public final LinearLayout linearQr;

  @NonNull
  public final LinearLayout linearSystem;

  @NonNull
  public final LinearLayout linearThree;

  @NonNull
  public final LinearLayout linearTwo;

  @NonNull
  public final LinearLayout linearZhengCe;

  @NonNull
  public final TextView tvAboutTag;

  @NonNull
  public final TextView tvAccountTag;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvCacheTag;

  @NonNull
  public final TextView tvLanguageTag;

  @NonNull
  public final TextView tvPushTag;

  @NonNull
  public final TextView tvQrTag;

  @NonNull
  public final TextView tvSysTag;

  @NonNull
  public final TextView tvZcTag;

  /**
   * Only bind calls this, after every lookup has succeeded, which is why each argument can be
   * marked NonNull. The argument order must match the call at the end of bind.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull Button btQuit,
      @NonNull CommonTitleBinding layout, @NonNull LinearLayout linearAbout,
      @NonNull LinearLayout linearAccountSafe, @NonNull LinearLayout linearCache,
      @NonNull LinearLayout linearLanguage, @NonNull LinearLayout linearPush,
      @NonNull LinearLayout linearQr, @NonNull LinearLayout linearSystem,
      @NonNull LinearLayout linearThree, @NonNull LinearLayout linearTwo,
      @NonNull LinearLayout linearZhengCe, @NonNull TextView tvAboutTag,
      @NonNull TextView tvAccountTag, @NonNull TextView tvAppVersion, @NonNull TextView tvCache,
      @NonNull TextView tvCacheTag, @NonNull TextView tvLanguageTag, @NonNull TextView tvPushTag,
      @NonNull TextView tvQrTag, @NonNull TextView tvSysTag, @NonNull TextView tvZcTag) {
    this.rootView = rootView;
    this.btQuit = btQuit;
    this.layout = layout;
    this.linearAbout = linearAbout;
    this.linearAccountSafe = linearAccountSafe;
    this.linearCache = linearCache;
    this.linearLanguage = linearLanguage;
    this.linearPush = linearPush;
    this.linearQr = linearQr;
    this.linearSystem = linearSystem;
    this.linearThree = linearThree;
    this.linearTwo = linearTwo;
    this.linearZhengCe = linearZhengCe;
    this.tvAboutTag = tvAboutTag;
    this.tvAccountTag = tvAccountTag;
    this.tvAppVersion = tvAppVersion;
    this.tvCache = tvCache;
    this.tvCacheTag = tvCacheTag;
    this.tvLanguageTag = tvLanguageTag;
    this.tvPushTag = tvPushTag;
    this.tvQrTag = tvQrTag;
    this.tvSysTag = tvSysTag;
    this.tvZcTag = tvZcTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step, so the view is added at most once.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // Attaching here rather than in inflate keeps the layout's own root in hand for bind,
      // because inflate with attach set to true returns the parent instead of the inflated root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Breaking out of this labelled block skips the return, so reaching the code after it always
    // means a lookup came back null.
    missingId: {
      id = R.id.bt_quit;
      Button btQuit = ViewBindings.findChildViewById(rootView, id);
      if (btQuit == null) {
        break missingId;
      }

      id = R.id.layout;
      // The included title is first found as a plain View. If it is absent, the break happens
      // before CommonTitleBinding.bind is ever called.
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // Any failure inside the nested bind propagates out of this method unchanged, because only
      // nulls from the lookups here lead to the missing-view message below.
      CommonTitleBinding binding_layout = CommonTitleBinding.bind(layout);

      id = R.id.linear_about;
      LinearLayout linearAbout = ViewBindings.findChildViewById(rootView, id);
      if (linearAbout == null) {
        break missingId;
      }

      id = R.id.linear_account_safe;
      LinearLayout linearAccountSafe = ViewBindings.findChildViewById(rootView, id);
      if (linearAccountSafe == null) {
        break missingId;
      }

      id = R.id.linear_cache;
      LinearLayout linearCache = ViewBindings.findChildViewById(rootView, id);
      if (linearCache == null) {
        break missingId;
      }

      id = R.id.linear_language;
      LinearLayout linearLanguage = ViewBindings.findChildViewById(rootView, id);
      if (linearLanguage == null) {
        break missingId;
      }

      id = R.id.linear_push;
      LinearLayout linearPush = ViewBindings.findChildViewById(rootView, id);
      if (linearPush == null) {
        break missingId;
      }

      id = R.id.linear_qr;
      LinearLayout linearQr = ViewBindings.findChildViewById(rootView, id);
      if (linearQr == null) {
        break missingId;
      }

      id = R.id.linear_system;
      LinearLayout linearSystem = ViewBindings.findChildViewById(rootView, id);
      if (linearSystem == null) {
        break missingId;
      }

      id = R.id.linear_three;
      LinearLayout linearThree = ViewBindings.findChildViewById(rootView, id);
      if (linearThree == null) {
        break missingId;
      }

      id = R.id.linear_two;
      LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
      if (linearTwo == null) {
        break missingId;
      }

      id = R.id.linear_zheng_ce;
      LinearLayout linearZhengCe = ViewBindings.findChildViewById(rootView, id);
      if (linearZhengCe == null) {
        break missingId;
      }

      id = R.id.tv_about_tag;
      TextView tvAboutTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutTag == null) {
        break missingId;
      }

      id = R.id.tv_account_tag;
      TextView tvAccountTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTag == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_cache;
      TextView tvCache = ViewBindings.findChildViewById(rootView, id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.tv_cache_tag;
      TextView tvCacheTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheTag == null) {
        break missingId;
      }

      id = R.id.tv_language_tag;
      TextView tvLanguageTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageTag == null) {
        break missingId;
      }

      id = R.id.tv_push_tag;
      TextView tvPushTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPushTag == null) {
        break missingId;
      }

      id = R.id.tv_qr_tag;
      TextView tvQrTag = ViewBindings.findChildViewById(rootView, id);
      if (tvQrTag == null) {
        break missingId;
      }

      id = R.id.tv_sys_tag;
      TextView tvSysTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSysTag == null) {
        break missingId;
      }

      id = R.id.tv_zc_tag;
      TextView tvZcTag = ViewBindings.findChildViewById(rootView, id);
      if (tvZcTag == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout. A root of another type fails here
      // with a ClassCastException, not with the missing-view error.
      return new ActivitySettingBinding((LinearLayout) rootView, btQuit, binding_layout,
          linearAbout, linearAccountSafe, linearCache, linearLanguage, linearPush, linearQr,
          linearSystem, linearThree, linearTwo, linearZhengCe, tvAboutTag, tvAccountTag,
          tvAppVersion, tvCache, tvCacheTag, tvLanguageTag, tvPushTag, tvQrTag, tvSysTag, tvZcTag);
    }
    // getResourceName turns the int id into a full name of the form package:id/entry, so the
    // message names the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time as a NullPointerException carrying that name, instead of
    // as a null field discovered later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
