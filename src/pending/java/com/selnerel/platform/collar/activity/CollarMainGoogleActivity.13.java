package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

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
import com.selnerel.platform.collar.dto.CollarOnlineDTO;
import com.selnerel.platform.collar.dto.CollarStatusBean;
import com.selnerel.platform.collar.dto.FenceStatus;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.utils.MyOrientationListener;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;

/**
 * 地图 google
 *
 */
public class CollarMainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener, MyDialog.SaveTrackRecodeImpl,
        GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener,GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private String mDevCode;

    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;//定位获取地理信息
    private LocationRequest mLocationRequest;//获取地理位置的频率
    private MyOrientationListener myOrientationListener;//方向传感器


    private TaskRunnable taskRunnable;
    /**
     * Bound to the main looper, so TaskRunnable always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int historyShowMarkCount = 0;//跳动的坐标点已经显示到哪个坐标点

    //显示围栏告警布局
    private View layoutFenceWarn;

    private boolean isFirstShow = false;
    private float firstShowMapZoom = 0.0f;

    private TextView tv_ceshi_step;
    private TextView tv_gpsSign;
    /**
     * 历史轨迹点的集合
     */
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    private DeviceInfo mDeviceInfo;


    /**
     * 宠物列表对应的adapter
     */
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;


    /*************************************************************************************************/

    /**
     * 数据更新
     *
     * @param list
     */
    private void updateCollarInfo(List<BasicCollarInfoDto> list) {
        for (int i = 0; i < list.size(); i++) {
            BasicCollarInfoDto basic = list.get(i);
            if (basic != null && !AppUtils.IsNullString(basic.getDeviceCode())) {
                CollarInforDTO infor = DataCenter.getInforByCode(basic.getDeviceCode());
                if (infor != null) {
                    if (basic.isNotBindUser()) {
                        AppLog.Loge("设备没有绑定用户:" + basic.getDeviceCode());
                        // An unbound current device only gets a toast with code 80015. Any other
                        // unbound device triggers a full reload. In both cases the update below
                        // still goes on.
                        if (basic.getDeviceCode().equals(mDevCode)) {
                            HttpToast.ToastDefault(this, 80015, "");
                        } else {
                            reflashAllData();
                        }
                    }
                    //开始更新
                    if (infor.getWorkInfo() != null) {//信号,电量
                        infor.getWorkInfo().setSig(basic.getSig());//设备信号

                        infor.getWorkInfo().setPower(basic.getPower());//设备电量
                        infor.getWorkInfo().setCharge(basic.isChr());//设备是否充电中

                    }
                    if (!AppUtils.IsNullString(basic.getLocation())) {//定位集合
                        infor.setLocation(basic.getLocation());
                        com.selnerel.platform.collar.dto.Location location = new Gson().fromJson(infor.getLocation(), com.selnerel.platform.collar.dto.Location.class);
                        if (location != null) {
                            if (infor.getWorkInfo() != null) {
                                infor.getWorkInfo().setLat(location.getLat());
                                infor.getWorkInfo().setLon(location.getLon());
                                infor.getWorkInfo().setTime(location.getTime());
                            }
                            RealLocation realLocation = new RealLocation();
                            realLocation.setLat(location.getLat());
                            realLocation.setLon(location.getLon());
                            realLocation.setTime(location.getTime());
                            realLocation.setHasLocation(true);
                            CollarConstant.setCacheCollarNewLocation(mContext, basic.getDeviceCode(), realLocation);//缓存定位
                        }
                    }
                    //设备状态信息
                    DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(infor.getDeviceCode(), AppContext1.DeviceList);
                    if (deviceInfo != null) {
                        // A null or unknown status string falls back to offline.
                        if ("off".equals(infor.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("offline"));
                        } else if ("on".equals(infor.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("online"));
                        } else if ("upgrade".equals(infor.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("upgrade_dev"));//设备正在升级中
                        } else if ("expire".equals(infor.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("expire_dev"));//设备已过期
                        } else {
                            deviceInfo.setStatus(LangComm.getString("offline"));
                        }
                    }
                    //设备升级状态更新
                    boolean isUpgrade = basic.isUpgrade();
                    // The upgrade flag from the payload overrides the status text set just above.
                    if (deviceInfo != null && isUpgrade) {//设备是否升级中
                        deviceInfo.isUpgrading = true;
                        deviceInfo.Status = LangComm.getString("upgrade_dev");

                        //客人版上升级,退到首页主页
                        if (deviceInfo.getIsOwner() != 1) {//如果是客人版判断设备的升级状态,为升级状态则弹出提示框
                            if (basic.getDeviceCode().equals(mDevCode)) {
                                AppLog.Loge("客人接收到升级中指令，客人弹出提示框");
                                ExitAppUtils.getInstance().delAllSaveMainActivity();
                                EventBus.getDefault().post(new EBFragment(2340, mDevCode));
                            }
                        }
                    }
                    //当前选中设备时更新信息窗口
                    if (mDevCode.equals(infor.getDeviceCode())) {
                        ShowInfoWindow(mDevCode);//这里也更新设备信息
                    }
                    upMarker(infor); //更新标点
                    //没触摸地图，设备是当前选中设备的情况下,移动到设备点
                    if(!isTouchMap && mDevCode.equals(infor.getDeviceCode()))
                        moveThePosition(infor);
                }
            }
        }


        // This runs again after the loop, so the info window refreshes even when the list is empty
        // or does not contain the selected device.
        ShowInfoWindow(mDevCode);//这里也更新设备信息
    }


    /**
     * 检查服务器端返回设备是否掉电子围栏告警
     */
    private void checkCollarFenceStatus(double[] location) {
        List<String> devices = new ArrayList<>();
        // Only devices whose fence status is "on" are sent, e.g. ["A1","B2"] as a JSON array. No
        // request is made when none qualify.
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                String fenceStatus = DataCenter.collarList.get(i).getFenceStatus();
                if (!AppUtils.IsNullString(fenceStatus) && fenceStatus.equals("on"))
                    devices.add(DataCenter.collarList.get(i).getDeviceCode());
            }
            if (devices.size() > 0) {
                String deviceCodes = new Gson().toJson(devices);
                AppLog.Loge("心跳 检查设备围栏的状态：" + deviceCodes);
                // The array needs at least two entries. Its first and second values go to
                // checkFenceOut in that order.
                CollarBiz.checkFenceOut(deviceCodes, location[0], location[1], AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        AppLog.Loge("获取设备围栏的状态作信息  成功");
                        @SuppressWarnings("unchecked")
                        List<FenceStatus> fenceStatuses = (List<FenceStatus>) obj;
                        updateCollarFenceStatus(fenceStatuses);
                    }

                    @Override
                    public boolean onFail(int taskId, String error) {
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 更新设备围栏状态
     */
    private void updateCollarFenceStatus(List<FenceStatus> fenceStatuses) {
        for (int i = 0; i < fenceStatuses.size(); i++) {
            FenceStatus fenceStatus = fenceStatuses.get(i);
            if (fenceStatus != null && !AppUtils.IsNullString(fenceStatus.getDeviceCode())) {
                CollarInforDTO inforDTO = DataCenter.getInforByCode(fenceStatus.getDeviceCode());
                if (inforDTO != null) {
                    // The gif and list refresh run once per matched entry, and the list is
                    // refreshed again after the loop.
                    inforDTO.setOutFence(fenceStatus.isOutFence());

                    //列表中处理围栏gif
                    dealWithFenceWarnGif();
                    //通知adapter更新列表（围栏状态更新）
                    myPetsListAdapter.notifyDataSetChanged();

                    //地图中处理围栏
                    if (mDevCode.equals(fenceStatus.getDeviceCode())) {
                        // The warning is hidden first and shown again only if the fence is on and
                        // the device is outside, so it clears once the device returns.
                        layoutFenceWarn.setVisibility(View.GONE);//仅作默认
                        //围栏开启且在围栏外时显示告警
                        if ("on".equals(inforDTO.getFenceStatus()) && inforDTO.isOutFence()) {
                            showFenceWarn(inforDTO);//显示围栏告警布局
                        }
                    }

                }
            }
        }

        // Fence drawing and the list refresh run once after all entries, even when no entry
        // matched.
        setFenceView(false);//设置围栏点/圈
        //通知adapter更新列表
        myPetsListAdapter.notifyDataSetChanged();
    }


    /**
     * 管理地图的声明周期
     */
    @Override
    protected void onStart() {
        // The client connects before super.onStart. onStop disconnects only if a connection
        // exists.
        mGoogleApiClient.connect();//连接上地图的api client
        super.onStart();

        myOrientationListener.star();//启动方向传感器
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient.isConnected()) {//取消地图的api client
            mGoogleApiClient.disconnect();
        }
        super.onStop();

        myOrientationListener.stop();//反注册方向传感器
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i("MapsActivity", "--onConnected--");
        // With neither location permission, no updates are requested until the next connect.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastView.bottomShowCollor(this, LangComm.getString("location_author"));
            return;
        }
        // This can be null. Updates are still requested below, and only a non-null result triggers
        // getMyLocatino.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        //开启获取地理位置的频率
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        if (mLastLocation != null) {
            getMyLocatino();
            if (!Geocoder.isPresent()) {
                ToastView.bottomShowCollor(this, "No geocoder available");
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is retried right away.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        AppLog.Loge("谷歌地图--onLocationChanged，" + location.toString());

        // A new fix is only stored here. Nothing on screen changes until other code reads
        // mLastLocation.
        mLastLocation = location;

    }


    /**
     * 查找宠物
     */
    private void openCollarLookForPet() {
        Intent intent;
        String currentCountry = Locale.getDefault().getCountry();
        // && binds tighter than ||, so the Baidu page opens for Chinese language with country CN,
        // or whenever Google is not supported, whatever the language.
        if("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(currentCountry) || !AppUtils.isSuportGoogle(this)) {
            intent = new Intent(mContext, CollarLookPetBaiduActivity.class);
        } else {
            intent = new Intent(mContext, CollarLookPetGoogleActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("mDeviceInfo", mDeviceInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 获取设备最新的信号、电量等状态
     */
    private void getLatestDevData(String mDevCode) {
        CollarBiz.getLatestCollarStatus(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                AppLog.Loge("获取设备信号、电量等状态信息  成功;设备状态在心跳推送返回");
                CollarStatusBean bean = (CollarStatusBean) obj;
                // mDevCode here is the method parameter, which shadows the field.
                // updateCollarStatus compares it against the field.
                updateCollarStatus(mDevCode, bean);
            }

            @Override
            public boolean onFail(int taskId, String error) {
                return false;
            }
        });
    }

    /**
     * 更新设备状态，测试渠道下显示步数和GPS信号
     */
    private void updateCollarStatus(String deviceCode, CollarStatusBean bean) {
        if (bean != null) {
            boolean isTest = ManifestUtil.getChannel(mContext).equals("ceshi");
            // The step and GPS views are shown for the "ceshi" and "production" channels and
            // hidden for all others.
            if (!isTest && !ManifestUtil.getChannel(mContext).equals("production")) {
                tv_ceshi_step.setVisibility(View.GONE);
                tv_gpsSign.setVisibility(View.GONE);
            } else {
                tv_ceshi_step.setVisibility(View.VISIBLE);
                tv_gpsSign.setVisibility(View.VISIBLE);
            }
            CollarInforDTO inforDTO = DataCenter.getInforByCode(deviceCode);
            if (inforDTO != null) {
                // Charge is overwritten only when the payload has it. Power and signal are always
                // overwritten. workInfo must be non-null.
                if (bean.getChr() != null) {
                    inforDTO.getWorkInfo().setCharge(bean.getChr());
                }
                inforDTO.getWorkInfo().setPower(bean.getPower());
                inforDTO.getWorkInfo().setSig(bean.getSig());
                if (mDevCode.equals(deviceCode)) {
                    ShowInfoWindow(mDevCode);
                }
            }
            int stepCount = bean.getStepCount();
            tv_ceshi_step.setText("" + stepCount);
            int[] gpsSig = bean.getGpsSig();
            if (gpsSig != null && gpsSig.length > 0) {
                // Joins the signal values with commas, e.g. {3,5,7} gives "GPS信号：[3,5,7]". A null
                // or empty array shows "[null]".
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
    }

    /**
     * 检查设备真实的在线状态
     */
    private void checkCollRealOnline(String deviceCode, boolean isFirst) {
        if (!AppUtils.IsNullString(deviceCode)) {
            CollarBiz.collarRealOnline(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    CollarOnlineDTO dto = (CollarOnlineDTO) obj;
                    if (dto != null) {
                        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(deviceCode, AppContext1.DeviceList);
                        if (deviceInfo != null) {
                            if ("off".equals(dto.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("offline"));
                            } else if ("on".equals(dto.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("online"));
                            } else if ("upgrade".equals(dto.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("upgrade_dev"));//设备正在升级中
                            } else if ("expire".equals(dto.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("expire_dev"));//设备已过期
                            } else {
                                deviceInfo.setStatus(LangComm.getString("offline"));
                            }
                            // The offline prompt is shown only on the first check. Later checks
                            // just refresh the status and the title.
                            if (isFirst) {
                                EveryWhereCamera.isCollarOffline(CollarMainGoogleActivity.this, deviceInfo);
                            }
                            dealWithTitleShow();
                        }
                    }
                }

                @Override
                public boolean onFail(int taskId, String error) {
                    return false;
                }
            });
        }
    }


    /************************************************************************************/

    class MyTask extends TimerTask {
        @Override
        public void run() {
            // Posting to the UI thread keeps currentTime and isTouchMap on the same thread as
            // dispatchTouchEvent and the map calls.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    AppLog.Loge("手势手指离开多少时间：" + currentTime);
                    // The timer ticks once a second after a 1 s delay, so 60 * 2 = 120 ticks means
                    // about two minutes with no new touch before the map recenters on the selected
                    // device and the timer stops.
                    if (currentTime == 60 * 2) {
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                        if (dto != null)
                            moveThePosition(dto);
                        stopTimer();
                    }
                }
            });

        }
    }

    private TimerTask task;
    private Timer timer;
    private boolean isTouchMap = false;//判断是否触摸地图
    private int currentTime = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down and up are handled. Moves keep isTouchMap true, and after an up it stays true
        // until the timer reaches 120.
        int action = ev.getAction();
        switch (action) {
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
        // The event is always passed on, so the map still gets every gesture that also drives the
        // recenter timer.
        return super.dispatchTouchEvent(ev);
    }

    private void initTimer() {
        task = new MyTask();
        timer = new Timer();
    }

    //开启定时器
    private void startTimer() {
        // A cancelled Timer cannot be scheduled again, so a fresh Timer and task are built on
        // every start. The catch builds another pair and retries once.
        initTimer();
        try {
            timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
        } catch (IllegalStateException e) {
            e.printStackTrace();
            initTimer();
            timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
        }
    }


    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Cancelling ends this Timer for good. Resetting the counter means the next start counts
        // from zero again.
        if (timer != null) {
            timer.cancel();
        }
        currentTime = 0;
    }

    /**
     * 获取随机2位数
     */
    public String makeCheckCode() {
        StringBuffer checkCode = new StringBuffer();
        // Each digit is 0 to 9 and leading zeros are kept, so results range from "00" to "99",
        // e.g. "07".
        for (int i = 0; i < 2; i++) {
            checkCode.append(String.valueOf((int) (Math.random() * 10)));
        }
        return checkCode.toString();
    }


    private class TaskRunnable implements Runnable {
        /**
         * 0 means keep polling track points; 1 means clear the drawn history track.
         */
        private int falg = 0;//0标识循环执行点的更新；1标识清空历史轨迹

        private void setFalg(int falg) {
            // Mode 0 restarts the jumping-marker count, saves the current zoom as the first-show
            // zoom and empties the history list.
            if (falg == 0) {
                historyShowMarkCount = 0;
                isFirstShow = true;
                firstShowMapZoom = DataCenter.mapZoom;//保存地图第一次加载时的缩放级别
                if (historyLocationBeans != null && historyLocationBeans.size() > 0)
                    historyLocationBeans.clear();
            } else if (falg == 1) {

                // Mode 1 removes the track line, the point markers and the start marker from the
                // map, then empties the history list.
                if (polyline != null) {
                    polyline.remove();
                }
                if (markers != null && markers.size() > 0) {
                    for (int i = 0; i < markers.size(); i++) {
                        markers.get(i).remove();
                    }
                }
                if (startMarker != null) {
                    startMarker.remove();
                }

                if (historyLocationBeans != null && historyLocationBeans.size() > 0)
                    historyLocationBeans.clear();
            }

            // The mode is stored only after the clearing above, so the next run sees the new mode
            // with the state already reset.
            this.falg = falg;
        }

        public int getFalg() {
            return falg;
        }

        @Override
        public void run() {
            // Polling runs only in mode 0 with a nonzero startTime. Any other state drops the
            // pending callback, which ends the loop.
            if (falg == 0 && startTime != 0) {

                getMarks(mDevCode, startTime);

                AppLog.Loge("定位数据开始");
                // Removing before posting keeps at most one pending run. 2 * 15 * 1000 = 30000 ms
                // between polls.
                handler.removeCallbacks(taskRunnable);//先取消掉正在执行的，再添加。
                handler.postDelayed(taskRunnable, 2 * 15 * 1000);//30秒后运行

                //记录轨迹中时跳动标点
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto != null) {
                    // The value is a boxed Boolean, and null counts as not recording.
                    Boolean bre = dto.isRecording();
                    if (bre != null && bre) {
                        isFirstShow = false;
                        theMarkJump();
                    }
                }
            } else {
                handler.removeCallbacks(taskRunnable);//取消掉该线程的执行
            }
        }
    }

    private void theMarkJump() {
    }

    private Marker startMarker;
    private List<Marker>markers = new ArrayList<>();


    /**
     * 监听按下键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the screen closes through finishAct with its result and exit
        // animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void finishAct() {
        // The result is always cancelled. The transition override comes right after finish so the
        // exit uses the slide-out animation.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }


    /******************************************************************************************************************************************/

    long startTime = 0;

    private Polyline polyline;

}
