package com.selnerel.platform.collar5.activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.utils.MyOrientationListener;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        LocationListener {

    private GoogleMap googleMap;

    private Dialog fenceShowDialog;

    private ImageView iv_question;

    private String mDevCode;
    private DeviceInfo mDeviceInfo;

    private MyOrientationListener myOrientationListener;
    private float mLastX;

    private static String CLICK_PET = "CLICK_PET";
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_TOW = "CLICK_TOW";
    private static String CLICK_LookForPet = "CLICK_LookForPet";
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_FENCE = "CLICK_FENCE";

    private ImageView btn_more;
    private boolean actvityIsFront = true;

    private View view_more_bg, maxScrollView, view_down_rect;

    private View view_petShow, view_petBg;
    private View ll_Fence,  ll_led;

    private View view_rightShow;

    private TextView tv_noReminders, tv_hiddenReminders, tv_remindersTitle, tv_remindersContent, tv_bleStatus,tvBattery;
    private View iv_pet_downRect, iv_tow_downRect, iv_lookForPet_downRect, iv_led_downRect, iv_Fence_downRect, view_showTip;
    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;

    private boolean isShowReminderNotice = false;
    private List<String> mListTimes = new ArrayList<>();
    private boolean isC5Mini = false;

    /**
     * Bound to the main looper so connectRunnable can touch tv_bleStatus and ll_led directly.
     */
    Handler handler_connect = new Handler(Looper.getMainLooper());
    private int iCurrConnTimes = 0;
    private boolean isOk = false;
    private int scan_find = -1;
    private boolean isConnError = false;

    // Re-checks every 300 ms; after 100 checks, a collar that was found but never connected is marked disconnected
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            iCurrConnTimes++;
            if (iCurrConnTimes < 100) {
                handler_connect.postDelayed(connectRunnable, 300);
            } else if (scan_find == 1 && !isOk) {
                isConnError = true;
                BleManager.getInstance().removeDev(getCurBleMac());
                BleManager.getInstance().disConnect(getCurBleMac());
                AppLog.Loge("蓝牙离线：" + getCurBleMac());
                tv_bleStatus.setText("DISCONNECT");
                // The night drawable is picked when dark mode is on. The same pattern is used for
                // every background swap in this class.
                int drawRes = AppUtils.getDarkModeStatus(mContext) ? R.drawable.light_gray_night : R.drawable.light_gray;
                ll_led.setBackgroundResource(drawRes);
                tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            }
        }
    };

    private int historyShowMarkCount = 0;
    private int selectPos = 0;
    private int selectPosOld = 0;
    private List<Marker> markers = new ArrayList<>();

    private boolean fencePopWinNeedShow = false;
    private boolean gudingIsOn = false;

    private String deviceCodeJsonSave = "";
    private boolean isFirstShow = false;
    private float firstShowMapZoom = 0.0f;
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    private boolean isTouchMap = false;
    private int currentTime = 0;

    /**
     * Linear scan over the keys that returns the first marker whose value equals deviceCode, or
     * null if none does. Every value must be non-null or get() followed by equals() throws. If two
     * markers share a code, which one is returned follows the map's iteration order.
     */
    public static Marker getMarkerByCode(Map<Marker, String> markerPetMap, String deviceCode) {

        Iterator<Marker> itor = markerPetMap.keySet().iterator();
        while (itor.hasNext()) {
            Marker key = itor.next();
            // Called on the stored value, so deviceCode itself may be null without throwing.
            if (markerPetMap.get(key).equals(deviceCode))
                return key;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LgqLogPlus.d("进来了   -0000000  C5");
        // The layout must be chosen before any findViewById below. Both layouts need to contain
        // every id this activity looks up.
        isC5Mini = getIntent().getBooleanExtra("isC5Mini",false);
        if(isC5Mini) {
            setContentView(R.layout.collar5_activity_main_google_mini);
        }else {
            setContentView(R.layout.collar5_activity_main_google);
        }
        setCanSwipeFinish(false);

        initSuperCreate();
        // The click listener reads fenceShowDialog only when clicked, which is after this
        // assignment has finished.
        fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenceShowDialog.dismiss();
                showOpenFence();//查看围栏
            }
        });

        // The layout holds both map containers, and this activity shows only the Google one.
        findViewById(R.id.layoutGoogle).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutBaidu).setVisibility(View.GONE);

        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AppDataPointUtils.saveOnePoint(1, "setting");
                Collar5SetingActivity.naviActForResult(Collar5MainGoogleActivity.this, 301, mDevCode,mDeviceInfo);
            }

        });

        if (mListTimes != null && mListTimes.size() > 0) {
            mListTimes.clear();
        }
        // Fills the choices "30", "60", … "240": (i + 1) × 30 for i = 0..7.
        for (int i = 0; i < 8; i++) {
            mListTimes.add((i + 1) * 30 + "");
        }
        // The launching intent must carry a DeviceInfo under "mDeviceInfo". Without it,
        // getDeviceCode() throws and mDevCode stays unset.
        mDeviceInfo = ((DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo"));
        mDevCode = mDeviceInfo.getDeviceCode();

        // Restores the last saved map camera before initMap() runs. It falls back to DataCenter's
        // default point and zoom 18.
        DataCenter.mapLat=SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon=SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom=SharedPreUtil.getFloat(this, "mapZoom", 18f);

        initOrientation();
        // initNoticeShow() uses view_more_bg without assigning it, so one of the calls before it
        // must set that view. Keep this order.
        initData();
        initMap();
        initControl();
        initNoticeShow();
        initOfflineStatus();
        initPkgServerStatus();
        AppLog.Loge("C5的设备号：" + mDevCode);
        AppUtils.isShowServerTimeC5(this, mDevCode, DataCenterC5.collarListC5);

        dealWithTitleShow();
        Collar5InforDTO c5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        if (c5InforDTO != null) {
            // A location refresh is shown only when the collar is in DataCenterC5 and
            // CollarConstant says its work info calls for one.
            if (CollarConstant.isNeedAutoUpdateCollarLocation(mContext, mDevCode, c5InforDTO.getWorkInfo())) {
                showLocation(c5InforDTO, false);
            }
        }

        EventBus.getDefault().register(this);

        AppUtils.isNoticeTrackAndRecodeC5(this, mDevCode, DataCenterC5.collarListC5);
        updateCollarFence(mDevCode);

        moveToSelectDev();

        onCreateHeartCollarInfo_Dev();
        inMainScreenCollar(true);
        startScan(mDevCode);
        updateDevInfo(mDevCode);
        checkCollRealOnline(mDevCode, true);
    }

    /**
     * Sends every known collar code as one comma-joined string with no trailing comma. For
     * example, codes A, B, C become "A,B,C". With a null or empty list, no request is made.
     * Failures are not acted on.
     */
    private void inMainScreenCollar(boolean isInMainActivity) {
        StringBuffer sbCode = new StringBuffer();
        if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() > 0) {
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                sbCode.append(DataCenterC5.collarListC5.get(i).getDeviceCode());
                if (i != DataCenterC5.collarListC5.size() - 1) {
                    sbCode.append(",");
                }
            }
            CollarBiz.isCollarInMainScreen(sbCode.toString(), isInMainActivity, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object response) {
                    AppLog.Loge("获取项圈设备工作信息  成功");
                }

                @Override
                public boolean onFail(int code, String message) {
                    return false;
                }
            });
        }
    }

    private void updateCollarFence(String currCode) {
        Collar5InforDTO itemCollar = DataCenterC5.getInforByCodeC5(currCode);
        if (itemCollar != null) {
            // Only the exact string "on" shows the active fence icon. Any other value, including
            // null, shows the inactive one. An unknown code leaves the background as it was.
            if ("on".equals(itemCollar.getFenceStatus())) {
                int drawRes = AppUtils.getDarkModeStatus(mContext)?R.drawable.collar_main_fence_2_night : R.drawable.collar_main_fence_2;
                ll_Fence.setBackgroundResource(drawRes);
            } else {
                int drawRes = AppUtils.getDarkModeStatus(mContext)?R.drawable.collar_main_fence_1_night : R.drawable.collar_main_fence_1;
                ll_Fence.setBackgroundResource(drawRes);
            }
        }
    }

    private void initNoticeShow() {
        iv_question = getView(R.id.iv_question);
        view_down_rect = getView(R.id.view_down_rect);

        iv_pet_downRect = getView(R.id.iv_pet_downRect);
        iv_tow_downRect = getView(R.id.iv_tow_downRect);
        iv_lookForPet_downRect = getView(R.id.iv_lookForPet_downRect);
        iv_led_downRect = getView(R.id.iv_led_downRect);
        iv_Fence_downRect = getView(R.id.iv_Fence_downRect);
        view_showTip = getView(R.id.view_showTip);

        tv_noReminders = getView(R.id.tv_noReminders);
        tv_hiddenReminders = getView(R.id.tv_hiddenReminders);
        tv_remindersTitle = getView(R.id.tv_remindersTitle);
        tv_remindersContent = getView(R.id.tv_remindersContent);
        tv_bleStatus = getView(R.id.tv_bleStatus);
        // The BLE status text is shown only for the "ceshi" and "production" channels.
        // getChannel() must not return null here.
        if(ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")){
            tv_bleStatus.setVisibility(View.VISIBLE);
        }else {
            tv_bleStatus.setVisibility(View.GONE);
        }
        view_down_rect.setVisibility(View.GONE);

        iv_pet_downRect.setVisibility(View.GONE);
        iv_tow_downRect.setVisibility(View.GONE);
        iv_lookForPet_downRect.setVisibility(View.GONE);
        iv_led_downRect.setVisibility(View.GONE);
        iv_Fence_downRect.setVisibility(View.GONE);
        view_showTip.setVisibility(View.GONE);

        tv_noReminders.setText(LangComm.getString("noReminders"));
        tv_hiddenReminders.setText(LangComm.getString("hiddenReminders"));

        view_more_bg.setBackgroundResource(R.color.transparent);
        view_more_bg.setClickable(false);
        if (AppUtils.getOpenRemindC5(mContext)) {
            iv_question.setVisibility(View.VISIBLE);
        } else {
            iv_question.setVisibility(View.GONE);
        }

        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击展开提醒");
                // Ignored while a reminder is already open. It always opens the look-for-pet tip.
                if (!isShowReminderNotice) {
                    clickReminder(CLICK_LookForPet);
                }
            }
        });

        tv_noReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击不再提醒");
                // clickReminder("") itself sets isShowReminderNotice to true and shows the mask.
                // The resets below must come after it, or the overlay stays up.
                clickReminder("");
                isShowReminderNotice = false;
                view_more_bg.setBackgroundResource(R.color.transparent);
                view_more_bg.setClickable(false);
                // Persists the opt-out, so later onCreate calls keep the question icon hidden.
                AppUtils.saveOpenRemindC5(mContext, false);
                iv_question.setVisibility(View.GONE);
            }
        });

        tv_hiddenReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击隐藏提醒");
                clickReminder("");
                isShowReminderNotice = false;
                view_more_bg.setBackgroundResource(R.color.transparent);
                view_more_bg.setClickable(false);
            }
        });
    }

    /**
     * Any type that matches none of the constants, including "", hides the tip. The flag and dim
     * mask are still switched on, so callers must reset them. A null type throws on equals().
     */
    private void clickReminder(String remindType) {
        isShowReminderNotice = true;
        view_more_bg.setBackgroundResource(R.color.colorMask);
        view_more_bg.setClickable(true);
        // CLICK_PET and CLICK_LOCATION show the same arrow and the same location text.
        if (remindType.equals(CLICK_PET)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.VISIBLE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Location"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Location"));
        } else if (remindType.equals(CLICK_LOCATION)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.VISIBLE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Location"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Location"));
        } else if (remindType.equals(CLICK_TOW)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.VISIBLE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Tow"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Tow"));
        } else if (remindType.equals(CLICK_LookForPet)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.VISIBLE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_LookForPet"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_LookForPet"));
        } else if (remindType.equals(CLICK_LED)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.VISIBLE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Light"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Light"));
        } else if (remindType.equals(CLICK_FENCE)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.VISIBLE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Fence"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Fence"));
        } else {
            view_down_rect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.GONE);
        }
    }

    private void initOrientation() {
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                setMyLocationMarkerRoation();
            }
        });
    }

    private void moveToSelectDev() {
        try {
            if (myPetsListAdapter != null && myPetsListAdapter.getData() != null && myPetsListAdapter.getData().size() > 0) {
                myPetsListAdapter.notifyDataSetChanged();
            }
            // Everything inside run() executes 500 ms later, outside the surrounding try. A null
            // collarListC5 or device code there is not caught.
            maxScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                        if (DataCenterC5.collarListC5.get(i).getDeviceCode().equals(mDevCode)) {
                            AppLog.Loge("滚动到指定位置：" + i);
                            // Scrolls so the selected row sits one 50 dp row below the top. For
                            // example, index 3 scrolls to 2 × 50 dp = 100 dp. Index 0 and 1 both
                            // stay at 0. If the code isn't in the list, nothing scrolls.
                            if (i >= 1) {
                                maxScrollView.scrollTo(0, AppUtils.dp2Px(mContext, 50) * (i - 1));
                            } else {
                                maxScrollView.scrollTo(0, 0);
                            }
                            break;
                        }
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause() and set again only at the end of onResume().
        actvityIsFront = false;
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The battery and right-panel styling is skipped entirely while tvBattery is unassigned.
        if (tvBattery != null) {
            if (AppUtils.getShowDeviceBatteryNumStatus(mContext)) {
                tvBattery.setVisibility(View.VISIBLE);
                int drawRes = AppUtils.getDarkModeStatus(mContext) ?  R.drawable.main_collar_c5_right_bg_night: R.drawable.main_collar_c5_right_bg;
                view_rightShow.setBackgroundResource(drawRes);
            } else {
                tvBattery.setVisibility(View.GONE);
                int drawRes = AppUtils.getDarkModeStatus(mContext) ?  R.drawable.main_collar_c5_right_bg_small_night :R.drawable.main_collar_c5_right_bg_small;
                view_rightShow.setBackgroundResource(drawRes);
            }
        }
        // A fence popup requested while the activity was in the background is shown here on
        // return.
        if (fencePopWinNeedShow) {
            showOpenFence();
        }
        actvityIsFront = true;
        getCollarDetail(mDevCode);
        checkCollRealOnline(mDevCode, false);
        ShowInfoWindow(mDevCode);
        // The map is cleared and redrawn only once googleMap exists. On a resume before the map is
        // ready, this is skipped.
        if (googleMap != null) {
            MapClear();
            setAllDataInMap();
        }
        dealWithWarnText(DataCenterC5.getInforByCodeC5(mDevCode));
        setUrgency();

        // view_petShow stays hidden in both branches. Only the list's visibility and the
        // background differ.
        if (isShowPetList(DataCenterC5.collarListC5)) {
            maxScrollView.setVisibility(View.VISIBLE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
            view_petShow.setVisibility(View.GONE);
        } else {
            maxScrollView.setVisibility(View.GONE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
            view_petShow.setVisibility(View.GONE);
        }
    }


}
