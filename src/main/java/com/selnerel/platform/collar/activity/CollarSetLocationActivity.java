/*
 * Shows and edits a pet collar's location settings: an on/off switch and two modes, "common" and
 * "save", each with its own reporting interval. onCreate reads the device code from the intent and
 * fills the screen from the cached CollarInforDTO and its JSON mode list. It then asks the server
 * for the allowed intervals, and only when that reply arrives are the two wheel popups built. The
 * fields mode, time and show_time are shared by every handler: time is the interval in seconds of
 * the in-use or newly chosen mode, and show_time is the other mode's interval. After each
 * successful server call the cached DTO is updated to match.
 */
package com.selnerel.platform.collar.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.LocationListBean;
import com.selnerel.platform.collar.dto.ModeBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *   描 述：宠物项圈设置定位
 */
public class CollarSetLocationActivity extends BaseFatherActivity {
  /**
   * Every view field below is injected by ButterKnife.bind in onCreate, so none of them can be
   * used before setContentView and bind have run.
   */
  @BindView(R.id.btnTitleBack)
  ImageButton btnTitleBack;
  @BindView(R.id.tvTextTitle)
  TextView tvTextTitle;
  @BindView(R.id.tb_location_control)
  ImageView tbLcationControl;
  @BindView(R.id.tv_location_control)
  TextView tvLocationControl;
  @BindView(R.id.linear_setlocation)
  LinearLayout linear_setlocation;
  @BindView(R.id.tv_normal_mode)
  TextView tvNormalMode;
  @BindView(R.id.tv_normal_mode_rate)
  TextView tvNormalModeRate;
  @BindView(R.id.tv_normal_mode_rate_number)
  TextView tvNormalModeRateNumber;
  @BindView(R.id.tv_normal_mode_hint)
  TextView tvNormalModeHint;
  @BindView(R.id.linear_normal_rate)
  LinearLayout linearNormalRate;
  @BindView(R.id.tv_economize_mode)
  TextView tvEconomizeMode;
  @BindView(R.id.tv_economize_mode_rate)
  TextView tvEconomizeModeRate;
  @BindView(R.id.tv_economize_mode_rate_number)
  TextView tvEconomizeModeRateNumber;
  @BindView(R.id.tv_economize_mode_hint)
  TextView tvEconomizeModeHint;
  @BindView(R.id.tv_different_mode_hint)
  TextView tvDifferentModeHint;
  @BindView(R.id.linear_economize_rate)
  LinearLayout linearEconomizeRate;
  @BindView(R.id.set_location_normal_mode)
  ImageView setLocationNormalMode;
  @BindView(R.id.set_location_economize_mode)
  ImageView setLocationEconomizeMode;

  /**
   * Identifies the collar for every DataCenter lookup and every CollarBiz request; it is read once
   * from the "device_code" extra.
   */
  private String mDevCode;
  /**
   * Parsed from the cached locModes JSON and null when that JSON is empty; setMode and
   * updataLocationMode then skip the cache update.
   */
  List<ModeBean> modeBeans;
  private PopupWindow rate_pop;
  private PopupWindow rate_hours_pop;
  /**
   * Allowed common-mode intervals in minutes, each the server's value divided by 60 (300 s gives
   * 5); null until getLocationList succeeds with a non-empty list.
   */
  private Integer[] rate_minute;
  /**
   * Allowed save-mode intervals, also in minutes, built the same way from the server's save list.
   */
  private Integer[] rate_hours;
  private View rate_view;
  private View rate_hours_view;
  /**
   * Hint views inside the two popups, null until setPopWindow runs; the long-press handlers check
   * them so presses before the server reply are ignored.
   */
  private TextView tv_hint_normal;
  private TextView tv_hint_economize;

  /**
   * Selected mode string, "common" or "save"; comparing it with mode_save decides which row shows
   * time and which shows show_time.
   */
  private String mode = "common";
  private String mode_save = "save";
  private String mode_common = "common";
  /**
   * time is the in-use interval in seconds and show_time the other mode's; 0 means no interval was
   * read from the cache.
   */
  private int time = 0;
  private int show_time = 0;
  private boolean isLongClick = false;
  /**
   * Mirror which of the two check images is currently drawn as selected.
   */
  private boolean clickNormarl = false;
  private boolean clickEconomi = false;
  private LocationListBean locationListBeans;
  /**
   * Set from the "isMain" extra; when true the activity finishes after a successful switch toggle.
   */
  private boolean isFormMain = false;
  /**
   * Current location switch state, seeded from the cache in setViews and rewritten by both
   * callbacks of setLocationOnOrOff.
   */
  private boolean isOn = false;

  /**
   * Called by a popup's confirm button with the wheel's current index; each implementation maps it
   * through rate_minute or rate_hours.
   */
  public interface WheelSelListener {
    void onSelItem(int selIndex);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_set_location);
    // Binding must come before setViews, which writes to the bound views, and initVariable must
    // come before setViews so mDevCode is set for the cache lookup.
    ButterKnife.bind(this);

    initVariable();
    setViews();
    setClick();
    // Runs last and asynchronously; the popups and the interval arrays do not exist until its
    // success callback.
    getLocationList();
  }

  /**
   * 初始化变量
   */
  private void initVariable() {
    mDevCode = getIntent().getStringExtra("device_code");
    isFormMain = getIntent().getBooleanExtra("isMain", false);
  }

  /**
   * 显示界面
   */
  private void setViews() {
    tvTextTitle.setText(LangComm.getString("settingLocation"));
    tvLocationControl.setText(LangComm.getString("PositionSwitch"));
    tvNormalMode.setText(LangComm.getString("Daily_Mode"));
    tvEconomizeMode.setText(LangComm.getString("PowerSavingMode"));
    tvNormalModeRate.setText(LangComm.getString("location_rate"));
    tvEconomizeModeRate.setText(LangComm.getString("location_rate"));
    tvDifferentModeHint.setText(LangComm.getString("Positioning_description"));

    // The cache must hold an entry for mDevCode, because the result is dereferenced directly here
    // and again below.
    CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
    // The assignment inside the condition stores the cached switch state in isOn and picks the
    // toggle image in one step.
    if ((isOn = collarInforDTO.getOnOffLoc())) {
      tbLcationControl.setImageResource(R.drawable.toggle_btn_checked_min);
    } else {
      tbLcationControl.setImageResource(R.drawable.toggle_btn_unchecked_min);
    }

    String jsonMode = DataCenter.getInforByCode(mDevCode).getLocModes();
    if (!StringUtils.isEmpty(jsonMode)) {
      AppLog.Loge("获取的定位参数：" + jsonMode);
      Gson gson = new Gson();
      // The TypeToken is needed so Gson produces a List of ModeBean rather than untyped maps.
      modeBeans = gson.fromJson(jsonMode, new TypeToken<List<ModeBean>>() {
      }.getType());
      if (modeBeans != null && modeBeans.size() > 0) {
        // The in-use entry sets mode and time, and any other entry sets show_time. For example,
        // [{common, inUse, 600}, {save, not in use, 1800}] gives mode "common", time 600 and
        // show_time 1800.
        for (int i = 0; i < modeBeans.size(); i++) {
          if (modeBeans.get(i).getInUse()) {
            mode = modeBeans.get(i).getMode();
            time = modeBeans.get(i).getFreq();
          } else {
            show_time = modeBeans.get(i).getFreq();
          }
        }
      }
    }

    // In save mode the economy row shows time and the normal row shows show_time; otherwise the
    // roles swap. Seconds are shown as whole minutes, so 1800 becomes "30" followed by the minute
    // unit.
    if (mode_save.equals(mode)) {
      clickEconomi = true;
      setEconomizeIvBack(true);
      tvEconomizeModeRateNumber.setText(time / 60 + LangComm.getString("minute_unit"));
      tvNormalModeRateNumber.setText(show_time / 60 + LangComm.getString("minute_unit"));

      String normal_hint_mode = LangComm.getString("Daily_Mode_description");
      // The description template takes the interval text as its format argument.
      String text4 = String.format(normal_hint_mode, (show_time / 60 + LangComm.getString("minute_unit")));
      tvNormalModeHint.setText(text4);

      String str = LangComm.getString("PowerSavingMode_description");
      String text = String.format(str, (time / 60 + LangComm.getString("minute_unit")));
      tvEconomizeModeHint.setText(text);
    } else {
      tvNormalModeRateNumber.setText(time / 60 + LangComm.getString("minute_unit"));
      tvEconomizeModeRateNumber.setText(show_time / 60 + LangComm.getString("minute_unit"));

      String str = LangComm.getString("Daily_Mode_description");
      String text = String.format(str, (time / 60 + LangComm.getString("minute_unit")));
      tvNormalModeHint.setText(text);

      String str2 = LangComm.getString("PowerSavingMode_description");
      String text2 = String.format(str2, (show_time / 60 + LangComm.getString("minute_unit")));
      tvEconomizeModeHint.setText(text2);
      clickNormarl = true;
      setNormalIvBack(true);
    }
  }

  /**
   * 创建popwindow
   */
  private void setPopWindow() {
    // The same layout is inflated twice so each mode's popup gets its own wheel, hint view and
    // buttons.
    rate_view = getLayoutInflater().inflate(R.layout.lay_collar_rate_select, null, false);
    rate_hours_view = getLayoutInflater().inflate(R.layout.lay_collar_rate_select, null, false);
    tv_hint_normal = (TextView) rate_view.findViewById(R.id.tv_hint);
    tv_hint_economize = (TextView) rate_hours_view.findViewById(R.id.tv_hint);
    // MATCH_PARENT in both dimensions makes the popup fill the window.
    rate_pop = new PopupWindow(rate_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    rate_hours_pop = new PopupWindow(rate_hours_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    // Runs only after getLocationList has filled both arrays. Passing position 0 means the
    // preselect loop runs whenever the array has entries.
    getDataFromDialog(rate_view, rate_minute, 0,
            rate_pop, LangComm.getString("minute_unit"), listener_rate_minute);
    getDataFromDialog_Economi(rate_hours_view, rate_hours, 0,
            rate_hours_pop, LangComm.getString("minute_unit"), listener_rate_hours);

  }


  private void setClick() {
    btnTitleBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    setLocationNormalMode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setNormal();
      }
    });

    setLocationEconomizeMode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setEconomize();
      }
    });

    //开关
    tbLcationControl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The offline check comes first; when it reports the collar offline, nothing else happens.
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (EveryWhereCamera.isCollarOffline(CollarSetLocationActivity.this, deviceInfo)) {
          return;
        }
        // type 0 只停止围栏
        // type 1 只停止轨迹
        // type 2 都停止
        int type = -1;
        // type is computed only when the switch is currently on, that is, when turning it off.
        // With the fence "on" and tracking on, type becomes 2; when turning on, type stays -1 and
        // the request goes out at once.
        CollarInforDTO collar = DataCenter.getInforByCode(mDevCode);
        if (collar != null && isOn) {
          if ("on".equals(collar.getFenceStatus())) {
            type = 0;
          }
          boolean onOffTrack = collar.getOnOffTrack();
          if (onOffTrack) {
            type = 1;
          }
          if ("on".equals(collar.getFenceStatus()) && onOffTrack) {
            type = 2;
          }
        }
        // Types 0 to 2 first show a warning dialog whose second button sends the request; any
        // other type sends it directly.
        if (type == 0) {
          showHintInfo(LangComm.getString("CloseLocation_stopFence"));
        } else if (type == 1) {
          showHintInfo(LangComm.getString("CloseLocation_stopTracks"));
        } else if (type == 2) {
          showHintInfo(LangComm.getString("CloseLocation_stopFenceTracks"));
        } else {
          clickOnOrOff();
        }
      }
    });

    tvNormalMode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setNormal();
      }
    });

    tvEconomizeMode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setEconomize();
      }
    });

    // Long press on the normal row builds the choice text from the shown rate and colours the
    // number inside it. For example, "10" plus the minute unit yields number "10". Returning false
    // leaves the long press unconsumed.
    linearNormalRate.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (tv_hint_normal == null) {
          return false;
        }
        String str = String.format(LangComm.getString("ModeChoice_description"),
                tvNormalModeRateNumber.getText().toString());

        String number = tvNormalModeRateNumber.getText().toString().replace(LangComm.getString("minute_unit"), "");
        SpannableStringBuilder mspan = new SpannableStringBuilder(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff7f00"));
        // st is the first occurrence of the bare number in the formatted text; the span covers
        // number.length() characters from there.
        int st = str.indexOf(number);
        mspan.setSpan(span, st, st + number.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_hint_normal.setText(mspan);
        // The popup is shown at the bottom of the window, anchored to the settings layout.
        showPop(rate_pop, linear_setlocation);
        return false;
      }
    });
    // Same as the normal-row handler, but it reads the economy rate and opens the save-mode popup.
    linearEconomizeRate.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (tv_hint_economize == null) {
          return false;
        }
        String str = String.format(LangComm.getString("ModeChoice_description"),
                tvEconomizeModeRateNumber.getText().toString());
        String number = tvEconomizeModeRateNumber.getText().toString().replace(LangComm.getString("minute_unit"), "");
        SpannableStringBuilder mspan = new SpannableStringBuilder(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff7f00"));
        int st = str.indexOf(number);
        mspan.setSpan(span, st, st + number.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_hint_economize.setText(mspan);
        showPop(rate_hours_pop, linear_setlocation);
        return false;
      }
    });
  }

  private void showHintInfo(String content) {
    // The first button's listener is empty; only the second one goes on to clickOnOrOff.
    AppDialog.showTwoButton(
            this, LangComm.getString("warn"),
            content, new View.OnClickListener() {
              @Override
              public void onClick(View view) {

              }
            }, new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                clickOnOrOff();
              }
            });
  }

  /**
   * Requests the opposite of isOn; isOn itself changes only in the request's callbacks.
   */
  private void clickOnOrOff() {
    if (isOn) {
      setLocationOnOrOff("off");
    } else {
      setLocationOnOrOff("on");
    }
  }

  /**
   * Tapping while save is already selected only clears clickEconomi and sends no request.
   * Otherwise it selects save and sends it through setMode; the normal check image is refreshed in
   * both cases.
   */
  private void setEconomize() {
    DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
    if (EveryWhereCamera.isCollarOffline(this, deviceInfo)) {
      return;
    }
    if (clickEconomi) {
      clickEconomi = false;
    } else {
      clickNormarl = false;
      clickEconomi = true;

      // mode and the images change at once; setMode's callbacks do not touch them.
      mode = "save";
      setMode("save");
      setEconomizeIvBack(clickEconomi);
    }
    setNormalIvBack(clickNormarl);
  }

  /**
   * Mirror of setEconomize for the common mode.
   */
  private void setNormal() {
    DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
    if (EveryWhereCamera.isCollarOffline(this, deviceInfo)) {
      return;
    }
    if (clickNormarl) {
      clickNormarl = false;
    } else {
      clickEconomi = false;
      clickNormarl = true;
      mode = "common";
      setMode("common");
      setNormalIvBack(clickNormarl);

    }
    setEconomizeIvBack(clickEconomi);
  }

  /**
   * Shows ic_gou_select for true and ic_gou_selected for false; setEconomizeIvBack does the same
   * for the other row.
   */
  private void setNormalIvBack(boolean isClick) {
    if (isClick) {
      setLocationNormalMode.setImageResource(R.drawable.ic_gou_select);
    } else {
      setLocationNormalMode.setImageResource(R.drawable.ic_gou_selected);
    }
  }

  private void setEconomizeIvBack(boolean isClick) {
    if (isClick) {
      setLocationEconomizeMode.setImageResource(R.drawable.ic_gou_select);
    } else {
      setLocationEconomizeMode.setImageResource(R.drawable.ic_gou_selected);
    }
  }

  /**
   * Converts the wheel index to minutes and back to seconds for time. With rate_minute {5, 10,
   * 30}, index 1 shows "10" plus the unit and sets time to 600. It then forces the common mode as
   * selected.
   */
  WheelSelListener listener_rate_minute = new WheelSelListener() {
    @Override
    public void onSelItem(int selIndex) {
      String str = LangComm.getString("Daily_Mode_description");
      tvNormalModeRateNumber.setText(rate_minute[selIndex] + LangComm.getString("minute_unit"));
      String text = String.format(str, rate_minute[selIndex] + LangComm.getString("minute_unit"));
      tvNormalModeHint.setText(text);
      time = rate_minute[selIndex] * 60;
      // Mode is set before confirm sends the current mode together with the chosen time.
      mode = mode_common;
      clickNormarl = true;
      clickEconomi = false;
      setEconomizeIvBack(clickEconomi);
      setNormalIvBack(clickNormarl);
    }

  };
  /**
   * Same steps for the save list: index into rate_hours, time in seconds, then save forced as
   * selected.
   */
  WheelSelListener listener_rate_hours = new WheelSelListener() {
    @Override
    public void onSelItem(int selIndex) {
      String str = LangComm.getString("PowerSavingMode_description");
      tvEconomizeModeRateNumber.setText(rate_hours[selIndex] + LangComm.getString("minute_unit"));
      String text2 = String.format(str, rate_hours[selIndex] + LangComm.getString("minute_unit"));
      tvEconomizeModeHint.setText(text2);
      time = rate_hours[selIndex] * 60;
      mode = mode_save;
      clickEconomi = true;
      clickNormarl = false;
      setNormalIvBack(clickNormarl);
      setEconomizeIvBack(clickEconomi);
    }

  };

  /**
   * The parameter holds "on" or "off" despite its name. On success it posts "refresh_main" on
   * EventBus, sets isOn and the toggle image, and writes the state to the cache entry.
   */
  private void setLocationOnOrOff(final String off) {
    mProgressDialog.showProgress(LangComm.getString("loading"));
    CollarBiz.setLocation(mDevCode, off, AppUtils.getUserToken(this), new MyNetBack() {
      @Override
      public void onSuccess(Object obj) {
        EventBus.getDefault().post("refresh_main");
        CollarInforDTO collar = DataCenter.getInforByCode(mDevCode);
        if (off.equals("on")) {
          isOn = true;
          tbLcationControl.setImageResource(R.drawable.toggle_btn_checked_min);
        } else {
          isOn = false;
          tbLcationControl.setImageResource(R.drawable.toggle_btn_unchecked_min);
        }
        if (collar != null) {
          collar.setOnOffLoc(isOn);
        }

        // When opened from the main screen, a successful toggle closes this activity.
        if (isFormMain) {
          finish();
        }

        mProgressDialog.dismiss(CollarSetLocationActivity.this);
      }

      @Override
      public boolean onFail(int ret, String failMessage) {
        mProgressDialog.dismiss(CollarSetLocationActivity.this);
        // On failure isOn returns to the state before the request: the opposite of the value that
        // was asked for.
        if (off.equals("on")) {
          isOn = false;
          tbLcationControl.setImageResource(R.drawable.toggle_btn_unchecked_min);
        } else {
          isOn = true;
          tbLcationControl.setImageResource(R.drawable.toggle_btn_checked_min);
        }
        HttpToast.ToastDefault(CollarSetLocationActivity.this, ret, failMessage);
        return false;
      }
    });
  }

  /**
   * Fetches the allowed interval lists with only the user token. Both lists must be non-empty,
   * since the branch below and setPopWindow read rate_minute and rate_hours.
   */
  public void getLocationList() {
    CollarBiz.getLocation(AppUtils.getUserToken(this), new MyNetBack() {
      @Override
      public void onSuccess(Object obj) {
        locationListBeans = (LocationListBean) obj;
        if (locationListBeans != null) {
          setDataToNormarl(locationListBeans.getCommon());
          setDateToEconomi(locationListBeans.getSave());
          // time 0 means the cache gave no in-use interval, so both rows show the first allowed
          // value of their list.
          if (time == 0) {
            tvNormalModeRateNumber.setText(rate_minute[0] + LangComm.getString("minute_unit"));
            tvEconomizeModeRateNumber.setText(rate_hours[0] + LangComm.getString("minute_unit"));
            String str1 = LangComm.getString("Daily_Mode_description");
            String text1 = String.format(str1, rate_minute[0] + LangComm.getString("minute_unit"));
            tvNormalModeHint.setText(text1);


            String str2 = LangComm.getString("PowerSavingMode_description");
            String text2 = String.format(str2, rate_hours[0] + LangComm.getString("minute_unit"));
            tvEconomizeModeHint.setText(text2);
          }
          // The popups are built only here, so the long-press handlers do nothing until this reply
          // has arrived.
          setPopWindow();
        }
      }

      @Override
      public boolean onFail(int ret, String failMessage) {
        HttpToast.ToastDefault(CollarSetLocationActivity.this, ret, failMessage);
        return false;
      }
    });
  }

  /**
   * The parameter hides the mode field. On success the bean with the matching mode is marked in
   * use and all others not in use, and the list is written back to the cache as JSON.
   */
  private void setMode(final String mode) {
    mProgressDialog.showProgress(LangComm.getString("loading"));
    CollarBiz.update_Location_mode(mDevCode, mode,
            AppUtils.getUserToken(this), new MyNetBack() {
              @Override
              public void onSuccess(Object obj) {
                mProgressDialog.dismiss(CollarSetLocationActivity.this);
                if (modeBeans != null && modeBeans.size() > 0) {
                  for (int i = 0; i < modeBeans.size(); i++) {
                    if (modeBeans.get(i).getMode().equals(mode)) {
                      modeBeans.get(i).setInUse(true);
                    } else {
                      modeBeans.get(i).setInUse(false);
                    }
                  }
                  String jsonMode = new Gson().toJson(modeBeans).toString();
                  if (!StringUtils.isEmpty(jsonMode)) {
                    CollarInforDTO collar = DataCenter.getInforByCode(mDevCode);
                    collar.setLocModes(jsonMode);
                  }
                }
              }

              @Override
              public boolean onFail(int ret, String failMessage) {
                mProgressDialog.dismiss(CollarSetLocationActivity.this);
                HttpToast.ToastDefault(CollarSetLocationActivity.this, ret, failMessage);
                return false;
              }
            });
  }

  /**
   * Sends the mode and time in seconds as a string. On success it updates the cache, then calls
   * setMode so the chosen mode also becomes the active one, which is a second request with its own
   * progress dialog.
   */
  public void setLocationTime(final String mode, final int time) {
    mProgressDialog.showProgress(LangComm.getString("loading"));
    AppLog.Loge("定位参数：" + mode + "--" + time);
    CollarBiz.update_Location_time(mDevCode, mode, time + "",
            AppUtils.getUserToken(this), new MyNetBack() {
              @Override
              public void onSuccess(Object obj) {
                updataLocationMode(mode, time);
                mProgressDialog.dismiss(CollarSetLocationActivity.this);
                setMode(mode);
              }

              @Override
              public boolean onFail(int ret, String failMessage) {
                mProgressDialog.dismiss(CollarSetLocationActivity.this);
                HttpToast.ToastDefault(CollarSetLocationActivity.this, ret, failMessage);
                return false;
              }
            });
  }

  /**
   * Only the matching bean gets inUse and the new freq; the other beans are cleared by the setMode
   * call that follows.
   */
  private void updataLocationMode(String mode, int time) {
    if (modeBeans != null && modeBeans.size() > 0) {
      for (int i = 0; i < modeBeans.size(); i++) {
        if (modeBeans.get(i).getMode().equals(mode)) {
          modeBeans.get(i).setInUse(true);
          modeBeans.get(i).setFreq(time);
        }
      }
      String jsonMode_time = new Gson().toJson(modeBeans).toString();
      if (!StringUtils.isEmpty(jsonMode_time)) {
        CollarInforDTO collar = DataCenter.getInforByCode(mDevCode);
        collar.setLocModes(jsonMode_time);
      }
    }
  }

  /**
   * Integer division turns seconds into whole minutes, so 90 becomes 1. A null or empty list
   * leaves rate_hours as it was.
   */
  private void setDateToEconomi(List<Integer> save) {
    if (save != null && save.size() > 0) {
      rate_hours = new Integer[save.size()];
      for (int i = 0; i < save.size(); i++) {
        rate_hours[i] = save.get(i) / 60;
      }
    }
  }

  /**
   * Same conversion for the common list into rate_minute.
   */
  private void setDataToNormarl(List<Integer> common) {
    if (common != null && common.size() > 0) {
      rate_minute = new Integer[common.size()];
      for (int i = 0; i < common.size(); i++) {
        rate_minute[i] = common.get(i) / 60;
      }
    }
  }

  /**
   * The popup is focusable and closes on outside touches. A touch listener on the anchor also
   * closes it and returns false so the anchor still gets the event; each call replaces that
   * listener.
   */
  private void showPop(final PopupWindow popupWindow, View view) {
    if (popupWindow == null) {
      return;
    }

    popupWindow.setFocusable(true);

    popupWindow.setOutsideTouchable(true);
    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    view.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
          popupWindow.dismiss();
        }

        return false;
      }
    });
  }

  /**
   * 弹出对话框，获取数据
   */
  private void getDataFromDialog(View view,
                                 final Integer[] dataArray, int position,
                                 final PopupWindow mPop, final String itemName, final WheelSelListener listener) {
    if (view != null) {
      final WheelPicker mWalkTimeWheel = view.findViewById(R.id.dialog_wheel);
      List<Object> dataList = new ArrayList<>();
      // Arrays.asList keeps the Integer boxes as list elements, so the selection callback receives
      // Integer objects.
      dataList.addAll(Arrays.asList(dataArray));

      AppUtils.dealWithWheelShow(CollarSetLocationActivity.this, mWalkTimeWheel);

      // 添加数据
      mWalkTimeWheel.setData(dataList);
      mWalkTimeWheel.setNeedAddZero(false);
      // 不循环显示
      mWalkTimeWheel.setCyclic(false);
      mWalkTimeWheel.setVisibleItemCount(2);

      // 监听选择
      mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
          // The cast unboxes the Integer item to an int.
          int minute = (int) data;

          AppLog.Loge("================" + data + "---timeStr:" + minute + "---position:" + position);
        }

      });

      // Taken only when the array is empty, since position is always 0 from setPopWindow.
      if (position >= dataArray.length) {
        mWalkTimeWheel.setIsValidate(true);
        mWalkTimeWheel.setSelectedItemPosition(0, true);
      } else {
        // The normal row's interval is show_time in save mode and time otherwise. Integer == int
        // unboxes, so values are compared: time 600 with {5, 10, 30} selects index 1. If nothing
        // matches, no position is set.
        for (int i = 0; i < rate_minute.length; i++) {
          if (mode_save.equals(mode)) {
            if (rate_minute[i] == (show_time / 60)) {
              mWalkTimeWheel.setIsValidate(true);
              mWalkTimeWheel.setSelectedItemPosition(i, true);
            }
          } else {
            if (rate_minute[i] == (time / 60)) {
              mWalkTimeWheel.setIsValidate(true);
              mWalkTimeWheel.setSelectedItemPosition(i, true);
            }
          }
        }
      }
      // 点击确定
      TextView tvFinish = view.findViewById(R.id.tvFinish);
      tvFinish.setText(LangComm.getString("confirm"));
      TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
      tv_unit.setText(itemName);
      tvFinish.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Order matters. The listener rewrites time (seconds) from the wheel selection before
          // setLocationTime sends it with the mode the listener sets.
          mPop.dismiss();
          listener.onSelItem(mWalkTimeWheel.getCurrentItemPosition());
          setLocationTime(mode, time);
        }
      });

      // Cancel only closes the popup; mode, time and the shown texts stay as they were.
      TextView tvCancel = view.findViewById(R.id.tvCancel);
      tvCancel.setVisibility(View.VISIBLE);
      tvCancel.setText(LangComm.getString("cancel"));
      tvCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mPop.dismiss();
        }
      });
    }
  }

  /**
   * 弹出对话框，获取数据
   */
  private void getDataFromDialog_Economi(View view,
                                         final Integer[] dataArray, int position, final PopupWindow mPop,
                                         final String itemName, final WheelSelListener listener) {
    if (view != null) {
      final WheelPicker mWalkTimeWheel = view.findViewById(R.id.dialog_wheel);
      List<Object> dataList = new ArrayList<>();
      dataList.addAll(Arrays.asList(dataArray));

      AppUtils.dealWithWheelShow(CollarSetLocationActivity.this, mWalkTimeWheel);

      // 添加数据
      mWalkTimeWheel.setData(dataList);

      mWalkTimeWheel.setNeedAddZero(false);
      // 不循环显示
      mWalkTimeWheel.setCyclic(false);
      mWalkTimeWheel.setVisibleItemCount(2);

      // 监听选择
      mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
          int minute = (int) data;

          AppLog.Loge("================" + data + "---timeStr:" + minute + "---position:" + position);
        }

      });

      if (position >= dataArray.length) {
        mWalkTimeWheel.setIsValidate(true);
        mWalkTimeWheel.setSelectedItemPosition(0, true);
      } else {
        // In save mode the economy row's interval is time, otherwise show_time. For example,
        // show_time 1800 in common mode selects the entry 30.
        for (int i = 0; i < rate_hours.length; i++) {
          if (mode_save.equals(mode)) {
            if (rate_hours[i] == (time / 60)) {
              mWalkTimeWheel.setIsValidate(true);
              mWalkTimeWheel.setSelectedItemPosition(i, true);
            }
          } else {
            if (rate_hours[i] == (show_time / 60)) {
              mWalkTimeWheel.setIsValidate(true);
              mWalkTimeWheel.setSelectedItemPosition(i, true);
            }
          }
        }

      }
      // 点击确定
      TextView tvFinish = view.findViewById(R.id.tvFinish);
      tvFinish.setText(LangComm.getString("confirm"));
      TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
      tv_unit.setText(itemName);
      tvFinish.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Same order as the common popup: the listener rewrites time and mode before
          // setLocationTime reads them.
          mPop.dismiss();
          listener.onSelItem(mWalkTimeWheel.getCurrentItemPosition());
          setLocationTime(mode, time);
        }
      });
      TextView tvCancel = view.findViewById(R.id.tvCancel);
      tvCancel.setVisibility(View.VISIBLE);
      tvCancel.setText(LangComm.getString("cancel"));
      tvCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Cancel only closes the popup and sends no request.
          mPop.dismiss();
        }
      });
    }
  }
}
