package com.selnerel.platform.collar.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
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

/**
 * Map screen for collars. It keeps the shown device in mDevCode, applies EventBus pushes to
 * DataCenter entries, and polls collar info, location and fence status through main-looper
 * handlers.
 */
public class CollarMainActivity extends BaseFatherFragmentActivity
        implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {
    private TextView ivSigType;
    private GifImageView iv_Location;
    private View layoutFenceWarn;
    private View ll_led;
    private View ll_trackRecord;
    private View ll_trackRecordShow;
    private String mDevCode;
    private Handler mHandler_heartCollarLocation_Dev;
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    private RelativeLayout mylocationre;
    private TaskRunnable taskRunnable;
    long startTime = 0L;
    private boolean actvityIsFront = true;
    int i = 0;
    private boolean needJumpMark = false;
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    private int countTime = 0;
    // 每30秒检查一次电子栅栏状态
    private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {
            double[] ds = {DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(ds);
            // Reads DataCenter.locationLat and locationLon on every run, so each check uses the
            // latest position. It then reposts itself, so the chain stops only when
            // CheckIsFenceStatus is removed from handler_checkFenceOut.
            handler_checkFenceOut.postDelayed(this, 30000L);
        }
    };
    private int countTime_Location = 0;
    private boolean isRunning = false;
    private boolean isTouchMap = false;
    Handler handlerTime = new Handler(Looper.getMainLooper());
    private long delayMillis = 100L;

    /**
     * Delivered on the main thread, so every branch can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment event) {
        // 获取到定位信息
        if (event.eventType == 1543) {
            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
            if (dto != null) {
                showLocation(dto, false);
            }
        } else if (event.eventType == 2323) {
            PushLedDTO pushLedDTO = (PushLedDTO) event.getData();
            if (pushLedDTO == null) {
                return;
            }
            AppLog.Loge("更新七彩灯的数据源");
            DataCenter.getInforByCode(pushLedDTO.getDeviceCode()).setOnoffClfLight(pushLedDTO.getStatus());
            if (mDevCode.equals(pushLedDTO.getDeviceCode())) {
                AppLog.Loge("当前显示设备，更新七彩灯ui");
                if (!AppUtils.IsNullString(pushLedDTO.getStatus())) {
                    // A null or empty status leaves the LED button as it is. Any value other than
                    // "on" is treated as off.
                    if (pushLedDTO.getStatus().equals("on")) {
                        showHintInfo(LangComm.getString("atmosphereLamp_Open"));
                        int drawableLLedSel = R.drawable.collar_main_led_2;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            drawableLLedSel = R.drawable.collar_main_led_2_night;
                        }
                        ll_led.setBackgroundResource(drawableLLedSel);
                    } else {
                        showHintInfo(LangComm.getString("atmosphereLamp_Off"));
                        int drawableLLedSel = R.drawable.collar_main_led_sel;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            drawableLLedSel = R.drawable.collar_main_led_sel_night;
                        }
                        ll_led.setBackgroundResource(drawableLLedSel);
                    }
                }
            }
        } else if (event.eventType == 2306) {
            LocationPushData locationPushData = (LocationPushData) event.getData();
            // Runs for every device before the current-device check, so cached coordinates stay
            // current for all collars, not only the shown one.
            setNewLocation(locationPushData);
            if (!AppUtils.IsNullString(locationPushData.getDeviceCode()) && locationPushData.getDeviceCode().equals(mDevCode)) {
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto != null) {
                    Boolean isRecording = dto.isRecording();
                    // Points are appended only while the shown collar is recording and
                    // taskRunnable's flag is 0. The list keeps growing, and the whole list is
                    // redrawn on each push.
                    if (taskRunnable.getFalg() == 0 && isRecording && historyLocationBeans != null) {
                        HistoryLocationBean historyLocationBean = new HistoryLocationBean();
                        historyLocationBean.setDeviceCode(mDevCode);
                        historyLocationBean.setLat(locationPushData.getLat());
                        historyLocationBean.setLon(locationPushData.getLon());
                        historyLocationBean.setTime(locationPushData.getTime());
                        historyLocationBeans.add(historyLocationBean);
                        setDataToMap(historyLocationBeans);
                    }
                    // The camera follows the collar only while the user has not touched the map,
                    // so manual panning is not undone by location pushes.
                    if (!isTouchMap) {
                        moveThePosition(dto);
                    }
                }
            }
        } else if (event.eventType == 2307) {
            CollarOnOffline collarOnOffline = (CollarOnOffline) event.getData();
            if (collarOnOffline == null) {
                return;
            }
            if (!AppUtils.IsNullString(collarOnOffline.getDeviceCode()) && collarOnOffline.getDeviceCode().equals(mDevCode) && (!AppUtils.IsNullString(collarOnOffline.getStatus()) && collarOnOffline.getStatus().equals("off"))) {
                AppUtils.isNoticeTrackAndRecode(CollarMainActivity.this, mDevCode, DataCenter.collarList);
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarOnOffline.getDeviceCode());
            // A device without work info returns here, so its list entry and markers are not
            // refreshed for this status change.
            if (collarInforDTO == null || collarInforDTO.getWorkInfo() == null) {
                return;
            }
            RealLocation realLocation = collarInforDTO.getWorkInfo();
            if (realLocation != null) {
                realLocation.setStatus(collarOnOffline.getStatus());
                upLoctionOrStatu(collarOnOffline.getDeviceCode());
            }
            // Only the first adapter entry with the matching code is changed. Both its own status
            // and its work-info status are set, so the list and the info window agree.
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
            if (collarAlarm == null) {
                return;
            }
            // Only alarm types 40 and 41 are handled. Type 40 marks the collar as out of the fence
            // and shows the warning for the shown device, and type 41 clears it. Other types are
            // ignored.
            if (collarAlarm.getType() == 40 || collarAlarm.getType() == 41) {
                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarAlarm.getDeviceCode());
                if (collarInforDTO != null) {
                    collarInforDTO.setOutFence(collarAlarm.getType() == 40);
                    if (mDevCode.equals(collarAlarm.getDeviceCode())) {
                        if (collarAlarm.getType() == 40) {
                            showFenceWarn(collarInforDTO);
                        } else {
                            layoutFenceWarn.setVisibility(View.GONE);
                        }
                    }
                    // The fence view and the list refresh for any device, but the warning banner
                    // changes only for the shown one.
                    setFenceView(false);
                    myPetsListAdapter.notifyDataSetChanged();
                    AppLog.Loge("chuweilan", "" + collarAlarm.getType());
                }
            }
        } else if (event.eventType == 2324) {
            CollarHb collarHb = (CollarHb) event.getData();
            if (collarHb == null) {
                return;
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarHb.getDeviceCode());
            if (collarInforDTO != null && collarInforDTO.getWorkInfo() != null) {
                collarInforDTO.getWorkInfo().setCharge(collarHb.isCharge());
                LgqLogPlus.d("电量值======  " + collarHb.getPower());
                collarInforDTO.getWorkInfo().setPower(collarHb.getPower());
                collarInforDTO.getWorkInfo().setSig(collarHb.getSig());
            }
            if (mDevCode.equals(collarHb.getDeviceCode())) {
                ShowInfoWindow(mDevCode);
            }
        } else if (event.eventType == 2325) {
            CollarTrack collarTrack = (CollarTrack) event.getData();
            if (collarTrack == null) {
                return;
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (collarInforDTO != null) {
                String status = collarTrack.getStatus();
                // Any status other than "on" turns tracking off and resets its start time to 0.
                if (status.equals("on")) {
                    collarInforDTO.setOnOffTrack(true);
                    collarInforDTO.setStartTrackTime(collarTrack.getStartTrackTime());
                } else {
                    collarInforDTO.setStartTrackTime(0L);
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
            if (collarTrack == null) {
                return;
            }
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
                // Switching the fence off also clears the out-of-fence flag, so no warning stays
                // behind. Switching it on checks at once instead of waiting for the 30 s timer.
                if (!status.equals("on")) {
                    collarInforDTO.setOutFence(false);
                } else {
                    //电子栅栏开关是开再请求一次电子栅栏状态
                    checkCollarFenceStatus(new double[]{DataCenter.locationLat, DataCenter.locationLon});
                }
                dealWithTitleShow();
                dealWithFenceWarnGif();
                myPetsListAdapter.notifyDataSetChanged();
            }
        } else if (event.eventType == 2329) {
            CollarTrack collarTrack = (CollarTrack) event.getData();
            if (collarTrack == null) {
                return;
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (collarInforDTO != null) {
                String status = collarTrack.getStatus();
                collarInforDTO.setRecording("on".equals(status));
                if ("on".equals(status)) {
                    collarInforDTO.setStartTranscribeTime(collarTrack.getStartTranscribeTime());
                    startTime = collarTrack.getStartTranscribeTime();
                } else {
                    collarInforDTO.setStartTranscribeTime(0L);
                    startTime = 0;
                }
                setTrackBacnk();
                if (!AppUtils.IsNullString(collarInforDTO.getDeviceCode()) && collarInforDTO.getDeviceCode().equals(mDevCode)) {
                    //开启成功显示计时
                    if ("on".equals(status)) {
                        showTrackRecordStatus(true);
                    } else {
                        // On stop, a recording with locations shows the stopped status. One
                        // without locations hides the panel and resets the record button to the
                        // normal drawable for the current theme.
                        if (collarTrack.isHasLocs()) {
                            showTrackRecordStatus(false);
                        } else {
                            ll_trackRecordShow.setVisibility(View.GONE);
                            int resNormal = R.drawable.track_record_normal;
                            if (AppUtils.getDarkModeStatus(mContext)) {
                                resNormal = R.drawable.track_record_normal_night;
                            }
                            ll_trackRecord.setBackgroundResource(resNormal);
                        }
                    }
                }
            }
        }
    }

    private void setNewLocation(LocationPushData locationPushData) {
        if (locationPushData == null) {
            return;
        }
        CollarInforDTO collarInforDTO1 = DataCenter.getInforByCode(locationPushData.getDeviceCode());
        if (collarInforDTO1 == null) {
            return;
        }
        RealLocation real = collarInforDTO1.getWorkInfo();
        if (collarInforDTO1 != null && real != null) {
            real.setLat(locationPushData.getLat());
            real.setLon(locationPushData.getLon());
            real.setTime(locationPushData.getTime());
            // Marks the position as known and caches it under the device code.
            real.setHasLocation(true);
            //缓存最新坐标
            CollarConstant.setCacheCollarNewLocation(mContext, locationPushData.getDeviceCode(), real);
        }
        if (mDevCode.equals(locationPushData.getDeviceCode())) {
            if (!AppUtils.IsNullString(locationPushData.getType())) {
                // The signal-type label is shown only in the "ceshi" and "production" channels.
                // Elsewhere it stays hidden, though its text is still updated.
                if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                    ivSigType.setVisibility(View.VISIBLE);
                } else {
                    ivSigType.setVisibility(View.GONE);
                }
                ivSigType.setText(locationPushData.getType());
            } else {
                ivSigType.setVisibility(View.GONE);
            }
            if (collarInforDTO1 != null && real != null) {
                if (real != null) {
                    upLoctionOrStatu(locationPushData.getDeviceCode());
                }
            }
        }
    }

    private Handler mHandler_heartCollarInfo_Dev;

    public void onCreateHeartCollarInfo_Dev() {
        countTime = 0;
        if (mHandler_heartCollarInfo_Dev != null) {
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        }
        heartCollarWays();
        // A new handler is made on every call. The old handler's heartbeat was removed above, so
        // it does not keep firing beside the new one.
        mHandler_heartCollarInfo_Dev = new Handler(Looper.getMainLooper()) {
        };
        if (handler_checkFenceOut != null) {
            //先请求一次电子栅栏状态，之后每30秒检查一次
            checkCollarFenceStatus(new double[]{DataCenter.locationLat, DataCenter.locationLon});
            handler_checkFenceOut.postDelayed(CheckIsFenceStatus, 30000L);
        }
        onConnectedCollarInfo();
    }

    public void onConnectedCollarInfo() {
        // Needs onCreateHeartCollarInfo_Dev to have created the handler first, since the field is
        // null until then. Removing before posting keeps at most one heartbeat pending.
        mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        mHandler_heartCollarInfo_Dev.postDelayed(heartCollarInfo_DevRunnable, DataCenter.COLLAR_BASIC_RELFSH_TIME);
    }


    /**
     * 刷新当前设备的坐标
     * 包括：
     * 1、获取坐标
     * 2、移动到坐标上
     * 3、处理按钮图片的问题
     */
    public void onCreateHeartCollarLocation_Dev() {
        countTime_Location = 0;
        if (mHandler_heartCollarLocation_Dev != null) {
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
            // Clears every pending message on the old handler, not just the polling runnable,
            // before a new handler replaces it; a round left queued there would keep a second
            // polling chain alive.
            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
        }
        mHandler_heartCollarLocation_Dev = new Handler(Looper.getMainLooper()) {
        };
        heartCollarLocation();
    }

    public void onConnectedCollarLocation() {
        // Needs onCreateHeartCollarLocation_Dev to have run first. A zero delay starts the next
        // round on the next looper pass, and the removal keeps only one round pending.
        mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
        mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable, 0L);
    }

    private void heartCollarLocation() {
        // While countTime_Location is below 30, the location is requested and the runnable
        // reposted after 2000 ms; with one count per round, the burst lasts about 30 × 2 s = 60 s
        // before the give-up branch runs.
        if (countTime_Location < 30) {
            isRunning = true;
            getLocation(false);
            mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable, 2000L);
        } else {
            updateLocationImage();
            countTime_Location = 0;
            if (mHandler_heartCollarLocation_Dev != null) {
                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
            }
            isRunning = false;
            //如果当前页面不可见（activity的onStop）则不弹提示
            if (!isFinishing() && actvityIsFront) {
                handlerTime.removeCallbacks(runnable);
                mylocationre.setVisibility(View.GONE);
                // Pushes the pending delay from 100 ms to 100000000 ms (about 27.8 hours) after
                // removing runnable, so any later post that reuses delayMillis waits that long
                // instead.
                delayMillis = 100000000L;
                ToastView.bottomShowCollor(CollarMainActivity.this, LangComm.getString("c6_getting_location_failure_tips"));
                //通过eventBus告诉fragment
                EventBus.getDefault().postSticky(new EBFragment(1545, mDevCode));
            }
        }
    }

    /**
     * Runs when location polling gives up. It restores the idle location icon and recenters on the
     * last known position, unless the screen is finishing or the user has moved the map.
     */
    private void updateLocationImage() {
        int resLocation = R.drawable.ic_c4_location;
        if (AppUtils.getDarkModeStatus(mContext)) {
            resLocation = R.drawable.ic_c4_location_night;
        }
        iv_Location.setImageResource(resLocation);
        needJumpMark = true;
        if (!isFinishing() && !isTouchMap) {
            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
            if (dto != null) {
                moveThePosition(dto);
            }
        }
    }

    /**
     * 轮询请求http的方式获取数据
     */
    private void heartCollarWays() {
        sendDevCollarInfo();
    }

    /**
     * 请求所有项圈的基本信息
     */
    private void sendDevCollarInfo() {
        List<String> deviceCodes = new ArrayList<>();
        // With a null or empty collar list no request is sent and updateCollarInfo never runs.
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                deviceCodes.add(DataCenter.collarList.get(i).getDeviceCode());
            }
            String deviceCodeJson = new Gson().toJson(deviceCodes);
            // Compared as JSON of the codes in list order, so the same codes in a new order, e.g.
            // ["A","B"] then ["B","A"], also count as a change and trigger reflashAllData.
            if (!deviceCodeJson.equals(deviceCodeJsonSave)) {
                AppLog.Loge("设备列表发生了变化，需要更新列表");
                //设备列表出现变化,需要更新原始的列表数据
                reflashAllData();
                // Saved only after reflashAllData returns, so the next poll compares against the
                // list that was just reloaded.
                deviceCodeJsonSave = deviceCodeJson;
            }
            CollarBiz.updateCollarInfo(deviceCodeJson, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object o) {
                    List<BasicCollarInfoDto> basicCollarInfoDto = (List<BasicCollarInfoDto>) o;
                    updateCollarInfo(basicCollarInfoDto);
                }

                @Override
                public boolean onFail(int code, String msg) {
                    return false;
                }
            });
        }
    }


    private String deviceCodeJsonSave = "";

    private void updateCollarInfo(List<BasicCollarInfoDto> result) {
        // Entries that are null, lack a device code or match no known collar are skipped. The rest
        // update the DataCenter entries in place.
        for (int i = 0; i < result.size(); i++) {
            BasicCollarInfoDto collarDto = result.get(i);
            if (collarDto == null) {
                continue;
            }
            /**
             * 更新项圈等信息
             */
            if (AppUtils.IsNullString(collarDto.getDeviceCode())) {
                continue;
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarDto.getDeviceCode());
            if (collarInforDTO == null) {
                continue;
            }
            // 设备没有绑定用户
            if (collarDto.isNotBindUser()) {
                AppLog.Loge("设备没有绑定用户:" + collarDto.getDeviceCode());
                // An unbound shown device gets the 80015 message, while any other unbound device
                // triggers a full reload. Either way, the rest of this entry is still processed.
                if (collarDto.getDeviceCode().equals(mDevCode)) {
                    HttpToast.ToastDefault(CollarMainActivity.this, 80015, "");
                } else {
                    reflashAllData();
                }
            }
            if (collarInforDTO.getWorkInfo() != null) {
                collarInforDTO.getWorkInfo().setSig(collarDto.getSig());
                collarInforDTO.getWorkInfo().setPower(collarDto.getPower());
                collarInforDTO.getWorkInfo().setCharge(collarDto.isChr());
            }
            if (!AppUtils.IsNullString(collarDto.getLocation())) {
                collarInforDTO.setLocation(collarDto.getLocation());
                Location location = new Gson().fromJson(collarInforDTO.getLocation(), Location.class);
                if (location != null) {
                    if (collarInforDTO.getWorkInfo() != null) {
                        collarInforDTO.getWorkInfo().setLat(location.getLat());
                        collarInforDTO.getWorkInfo().setLon(location.getLon());
                        collarInforDTO.getWorkInfo().setTime(location.getTime());
                    }
                    // A separate RealLocation is cached, so the cache is written even when the
                    // collar has no work info.
                    RealLocation realLocation = new RealLocation();
                    realLocation.setLat(location.getLat());
                    realLocation.setLon(location.getLon());
                    realLocation.setTime(location.getTime());
                    realLocation.setHasLocation(true);
                    //缓存最新坐标
                    CollarConstant.setCacheCollarNewLocation(mContext, collarDto.getDeviceCode(), realLocation);
                }
            }
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(collarDto.getDeviceCode(), AppContext1.DeviceList);
            if (deviceInfo != null) {
                // Any status other than "off", "on", "upgrade" or "expire", including null, shows
                // as offline.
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
            //处理项圈升级相关内容
            boolean isUpgrading = collarDto.isUpgrade();
            //设备在升级中
            if (deviceInfo != null && isUpgrading) {
                deviceInfo.isUpgrading = true;
                deviceInfo.Status = LangComm.getString("upgrade_dev");
                // Guests (isOwner other than 1) viewing this collar get event 2340 after
                // delAllSaveMainActivity runs; owners keep the screen.
                if (deviceInfo.getIsOwner() != 1 && collarDto.getDeviceCode().equals(mDevCode)) {
                    AppLog.Loge("客人接收到升级中指令，客人弹出提示框");
                    ExitAppUtils.getInstance().delAllSaveMainActivity();
                    EventBus.getDefault().post(new EBFragment(2340, mDevCode));
                }
            }
            /**
             * 更新界面显示
             * 如果是当前显示的设备就刷新信息窗口
             */
            if (mDevCode.equals(collarInforDTO.getDeviceCode())) {
                ShowInfoWindow(mDevCode);
            }
            upMarker(collarInforDTO);
            // The camera follows only the shown device, and only while the user has not moved the
            // map.
            if (!isTouchMap && mDevCode.equals(collarInforDTO.getDeviceCode())) {
                moveThePosition(collarInforDTO);
            }
        }
        // Called again after the loop, so the info window refreshes even when result is empty or
        // has no entry for the shown device.
        ShowInfoWindow(mDevCode);
    }
}
