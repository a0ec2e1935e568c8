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

public class CollarMainActivity22 extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {

    private BaiduMap baiduMap;
    private String mDevCode;

    private boolean isFirstLocation = true;
    private DeviceInfo mDeviceInfo;

    private float mLastX;

    List<Overlay> mPolyAllPostion;
    Overlay mPolyline;
    Marker startMarker;

    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;


    long startTime = 0;   //开始时间

    private BDLocation myLocation = null;//我的位置
    private Handler handler = new Handler(Looper.getMainLooper());
    private View layoutFenceWarn;//视图  围栏警告的视图所在区域

    private boolean isFirstShow = false;
    private int historyShowMarkCount = 0;
    private boolean isTouchMap = false;
    private int currentTime = 0;//手指离开后经过的秒数

    private TextView tv_ceshi_step;//计步
    private TextView tv_gpsSign;//gps信号，测试用输出
    private TimerTask task;
    private Timer timer;
    private TaskRunnable taskRunnable;


    int dianlian;


    /**
     * 检查开启围栏的项圈是否处于围栏外
     *
     * @param coor 当前坐标 lat, lon
     */
    private void checkCollarFenceStatus(double[] coor) {
        // Only collars whose fence status is exactly "on" are checked. When there are none, no
        // request is sent.
        List<String> list = new ArrayList<>();
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                String isOpenStatus = DataCenter.collarList.get(i).getFenceStatus();//围栏状态
                if (!AppUtils.IsNullString(isOpenStatus) && isOpenStatus.equals("on")) {
                    list.add(DataCenter.collarList.get(i).getDeviceCode());
                }
            }
        }
        if (list.size() > 0) {
            // The codes go to the server as a JSON array, e.g. ["A1","B2"]. coor is latitude then
            // longitude.
            String devs = new Gson().toJson(list);
            AppLog.Loge("心跳 检查设备围栏的状态：" + devs);
            CollarBiz.checkFenceOut(devs, coor[0], coor[1],
                    AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public void onSuccess(Object o) {
                            AppLog.Loge("获取设备围栏的状态作信息  成功");
                            // The result is a raw list whose entries are read as FenceStatus in
                            // updateCollarFenceStatus.
                            List result = (List) o;
                            updateCollarFenceStatus(result);
                        }

                        @Override
                        public boolean onFail(int code, String msg) {
                            return false;
                        }
                    });
        }
    }

    /**
     * 更新项圈围栏状态
     *
     * @param result 围栏状态集合
     */
    private void updateCollarFenceStatus(List<FenceStatus> result) {
        for (int i = 0; i < result.size(); i++) {
            FenceStatus fenceStatus = result.get(i);
            if (fenceStatus != null && !AppUtils.IsNullString(fenceStatus.getDeviceCode())) {
                CollarInforDTO dto = DataCenter.getInforByCode(fenceStatus.getDeviceCode());
                if (dto != null) {
                    dto.setOutFence(fenceStatus.isOutFence());//围栏外  即为true 围栏内，即为false
                    dealWithFenceWarnGif();
                    myPetsListAdapter.notifyDataSetChanged();//这个是为了更新项圈上的围栏状态

                    // For the collar on screen, the warning is hidden first and shown again only
                    // if the fence is on and the collar is outside. This clears a warning left
                    // from an earlier check.
                    if (mDevCode.equals(fenceStatus.getDeviceCode())) {
                        layoutFenceWarn.setVisibility(View.GONE);//不显示报警动画
                        if ("on".equals(dto.getFenceStatus()) && dto.isOutFence()) {
                            AppLog.Loge("显示警告，宠物不在设定范围内");
                            showFenceWarn(dto);
                        }
                    }
                }
            }
        }
        AppLog.Loge("weilan", "weilan");
        setFenceView(false);//围栏视图更新
        myPetsListAdapter.notifyDataSetChanged();
    }


    /**
     * 获取设备最新状态
     *
     * @param deviceCode 设备序列号
     */
    private void getLatestDevData(final String deviceCode) {
        CollarBiz.getLatestCollarStatus(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object o) {
                AppLog.Loge("获取设备信号、电量等状态信息  成功;设备状态在心跳推送返回");
                CollarStatusBean result = (CollarStatusBean) o;
                LgqLogPlus.d("电池信息===  "+ MyByteUtil.parseObjToJsonStr(result));
                // The power value is kept in dianlian and applied to the battery view before the
                // shared collar record is updated.
                dianlian=result.getPower();
                setBattery(result.getPower());
                updateCollarStatus(deviceCode, result);
            }

            @Override
            public boolean onFail(int code, String msg) {
                return false;
            }
        });
    }

    /**
     * 更新项圈电量、信号等信息
     *
     * @param devCode     设备序列号
     * @param statusBeans 设备状态
     */
    private void updateCollarStatus(String devCode, CollarStatusBean statusBeans) {
        if (statusBeans == null) {
            return;
        }

        // The step and GPS signal debug views are shown only for the channels "ceshi" and
        // "production". All other channels hide them.
        if (ManifestUtil.getChannel(mContext).equals("ceshi")||ManifestUtil.getChannel(mContext).equals("production")) {
            tv_ceshi_step.setVisibility(View.VISIBLE);
            tv_gpsSign.setVisibility(View.VISIBLE);
        } else {
            tv_ceshi_step.setVisibility(View.GONE);
            tv_gpsSign.setVisibility(View.GONE);
        }

        final CollarInforDTO dto = DataCenter.getInforByCode(devCode);
        if (dto != null) {
            // Charge is overwritten only when the response carries it. Power and signal are always
            // taken from the response.
            if (statusBeans.getChr() != null) {
                dto.getWorkInfo().setCharge(statusBeans.getChr());
            }
            LgqLogPlus.d("电量值======  "+statusBeans.getPower()+MyByteUtil.parseObjToJsonStr(mDeviceInfo));
            dto.getWorkInfo().setPower(statusBeans.getPower());
            dto.getWorkInfo().setSig(statusBeans.getSig());//设置信号等级

            // The info window is refreshed only when the updated collar is the one this screen
            // shows.
            if (mDevCode.equals(devCode)) {//更新信息窗口
                ShowInfoWindow(mDevCode);
            }
        }
        //显示测试信息


        int stepCount = statusBeans.getStepCount();
        tv_ceshi_step.setText(stepCount + "");

        int[] gpsSig = statusBeans.getGpsSig();
        // The signal levels are joined with commas, e.g. {3,5,7} gives "GPS信号：[3,5,7]". A null or
        // empty array shows "[null]".
        if (gpsSig != null && gpsSig.length > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < gpsSig.length; i++) {
                buffer.append(gpsSig[i]);
                if (i != gpsSig.length - 1) {
                    buffer.append(",");
                }
            }
            tv_gpsSign.setText("GPS信号：[" + buffer.toString() + "]");
        } else {
            tv_gpsSign.setText("GPS信号：[null]");
        }
    }

    /**
     * 检查宠物在线还是离线
     *
     * @param deviceCode 设备序列号
     * @param isFirst    是不是第一次查询，第一次查询时检查项圈离线状态
     */
    private void checkCollRealOnline(final String deviceCode, final boolean isFirst) {
        // A null or empty code sends no request.
        if (!AppUtils.IsNullString(deviceCode)) {
            String userToken = AppUtils.getUserToken(mContext);
            CollarBiz.collarRealOnline(deviceCode, userToken, new MyNetBack() {
                @Override
                public void onSuccess(Object o) {
                    CollarOnlineDTO result = (CollarOnlineDTO) o;
                    if (result != null) {
                        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(deviceCode, AppContext1.DeviceList);
                        if (deviceInfo != null) {
                            if ("off".equals(result.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("offline"));
                            } else if ("on".equals(result.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("online"));
                            } else if ("upgrade".equals(result.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("upgrade_dev"));
                            } else if ("expire".equals(result.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("expire_dev"));
                            } else {
                                deviceInfo.setStatus(LangComm.getString("offline"));
                            }
                            // The offline check runs only on the first query. Later queries only
                            // update the status text and title.
                            if (isFirst) {
                                EveryWhereCamera.isCollarOffline(CollarMainActivity22.this, deviceInfo);
                            }
                            dealWithTitleShow();
                        }
                    }
                }

                @Override
                public boolean onFail(int code, String msg) {
                    return false;
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches anywhere in the activity, not only on the map, drive the idle countdown. Down
        // stops it and up restarts it from zero, so the map recenters only after 120 s without a
        // touch. Move is ignored.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchMap = true;
                AppLog.Loge("手势按下");
                stopTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                AppLog.Loge("手势抬起");
                startTimer();
                break;
        }
        // The event is always passed on, so the countdown never consumes touches meant for the
        // views.
        return super.dispatchTouchEvent(ev);
    }

    private void initTimer() {
        task = new MyTask();
        timer = new Timer();
    }

    /**
     * Every start builds a fresh Timer and task, because a java.util.Timer cannot be rescheduled
     * once cancelled and a TimerTask can be scheduled only once. If scheduling still throws
     * IllegalStateException, it retries once with another new pair.
     */
    private void startTimer() {
        initTimer();
        try {
            timer.schedule(task, 1000, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            initTimer();
            timer.schedule(task, 1000, 1000);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Resetting here makes each new countdown start from zero rather than from the seconds
        // left over from the last gesture.
        currentTime = 0;
    }


    private void finishAct() {
        // Leaving always reports RESULT_CANCELED with an empty Intent.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so leaving always goes through finishAct and its exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyTask extends TimerTask {

        @Override
        public void run() {

            // Timer runs on its own thread. Counting and moving the map are posted to the UI
            // thread, so currentTime and the map are touched only on the main thread.
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    currentTime++;
                    AppLog.Loge("手势手指离开多少时间：" + currentTime);
                    // The first tick comes 1 s after scheduling and then every 1 s, so 120 ticks
                    // is about two minutes after the finger lifts. The timer stops itself here, so
                    // the recentering happens once per lift.
                    if (currentTime == 120) {
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                        if (dto != null) {
                            moveThePosition(dto);
                        }
                        stopTimer();
                    }
                }
            });
        }
    }

    private float firstShowMapZoom = 0.0f;//第一次进入项链定位详情时地图界面的zoom值
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();//回放

    //获取定位坐标的任务
    private class TaskRunnable implements Runnable {
        private int falg = 0;// 作标志 0：代表获取项圈定位数据界面，1：代表获取项圈轨迹回放界面

        public int getFalg() {
            return falg;
        }

        /**
         * Flag 0 resets the history counters and records the current zoom. Flag 1 removes the
         * track overlays and start marker from the map. Both clear the history list and refresh
         * the marker before the flag changes.
         */
        private void setFalg(int flags) {
            if (flags == 0) {
                historyShowMarkCount = 0;
                isFirstShow = true;
                firstShowMapZoom = DataCenter.mapZoom;
                if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                    historyLocationBeans.clear();
                }
            } else if (flags == 1) {
                if (mPolyline != null) {
                    mPolyline.remove();
                }
                if (mPolyAllPostion != null) {
                    for (int i = 0; i < mPolyAllPostion.size(); i++) {
                        mPolyAllPostion.get(i).remove();
                    }
                }
                if (startMarker != null) {
                    startMarker.remove();
                }
                if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                    historyLocationBeans.clear();
                }
            }
            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
            upMarker(dto);
            this.falg = flags;
        }

        @Override
        public void run() {
            // Polling happens only in flag 0 and only after startTime is set. Any other state
            // removes the pending post, which ends the loop.
            if (falg == 0 && startTime != 0) {
                getMarks(mDevCode, startTime);
                AppLog.Loge("定位数据开始");
                // Pending posts are removed before re-posting, so at most one 30 s repeat is
                // queued however often run is called.
                handler.removeCallbacks(taskRunnable);
                handler.postDelayed(taskRunnable, 30 * 1000);
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto != null) {
                    // The recording state is a Boolean that may be null. Null is treated as not
                    // recording, which also avoids an unboxing exception.
                    Boolean recording = dto.isRecording();
                    if (recording != null) {
                        if (recording) {
                            isFirstShow = false;
                            theMarkJump();
                        }
                    }
                }
            } else {
                handler.removeCallbacks(taskRunnable);
            }
        }
    }

    /**
     * 我的位置定位回调
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            AppLog.Loge("定位回调", "" + location);
            // map view 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null)
                return;

            int type = location.getLocType();
            // 排除定位失败的类型
            if (type != 0 && type != 162 && type != 167 && type != 505 && type != 62 && type != 63
                    && type != 67 && type != 68) {

                AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + location.getLocType());
                myLocation = location;
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(myLocation.getRadius())
                        .direction(mLastX)
                        .latitude(myLocation.getLatitude())
                        .longitude(myLocation.getLongitude()).build();
                baiduMap.setMyLocationData(locData);


                if (myLocation.getLocationWhere() == 1) {
                    AppLog.Loge("在国内");
                } else {
                    AppLog.Loge("在海外");
                }

                //将百度转为 gps坐标系
                double[] coor = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
                DataCenter.locationLat = coor[0];
                DataCenter.locationLon = coor[1];

                final CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                // This check runs here only when the shown collar's fence is on and set to follow
                // the user's position, so every position update re-checks that single collar.
                if (dto != null && "on".equals(dto.getFenceStatus()) && dto.isFollowFence()) {//宠物开启围栏，且围栏跟随我的位置
                    //检查围栏状态
                    String[] devCodes = {mDevCode};
                    // A single code is sent as a one-element JSON array, e.g. ["A1"].
                    String devs = new Gson().toJson(devCodes);
                    CollarBiz.checkFenceOut(devs, coor[0], coor[1], AppUtils.getUserToken(CollarMainActivity22.this), new MyNetBack() {
                        @Override
                        public void onSuccess(Object o) {
                            List result = (List) o;
                            if (result != null && result.size() > 0) {
                                for (int i = 0; i < result.size(); i++) {
                                    // Only the entry for the collar on screen is applied. Other
                                    // entries in the response are ignored.
                                    if (mDevCode.equals(((FenceStatus) result.get(i)).getDeviceCode())) {
                                        boolean outFence = ((FenceStatus) result.get(i)).isOutFence();
                                        dto.setOutFence(outFence);
                                        layoutFenceWarn.setVisibility(View.GONE);
                                        if ("on".equals(dto.getFenceStatus()) && dto.isOutFence()) {//围栏状态 开，在围栏外
                                            showFenceWarn(dto);
                                        }
                                        setFenceView(true);
                                        setLeftPetIcon(outFence, mDevCode);
                                    }
                                }
                            }
                        }

                        @Override
                        public boolean onFail(int code, String msg) {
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

    private void theMarkJump() {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }
}
