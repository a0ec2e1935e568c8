package com.selnerel.platform.collar.activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BasicCollarInfoDto;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.Location;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.dto.CollarAlarm;
import com.selnerel.platform.getui.dto.CollarHb;
import com.selnerel.platform.getui.dto.CollarOnOffline;
import com.selnerel.platform.getui.dto.CollarTrack;
import com.selnerel.platform.getui.dto.LocationPushData;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pl.droidsonroids.gif.GifImageView;

public class CollarMainActivity22 extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {


    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;


    private TextView ivSigType;


    private View layoutFenceWarn;


    private View ll_led;

    private String mDevCode;

    private View ll_trackRecord;
    private View ll_trackRecordShow;


    private GifImageView iv_Location;

    /**
     * Checked before showing the location failure toast, so no toast appears while the activity is
     * in the background.
     */
    private boolean actvityIsFront = true;

    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment event) {
        // Runs on the main thread (ThreadMode.MAIN), so views can be changed directly. Data in
        // DataCenter is updated for every device, but UI feedback is limited to the displayed one
        // (mDevCode).
        if (event.eventType == 1543) {

            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (collarInforDTO != null) {
                showLocation(collarInforDTO, false);
            }
        } else if (event.eventType == 2323) {
            PushLedDTO ledDTO = (PushLedDTO) event.getData();
            if (ledDTO == null) return;
            AppLog.Loge("更新七彩灯的数据源");
            DataCenter.getInforByCode(ledDTO.getDeviceCode()).setOnoffClfLight(ledDTO.getStatus());
            if (mDevCode.equals(ledDTO.getDeviceCode())) {
                AppLog.Loge("当前显示设备，更新七彩灯ui");
                if (!AppUtils.IsNullString(ledDTO.getStatus())) {
                    if (ledDTO.getStatus().equals("on")) {
                        showHintInfo(LangComm.getString("atmosphereLamp_Open"));
                        int imageResource = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night : R.drawable.collar_main_led_2;
                        ll_led.setBackgroundResource(imageResource);
                    } else {
                        showHintInfo(LangComm.getString("atmosphereLamp_Off"));
                        int imageResource = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night : R.drawable.collar_main_led_sel;
                        ll_led.setBackgroundResource(imageResource);
                    }
                }
            }
        } else if (event.eventType == 2306) {
            LocationPushData locationPushData = (LocationPushData) event.getData();
            // setNewLocation runs first so DataCenter's workInfo and the location cache already
            // hold the pushed position when moveThePosition reads them below.
            setNewLocation(locationPushData);
            if (!AppUtils.IsNullString(locationPushData.getDeviceCode()) && locationPushData.getDeviceCode().equals(mDevCode)) {

                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
                if (collarInforDTO != null) {
                    Boolean isRecording=collarInforDTO.isRecording();
                    // A point is appended only while taskRunnable's flag is 0 and the device
                    // reports recording. The list only grows here, and setDataToMap is handed the
                    // whole list on every push, so the drawn track is rebuilt from all points each
                    // time.
                    if (taskRunnable.getFalg()==0&&isRecording&&historyLocationBeans!=null) {
                        HistoryLocationBean historyLocationBean=new HistoryLocationBean();
                        historyLocationBean.setDeviceCode(mDevCode);
                        historyLocationBean.setLat(locationPushData.getLat());
                        historyLocationBean.setLon(locationPushData.getLon());
                        historyLocationBean.setTime(locationPushData.getTime());
                        historyLocationBeans.add(historyLocationBean);
                        setDataToMap(historyLocationBeans);
                    }
                    if(!isTouchMap)
                    moveThePosition(collarInforDTO);
                }
            }


        } else if (event.eventType == 2307) {

            CollarOnOffline collarOnOffline = (CollarOnOffline) event.getData();
            if (collarOnOffline == null) return;
            if (!AppUtils.IsNullString(collarOnOffline.getDeviceCode()) && collarOnOffline.getDeviceCode().equals(mDevCode)) {
                if (!AppUtils.IsNullString(collarOnOffline.getStatus()) && collarOnOffline.getStatus().equals("off")) {
                    AppUtils.isNoticeTrackAndRecode(this, mDevCode, DataCenter.collarList);

                }
            }
            // From here on the update applies to whichever device sent it. Without workInfo the
            // handler returns before the adapter and markers are refreshed.
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarOnOffline.getDeviceCode());
            if (collarInforDTO == null || collarInforDTO.getWorkInfo() == null) {
                return;
            }

            RealLocation realLocation = collarInforDTO.getWorkInfo();
            if (realLocation != null) {
                realLocation.setStatus(collarOnOffline.getStatus());
                upLoctionOrStatu(collarOnOffline.getDeviceCode());
            }

            // Stops at the first matching device code, so device codes are expected to be unique
            // in the adapter.
            for (int i = 0; i < myPetsListAdapter.getData().size(); i++) {
                if (myPetsListAdapter.getData().get(i).getDeviceCode().equals(collarOnOffline.getDeviceCode())) {
                    myPetsListAdapter.getData().get(i).setStatus(collarOnOffline.getStatus());
                    myPetsListAdapter.getData().get(i).getWorkInfo().setStatus(collarOnOffline.getStatus());
                    break;
                }
            }

            myPetsListAdapter.notifyDataSetChanged();

            AddOrModifyAllMarker(DataCenter.collarList);


        } else if (event.eventType == 2305) {
            CollarAlarm collarAlarm = (CollarAlarm) event.getData();

            if (collarAlarm == null) return;
            // Only types 40 and 41 are handled. Type 40 marks the collar as out of its fence, 41
            // clears that; other types are ignored.
            if (collarAlarm.getType() == 40 || collarAlarm.getType() == 41) {
                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarAlarm.getDeviceCode());
                if (collarInforDTO != null) {
                    collarInforDTO.setOutFence(collarAlarm.getType() == 40 ? true : false);
                    if (mDevCode.equals(collarAlarm.getDeviceCode())) {
                        if (collarAlarm.getType() == 40) {
                            showFenceWarn(collarInforDTO);
                        } else {
                            layoutFenceWarn.setVisibility(View.GONE);
                        }
                    }
                    setFenceView(false);
                    myPetsListAdapter.notifyDataSetChanged();
                    AppLog.Loge("chuweilan", "" + collarAlarm.getType());
                }
            }

        } else if (event.eventType == 2324) {
            //脖圈电量和信号返回
            CollarHb collarHb = (CollarHb) event.getData();
            if (collarHb == null) return;
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarHb.getDeviceCode());
            if (collarInforDTO != null && collarInforDTO.getWorkInfo() != null) {
                collarInforDTO.getWorkInfo().setCharge(collarHb.isCharge());
                LgqLogPlus.d("电量值======  " + collarHb.getPower());
                collarInforDTO.getWorkInfo().setPower(collarHb.getPower());
                collarInforDTO.getWorkInfo().setSig(collarHb.getSig());

            }
            // The info window refreshes for the displayed device even when DataCenter has no entry
            // for it.
            if (mDevCode.equals(collarHb.getDeviceCode()))
                ShowInfoWindow(mDevCode);
        } else if (event.eventType == 2325) {
            CollarTrack collarTrack = (CollarTrack) event.getData();
            if (collarTrack == null) return;
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (collarInforDTO != null) {
                String status = collarTrack.getStatus();
                // Any status other than "on" counts as off and resets the start time to 0.
                if (status.equals("on")) {
                    collarInforDTO.setOnOffTrack(true);
                    collarInforDTO.setStartTrackTime(collarTrack.getStartTrackTime());
                } else {
                    collarInforDTO.setStartTrackTime(0);
                    collarInforDTO.setOnOffTrack(false);
                }
                if (mDevCode.equals(collarTrack.getDeviceCode())) {
                    if (status.equals("on")) {
                        showHintInfo(LangComm.getString("clawTraceTracking_Open"));

                    } else {
                        showHintInfo(LangComm.getString("clawTraceTracking_Off"));
                    }
                    setMarkBacnk();
                }
            }
        } else if (event.eventType == 2328) {
            CollarTrack collarTrack = (CollarTrack) event.getData();
            if (collarTrack == null) return;
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (collarInforDTO != null) {
                String status = collarTrack.getStatus();
                collarInforDTO.setFenceStatus(status);
                setLeftPetIcon(status.equals("on"), collarInforDTO.getDeviceCode());
                if (!AppUtils.IsNullString(collarInforDTO.getDeviceCode()) && collarInforDTO.getDeviceCode().equals(mDevCode)) {
                    if (status.equals("on")) {
                        showHintInfo(LangComm.getString("fixedFrence_Open"));
                    } else {
                        showHintInfo(LangComm.getString("fixedFrence_Off"));
                    }
                    setFenceView(true);

                }

                // Turning the fence off clears outFence directly. Turning it on rechecks at once
                // with the last DataCenter position, so the warning does not wait for the 30 s
                // check.
                if (!status.equals("on")) {
                    collarInforDTO.setOutFence(false);
                } else {
                    double[] locations = new double[]{DataCenter.locationLat, DataCenter.locationLon};
                    checkCollarFenceStatus(locations);
                }
                dealWithTitleShow();
                dealWithFenceWarnGif();
                myPetsListAdapter.notifyDataSetChanged();
            }
        } else if (event.eventType == 2329) {
            //轨迹记录推送
            CollarTrack collarTrack = (CollarTrack) event.getData();
            if (collarTrack == null) return;
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (collarInforDTO != null) {
                String status = collarTrack.getStatus();
                // "on".equals tolerates a null status, which is treated as off. startTime follows
                // every push of this kind, whatever the device.
                collarInforDTO.setRecording("on".equals(status));

                if ("on".equals(status)) {
                    collarInforDTO.setStartTranscribeTime(collarTrack.getStartTranscribeTime());
                    startTime = collarTrack.getStartTranscribeTime();
                } else {
                    collarInforDTO.setStartTranscribeTime(0);
                    startTime = 0;
                }
                setTrackBacnk();

                if (!AppUtils.IsNullString(collarInforDTO.getDeviceCode()) && collarInforDTO.getDeviceCode().equals(mDevCode)) {
                    if ("on".equals(status)) {
                        showTrackRecordStatus(true);
                    } else {
                        // When recording stops with no stored locations, the record panel is
                        // hidden and the button reset; otherwise the stopped state is shown.
                        if (!collarTrack.isHasLocs()) {
                            ll_trackRecordShow.setVisibility(View.GONE);
                            int imageResource = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
                            ll_trackRecord.setBackgroundResource(imageResource);
                        } else {
                            showTrackRecordStatus(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新推送过来的设备实时位置
     */
    private void setNewLocation(LocationPushData locationPushData) {
        if (locationPushData == null) {
            return;
        }
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(locationPushData.getDeviceCode());
        if (collarInforDTO == null) {
            return;
        }
        RealLocation realLocation = collarInforDTO.getWorkInfo();
        if (realLocation != null) {
            realLocation.setLat(locationPushData.getLat());
            realLocation.setLon(locationPushData.getLon());
            realLocation.setTime(locationPushData.getTime());
            realLocation.setHasLocation(true);
            // The position is cached per device code, even when it is not the displayed device.
            CollarConstant.setCacheCollarNewLocation(mContext, locationPushData.getDeviceCode(), realLocation);
        }
        if (mDevCode.equals(locationPushData.getDeviceCode())) {
            if (!AppUtils.IsNullString(locationPushData.getType())) {
                // The signal type label is visible only on the "ceshi" and "production" channels.
                // Its text is still set on other channels, where it stays hidden.
                if (!ManifestUtil.getChannel(mContext).equals("ceshi") && !ManifestUtil.getChannel(mContext).equals("production")) {
                    ivSigType.setVisibility(View.GONE);
                } else {
                    ivSigType.setVisibility(View.VISIBLE);
                }
                ivSigType.setText(locationPushData.getType());
            } else {
                ivSigType.setVisibility(View.GONE);
            }
            if (realLocation != null) {
                upLoctionOrStatu(locationPushData.getDeviceCode());
            }
        }
    }

    private int countTime = 0;

    /**
     * The old handler's pending poll is cancelled before the field is replaced; after that the old
     * handler can no longer be reached. One info request goes out at once, and the fence check
     * runs now and then every 30 s.
     */
    public void onCreateHeartCollarInfo_Dev() {
        countTime = 0;
        if (mHandler_heartCollarInfo_Dev != null)
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        heartCollarWays();
        mHandler_heartCollarInfo_Dev = new Handler(Looper.getMainLooper()) {
        };
        if (handler_checkFenceOut != null) {
            double[] locations = new double[]{DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(locations);
            handler_checkFenceOut.postDelayed(CheckIsFenceStatus, 30 * 1000);
        }
        onConnectedCollarInfo();
    }


    public void onConnectedCollarInfo() {
        // Removing first keeps at most one poll pending on this handler.
        // onCreateHeartCollarInfo_Dev must have created the handler before this is called, or this
        // line throws.
        mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        mHandler_heartCollarInfo_Dev.postDelayed(heartCollarInfo_DevRunnable, DataCenter.COLLAR_BASIC_RELFSH_TIME);

    }

    //定时检查围栏状态
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());

    private TaskRunnable taskRunnable;


    private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {


            double[] locations = new double[]{DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(locations);
            // Reschedules itself, so the check repeats every 30 s until the runnable is removed
            // from handler_checkFenceOut.
            handler_checkFenceOut.postDelayed(this, 30 * 1000);
        }
    };
    long startTime = 0;

    public void onCreateHeartCollarLocation_Dev() {
        countTime_Location = 0;
        if (mHandler_heartCollarLocation_Dev != null) {
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
            // removeCallbacksAndMessages(null) also drops any other message or runnable queued on
            // the old handler.
            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
        }

        mHandler_heartCollarLocation_Dev = new Handler(Looper.getMainLooper()) {
        };
        heartCollarLocation();
    }

    private int countTime_Location = 0;

    public void onConnectedCollarLocation() {
        mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
        // A delay of 0 runs the first pass on the next main-loop turn, not inside this call.
        mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable, 0);
    }

    /***
     * 获取定位数据
     */

    private void heartCollarLocation() {
        // Each pass requests a location and schedules the next pass 2000 ms later. Once
        // countTime_Location reaches 30 the loop stops; if the count rises once per pass, that is
        // about 30 × 2 s = 60 s.
        if (countTime_Location < 30) {
            isRunning = true;
            getLocation(false);
            mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable, 2000);
        } else {
            updateLocationImage();
            countTime_Location = 0;
            if (mHandler_heartCollarLocation_Dev != null) {
                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
            }
            isRunning = false;
            // The failure toast and event are skipped when the activity is finishing or in the
            // background. postSticky keeps the event for subscribers that register later.
            if (!isFinishing() && actvityIsFront) {
                ToastView.bottomShowCollor(this, LangComm.getString("get_location_failure"));
                EventBus.getDefault().postSticky(new EBFragment(1545, mDevCode));
            }
        }


    }

    private boolean isRunning = false;


    private void updateLocationImage() {
        int imageResource = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c4_location_night : R.drawable.ic_c4_location;

        iv_Location.setImageResource(imageResource);

        // Marks that the next position update may move to the marker, since the location attempt
        // has ended.
        needJumpMark = true;
        if (!isFinishing() && !isTouchMap) {
            CollarInforDTO inforByCode = DataCenter.getInforByCode(mDevCode);
            if (inforByCode != null)
                moveThePosition(inforByCode);
        }

    }

    /**
     * 心跳轮询方式
     */
    private void heartCollarWays() {
        sendDevCollarInfo();
    }

    private Handler mHandler_heartCollarLocation_Dev;

    private Handler mHandler_heartCollarInfo_Dev;


    private String deviceCodeJsonSave = "";

    private void sendDevCollarInfo() {
        List<String> deviceCodeList = new ArrayList<>();
        // With a null or empty collar list no request is sent and nothing is updated.
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int j = 0; j < DataCenter.collarList.size(); j++) {
                deviceCodeList.add(DataCenter.collarList.get(j).getDeviceCode());
            }
            String deviceCodes = new Gson().toJson(deviceCodeList);
            // Compares the JSON of the codes with the last one seen. A change in membership or in
            // order triggers a full reload before the info request.
            if (!deviceCodes.equals(deviceCodeJsonSave)) {
                AppLog.Loge("设备列表发生了变化，需要更新列表");
                reflashAllData();
                deviceCodeJsonSave = deviceCodes;
            }

            CollarBiz.updateCollarInfo(deviceCodes, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object data) {
                    List<BasicCollarInfoDto> inforDto = (List<BasicCollarInfoDto>) data;
                    updateCollarInfo(inforDto);
                }

                @Override
                public boolean onFail(int httpCode, String message) {
                    return false;
                }
            });

        }

    }

    /**
     * 用轮询得到的基础信息更新各设备的状态、电量、信号和位置
     */
    private void updateCollarInfo(List<BasicCollarInfoDto> inforDto) {
        for (int i = 0; i < inforDto.size(); i++) {
            BasicCollarInfoDto basicInfo = inforDto.get(i);
            if (basicInfo == null || AppUtils.IsNullString(basicInfo.getDeviceCode()))
                continue;
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(basicInfo.getDeviceCode());
            if (collarInforDTO == null)
                continue;
            // Only the displayed device shows the unbound toast; any other unbound device triggers
            // a full reload. The rest of this entry is still applied afterwards.
            if (basicInfo.isNotBindUser()) {
                AppLog.Loge("设备没有绑定用户:" + basicInfo.getDeviceCode());
                if (basicInfo.getDeviceCode().equals(mDevCode)) {
                    HttpToast.ToastDefault(this, 80015, "");
                } else {
                    reflashAllData();
                }
            }
            if (collarInforDTO.getWorkInfo() != null) {
                collarInforDTO.getWorkInfo().setSig(basicInfo.getSig());
                collarInforDTO.getWorkInfo().setPower(basicInfo.getPower());
                collarInforDTO.getWorkInfo().setCharge(basicInfo.isChr());
            }
            if (!AppUtils.IsNullString(basicInfo.getLocation())) {
                collarInforDTO.setLocation(basicInfo.getLocation());
                // The location string is parsed with Gson. The cache receives a new RealLocation,
                // separate from workInfo, always marked as having a location.
                Location location = new Gson().fromJson(collarInforDTO.getLocation(), Location.class);
                if (location != null) {
                    if (collarInforDTO.getWorkInfo() != null) {
                        collarInforDTO.getWorkInfo().setLat(location.getLat());
                        collarInforDTO.getWorkInfo().setLon(location.getLon());
                        collarInforDTO.getWorkInfo().setTime(location.getTime());
                    }
                    RealLocation realLocation = new RealLocation();
                    realLocation.setLat(location.getLat());
                    realLocation.setLon(location.getLon());
                    realLocation.setTime(location.getTime());
                    realLocation.setHasLocation(true);
                    CollarConstant.setCacheCollarNewLocation(mContext, basicInfo.getDeviceCode(), realLocation);
                }
            }
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(basicInfo.getDeviceCode(), AppContext1.DeviceList);
            if (deviceInfo != null) {
                // Any status other than off, on, upgrade or expire is shown as offline.
                if ("off".equals(collarInforDTO.getStatus())) {
                    deviceInfo.setStatus(LangComm.getString("offline"));
                } else if ("on".equals(collarInforDTO.getStatus())) {
                    deviceInfo.setStatus(LangComm.getString("online"));
                } else if ("upgrade".equals(collarInforDTO.getStatus())) {
                    deviceInfo.setStatus(LangComm.getString("upgrade_dev"));
                } else if ("expire".equals(collarInforDTO.getStatus())) {
                    deviceInfo.setStatus(LangComm.getString("expire_dev"));
                } else {
                    deviceInfo.setStatus(LangComm.getString("offline"));
                }
            }
            boolean isUpgrade = basicInfo.isUpgrade();
            // An upgrade flag overrides the status text set just above. A non-owner (isOwner != 1)
            // viewing this device is sent out of the saved main screens.
            if (deviceInfo != null && isUpgrade) {
                deviceInfo.isUpgrading = true;
                deviceInfo.Status = LangComm.getString("upgrade_dev");
                if (deviceInfo.getIsOwner() != 1 && basicInfo.getDeviceCode().equals(mDevCode)) {
                    AppLog.Loge("客人接收到升级中指令，客人弹出提示框");
                    ExitAppUtils.getInstance().delAllSaveMainActivity();
                    EventBus.getDefault().post(new EBFragment(2340, mDevCode));
                }
            }
            if (mDevCode.equals(collarInforDTO.getDeviceCode())) {
                ShowInfoWindow(mDevCode);
            }
            upMarker(collarInforDTO);
            // While the user is touching the map, polling updates markers but does not move the
            // camera.
            if (!isTouchMap && mDevCode.equals(collarInforDTO.getDeviceCode())) {
                moveThePosition(collarInforDTO);
            }
        }
        // Runs after the loop as well, so the info window is refreshed even when the list is
        // empty.
        ShowInfoWindow(mDevCode);
    }

    private boolean needJumpMark = false;

    /**
     * When true, pushed and polled positions leave the camera where the user put it.
     */
    private boolean isTouchMap = false;


}
