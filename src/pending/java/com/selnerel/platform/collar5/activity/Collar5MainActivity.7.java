package com.selnerel.platform.collar5.activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.Location;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.comm.HomeSetMarkerIconC5;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.collar5.utils.PermisstionC5Utils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.gson.Gson;
import java.util.HashMap;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifImageView;

public class Collar5MainActivity extends BaseFatherFragmentActivity
        implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    private Map<Marker, String> allMarkers = new HashMap<>();
    private String mDevCode;

    /**
     * Recomputes every map marker's icon from the cached collar data. The flag passed to the icon
     * builder ends up true only for the marker whose device code equals mDevCode.
     */
    private void setAllMarkIcon() {
        for (Marker mMarker : allMarkers.keySet()) {
            String devID = allMarkers.get(mMarker);
            boolean status = false;
            Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(devID);
            if (mCollar5InforDTO != null && mCollar5InforDTO.getPet() != null && mCollar5InforDTO.getPet() != null && mCollar5InforDTO.getPet().getPortrait() != null) {
                mCollar5InforDTO.getPet().getPortrait();
            }
            if (mCollar5InforDTO != null && mCollar5InforDTO.getWorkInfo() != null) {
                RealLocation taskStatusDTO = mCollar5InforDTO.getWorkInfo();
                if ("on".equals(taskStatusDTO.getStatus())) {
                    status = true;
                }
            }
            status = false;
            // The equals call is made on devID, so a null devID or a null mDevCode never selects a
            // marker.
            if (devID != null && devID.equals(mDevCode)) {
                status = true;
            }
            // A marker with no cached info keeps whatever icon it already had.
            if (mCollar5InforDTO != null) {
                BitmapDescriptor bitmapDescriptor = HomeSetMarkerIconC5.getMyMarkerOptions(mContext, mCollar5InforDTO, status);
                mMarker.setIcon(bitmapDescriptor);
            }
        }
    }

    int biannum;

    private GifImageView iv_Location;//拉回
    private ImageView iv_Location_ding;//拉回屏幕中央

    private View ll_LookForPet, ll_Tow, ll_led, ll_sports;

    private TextView ivSigType;
    private ImageView ivBatteryCtrl;
    private ImageView ivBattery;
    private TextView tvBattery;
    private View layoutFenceWarn;
    private TextView tvFenceWarn;

    private static String CLICK_FENCE = "CLICK_FENCE";
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_LookForPet = "CLICK_LookForPet";
    private boolean isShowReminderNotice = false;
    private DeviceInfo mDeviceInfo;
    private int flag_function = 0;

    /**
     * Refreshes the info panel for one device. It parses the cached location JSON on every call,
     * and if the location string is empty it skips the signal-type label entirely.
     */
    private void ShowInfoWindow(String mDevCode) {
        Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        if (mCollar5InforDTO != null) {
            if (!AppUtils.IsNullString(mCollar5InforDTO.getLocation())) {
                Location mCollar5Location = new Gson().fromJson(mCollar5InforDTO.getLocation(), Location.class);
                // The counter only grows, so lastLocTime is written from the eleventh call onward.
                // For example, calls 1 to 10 leave it alone and call 11 sets it. mDeviceInfo must
                // be non-null by then.
                biannum++;
                if (biannum > 10) {
                    mDeviceInfo.lastLocTime = mCollar5Location.getTime();
                }
                // ivSigType is bound in initControl. Before that, this return also skips the
                // battery, LED and title updates below. It only applies when a location string is
                // present.
                if (ivSigType == null) {
                    return;
                }
                if (!AppUtils.IsNullString(mCollar5Location.getType())) {
                    // The signal type is only shown on the "ceshi" and "production" channels.
                    // getChannel must not return null here, because equals is called on its
                    // result.
                    if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                        ivSigType.setVisibility(View.VISIBLE);
                    } else {
                        ivSigType.setVisibility(View.GONE);
                    }
                    ivSigType.setText(mCollar5Location.getType());
                } else {
                    ivSigType.setVisibility(View.GONE);
                }
            }
            setLastTime(mCollar5InforDTO);
            RealLocation mRealLocation = mCollar5InforDTO.getWorkInfo();
            // Without work info, the battery and charging views keep their previous state.
            if (mRealLocation != null) {
                setBattery(mRealLocation.getPower());
                if (mRealLocation.isCharge()) {
                    ivBatteryCtrl.setVisibility(View.VISIBLE);
                } else {
                    ivBatteryCtrl.setVisibility(View.GONE);
                }
            }
            updateLedLight(mCollar5InforDTO);
        }
        // Runs even when no cached info exists, so the title and avatar still reflect the device
        // list.
        dealWithTitleShow();
    }

    /**
     * Sets the title, avatar and fence badge for mDevCode. A device missing from the list or whose
     * Status equals the localized "offline" text counts as offline. The title is only changed when
     * the device is found, as the trimmed nickname plus "(offline text)" when offline.
     */
    private void dealWithTitleShow() {
        LgqLogPlus.d("\u6765\u663e\u793a");
        String status = "";
        DeviceInfo newCollarInfor = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (newCollarInfor != null && !newCollarInfor.Status.equals(LangComm.getString("offline"))) {
            status = "";
        } else {
            status = "(" + LangComm.getString("offline") + ")";
        }
        if (newCollarInfor != null) {
            if (!AppUtils.IsNullString(status)) {
                tvTextTitle.setText(newCollarInfor.getNickName().trim() + status);
            } else {
                tvTextTitle.setText(newCollarInfor.getNickName().trim());
            }

        }
        //设置宠物头像
        Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        if (mCollar5InforDTO != null && mCollar5InforDTO.getPet() != null) {
            int resId = R.drawable.icon_dog_defult;
            // Pet type 1 gets the cat placeholder and every other value gets the dog one.
            if (mCollar5InforDTO.getPet().getPetType() == 1) {
                resId = R.drawable.icon_cat_defult;
            } else {
                resId = R.drawable.icon_dog_defult;
            }
            // The placeholder resId is handed to the loader together with the URL. The local
            // placeholder alone is used when the portrait is empty.
            if (mCollar5InforDTO.getPet().getPortrait() != null && !AppUtils.IsNullString(mCollar5InforDTO.getPet().getPortrait())) {
                ImageLoadUtil.setImageByUrl(mCollar5InforDTO.getPet().getPortrait(), iv_devLogo, resId);
            } else {
                if (iv_devLogo != null) {
                    iv_devLogo.setImageResource(resId);
                }
            }
        } else {
            if (iv_devLogo != null) {
                iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
            }
        }
        // The out-of-fence badge needs both fence status "on" and isOutFence(). Every other case
        // shows the empty drawable.
        if (mCollar5InforDTO != null && "on".equals(mCollar5InforDTO.getFenceStatus())) {
            if (mCollar5InforDTO.isOutFence()) {
                iv_devStatus.setImageResource(R.drawable.avtor_out_fence);
            } else {
                iv_devStatus.setImageResource(R.drawable.kong);
            }
        } else {
            if (iv_devLogo != null) {
                iv_devStatus.setImageResource(R.drawable.kong);
            }
        }
    }

    private ImageView iv_devLogo;
    private ImageView iv_devStatus;
    private GifImageView gif_fenceWarn;
    private TextView tv_last_location_time;
    private View ll_trackRecordShow;
    private TextView tv_trackRecordShow_tip;
    private ImageView iv_trackRecordShow_tip;
    private View ll_Fence;
    private View layoutIndicateMarker;
    private ImageView ivMarkerPostion;

    /**
     * Binds views and wires click handlers. ivSigType, ivBatteryCtrl and iv_devStatus are assigned
     * here, so the refresh methods above need this to have run first. ll_LookForPet is assigned
     * before setUrgency runs, and it gets its click listener further down.
     */
    private void initControl() {


        tv_last_location_time = findViewById(R.id.tv_last_location_time);
        pet_other_infor = findViewById(R.id.pet_other_infor);
        pet_other_infor.setVisibility(View.VISIBLE);
        ll_more_show = findViewById(R.id.ll_more_show);
        view_more_bg = findViewById(R.id.view_more_bg);
        maxScrollView = findViewById(R.id.maxScrollView);
        view_petShow = findViewById(R.id.view_petShow);
        iv_pet_show = findViewById(R.id.iv_pet_show);
        view_rightShow = findViewById(R.id.view_rightShow);
        view_petBg = findViewById(R.id.view_petBg);
        iv_devLogo = findViewById(R.id.iv_devLogo);
        LgqLogPlus.d("\u6765\u663e\u793a111");
        iv_devStatus = findViewById(R.id.iv_devStatus);
        gif_fenceWarn = findViewById(R.id.gif_fenceWarn);
        gif_fenceWarn.setVisibility(View.GONE);
        view_rightShow.setOnClickListener(petHiddenClickListener);
        iv_devLogo.setOnClickListener(petHiddenClickListener);
        iv_pet_show.setOnClickListener(petHiddenClickListener);

//历史轨迹有关
        ll_trackRecordShow = findViewById(R.id.ll_trackRecordShow);
        tv_trackRecordShow_tip = findViewById(R.id.tv_trackRecordShow_tip);
        iv_trackRecordShow_tip = findViewById(R.id.iv_trackRecordShow_tip);
        ll_trackRecordShow.setVisibility(View.GONE);

        ivBatteryCtrl = findViewById(R.id.ivBatteryCtrl);
        ivBatteryCtrl.setVisibility(View.GONE);

        ivBattery = findViewById(R.id.ivBattery);
        ivBattery.setVisibility(View.GONE);
        tvBattery = findViewById(R.id.tvBattery);

        ivSigType = findViewById(R.id.ivSigType);
        ivSigType.setVisibility(View.GONE);

        layoutFenceWarn = findViewById(R.id.layoutFenceWarn);
        tvFenceWarn = findViewById(R.id.tvFenceWarn);
        layoutFenceWarn.setVisibility(View.GONE);
        tvFenceWarn.setSelected(true);

        ll_led = findViewById(R.id.ll_led);
        ll_led.setOnClickListener(ledClickListener);
        initPetList();

        //紧急呼叫
        ll_LookForPet = findViewById(R.id.ll_LookForPet);
        setUrgency();
        //追踪追回
        ll_Tow = findViewById(R.id.ll_Tow);
        setTrackBacnk();
        ll_Tow.setOnClickListener(towClickListener);
        //运动状况
        ll_sports = findViewById(R.id.ll_sports);
        ll_sports.setOnClickListener(sportClickListener);
        iv_Location = findViewById(R.id.iv_Location);
        iv_Location.setImageResource(AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c5_location_night : R.drawable.ic_c5_location);
        iv_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the reminder notice is showing, each button only reports its own tag to
                // clickReminder and skips its normal action.
                if (isShowReminderNotice) {
                    clickReminder(CLICK_LOCATION);
                    return;
                }
                AppDataPointUtils.saveOnePoint(1, "positioning");
                DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                // Runs for its effect only. Its result does not gate the steps below.
                EveryWhereCamera.isCollarOffline(Collar5MainActivity.this, mDevice);

                Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                if (mCollar5InforDTO == null) {
                    return;
                }
                // The map is moved before the power check, so it still recentres when the battery
                // reads zero or below. In that case a toast replaces the locate request.
                moveThePosition(mCollar5InforDTO);
                if (mCollar5InforDTO.getWorkInfo().getPower() <= 0) {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                    return;
                }
                showLocation(mCollar5InforDTO, true);
            }
        });

        iv_Location_ding = findViewById(R.id.iv_Location_ding);
        iv_Location_ding.setImageResource(AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c5_location_ding_night : R.drawable.ic_c5_location_ding);
        iv_Location_ding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LgqLogPlus.d("\u70b9\u51fb\u4e86");
                Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                if (mCollar5InforDTO == null) {
                    return;
                }
                // Unlike the locate button, this has no reminder or power check and passes false
                // to showLocation.
                AppDataPointUtils.saveOnePoint(1, "center");
                isFirstShow = false;
                moveThePosition(mCollar5InforDTO);
                showLocation(mCollar5InforDTO, false);
            }
        });
        ll_Fence = findViewById(R.id.ll_Fence);
        ll_Fence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice) {
                    clickReminder(CLICK_FENCE);
                    return;
                }
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                if (mCollar5InforDTO == null) {//加载失败，或者数据中断，重新获取
                    // This tap only triggers a reload and does not open the fence screen.
                    getCollarDetail(mDevCode, false);
                } else {
                    // The fence screen opens only with the fence service permission and when
                    // judageLocationStatus(true) returns false.
                    if (PermisstionC5Utils.HasFenceServie(Collar5MainActivity.this, mDevCode)) {
                        if (!judageLocationStatus(true)) {
                            onFenceClick(true);
                        }
                    }
                }
            }
        });
        ll_LookForPet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice) {
                    clickReminder(CLICK_LookForPet);
                    return;
                }
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                if (DataCenterC5.getInforByCodeC5(mDevCode) == null) {//没有设备数据
                    return;
                } else {
                    if (PermisstionC5Utils.HasUrgencyServie(Collar5MainActivity.this, mDevCode)) {
                        if (!judageLocationStatus(true)) {
                            // Reset to 0 before every onOrMark call from this button.
                            flag_function = 0;
                            onOrMark();
                        }
                    }
                }
            }
        });
        layoutIndicateMarker = findViewById(R.id.layoutIndicateMarker);
        ivMarkerPostion = findViewById(R.id.markerPostion);
    }

    private boolean isFirstShow = false;
    private ImageView iv_pet_show;
    private View pet_other_infor, ll_more_show, view_more_bg, maxScrollView, view_petShow, view_rightShow, view_petBg;

    /*
    离线处理
     */
    private View view_offlineStatus, view_offlineStatusHelp, view_showOfflineDialog;
    private TextView tv_offlineStatus, tv_offlineStatusHelp, tv_OfflineTitle, tv_OfflineContent, tv_OfflineTips;
    private Button btn_OfflineSure;

    /**
     * Binds the offline banner and its help dialog, fills in localized texts, and starts with both
     * hidden.
     */
    private void initOfflineStatus() {
        view_offlineStatus = findViewById(R.id.view_offlineStatus);
        tv_offlineStatus = findViewById(R.id.tv_offlineStatus);

        view_offlineStatusHelp = findViewById(R.id.view_offlineStatusHelp);
        tv_offlineStatusHelp = findViewById(R.id.tv_offlineStatusHelp);

        view_showOfflineDialog = findViewById(R.id.view_showOfflineDialog);
        tv_OfflineTitle = findViewById(R.id.tv_OfflineTitle);
        tv_OfflineContent = findViewById(R.id.tv_OfflineContent);
        tv_OfflineTips = findViewById(R.id.tv_OfflineTips);
        btn_OfflineSure = findViewById(R.id.btn_OfflineSure);
        tv_offlineStatus.setText(LangComm.getString("device_no_online"));
        tv_offlineStatusHelp.setText(LangComm.getString("help"));
        tv_OfflineTitle.setText(LangComm.getString("OffineRemind"));
        tv_OfflineContent.setText(LangComm.getString("device_no_online"));
        tv_OfflineTips.setText(LangComm.getString("CollarOffineRemindContent"));
        btn_OfflineSure.setText(LangComm.getString("confirm"));
        view_offlineStatus.setVisibility(View.GONE);
        view_showOfflineDialog.setVisibility(View.GONE);
        // setOnClickListener makes the view clickable even with a null listener, so the visible
        // overlay absorbs taps meant for the views beneath it.
        view_showOfflineDialog.setOnClickListener(null);
        view_offlineStatusHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the dialog in 300 ms. Confirm hides it in 100 ms and only when it is
                // visible, so repeated taps do not replay the hide animation.
                AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_SHOW, 300L);
            }
        });
        btn_OfflineSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view_showOfflineDialog.getVisibility() == View.VISIBLE) {
                    AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_HIDDEN, 100L);
                }
            }
        });
    }

    private View view_noticeServer;
    private TextView tv_noticeServerTitle, tv_noticeServerContent;
    private Button btn_noticeServer;

    /**
     * Binds the service notice overlay, which starts hidden. Its content text is not set here.
     */
    private void initPkgServerStatus() {
        view_noticeServer = findViewById(R.id.view_noticeServer);
        tv_noticeServerTitle = findViewById(R.id.tv_noticeServerTitle);
        tv_noticeServerContent = findViewById(R.id.tv_noticeServerContent);
        btn_noticeServer = findViewById(R.id.btn_noticeServer);
        view_noticeServer.setVisibility(View.GONE);
        tv_noticeServerTitle.setText(LangComm.getString("warn"));
        btn_noticeServer.setText(LangComm.getString("confirm"));
        // Same touch-absorbing overlay as the offline dialog.
        view_noticeServer.setOnClickListener(null);
        btn_noticeServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before finishAct, so subscribers receive it while this
                // screen is still closing.
                EventBus.getDefault().post(new EBFragment(1025, null));
                finishAct();
            }
        });
    }
}
