package com.selnerel.platform.collar5.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.collar5.utils.PermisstionC5Utils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.WebViewSportDataActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.dto.LocationPushData;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Screen for one C5 collar (mDevCode) on a Baidu map. A location run polls the server every 2
 * seconds in real mode, then in query mode, until a newer fix arrives or the run is ended.
 */
public class Collar5MainActivity extends BaseFatherFragmentActivity
        implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    private BaiduMap baiduMap;

    /***
     * 当前项圈定位状态图片
     */
    private GifImageView iv_Location;

    /***
     * 图钉
     */
    private ImageView iv_Location_ding;

    /***
     * 当前查看宠物功能按钮
     */
    private View ll_LookForPet;

    /***
     * 宠物气泡布局外边
     */
    private View view_petBg;

    /***
     * 宠物滚动图view
     */
    private View view_petShow;

    /***
     * 电子围栏gif图
     */
    private GifImageView gif_fenceWarn;

    private Handler mHandler_heartCollarLocation_Dev;
    private String locationMode = CollarBiz.operateCode_real; //没数据默认为实时模式
    private long locationTime = 0; //没数据默认为0
    private boolean actvityIsFront = true;//在前台还是后台
    private boolean isC5Mini = false;

    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;
    private TaskRunnable taskRunnable;

    String mytype = "WIFI";
    boolean isShowingPet = false;

    //宠物定位是否需要跳动
    private boolean needJumpMark = false;
    //正在定位
    private boolean isRunning = false;

    /**
     * 定位计时
     */
    private int countTime_Location = 0;

    //定位最后一条数据
    long lastLocUpdateTime_real = 0;

    private boolean isFirstShow = false;  //第一次的话就不移动到定位点
    private boolean isTouchMap = false;   //是否拖动过地图
    private String mDevCode;


    /**
     * C5滚动宠物布局的弹出和隐藏
     */

    private void isShowScrollViewWay() {

        // Goes on only for a null list or one with more than one entry. A list of zero or one
        // entry leaves the layout as it is.
        if (DataCenterC5.collarListC5 == null || DataCenterC5.collarListC5.size() > 1) {
            /** do nothing **/
        } else {
            return;
        }


        //把滚动图显示或者隐藏
        if (view_petShow.getVisibility() == View.VISIBLE) {

            // The fade-out only changes alpha. Visibility, background, isShowingPet and the fence
            // GIF are updated in onAnimationEnd, 300 ms later.
            view_petShow.animate()
                    .translationY(0)   //无操作
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppLog.Loge("布局隐藏");
                            isShowingPet = false;
                            //调换布局
                            if (isShowPetList(DataCenterC5.collarListC5)) {
                                LgqLogPlus.d("出现0-00000");
                                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                            } else {
                                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                            }
                            view_petShow.setVisibility(View.GONE);
                            //电子围栏布局
                            if (isNeedShowFenceGif()) {
                                gif_fenceWarn.setVisibility(View.VISIBLE);
                            }

                            super.onAnimationEnd(animation);
                        }
                    })
                    .setDuration(300);

        } else {
            // The fence GIF stays hidden while the list is shown. Only the hide animation's end
            // listener shows it again.
            if (isNeedShowFenceGif()) {
                gif_fenceWarn.setVisibility(View.GONE);
            }


            if (DataCenterC5.collarListC5.size() == 1) { //如果就单个设备点击直接定位剧中

                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.GONE);
                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);

                if(dto == null){
                    return;
                }
                moveThePosition(dto);
            } else {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                // Starts fully transparent. In the chain below, the later translationY and alpha
                // calls replace the earlier ones, so the view slides 5 dp down and fades in to 1
                // over 300 ms.
                view_petShow.setAlpha(0f);
                //弹出效果
                view_petShow.animate()
                        .translationY(0)
                        .alpha(0f)
                        .translationY(AppUtils.dp2Px(mContext, 5.0F))
                        .alpha(1f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                AppLog.Loge("布局显示");
                                isShowingPet = true;
                                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                                view_petShow.setVisibility(View.VISIBLE);
                                // The list is refreshed only after the pop-up animation finishes.
                                myPetsListAdapter.notifyDataSetChanged();
                                LgqLogPlus.d("刷新列表11");
                                super.onAnimationEnd(animation);
                            }
                        })
                        .setDuration(300);

            }
        }

    }

    /***
     * 蓝牙在线时同步定位到服务器
     */
    private void sycnPosition(String mac) {
        Collar5InforDTO dto_main = DataCenterC5.getInforByCodeC5Mac(mac);

        if (dto_main != null) {

            // Sends the location stored in DataCenter under the collar's device code. A failure is
            // ignored.
            CollarBiz.updateCollar5Location(dto_main.getDeviceCode(), DataCenter.locationLat + "", DataCenter.locationLon + ""
                    , AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                        @Override
                        public void onSuccess(Object o) {
                            AppLog.Loge("蓝牙在线 定位同步成功");
                        }

                        @Override
                        public boolean onFail(int result, String msg) {
                            return false;
                        }
                    });

        }

    }

    /***
     * 查看C5运动数据
     */
    private void LookCollar5SportData() {
        AppDataPointUtils.saveOnePoint(1, "activity");
        AppLog.Loge("点击C5，查看更多运动数据");
        Intent intent = new Intent(this, WebViewSportDataActivity.class);
        intent.putExtra("title", LangComm.getString("CollarDataChat"));
        intent.putExtra("html", AppUtils.getC5DataChatUrlStr(mContext, mDevCode, AppUtils.getUserToken(mContext)));
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        // The mode extra is added only when step ranking is on: 23 for the mini, 20 otherwise.
        if (dto != null && dto.getIsOpenStepRank() == 1) {//1是开，0是关
            if (isC5Mini) {
                intent.putExtra("mode", 23);
            } else {
                intent.putExtra("mode", 20);
            }
            AppLog.Loge("C5设备，显示排行榜");
        }
        intent.putExtra("canOneStepBack", true);
        intent.putExtra("canSwipeFinish", false);
        startActivity(intent);
    }


    /***
     * 百度地图移动到定位点
     */
    private void moveThePosition(Collar5InforDTO dto) {

        if (dto == null) {
            return;
        }
        // While isFirstShow is true, every call returns here, not just the first.
        if (isFirstShow) {
            return;  //首次定位不移动
        }

        //移动到该点
        CollarLocationCacheBean mCollarNewLocation = CollarConstant.getCacheCollarNewLocation(mContext, dto.getDeviceCode());

        double[] b;

        if (mCollarNewLocation != null) {
            // Cached or DataCenter coordinates are converted from WGS-84 to BD-09 for the Baidu
            // map.
            b = GPSUtil.gps84_To_bd09(mCollarNewLocation.getLat(), mCollarNewLocation.getLon());
        } else {
            b = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        }

        // In "APP" mode the converted values are overwritten with the raw coordinates, so they are
        // placed unconverted.
        if (mytype.equals("APP")) {
            if (mCollarNewLocation != null) {
                b[0] = mCollarNewLocation.getLat();
                b[1] = mCollarNewLocation.getLon();
            } else {
                b[0] = DataCenter.locationLat;
                b[1] = DataCenter.locationLon;
            }
        }

        double latLat = b[0];
        double latLon = b[1];

        LatLng latLng = new LatLng(latLat, latLon);
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng) // 地图操作的中心点
                .zoom(DataCenter.mapZoom) // 地图缩放级别
                .build();
        // Recentres over 1000 ms at the shared DataCenter zoom level.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus), 1000);

        int resId;

        if (AppUtils.getDarkModeStatus(mContext)) {
            resId = R.drawable.ic_c5_location_ding_comple_night;
        } else {
            resId = R.drawable.ic_c5_location_ding_comple;
        }

        iv_Location_ding.setImageResource(resId);

        // The jump is consumed: it plays once per request to jump.
        if (needJumpMark) {
            theMarkJump();
            needJumpMark = false;
        }

    }

    /***
     * 保存当前设备的TOW状态
     */
    private void ctrlTowStatus(boolean isOpen) {
        // Stored per device, so each collar keeps its own flag.
        SharedPreUtil.putBoolean(mContext, "COLLAR5_TOW_STATUS:" + mDevCode, isOpen);
    }

    /**
     * 点击定位出查看
     */
    private void showLocation(Collar5InforDTO dto, boolean isShow) {

        // The gates run in this order and each one stops the request. Only the network check shows
        // a toast here, and only the service check opens a dialog.
        if (!isNetworkConnected(mContext)) {
            //提示网络断开了
            ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
            return;
        }

        //没权限 弹出权限框
        if (dto != null && !dto.isHasService()) {
            PermisstionC5Utils.HasServie(this, dto.isHasService(), mDevCode);
            return;
        }

        //是否在线
        DeviceInfo dtDevi = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (EveryWhereCamera.isCollarOfflineNoDialog(this, dtDevi)) {
            return;
        }
        //服务是否过期
        if (AppUtils.isCollarServerTimeOutC5(this, mDevCode, DataCenterC5.collarListC5)) {
            return;
        }

        //自己内部的在线状态，或者是否为实时的两个状态
        if (judageLocationStatus(isShow)) {
            return;
        }

        //C5 判断电量
        if (dto != null && dto.getWorkInfo() != null && dto.getWorkInfo().getPower() <= 0) {
            return;
        }

        // While a run is in progress a repeated request only shows this toast and starts no second
        // run.
        if (isShow && isRunning) {
            ToastView.bottomShowCollor5(mContext, LangComm.getString("UpdataDeviceLocation"));
        }

        if (!isRunning) {
            locationMode = CollarBiz.operateCode_real;  //定位模式为 实时


            int resId = R.drawable.ic_c5_location_gif;

            if (AppUtils.getDarkModeStatus(mContext)) {
                resId = R.drawable.ic_c5_location_gif_night;
            } else {
                resId = R.drawable.ic_c5_location_gif;
            }

            //更新GIF图片
            iv_Location.setImageResource(resId);
            // The cast relies on both resources being GIFs shown in a GifImageView.
            GifDrawable drawable = (GifDrawable) iv_Location.getDrawable();

            drawable.reset();//重置动画
            // The GIF restarts from its first frame and repeats up to 65535 times.
            drawable.setLoopCount(65535);//设置循环次数


            needJumpMark = false;
            //设置定位请求图标
            onCreateHeartCollarLocation_Dev();

            // 判断蓝牙状态，3为已连接
            if (BleManager.getInstance().getBleState(getCurBleMac()) == 3 &&
                    dto != null) {
                requestCollar5Loc(dto.getMac());
            }
            return;
        }
    }

    /**
     * 定位
     */

    public void onCreateHeartCollarLocation_Dev() {


        // The pending posts on the old handler are removed before it is replaced. Otherwise the
        // old chain would keep firing beside the new one.
        countTime_Location = 0;
        if (mHandler_heartCollarLocation_Dev != null) {
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
        }
        mHandler_heartCollarLocation_Dev = new Handler(Looper.getMainLooper()) {
        };
        heartCollarLocation();
    }

    /**
     * 定位 心跳包
     */

    private void heartCollarLocation() {

        // Below 30 the poll repeats every 2 seconds. At 30 the run ends as failed: polling stops
        // and isRunning clears. Event 1549 is posted only while the activity is in front and not
        // finishing.
        if (countTime_Location < 30) {
            isRunning = true;
            getLocationC5(false);
            mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable, 2 * 1000);//实时2秒一次

        } else {
            updateLocationImage();
            countTime_Location = 0;
            if (mHandler_heartCollarLocation_Dev != null) {
                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
            }
            isRunning = false;
            if (!isFinishing() && actvityIsFront) {
                // Being sticky, the event is kept for subscribers that register later.
                EventBus.getDefault().postSticky(new EBFragment(1549, mDevCode));
            }
        }
    }


    private void getLocationC5(final boolean isClick) {
        //设备的在线不在线
        DeviceInfo dtDevi = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        // Skips silently when the device is missing from the list or its status differs from the
        // localized "online" string.
        if (dtDevi == null || !dtDevi.Status.equals(LangComm.getString("online"))) {
            return;
        }

        AppLog.Loge("lcoation", locationMode);

        if (isClick) {
            mProgressDialog.showProgress(LangComm.getString("GettingLocation"));
        }

        String WorkTime = "";
        // WorkTime is sent as an empty string unless the mode is real and the collar's record is
        // found.
        if (locationMode.equals(CollarBiz.operateCode_real)) {
            Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
            if (dto != null) {
                WorkTime = dto.getWorkInfo().getTime() + "";
            }
        }

        CollarBiz.getCurLoction(mDevCode, locationMode, WorkTime, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                // Dismissed on both outcomes, even for polls that never showed the dialog (isClick
                // false).
                mProgressDialog.dismiss(Collar5MainActivity.this);
                if (isClick) {
                    HttpToast.ToastDefault(Collar5MainActivity.this, code, msg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(Collar5MainActivity.this);
                LocationPushData locationPushData = (LocationPushData) result;
                if (locationPushData != null) {
                    if (locationMode.equals(CollarBiz.operateCode_real)) {
                        // Only a real-mode reply sets the baseline. Later query replies are
                        // compared with it: with a baseline of 1000, a reply of 1000 keeps
                        // polling, 1200 counts as a new fix and 900 ends the run as failed.
                        lastLocUpdateTime_real = locationPushData.getLastLocUpdateTime();
                    }

                    if (locationMode.equals(CollarBiz.operateCode_real) && locationPushData.isFinalResult() != null
                            && locationPushData.isFinalResult()) {
                        //此处为实时里面  为重复实时 直接认定为定位成功
                        AppLog.Loge("定位对比----------重复real，认为新定位----------");
                        countTime_Location = 0;
                        if (mHandler_heartCollarLocation_Dev != null) {
                            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                        }
                        final LocationPushData finalDto = locationPushData;
                        // Polling stops at once, but the fix is applied only 5 seconds later on a
                        // separate handler. The removeCallbacks calls above do not cancel this
                        // post, and isRunning stays true until it runs.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isRunning = false;
                                successFindNewLocation(finalDto);
                                EventBus.getDefault().postSticky(new EBFragment(1548, finalDto));
                            }
                        }, 5000);

                    } else {

                        // Every reply that is not a final real result switches later polls to
                        // query mode. A reply with a last update time of 0 skips the comparison
                        // and polling goes on.
                        locationMode = CollarBiz.operateCode_query;     //如果不想等则 新模式为查询
                        if (locationPushData.getLastLocUpdateTime() != 0) {
                            //判断时间
                            if (lastLocUpdateTime_real == locationPushData.getLastLocUpdateTime()) {
                                //相等则认为是原来的定位
                                AppLog.Loge("定位对比----------和更新时间相等，认为旧定位----------");
                            } else if (lastLocUpdateTime_real < locationPushData.getLastLocUpdateTime()) {
                                AppLog.Loge("定位对比----------时间相等，认为新定位----------");
                                countTime_Location = 0;
                                isRunning = false;
                                //说明时间不同-重新赋值 并 成功
                                if (mHandler_heartCollarLocation_Dev != null) {
                                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                                }
                                successFindNewLocation(locationPushData);
                                EventBus.getDefault().postSticky(new EBFragment(1548, locationPushData));

                            } else {
                                AppLog.Loge("定位对比----------时间不相等，认为定位失败----------locationTime：" + locationTime + "---LastLoc:" + locationPushData.getLastLocUpdateTime());
                                updateLocationImage();
                                countTime_Location = 0;
                                isRunning = false;
                                if (mHandler_heartCollarLocation_Dev != null) {
                                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                                }
                                if (!isFinishing() && actvityIsFront) {
                                    ToastView.bottomShowCollor5(Collar5MainActivity.this, LangComm.getString("get_location_failure")+"是是是");
                                    EventBus.getDefault().postSticky(new EBFragment(1549, mDevCode));

                                }
                            }
                        }
                    }
                }
            }
        });

    }

    private void successFindNewLocation(LocationPushData locationPushData) {

        //设置新值
        setNewLocation(locationPushData);

        updateLocationImage();
        // The new baseline is the fix's getTime() value, not its getLastLocUpdateTime() value.
        lastLocUpdateTime_real = locationPushData.getTime();


        if (!isFinishing() && actvityIsFront) {   //在前台的时候才处理数据
            // Recentres only if the user has not dragged the map, so a manual pan is kept.
            if (!isTouchMap) {

                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto != null) {
                    moveThePosition(dto);
                }
            }

        }
    }

    /***
     * 设置紧急情况
     */
    private void setUrgency() {
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if (dto == null) {
            return;
        }

        // A null flag is treated the same as false.
        Boolean isFlasing = dto.getOnOffUrgency();

        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        // Returns before the marker is updated when the view is absent.
        if (ll_LookForPet == null) return;

        int resId = R.drawable.mark_record_normal_night;

        if (isFlasing != null) {
            if (isFlasing) {

                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId = R.drawable.mark_record_night;
                } else {
                    resId = R.drawable.mark_record;
                }
                ll_LookForPet.setBackgroundResource(resId);
                dealWithWarnText(dto);

            } else {

                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId = R.drawable.mark_record_normal_night;
                } else {
                    resId = R.drawable.mark_record_normal;
                }
                ll_LookForPet.setBackgroundResource(resId);
            }

        } else {
            if (AppUtils.getDarkModeStatus(mContext)) {
                resId = R.drawable.mark_record_normal_night;
            } else {
                resId = R.drawable.mark_record_normal;
            }
            ll_LookForPet.setBackgroundResource(resId);
        }

        // The marker is refreshed even for an offline collar. Only the animation scheduling below
        // needs the collar online.
        upMarker(dto);

        if (EveryWhereCamera.isCollarOfflineNoDialog(this, deviceInfo)) {
            return;
        }

        if (isFlasing != null) {
            if (isFlasing) {
                // startTime is set before the task is posted.
                startTime = dto.getStartUrgencyTime();
                taskRunnable.setFalg(0);
                // Removing first keeps repeated calls from stacking a second pending run. A delay
                // of 0 queues the task on the main looper rather than running it inline.
                handler.removeCallbacks(taskRunnable);
                handler.postDelayed(taskRunnable, 0);  //立即走动画
            } else {
                taskRunnable.setFalg(1);
            }
        } else {
            taskRunnable.setFalg(1);
        }
    }

    /**
     * Runs taskRunnable on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    long startTime = 0;

}
