package com.selnerel.platform.collar5.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 *  colllar5 主页面
 *
 */
public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity implements
        OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        LocationListener {

    private GoogleMap googleMap;
    private String mDevCode;                //当前操作的设备

    private GifImageView gif_fenceWarn;
    private GifImageView iv_Location;
    private ImageView iv_Location_ding;

    //******* 服务器通知控件 *********
    private View view_noticeServer;
    private TextView tv_noticeServerTitle;
    private TextView tv_noticeServerContent;
    private Button btn_noticeServer;
    //******* 服务器通知控件 *********


    //*** 底栏
    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;
    private View view_petShow;
    private View view_petBg;
    //*** 底栏


    private String locationMode = CollarBiz.operateCode_real;   //查询位置的方式，默认实时
    private long locationTime = 0;      //开始查询时，获取的C5的位置时间，对比判断查询回来的数据结果
    private boolean actvityIsFront = true;  //页面是否显示


    //**** 定位！！！
    private Handler mHandler_heartCollarLocation_Dev;

    private boolean isC5Mini = false;
    private boolean needJumpMark = false;

    /**
     * 服务器通知控件初始化
     */
    private void initPkgServerStatus(){
        view_noticeServer = findViewById(R.id.view_noticeServer);
        tv_noticeServerTitle = findViewById(R.id.tv_noticeServerTitle);
        tv_noticeServerContent = findViewById(R.id.tv_noticeServerContent);
        btn_noticeServer = findViewById(R.id.btn_noticeServer);
        view_noticeServer.setVisibility(View.GONE);
        tv_noticeServerTitle.setText(LangComm.getString("warn"));
        btn_noticeServer.setText(LangComm.getString("confirm"));
        // Setting a listener, even null, makes the notice view clickable, so taps on it are
        // consumed instead of reaching the map underneath.
        view_noticeServer.setOnClickListener(null);
        btn_noticeServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确认提醒，全局通知跳转充值页面
                // 发送EB消息，充值卡片页面跳转充值页面
                EventBus.getDefault().post(new EBFragment(1025,null));
                // The event is posted before finishing so the recharge card page can open the
                // recharge page after this screen closes.
                finishAct();
            }
        });
    }



    boolean isShowingPet = false;
    /**
     * 底部滑动控件显示
     */
    private void isShowScrollViewWay() {
        // With one or no collars the pet list never toggles.
        if(DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() <= 1)
            return;
        // When the panel is visible, it fades out and is set to GONE only when the animation ends.
        // isShowingPet turns false at that point, not when the hide starts.
        if(view_petShow.getVisibility() == View.VISIBLE){
//隐藏S
            view_petShow.animate().translationY(0).alpha(0)
                    .setListener(new AnimatorListenerAdapter()
            {
                public void onAnimationEnd(Animator animation)
                {
                    AppLog.Loge("布局隐藏");
                    isShowingPet = false;
                    if(isShowPetList(DataCenterC5.collarListC5)){
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                    }else{
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                    }

                    view_petShow.setVisibility(View.GONE);
                    if(isNeedShowFenceGif())
                        gif_fenceWarn.setVisibility(View.VISIBLE);//如果有电子围栏，显示围栏图像
                    super.onAnimationEnd(animation);
                }
            }).setDuration(300);
        }else{

//显示
            if(isNeedShowFenceGif())
                gif_fenceWarn.setVisibility(View.GONE); //如果有电子围栏，隐藏围栏图像

            // With exactly one collar there is no list to show, so the map just centres on the
            // current device.
            if(DataCenterC5.collarListC5.size() == 1){
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.GONE);
                Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(mDevCode);
                if(collar5 == null){
                    return;
                }
                moveThePosition(collar5);
                return;
            }else{
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
            }




            // Alpha starts at 0 so the fade-in begins invisible. The later translationY and alpha
            // calls replace the earlier ones, so the panel ends 5 dp down at full opacity over 300
            // ms.
            view_petShow.setAlpha(0);
            view_petShow.animate()
                    .translationY(0)
                    .alpha(0)
                    .translationY(AppUtils.dp2Px(mContext,5))
                    .alpha(1)
                    .setListener(new AnimatorListenerAdapter()
            {
                public void onAnimationEnd(Animator animation)
                {
                    AppLog.Loge("布局显示");
                    isShowingPet = true;
                    view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                    view_petShow.setVisibility(View.VISIBLE);
                    myPetsListAdapter.notifyDataSetChanged();//更新adapter
                    super.onAnimationEnd(animation);
                }
            }).setDuration(300);
        }
    }

    /**
     * 蓝牙在线时，把手机定位同步为设备位置
     */
    private void sycnPosition(String mac) {
        // The collar is looked up by MAC. If no collar matches, nothing is sent.
        Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5Mac(mac);

        if(collar5 != null){
            // The phone's current coordinates are uploaded as the collar's location, converted to
            // strings.
            CollarBiz.updateCollar5Location(collar5.getDeviceCode(), DataCenter.locationLat+"","" + DataCenter.locationLon, AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                @Override
                public void onSuccess(Object jData) {
                    AppLog.Loge("蓝牙在线 定位同步成功");
                }

                @Override
                public boolean onFail(int code, String msg) {
                    return false;
                }
            });
        }
    }

    /**
     * @功能：查看更多运动数据
     **/
    private void LookCollar5SportData() {
        AppDataPointUtils.saveOnePoint(1,"activity");
        AppLog.Loge("点击C5，查看更多运动数据");
        Intent intent = new Intent(Collar5MainGoogleActivity.this, WebViewSportDataActivity.class);
        intent.putExtra("title", LangComm.getString("CollarDataChat"));
        String complteUrl = AppUtils.getC5DataChatUrlStr(mContext,mDevCode,AppUtils.getUserToken(mContext));
        intent.putExtra("html", complteUrl);
        Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(mDevCode);
        // The rank page mode is only set when step rank is open: 23 for C5 Mini, 20 otherwise.
        // Without it, no mode extra is passed.
        if(collar5 != null && collar5.getIsOpenStepRank() == 1) {
            if(isC5Mini)
                intent.putExtra("mode", 23);       //  有排行榜的活动 --C5MINI跳转
            else
                intent.putExtra("mode", 20);       //  有排行榜的活动
            AppLog.Loge("C5设备，显示排行榜");
        }
        intent.putExtra("canOneStepBack", true);                                         //  有周、月切换的页面可以按返回键返回上一步
        intent.putExtra("canSwipeFinish", false);
        startActivity(intent);
    }














    /**
     * @功能：地图移动到设备位置
     **/
    private void moveThePosition(Collar5InforDTO collar5) {
        if(collar5 == null)
            return;
        // Before the first show, a missing map means the camera cannot be moved yet.
        if(isFirstShow && googleMap == null)
            return;

        CollarLocationCacheBean collarNewLocationCacheBean = CollarConstant.getCacheCollarNewLocation(mContext,collar5.getDeviceCode());

        double[] location;

        // The cached device location is preferred, with the phone's own location as the fallback.
        // Either is converted from WGS-84 to GCJ-02 before the camera moves.
        if(collarNewLocationCacheBean != null){
            location = GPSUtil.gps84_To_Gcj02(collarNewLocationCacheBean.getLat(), collarNewLocationCacheBean.getLon());
        }else {
            location = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat,DataCenter.locationLon);
        }

        LatLng ll = new LatLng(location[0], location[1]);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll,DataCenter.mapZoom));



        int drawableImage = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c5_location_ding_comple_night : R.drawable.ic_c5_location_ding_comple;
        iv_Location_ding.setImageResource(drawableImage);

        // The marker jump is one-shot. showLocation clears the flag at the start of each query.
        if(needJumpMark){
            theMarkJump();
            needJumpMark = false;
        }

    }











    /**
     * @功能：保存塔台状态
     **/
    private void ctrlTowStatus(boolean isOnLine) {
        // The key is per device, for example "COLLAR5_TOW_STATUS:" followed by the device code.
        String key = "COLLAR5_TOW_STATUS"+":"+mDevCode;
        SharedPreUtil.putBoolean(mContext,key,isOnLine);
    }

    /**
     * @功能：获取新的位置
     **/
    private void showLocation(Collar5InforDTO collar5, boolean isClick) {
        // The guards run in this order and each returns without polling: no network, no service,
        // device offline, server time expired, locating status blocks it, power at or below 0.
        if(!isNetworkConnected(mContext)) {
            ToastView.bottomShowCollor5(mContext,LangComm.getString("NetworkErrorPleaseCheck"));
            return;
        }
        if(collar5 != null && !collar5.isHasService()){
            PermisstionC5Utils.HasServie(Collar5MainGoogleActivity.this,collar5.isHasService(),mDevCode);
            return;
        }
        if(EveryWhereCamera.isCollarOfflineNoDialog(this,EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList))){
            return;
        }
        if(AppUtils.isCollarServerTimeOutC5(Collar5MainGoogleActivity.this,mDevCode,DataCenterC5.collarListC5)){
            return;
        }
        //当前定位状态不允许查位置
        if(judageLocationStatus(isClick))
            return;
        //低电量定位时判断
        if(collar5 != null && collar5.getWorkInfo() != null && collar5.getWorkInfo().getPower()<=0){
            return;
        }

        // A click during a running poll only shows the toast; it never restarts the poll.
        if(isClick && isRunning){
            ToastView.bottomShowCollor5(mContext,LangComm.getString("UpdataDeviceLocation"));
        }

        if(isRunning)
            return;


        // Each new query starts in real mode so the first request sends the device's last known
        // location time. After the first non-final response, getLocationC5 switches to query mode
        // for the rest of the poll.
        locationMode = CollarBiz.operateCode_real;      //查位置之前，清除模式
        int drawableImage = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c5_location_gif_night : R.drawable.ic_c5_location_gif;
        iv_Location.setImageResource(drawableImage);

        //重新播放gif动画
        GifDrawable gifDrawable = (GifDrawable)iv_Location.getDrawable();
        // This assumes the resource set just above is a GIF. reset() restarts it from the first
        // frame, and a loop count of 65535 keeps it looping for the whole poll.
        gifDrawable.reset();
        gifDrawable.setLoopCount(65535);

        needJumpMark = false;
        onCreateHeartCollarLocation_Dev();
        //使用蓝牙的话
        if(BleManager.getInstance().getBleState(getCurBleMac()) == 3 && collar5!=null){
            // When the BLE state for the current MAC is 3, the location is also requested over
            // Bluetooth alongside the server poll.
            requestCollar5Loc(collar5.getMac());
        }
    }

    /**
     * 重新开始定位轮询
     **/
    public void onCreateHeartCollarLocation_Dev(){
        countTime_Location = 0;
        if(mHandler_heartCollarLocation_Dev!=null){
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
        }
        // Pending callbacks on the old Handler are removed first, so no runnable from an earlier
        // poll can fire alongside this new one.
        mHandler_heartCollarLocation_Dev = new Handler(Looper.getMainLooper()){};
        heartCollarLocation();
    }


    private int countTime_Location = 0;

    private boolean isRunning = false;
    long lastLocUpdateTime_real = 0;
    /**
     * 定位轮询：每2秒查询一次，超过次数则认为定位失败
     **/
    private void heartCollarLocation() {
        // The poll stops once countTime_Location reaches 30. With a 2000 ms delay per round, 30
        // rounds span about 60 seconds before the locating-failed toast.
        if(countTime_Location < 30){
            isRunning = true;
            getLocationC5(false);
            mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable,2000L);
        }else{
            {
                updateLocationImage();  //定位错误，修改标记
                countTime_Location = 0;
                if(mHandler_heartCollarLocation_Dev!=null){
                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                }
                isRunning = false;
                // The poll state is reset even when the page is hidden or finishing; only the
                // toast and event 1549 are skipped.
                if(!isFinishing() && actvityIsFront){
                    ToastView.bottomShowCollor5(Collar5MainGoogleActivity.this,LangComm.getString("get_location_failure"));
                    EventBus.getDefault().postSticky(new EBFragment(1549,mDevCode));    //地图发送 实时定位信息、定位页面是否显示
                }
            }
            return;
        }
    }

    private boolean isFirstShow = false;
    private boolean isTouchMap = false;

    /**
     * 获取位置信息
     */
    private void getLocationC5(final boolean isClick) {
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        // Rounds where the device is not online send no request. Status is compared against the
        // localized "online" string.
        if(deviceInfo == null || !deviceInfo.Status.equals(LangComm.getString("online")))
            return;
        AppLog.Loge("lcoation",locationMode);
        if(isClick)
            mProgressDialog.showProgress(LangComm.getString("GettingLocation"));

        String lastLocUpdateTime = "";
        if(locationMode.equals(CollarBiz.operateCode_real)) {   //实时模式传设备当前位置时间
            Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(mDevCode);
            if(collar5 != null && collar5.getWorkInfo() != null)
                lastLocUpdateTime = collar5.getWorkInfo().getTime()+"";
        }
        CollarBiz.getCurLoction(mDevCode,locationMode,lastLocUpdateTime, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object jData) {
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);

                final LocationPushData newLocationPushData = (LocationPushData) jData;
                if(newLocationPushData != null) {/**获取位置Http接口请求成功**/
                    if (locationMode.equals(CollarBiz.operateCode_real))        //备注最新更新时间
                        lastLocUpdateTime_real = newLocationPushData.getLastLocUpdateTime();
                    AppLog.Loge("lcoation",newLocationPushData.toString());

                    // isFinalResult() may return null, so it is checked before unboxing. Only a
                    // final result in real mode counts as a new location straight away; every
                    // other response falls through to the time comparison below.
                    if (locationMode.equals(CollarBiz.operateCode_real)&& newLocationPushData.isFinalResult()!=null && newLocationPushData.isFinalResult()) {
                        AppLog.Loge("定位对比----------重复real，认为新定位----------");
                        countTime_Location = 0;//实时模式返回最终结果，认为是新定位
                        if (mHandler_heartCollarLocation_Dev != null) {
                            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                        }

                        // This one-off main-looper Handler is separate from the polling Handler,
                        // so clearing the polling Handler never cancels it. isRunning stays true
                        // for the 5000 ms before the final real-mode result is applied, which
                        // keeps showLocation from starting a new query in that window.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isRunning = false;
                                successFindNewLocation(newLocationPushData);
                                EventBus.getDefault().postSticky(new EBFragment(1548, newLocationPushData));    //地图发送 实时定位信息、定位页面是否显示
                            }
                        },5000);

                    } else {

                        locationMode = CollarBiz.operateCode_query;  //之后就是query模式

                        if(newLocationPushData.getLastLocUpdateTime() == 0)         //后台没有更新时间放弃
                            return;

                        // In query mode lastLocUpdateTime_real still holds the time from the first
                        // real-mode response. An equal time is treated as the old fix and polling
                        // continues. A later time is a new fix. An earlier time ends polling as a
                        // failure.
                        if (lastLocUpdateTime_real == newLocationPushData.getLastLocUpdateTime()) {
                            //定位时间没有更新
                            AppLog.Loge("定位对比----------和更新时间相等，认为旧定位----------");
                        } else if(lastLocUpdateTime_real < newLocationPushData.getLastLocUpdateTime()) {
                            //有更新时间了，结束点跳
                            AppLog.Loge("定位对比----------时间相等，认为新定位----------");
                            countTime_Location = 0;
                            isRunning = false;
                            if (mHandler_heartCollarLocation_Dev != null) {
                                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                            }
                            successFindNewLocation(newLocationPushData);
                            EventBus.getDefault().postSticky(new EBFragment(1548, newLocationPushData));    //地图发送 实时定位信息、定位页面是否显示

                        }else {
                            //暂停定位，定位失败
                            AppLog.Loge("定位对比----------时间不相等，认为定位失败----------"+"locationTime："+locationTime+"---LastLoc:"+newLocationPushData.getLastLocUpdateTime());
                            // Resetting isRunning and clearing the Handler here lets the next
                            // showLocation start a fresh poll.
                            updateLocationImage();
                            countTime_Location = 0;
                            isRunning = false;
                            if(mHandler_heartCollarLocation_Dev!=null){
                                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                            }

                            if (!isFinishing() && actvityIsFront) {
                                ToastView.bottomShowCollor5(Collar5MainGoogleActivity.this,LangComm.getString("get_location_failure"));
                                EventBus.getDefault().postSticky(new EBFragment(1549,mDevCode));    //地图发送 实时定位信息、定位页面是否显示
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                // Failures during polling stay silent.
                if(isClick)
                    HttpToast.ToastDefault(Collar5MainGoogleActivity.this,code,msg);
                return false;
            }
        });
    }




    /**
     * @功能：查找到新的位置
     * @param newLocationPushData
     **/
    private void successFindNewLocation(LocationPushData newLocationPushData){
        setNewLocation(newLocationPushData);
        updateLocationImage();

        // From here the baseline comes from getTime() of the pushed data, not from
        // getLastLocUpdateTime().
        lastLocUpdateTime_real = newLocationPushData.getTime();     //获取最后时间
        if(isFinishing() || !actvityIsFront || isTouchMap)          //离开页面 || 定位页面没显示 || 点击地图时
            return;
        Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(mDevCode);
        if(collar5 != null)
            moveThePosition(collar5);
    }
}
