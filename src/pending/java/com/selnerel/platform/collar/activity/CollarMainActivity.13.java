package com.selnerel.platform.collar.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarOnlineDTO;
import com.selnerel.platform.collar.dto.CollarStatusBean;
import com.selnerel.platform.collar.dto.FenceStatus;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CollarMainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {
    private BaiduMap baiduMap;
    int dianlian;
    private float mLastX;
    private TextView tv_ceshi_step;
    private TextView tv_gpsSign;
    private DeviceInfo mDeviceInfo;
    private View layoutFenceWarn;
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    Overlay mPolyline;
    List<Overlay> mPolyAllPostion;
    Marker startMarker;

    private boolean isFirstLocation = true;

    long startTime = 0;

    private BDLocation myLocation = null;
    private String mDevCode;
    int i = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private TaskRunnable taskRunnable;

    private boolean isFirstShow = false;
    private float firstShowMapZoom = 0;

    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    private int historyShowMarkCount = 0;

    /**
     * Only collars whose fence status is exactly "on" are sent. Null or empty statuses are
     * skipped, and no request is made when none qualify. arr must hold latitude then longitude.
     */
    private void checkCollarFenceStatus(final double[] arr) {// 获取所有开启围栏的项圈的状态
        List<String> list = new ArrayList();
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                String status = DataCenter.collarList.get(i).getFenceStatus();
                if (AppUtils.IsNullString(status)) {
                    continue;
                }
                if (status.equals("on")) {
                    list.add(DataCenter.collarList.get(i).getDeviceCode());
                }
            }
            if (list.size() > 0) {
                String arrStr = new Gson().toJson(list);
                AppLog.Loge("心跳 检查设备围栏的状态：" + arrStr);
                CollarBiz.checkFenceOut(arrStr, arr[0], arr[1], AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object SmileCode) {
                        AppLog.Loge("获取设备围栏的状态作信息  成功");
                        List<FenceStatus> fenceBeanList = (List<FenceStatus>) SmileCode;
                        updateCollarFenceStatus(fenceBeanList);
                    }

                    @Override
                    public boolean onFail(int status, String msg) {
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Entries that are null or have an empty device code are skipped, as are codes not found in
     * DataCenter. The warning banner only reacts to the collar now displayed, so mDevCode must not
     * be null.
     */
    private void updateCollarFenceStatus(List<FenceStatus> fenceBeanList) {
        for (int i = 0; i < fenceBeanList.size(); i++) {
            FenceStatus fenceBean = fenceBeanList.get(i);
            if (fenceBean == null || AppUtils.IsNullString(fenceBean.getDeviceCode())) {
                continue;
            }
            CollarInforDTO inforByCode = DataCenter.getInforByCode(fenceBean.getDeviceCode());
            if (inforByCode != null) {
                inforByCode.setOutFence(fenceBean.isOutFence());
                dealWithFenceWarnGif();
                myPetsListAdapter.notifyDataSetChanged();
                if (mDevCode.equals(fenceBean.getDeviceCode())) {
                    layoutFenceWarn.setVisibility(View.GONE);
                    if ("on".equals(inforByCode.getFenceStatus()) && inforByCode.isOutFence()) {// 围栏开并且宠物不在围栏内
                        AppLog.Loge("显示警告，宠物不在设定范围内");
                        showFenceWarn(inforByCode);
                    }
                }
            }
        }
        AppLog.Loge("weilan","weilan");
        setFenceView(false);//更新地图上的围栏显示
        myPetsListAdapter.notifyDataSetChanged();
    }

    private Timer timer;
    private TimerTask task;
    private int currentTime = 0;

    private void getLatestDevData(final String deviceCode) {
        CollarBiz.getLatestCollarStatus(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("获取设备信号、电量等状态信息  成功;设备状态在心跳推送返回");
                CollarStatusBean devStatus = (CollarStatusBean) result;
                LgqLogPlus.d("电池信息===  " + MyByteUtil.parseObjToJsonStr(devStatus));
                dianlian = devStatus.getPower();
                setBattery(devStatus.getPower());
                updateCollarStatus(deviceCode, devStatus);
            }

            @Override
            public boolean onFail(int status, String msg) {
                return false;
            }
        });
    }

    /**
     * This parameter shadows the field. this.mDevCode is the displayed collar, and its info window
     * is redrawn only when the status belongs to it.
     */
    private void updateCollarStatus(String mDevCode, CollarStatusBean devStatus) {
        if (devStatus != null) {
            // The step and GPS signal text views are visible only on the "ceshi" and "production"
            // channels.
            if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                tv_ceshi_step.setVisibility(View.VISIBLE);
                tv_gpsSign.setVisibility(View.VISIBLE);
            } else {
                tv_ceshi_step.setVisibility(View.GONE);
                tv_gpsSign.setVisibility(View.GONE);
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (collarInforDTO != null) {
                // Charge state is kept when the server sends null, but power and signal are always
                // overwritten.
                if (devStatus.getChr() != null) {
                    collarInforDTO.getWorkInfo().setCharge(devStatus.getChr());//充电状态
                }
                LgqLogPlus.d("电量值======  " + devStatus.getPower() + MyByteUtil.parseObjToJsonStr(mDeviceInfo));
                collarInforDTO.getWorkInfo().setPower(devStatus.getPower());
                collarInforDTO.getWorkInfo().setSig(devStatus.getSig());//设备信号
                if (this.mDevCode.equals(mDevCode)) {
                    ShowInfoWindow(this.mDevCode);
                }
            }
            int stepCount = devStatus.getStepCount();
            tv_ceshi_step.setText("" + stepCount);
            int[] gpsSig = devStatus.getGpsSig();
            if (gpsSig != null && gpsSig.length > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                // The values are joined with commas, e.g. {30, 28, 41} gives "GPS信号：[30,28,41]". A
                // null or empty array shows "[null]".
                for (int z = 0; z < gpsSig.length; z++) {
                    stringBuffer.append(gpsSig[z]);
                    if (z != gpsSig.length - 1)
                        stringBuffer.append(",");
                }
                tv_gpsSign.setText("GPS信号：[" + stringBuffer.toString() + "]");
            } else {
                tv_gpsSign.setText("GPS信号：[null]");
            }
        }
    }

    /**
     * Nothing is done for an empty code, or when the code is not in AppContext1.DeviceList.
     */
    private void checkCollRealOnline(final String deviceCode, final boolean dog) {
        if (AppUtils.IsNullString(deviceCode)) {
            return;
        }
        CollarBiz.collarRealOnline(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                CollarOnlineDTO onlineDTO = (CollarOnlineDTO) result;
                if (onlineDTO != null) {

                    DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(deviceCode, AppContext1.DeviceList); //通过deviceCode获得实实在在的device

                    if (deviceInfo != null) {
                        if ("off".equals(onlineDTO.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("offline"));//设备离线
                        } else if ("on".equals(onlineDTO.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("online"));//设备在线
                        } else if ("upgrade".equals(onlineDTO.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("upgrade_dev"));//设备升级
                        } else if ("expire".equals(onlineDTO.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("expire_dev"));//设备过期
                        } else {
                            deviceInfo.setStatus(LangComm.getString("offline"));//设备离线
                        }
                        // dog为true，需要检测在线状态
                        if (dog) {
                            EveryWhereCamera.isCollarOffline(CollarMainActivity.this, deviceInfo);
                        }

                        /**
                         * 设备在线/离线更新顶部状态标题
                         */
                        dealWithTitleShow();
                    }
                }
            }

            @Override
            public boolean onFail(int status, String msg) {
                return false;
            }
        });
    }


    /**
     * Gestures are watched here at activity level, so a touch anywhere restarts the countdown.
     * Events are still passed on through super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Pressing down stops the countdown and resets it to zero. Lifting starts a new 1-second
        // timer, so recentring happens only after the user stops touching.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                isTouchMap = true;

                AppLog.Loge("手势按下");
                stopTimer();


                break;


            case MotionEvent.ACTION_UP:

                AppLog.Loge("手势抬起");
                startTimer();
                break;

        }


        return super.dispatchTouchEvent(event);
    }


    //创建定时任务和定时器
    private void initTimer() {
        task = new MyTask();
        timer = new Timer();
    }


    //开启定时器，1秒后开始，每秒执行一次
    private void startTimer() {
        // A cancelled Timer or an already scheduled TimerTask throws IllegalStateException if
        // scheduled again, so every start builds a fresh pair. The catch retries once with new
        // objects.
        initTimer();
        try {
            // The first tick comes after 1000 ms, then one every 1000 ms.
            timer.schedule(task, 1000, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            initTimer();
            timer.schedule(task, 1000, 1000);
        }


    }

    private boolean isTouchMap = false;

    //停止定时器，并重置计时
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        currentTime = 0;
    }

    /**
     * Back always closes with RESULT_CANCELED. The slide-out animation is set right after finish()
     * so it applies to this exit.
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the custom close runs instead of the default one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 生成两位随机数字
    public String makeCheckCode() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 2; i++) {
            stringBuffer.append((int) (Math.random() * 10));
        }
        return stringBuffer.toString();
    }


    private class TaskRunnable implements Runnable {
        private int falg = 0;

        public int getFalg() {
            return falg;
        }

        /**
         * Mode 0 resets history state and records the current zoom. Mode 1 removes the track line,
         * point overlays and start marker, then clears the history. In both modes the marker is
         * refreshed from DataCenter before the new mode is stored.
         */
        private void setFalg(int falg) {
            if (falg == 0) {
                historyShowMarkCount = 0;
                isFirstShow = true;
                firstShowMapZoom = DataCenter.mapZoom;
                if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                    historyLocationBeans.clear();
                }
            } else if (falg == 1) {
                if (mPolyline != null) {
                    mPolyline.remove();
                }
                if (mPolyAllPostion != null) {
                    for (int i = 0; i < mPolyAllPostion.size(); i++) {
                        Overlay overlay = mPolyAllPostion.get(i);
                        overlay.remove();
                    }
                }

                if (startMarker != null) {
                    startMarker.remove();
                }

                if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                    historyLocationBeans.clear();
                }
            }

            CollarInforDTO coverLatestLoc = DataCenter.getInforByCode(mDevCode);
            upMarker(coverLatestLoc);

            this.falg = falg;
        }

        @Override
        public void run() {

            // Polling runs only in mode 0 and once startTime is set. Each pass removes any queued
            // copy before reposting, so only one 30-second repeat stays pending.
            if (falg == 0 && startTime != 0) {
                getMarks(mDevCode, startTime);//每30秒拉取一次
                AppLog.Loge("定位数据开始");
                handler.removeCallbacks(taskRunnable);
                handler.postDelayed(taskRunnable, 30 * 1000);

                CollarInforDTO coverLatestLoc = DataCenter.getInforByCode(mDevCode);
                if (coverLatestLoc != null) {
                    Boolean isRecording = coverLatestLoc.isRecording();
                    if (isRecording != null && isRecording) {
                        isFirstShow = false;
                        theMarkJump();
                    }
                }

            } else {
                // Any other mode or an unset startTime drops the queued runnable, which ends the
                // polling loop.
                handler.removeCallbacks(taskRunnable);
            }

        }
    }


    //定时器运行的task
    class MyTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread. The counter and map move are posted to the
            // UI thread, so currentTime is only changed there, as it is in stopTimer.
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {

                    currentTime = currentTime + 1;


                    AppLog.Loge("手势手指离开多少时间：" + currentTime);

                    // The timer ticks once a second, so this fires about 120 seconds after the
                    // finger is lifted. The exact-equality test plus stopTimer below make it run
                    // only once per countdown.
                    if (currentTime == 120) {

                        isTouchMap = false;

                        AppLog.Loge("手势手指离开，触发地图移动回中心点");

                        CollarInforDTO coverLatestLoc = DataCenter.getInforByCode(mDevCode);
                        if (coverLatestLoc != null) {
                            moveThePosition(coverLatestLoc);
                        }

                        stopTimer();

                    }
                }
            });

        }
    }

    private void theMarkJump() {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }


    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            AppLog.Loge("定位回调", location + "");

            // Callbacks that arrive before the map exists, or that carry no location, are dropped.
            if (location == null || baiduMap == null) {
                return;
            }

            // These location type codes are treated as failed fixes and ignored. myLocation and
            // the map keep the last good position.
            int locType = location.getLocType();
            // 定位失败或异常的返回码，不处理
            if (locType == 0
                    || locType == 162
                    || locType == 167
                    || locType == 505
                    || locType == 62
                    || locType == 63
                    || locType == 67
                    || locType == 68) {

                return;
            }

            AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + locType);

            myLocation = location;


            // 此处设置开发者获取到的方向信息，顺时针0-360
            MyLocationData locData = new MyLocationData.Builder().accuracy(myLocation.getRadius())
                    .direction(mLastX).latitude(myLocation.getLatitude())
                    .longitude(myLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);

            if (myLocation.getLocationWhere() == 1) {
                AppLog.Loge("在国内");

            } else {
                AppLog.Loge("在海外");
            }
            /**
             * 获取最新gps84坐标，更新围栏状态
             */
            double[] arr = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
            DataCenter.locationLat = arr[0];
            DataCenter.locationLon = arr[1];

            final CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
            // The phone's position is checked only for the shown collar, and only when its fence
            // is on and it follows the fence. The body is a one-element JSON array such as ["X1"].
            if (dto != null && "on".equals(dto.getFenceStatus()) && dto.isFollowFence()) {
                String[] jsonStrs = {mDevCode};//string数组
                String listToJson = new Gson().toJson(jsonStrs);

                //定位完成后，判断当前在不在圈内
                CollarBiz.checkFenceOut(listToJson, arr[0], arr[1], AppUtils.getUserToken(CollarMainActivity.this), new MyNetBack() {
                    @Override
                    public void onSuccess(Object result) {
                        List<FenceStatus> dogs = (List<FenceStatus>) result;
                        if (dogs != null && dogs.size() > 0) {
                            for (int i = 0; i < dogs.size(); i++) {
                                if (mDevCode.equals(dogs.get(i).getDeviceCode())) {
                                    boolean isOutFence = dogs.get(i).isOutFence();
                                    dto.setOutFence(isOutFence);
                                    // The warning is hidden first and shown again only while the
                                    // fence is on and the pet is outside.
                                    layoutFenceWarn.setVisibility(View.GONE);

                                    if ("on".equals(dto.getFenceStatus()) && dto.isOutFence()) {// 围栏开并且宠物不在围栏内
                                        showFenceWarn(dto);
                                    }

                                    /**
                                     * 更新地图上的围栏状态
                                     */
                                    setFenceView(true);
                                    //根据当前围栏状态显示头像边框颜色
                                    setLeftPetIcon(isOutFence, mDevCode);
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onFail(int status, String msg) {
                        return false;
                    }
                });
            }

            if (isFirstLocation) {
                isFirstLocation = false;
            }

        }

    }
}
