package com.selnerel.platform.collar.activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.LocationErrorAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarLocationErrorBean;
import com.selnerel.platform.collar.dto.MakerBean;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.utils.PermisstionUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.dto.LocationPushData;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CollarMainGoogleActivity extends BaseFatherFragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback, GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener, LocationListener, MyDialog.SaveTrackRecodeImpl {
    /**
     * Static, so the counter is shared by all instances of this activity. Every decided result
     * resets it to 0.
     */
    private static int countTime_Location;
    private TextView ivSigType;
    private View ll_mark;
    private View ll_trackRecord;
    private View ll_trackRecordShow;
    private Handler mHandler_heartCollarLocation_Dev;
    private TaskRunnable taskRunnable;
    private boolean needJumpMark = false;
    private boolean isTouchMap = false;
    private String mDevCode;
    private RelativeLayout mylocationre;
    private List<CollarLocationErrorBean> mLocationErrorList = new ArrayList<>();
    private LocationErrorAdapter mLocationErrorAdapter;
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    private View sv_Location_error;
    /**
     * Each round starts in real mode and switches to query mode after the first reply that is not
     * final.
     */
    private String locationMode = CollarBiz.operateCode_real;
    /**
     * Gates the result and failure toasts so they appear only while this screen is in front.
     */
    private boolean actvityIsFront = true;
    private GifImageView iv_Location;


    /**
     * This rebuilds the error list from scratch on every call, so repeated calls do not duplicate
     * entries. A device counts as faulty when it has no work info or its work info reports no
     * location. The error view is hidden whatever the count.
     */
    private void initLocationError(){
        if (mLocationErrorList != null) {
            mLocationErrorList.clear();
        }
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                CollarInforDTO mCollarInforDTO = DataCenter.collarList.get(i);
                CollarLocationErrorBean mCollarLocationErrorBean = new CollarLocationErrorBean();
                mCollarLocationErrorBean.setDeviceCode(mCollarInforDTO.getDeviceCode());
                mCollarLocationErrorBean.setDeviceNickName(mCollarInforDTO.getDeviceName());
                mCollarLocationErrorBean.setClose(false);
                if (mCollarInforDTO.getWorkInfo() != null) {
                    if (!mCollarInforDTO.getWorkInfo().isHasLocation()) {
                        mLocationErrorList.add(mCollarLocationErrorBean);
                    }
                } else {
                    mLocationErrorList.add(mCollarLocationErrorBean);
                }
            }
        }
        if (myPetsListAdapter != null) {
            myPetsListAdapter.notifyDataSetChanged();
        }
        AppLog.Loge("出现定位异常的设备有："+mLocationErrorList.size()+"台");
        sv_Location_error.setVisibility(View.INVISIBLE);
    }

    /**
     * Display names from the device list override the collar names where a match exists. An empty
     * list leaves the adapter untouched.
     */
    private void updataLocationError() {
        if (mLocationErrorList != null && mLocationErrorList.size() > 0) {
            for (int i = 0; i < mLocationErrorList.size(); i++) {
                DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mLocationErrorList.get(i).getDeviceCode(), AppContext1.DeviceList);
                if (mDeviceInfo != null) {
                    AppLog.Loge("覆盖名字为：" + mDeviceInfo.getNickName());
                    mLocationErrorList.get(i).setDeviceNickName(mDeviceInfo.getNickName());
                }
            }
            mLocationErrorAdapter.setData(mLocationErrorList);
            mLocationErrorAdapter.notifyDataSetChanged();
        }
    }

    private int taskCount = 0;
    long startTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private void showLocation(CollarInforDTO collarInforDTO,boolean isSleep) {
        if (!isNetworkConnected(mContext)){
            ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
            return;
        }
        // A collar without service goes to the permission path and never starts locating. A null
        // DTO skips this check and proceeds.
        if(null != collarInforDTO && !collarInforDTO.isHasService()){
            PermisstionUtils.HasServie(this,collarInforDTO.isHasService(),mDevCode);
        }else{
            DeviceInfo mDeviceInfo =  EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
            if(EveryWhereCamera.isCollarOfflineNoDialog(CollarMainGoogleActivity.this,mDeviceInfo)){
                return;
            }
            // judageLocationStatus returning true aborts the round before any animation or polling
            // starts.
            if(judageLocationStatus(isSleep)){
                return;
            }
            if(!isRunning){
                locationMode = CollarBiz.operateCode_real;
                int resour = AppUtils.getDarkModeStatus(mContext)?R.drawable.ic_c4_location_gif_night:R.drawable.ic_c4_location_gif;
                iv_Location.setImageResource(resour);
                // The cast holds because both resources are GIFs set on a GifImageView, which
                // yields a GifDrawable. A non-GIF resource here would throw ClassCastException.
                GifDrawable mGifDrawable = (GifDrawable) iv_Location.getDrawable();
                mGifDrawable.reset();
                // 65535 is the largest loop count a GIF can hold, so the animation runs until it
                // is replaced.
                mGifDrawable.setLoopCount(65535);
                needJumpMark = false;
                onCreateHeartCollarLocation_Dev();
            }
        }
    }

    private boolean isRunning = false;
    private void getLocation(boolean needLoading) {
        DeviceInfo mDeviceInfo =  EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
        if(EveryWhereCamera.isCollarOfflineNoDialog(CollarMainGoogleActivity.this,mDeviceInfo)){
            return;
        }

        AppLog.Loge("lcoation" , locationMode);
        if(needLoading){
            mProgressDialog.showProgress(LangComm.getString("GettingLocation"));
        }
        String locationTime = "";
        // The last known fix time is sent only in real mode. It stays an empty string for query
        // mode or when there is no work info.
        if(locationMode.equals(CollarBiz.operateCode_real)){
            CollarInforDTO collarInforDTO =  DataCenter.getInforByCode(mDevCode);
            if(null != collarInforDTO && null != collarInforDTO.getWorkInfo()){
                locationTime="" + collarInforDTO.getWorkInfo().getTime();
            }
        }

        CollarBiz.getCurLoction(mDevCode, locationMode,locationTime, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int state, String msg) {
                // Failures decrement and successes increment, so taskCount is a net balance and
                // can go negative.
                taskCount--;
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, state, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                taskCount++;
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                LocationPushData mLocationPushData = (LocationPushData) object;
                if (null != mLocationPushData) {
                    if(locationMode.equals(CollarBiz.operateCode_real)){
                        // Only real-mode replies set the baseline that later query replies are
                        // compared against.
                        lastLocUpdateTime_real = mLocationPushData.getLastLocUpdateTime();
                    }
                    AppLog.Loge("lcoation" , mLocationPushData.toString());
                    // isFinalResult() returns a Boolean that may be null. It is checked before
                    // unboxing so a missing flag falls through to the query branch instead of
                    // throwing.
                    if(locationMode.equals(CollarBiz.operateCode_real) && mLocationPushData.isFinalResult() != null && mLocationPushData.isFinalResult()){
                        AppLog.Loge("定位对比----------重复real，认为新定位----------");
                        countTime_Location = 0;
                        if(null != mHandler_heartCollarLocation_Dev){
                            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                            // The all-null token also drops any other runnables or messages queued
                            // on this handler, not just the heartbeat runnable.
                            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);//彻底停止runnable
                        }
                        // nextInt(4000) gives 0..3999, and % 1001 folds that into 0..1000, so the
                        // delay is 3000..4000 ms. For example, a draw of 2500 gives 2500 % 1001 =
                        // 498, so the delay is 3498 ms.
                        long delayTime = new Random().nextInt(4000) % (4000 -3000 + 1) + 3000;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // showLocation starts a new round only while isRunning is false.
                                // On a final real result it is cleared only after the 3–4 s delay,
                                // so no new round can start in that window.
                                isRunning = false;
                                successFindNewLocation(mLocationPushData);
                                EventBus.getDefault().postSticky(new EBFragment(1544,mLocationPushData));
                            }
                        },delayTime);
                    }else{
                        // Once a real-mode reply is not final, every later poll in this round runs
                        // in query mode. showLocation resets the mode to real only when it starts
                        // a new round.
                        locationMode = CollarBiz.operateCode_query;
                        // A lastLocUpdateTime of 0 leaves the round running with no decision.
                        // Otherwise it is compared with the baseline from the last real reply:
                        // equal means the fix is old and polling continues, greater means a new
                        // fix, and smaller ends the round as failed.
                        if(mLocationPushData.getLastLocUpdateTime() != 0){
                            if(lastLocUpdateTime_real == mLocationPushData.getLastLocUpdateTime()){
                                AppLog.Loge("定位对比----------和更新时间相等，认为旧定位----------");
                            }else if (lastLocUpdateTime_real < mLocationPushData.getLastLocUpdateTime()){
                                AppLog.Loge("定位对比----------时间相等，认为新定位----------");
                                countTime_Location = 0;
                                isRunning = false;
                                if(null != mHandler_heartCollarLocation_Dev){
                                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);//彻底停止runnable
                                }
                                delayMillis = 2;
                                successFindNewLocation(mLocationPushData);
                                EventBus.getDefault().postSticky(new EBFragment(1544,mLocationPushData));
                            }else{
                                AppLog.Loge("定位对比----------时间不相等，认为定位失败----------");
                                updateLocationImage();
                                countTime_Location = 0;
                                isRunning = false;
                                if(null != mHandler_heartCollarLocation_Dev){
                                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);//彻底停止runnable
                                }
                                // The failure toast appears only while the activity is in front
                                // and not finishing. The views below are still updated either way.
                                if(!isFinishing()&&actvityIsFront){
                                    ToastView.bottomShowCollor(CollarMainGoogleActivity.this, LangComm.getString("c6_getting_location_failure_tips"));
                                }
                                mylocationre.setVisibility(View.GONE);
                                // 100000000 ms is about 27.8 hours.
                                delayMillis = 100000000;
                                // Sticky event 1545 carries only the device code on failure, while
                                // 1544 carries the full push data on success. Being sticky, the
                                // latest one also reaches subscribers that register later.
                                EventBus.getDefault().postSticky(new EBFragment(1545,mDevCode));
                            }

                        }
                    }
                }
            }
        });
    }

    long lastLocUpdateTime_real = 0;
    private void successFindNewLocation(LocationPushData mLocationPushData){
        setNewLocation(mLocationPushData);
        updateLocationImage();
        // After a success the baseline becomes the fix's own time, not its lastLocUpdateTime, so
        // the next comparison in getLocation uses this value.
        lastLocUpdateTime_real = mLocationPushData.getTime();
        if(!isFinishing() && actvityIsFront){
            delayMillis = 2;
            ToastView.bottomShowCollor(mContext, LangComm.getString("PetLocationHasBeenUpdated"));
            if(!isTouchMap){
                CollarInforDTO collarInforDTO =  DataCenter.getInforByCode(mDevCode);
                if(null != collarInforDTO){
                    moveThePosition(collarInforDTO);//自动移动位置
                }
            }
        }
    }

    /**
     * This writes the pushed fix into the cached work info and persists it. Only the currently
     * shown device also updates the signal-type label and marker.
     */
    private void setNewLocation(LocationPushData mLocationPushData) {
        if(mLocationPushData == null){
            return;
        }
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mLocationPushData.getDeviceCode());
        if(null == collarInforDTO){
            return;
        }
        RealLocation mRealLocation =  collarInforDTO.getWorkInfo();
        if(null != collarInforDTO && null != mRealLocation){
            mRealLocation.setLat(mLocationPushData.getLat());
            mRealLocation.setLon(mLocationPushData.getLon());
            mRealLocation.setTime(mLocationPushData.getTime());
            mRealLocation.setHasLocation(true);
            CollarConstant.setCacheCollarNewLocation(mContext,mLocationPushData.getDeviceCode(),mRealLocation);
        }
        if(mDevCode.equals(mLocationPushData.getDeviceCode())){
            // The signal type is visible only on the "ceshi" and "production" channels, and only
            // when the type is non-empty.
            if(!AppUtils.IsNullString(mLocationPushData.getType())){
                if(ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")){
                    ivSigType.setVisibility(View.VISIBLE);
                }else{
                    ivSigType.setVisibility(View.GONE);
                }
                ivSigType.setText(mLocationPushData.getType());
            }else{
                ivSigType.setVisibility(View.GONE);
            }
            if(null != collarInforDTO && null != collarInforDTO.getWorkInfo() && null != mRealLocation){
                upLoctionOrStatu(mLocationPushData.getDeviceCode());
            }
        }
    }

    /**
     * A null on/off track flag is drawn the same as off.
     */
    private void setMarkBacnk() {
        CollarInforDTO collarInforDTO =  DataCenter.getInforByCode(mDevCode);
        if(collarInforDTO != null){
            Boolean isOpen = collarInforDTO.getOnOffTrack();
            DeviceInfo mDeviceInfo =  EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
            if(isOpen != null) {
                if(isOpen) {
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_night:R.drawable.mark_record;
                    ll_mark.setBackgroundResource(resoure);
                } else {
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_normal_night:R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(resoure);
                }
            } else {
                int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_normal_night:R.drawable.mark_record_normal;
                ll_mark.setBackgroundResource(resoure);
            }
            upMarker(collarInforDTO);
            if(EveryWhereCamera.isCollarOfflineNoDialog(CollarMainGoogleActivity.this,mDeviceInfo)){
            }
        }
    }

    /**
     * A null recording flag is treated as not recording.
     */
    private void setTrackBacnk() {
        CollarInforDTO collarInforDTO =  DataCenter.getInforByCode(mDevCode);
        if(collarInforDTO != null){
            Boolean isRecording = collarInforDTO.isRecording();
            if(isRecording != null) {
                if(isRecording) {
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.track_record_select_night:R.drawable.track_record_select;
                    ll_trackRecord.setBackgroundResource(resoure);
                    ll_trackRecordShow.setVisibility(View.VISIBLE);
                    showTrackRecordStatus(true);
                } else {
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.track_record_normal_night:R.drawable.track_record_normal;
                    ll_trackRecord.setBackgroundResource(resoure);
                    ll_trackRecordShow.setVisibility(View.GONE);
                }
            } else {
                int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.track_record_normal_night:R.drawable.track_record_normal;
                ll_trackRecord.setBackgroundResource(resoure);
                ll_trackRecordShow.setVisibility(View.GONE);
            }
            if (isRecording != null) {
                if(isRecording) {
                    startTime = collarInforDTO.getStartTranscribeTime();
                    taskRunnable.setFalg(0);
                    // Removing any pending post first keeps only one timer runnable queued on the
                    // main-thread handler.
                    handler.removeCallbacks(taskRunnable);
                    handler.postDelayed(taskRunnable, 0);
                }else{
                    taskRunnable.setFalg(1);
                }
            }else{
                taskRunnable.setFalg(1);
            }

        }
    }

    /**
     * If tracking is already on, the look-for-pet screen opens directly. Otherwise the offline
     * check runs before the "on" request is sent and the data point is recorded.
     */
    private void onOrMark(){
        CollarInforDTO collarInforDTO =  DataCenter.getInforByCode(mDevCode);
        if(collarInforDTO == null){
            return;
        }
        Boolean isOpen = collarInforDTO.getOnOffTrack();
        if(isOpen != null) {
            if(isOpen){
                openCollarLookForPet();
            }
            else {
                DeviceInfo mDeviceInfo =  EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
                if(EveryWhereCamera.isCollarOffline(this,mDeviceInfo)){
                    return;
                }
                setTrackStatus("on");
                AppDataPointUtils.saveOnePoint(1, "track");
            }
        } else {
            DeviceInfo mDeviceInfo =  EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
            if(EveryWhereCamera.isCollarOffline(this,mDeviceInfo)){
                return;
            }
            setTrackStatus("on");
            AppDataPointUtils.saveOnePoint(1, "track");
        }


    }

    /**
     * On failure the mark background reverts to the state before the request: normal after a
     * failed "on", active after a failed "off".
     */
    public void setTrackStatus(final String onOrOff) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOrOffMark(mDevCode, onOrOff, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int state, String msg) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, state, msg);
                if(onOrOff.equals("on")){
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_normal_night:R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(resoure);
                }else{
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_night:R.drawable.mark_record;
                    ll_mark.setBackgroundResource(resoure);
                }
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                CollarInforDTO mCollarInforDTO =  DataCenter.getInforByCode(mDevCode);
                if(onOrOff.equals("on")){
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_night:R.drawable.mark_record;
                    ll_mark.setBackgroundResource(resoure);
                    MakerBean mMakerBean = (MakerBean) object;
                    // If either the reply or the cached DTO is null, the look-for-pet screen is
                    // not opened.
                    if(null != mMakerBean && null != mCollarInforDTO){
                        mCollarInforDTO.setStartTrackTime(mMakerBean.getStartTrackTime());//设置寻宠模式开始时间
                        long backTime = mCollarInforDTO.getEnabledTrackMaxTime();//获取后台下发的寻宠模式默认持续时间
                        // The cached maximum duration is kept per device under
                        // "COLLAR_TRACK_MAXTIME:" plus the device code.
                        long cacheTime = SharedPreUtil.getLong(mContext,"COLLAR_TRACK_MAXTIME:" + mDevCode,0);
                        AppLog.Loge("获取寻宠缓存时间为："+cacheTime);
                        // A backend value of 0 skips the notice. Because the new value is stored
                        // before the dialog, the notice appears once per changed value. For
                        // example, 1800 becomes 1800 / 60 = 30.0 before dealDoubleNumber formats
                        // it.
                        if(backTime != 0 && backTime != cacheTime){//当和后台下发的寻宠模式默认时长不一致，则弹窗通知给用户
                            SharedPreUtil.putLong(mContext,"COLLAR_TRACK_MAXTIME:"+mDevCode,backTime);
                            AppLog.Loge("寻宠缓存时间与下发不一致，弹窗提醒");
                            double backTimeNew = backTime;
                            String time = AppUtils.dealDoubleNumber(""+(backTimeNew/60D));//除以60，转换成分钟
                            String content = String.format(LangComm.getString("OpenLookForPetNotice"), time);
                            // The look-for-pet screen opens only after the user dismisses the
                            // notice.
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), content, LangComm.getString("I_Know"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openCollarLookForPet();
                                }
                            });
                        }else{
                            openCollarLookForPet();
                        }
                    }
                }else{
                    showHintInfo(LangComm.getString("clawTraceTracking_Off"));
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_normal_night:R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(resoure);
                }
                upMarker(mCollarInforDTO);
                // The local on/off flag is changed only after the server confirms, and only when
                // the DTO exists.
                if(mCollarInforDTO != null){
                    if("on".equals(onOrOff)){
                        mCollarInforDTO.setOnOffTrack(true);
                    }else{
                        mCollarInforDTO.setStartTrackTime(0);//关闭时清除开始时间
                        mCollarInforDTO.setOnOffTrack(false);
                    }
                }
            }
        });
    }

    /**
     * Set to 2 after a successful fix and to 100000000 after a failed round.
     */
    private long delayMillis = 100;
}
