package com.selnerel.platform.collar.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.baidu.mapapi.map.BaiduMap;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.LocationErrorAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarLocationErrorBean;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.RecodeNowBean;
import com.selnerel.platform.collar.dto.TrackStatusBean;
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
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CollarMainActivity22 extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener,
        MyDialog.SaveTrackRecodeImpl {

    long startTime = 0;
    private TaskRunnable taskRunnable;
    private Handler handler = new Handler(Looper.getMainLooper());

    private View sv_Location_error;
    private LocationErrorAdapter mLocationErrorAdapter;
    private List<CollarLocationErrorBean> mLocationErrorList = new ArrayList<>();
    private String mDevCode;
    private View ll_trackRecord;
    private View ll_trackRecordShow;
    private GifImageView iv_Location;
    private String locationMode = CollarBiz.operateCode_real;
    private long locationTime = 0;
    private boolean actvityIsFront = true;
    private boolean needJumpMark = false;
    private Handler mHandler_heartCollarLocation_Dev;
    long lastLocUpdateTime_real = 0;
    private int countTime_Location = 0;
    private boolean isRunning = false;
    private boolean isTouchMap = false;

    private Dialog saveTrackRecodeDialog = null;

    private void getNowRecording(String deviceCode) {
        CollarBiz.getCollarNowRecodeData(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object res) {
                RecodeNowBean mRecodeNow = (RecodeNowBean) res;
                if (mRecodeNow != null) {

                    // Any dialog from an earlier response is dismissed and dropped before a new
                    // one is built, so only one save dialog is ever referenced.
                    if (saveTrackRecodeDialog != null) {
                        if (!isFinishing() && saveTrackRecodeDialog != null && saveTrackRecodeDialog.isShowing()) {
                            saveTrackRecodeDialog.dismiss();
                        }
                        saveTrackRecodeDialog = null;
                    }

                    saveTrackRecodeDialog = MyDialog.saveTrackRecodeDialog(mContext, mRecodeNow, CollarMainActivity22.this);

                    // Showing a dialog on a finishing activity would fail because its window is
                    // going away.
                    if (!isFinishing() && saveTrackRecodeDialog != null && !saveTrackRecodeDialog.isShowing()) {
                        saveTrackRecodeDialog.show();
                    }

                }
            }
        });
    }

    /**
     * Safe to call repeatedly. The reference is cleared whether or not the dialog was showing.
     */
    private void dissSaveTrackRecodeDialog() {
        if (saveTrackRecodeDialog != null) {
            if (!isFinishing() && saveTrackRecodeDialog != null && saveTrackRecodeDialog.isShowing()) {
                saveTrackRecodeDialog.dismiss();
            }
            saveTrackRecodeDialog = null;
        }
    }

    @Override
    public void cancelResponse() {
        AppDataPointUtils.saveOnePoint(1, "cancel");
        dissSaveTrackRecodeDialog();
    }

    @Override
    public void delectResponse(RecodeNowBean mRecodeNow) {
        AppDataPointUtils.saveOnePoint(1, "delete");
        dissSaveTrackRecodeDialog();
        AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("isDeleteTrackRecode"), LangComm.getString("alumb_delete"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ondelectRecode(mRecodeNow);
            }
        });
    }

    private void ondelectRecode(RecodeNowBean mRecodeNow) {
        if (mRecodeNow != null) {
            List<Object> transcribeIds = new ArrayList<>();
            transcribeIds.add(mRecodeNow.getTranscribeId());
            // The server receives a JSON array with one id. A numeric id of 42 is sent as "[42]".
            String ids = new Gson().toJson(transcribeIds);
            mProgressDialog.showProgress(LangComm.getString("loading"));
            CollarBiz.deleteTrackRecode(mDevCode, ids, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    mProgressDialog.dismiss(CollarMainActivity22.this);
                    HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object res) {
                    CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                    if (mCollarInforDTO != null) {
                        mCollarInforDTO.setRecording(false);
                        setTrackBacnk();
                    }
                    mProgressDialog.showRightProgress(LangComm.getString("delect_Success"));
                    // The success message stays on screen for 500 ms before the progress dialog is
                    // dismissed.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(CollarMainActivity22.this);
                        }
                    }, 500);
                }
            });
        }
    }

    @Override
    public void saveResponse(RecodeNowBean mRecodeNow, String name) {
        // An empty name is ignored and no request is sent.
        if (!AppUtils.IsNullString(name)) {
            AppDataPointUtils.saveOnePoint(1, "save");
            ctrlTrackRecord(false, 0, name);
        }
    }

    private void ctrlTrackRecord(boolean isStartTranscribe, long maxTime, String name) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The map type sent to the server is 1 by default. It is 2 only when the app language is
        // not "zh" and Google is supported.
        int typeTu = 1;// 地图类型，2谷歌，1百度

        if (!"zh".equals(AppUtils.getAppCurLang(mContext)) && AppUtils.isSuportGoogle(this)) {
            //英文-地图 默认类型2-谷歌地图
            typeTu = 2;
        } else {
            //默认类型 1-百度地图
            typeTu = 1;
        }

        String countryStr=Locale.getDefault().getCountry();
        String countName= SharedPreUtil.getString("countName","");
        String guonw = SharedPreUtil.getString("guonw", "");
        // Any one of these overrides the choice back to 1: a stored "guonw" containing the
        // substring "86", a system country of CN, or a stored country name containing 中国.
        if (guonw.contains("86")||countryStr.equals("CN")){
            typeTu=1;
        } else if(countName.contains("中国")){
            typeTu=1;
        }

        LgqLogPlus.e("保存类型。。3。 " + typeTu + "...." + guonw+"....."+countryStr);

        CollarBiz.setCollarTrackStatus(mDevCode, isStartTranscribe, maxTime, typeTu, name, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object res) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                TrackStatusBean mTrackStatusBean = (TrackStatusBean) res;
                // The save dialog is closed on any successful response, even when the bean is
                // null.
                dissSaveTrackRecodeDialog();
                if (mTrackStatusBean != null) {
                    if (isStartTranscribe) {
                        AppLog.Loge("录制开关,开启成功,实际录制时间为：" + mTrackStatusBean.getEnabledTranscribeMaxTime());
                        DataCenter.getInforByCode(mDevCode).setRecording(true);
                        showTrackRecordStatus(true);
                        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                        if (mCollarInforDTO != null) {
                            mCollarInforDTO.setStartTranscribeTime(mTrackStatusBean.getStartTranscribeTime());
                        }
                    } else {
                        boolean hasLocs = mTrackStatusBean.isHasLocs();
                        AppLog.Loge("录制开关,关闭成功,轨迹录制结束是否有定位点:" + hasLocs);
                        DataCenter.getInforByCode(mDevCode).setRecording(false);
                        // A stop with no recorded points resets the record button and shows a
                        // warning instead of the saved-track status.
                        if (!hasLocs) {
                            ll_trackRecordShow.setVisibility(View.GONE);
                            int drawaId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
                            ll_trackRecord.setBackgroundResource(drawaId);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("trackRecodeSystemFail"), null);
                        } else {
                            showTrackRecordStatus(false);
                        }

                    }

                    // Cached history points are cleared on both start and stop, so the next
                    // recording starts with an empty list.
                    if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                        historyLocationBeans.clear();
                    }
                    CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                    if (mCollarInforDTO != null) {
                        if (isStartTranscribe) {
                            mCollarInforDTO.setRecording(true);
                            // The timer restarts from the server start time. Removing the runnable
                            // before posting it with zero delay keeps only one instance queued.
                            startTime = mCollarInforDTO.getStartTranscribeTime();
                            taskRunnable.setFalg(0);
                            handler.removeCallbacks(taskRunnable);
                            handler.postDelayed(taskRunnable, 0);
                        } else {
                            mCollarInforDTO.setStartTranscribeTime(0);
                            startTime = 0;
                            mCollarInforDTO.setRecording(false);
                            // Stopping only sets the flag to 1. The queued runnable is not removed
                            // here.
                            taskRunnable.setFalg(1);
                        }
                    }
                }
            }
        });
    }

    /**
     * The list is rebuilt on every call. A collar is listed when it has no work info or its work
     * info reports no location. The panel is still left INVISIBLE.
     */
    private void initLocationError() {
        if (mLocationErrorList != null) {
            mLocationErrorList.clear();
        }
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            CollarLocationErrorBean mCollarLocationErrorBean;
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                CollarInforDTO mCollarInforDTO = DataCenter.collarList.get(i);
                mCollarLocationErrorBean = new CollarLocationErrorBean();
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
        AppLog.Loge("出现定位异常的设备有：" + mLocationErrorList.size() + "台");

        sv_Location_error.setVisibility(View.INVISIBLE);
    }

    /**
     * Names are overwritten from the camera device list wherever a match is found. An empty list
     * leaves the adapter's previous data untouched.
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

    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();

    /**
     * The guards run in order: network, service, offline, then status. Each one returns early
     * without touching isRunning. If polling is already running, a second call does nothing.
     */
    private void showLocation(CollarInforDTO mCollarInforDTO, boolean isByClick) {
        if (!isNetworkConnected(mContext)) {
            ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
            return;
        }
        // A null DTO gets past this check and falls through to the later guards.
        if (mCollarInforDTO != null && !mCollarInforDTO.isHasService()) {
            PermisstionUtils.HasServie(this, mCollarInforDTO.isHasService(), mDevCode);
            return;
        }

        if (EveryWhereCamera.isCollarOfflineNoDialog(this, EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList))) {
            return;
        }

        if (judageLocationStatus(isByClick)) return;

        if (!isRunning) {
            locationMode = CollarBiz.operateCode_real;
            LgqLogPlus.d("开始定位");
            int drawaId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c4_location_gif_night : R.drawable.ic_c4_location_gif;
            iv_Location.setImageResource(drawaId);
            GifDrawable gifDrawable = (GifDrawable) iv_Location.getDrawable();
            gifDrawable.reset();
            // 0xFFFF is 65535 loops, so the animation keeps running until updateLocationImage
            // replaces it. The cast expects the drawable resource to be a GIF.
            gifDrawable.setLoopCount(0xFFFF);
            needJumpMark = false;
            onCreateHeartCollarLocation_Dev();
        }

    }

    //获取定位：先按 operateCode_real 请求，未得到最终结果时改为 operateCode_query
    private void getLocation(boolean isByClick) {
        DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        // Requests go out only for a device whose status matches the localized "online" string.
        // Otherwise nothing is sent and no callback runs.
        if (mDeviceInfo != null && mDeviceInfo.Status.equals(LangComm.getString("online"))) {
            AppLog.Loge("lcoation", locationMode);
            if (isByClick) {
                mProgressDialog.showProgress(LangComm.getString("GettingLocation"));
            }
            String curApiTimeStr = "";
            // Only real mode sends the work-info time. Query mode sends an empty string.
            if (locationMode.equals(CollarBiz.operateCode_real)) {
                //real 模式下传入设备工作信息中的时间
                CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                if (mCollarInforDTO != null) {
                    curApiTimeStr = mCollarInforDTO.getWorkInfo().getTime() + "";
                }
            }


            CollarBiz.getCurLoction(mDevCode, locationMode, curApiTimeStr, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    mProgressDialog.dismiss(CollarMainActivity22.this);
                    // Only a click shows a failure toast. Polled requests fail silently, but the
                    // progress dialog is dismissed either way.
                    if (isByClick) {
                        HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                    }
                    return false;
                }

                @Override
                public void onSuccess(Object res) {
                    mProgressDialog.dismiss(CollarMainActivity22.this);
                    LocationPushData mLocationPushData = (LocationPushData) res;
                    if (mLocationPushData != null) {
                        if (locationMode.equals(CollarBiz.operateCode_real)) {
                            // Stores the update time reported in real mode as the baseline that
                            // later query responses are compared against.
                            lastLocUpdateTime_real = mLocationPushData.getLastLocUpdateTime();
                        }
                        AppLog.Loge("lcoation", mLocationPushData.toString());
                        // Only a final result in real mode is taken at once. Every other response
                        // switches all later requests to query mode.
                        if (locationMode.equals(CollarBiz.operateCode_real) && mLocationPushData.isFinalResult() != null && mLocationPushData.isFinalResult()) {
                            AppLog.Loge("定位对比----------重复real，认为新定位----------");
                            //定位成功 将定位次数清零
                            countTime_Location = 0;
                            //定位成功，不用再查询后台，清除定时查询对象
                            if (mHandler_heartCollarLocation_Dev != null) {
                                // Clears every pending message on the polling handler, not just
                                // the polling runnable, so no further location request is sent
                                // after the result is known.
                                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                            }
                            //随机延时后更新定位
                            long delayMillis = 3000 + new Random().nextInt(4000) % (5000 - 4000 + 1);

                            // The delay is 3000 + (nextInt(4000) % 1001) ms, so it falls between
                            // 3000 and 4000 ms. For example, a draw of 2500 gives 2500 % 1001 =
                            // 498, so the delay is 3498 ms. isRunning stays true until this
                            // runnable fires, so showLocation cannot start a second polling loop
                            // in the meantime.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isRunning = false;
                                    LgqLogPlus.d("开始定位成功");
                                    successFindNewLocation(mLocationPushData);
                                    // Sticky posts are kept by EventBus and also reach subscribers
                                    // that register after this point. 1544 is posted on success
                                    // and 1545 on failure.
                                    EventBus.getDefault().postSticky(new EBFragment(1544, (LocationPushData) mLocationPushData));
                                }
                            }, delayMillis);
                        } else {
                            //改为查询后台
                            locationMode = CollarBiz.operateCode_query;
                            // A query result with lastLocUpdateTime 0 is not compared at all.
                            // Polling is not stopped and the mode stays query. An equal time means
                            // the fix is old, so polling goes on. A later time counts as a new
                            // fix. An earlier time than the real-mode baseline counts as a
                            // failure.
                            if (mLocationPushData.getLastLocUpdateTime() != 0) {
                                if (lastLocUpdateTime_real == mLocationPushData.getLastLocUpdateTime()) {
                                    AppLog.Loge("定位对比----------和更新时间相等，认为旧定位----------");
                                } else if (lastLocUpdateTime_real < mLocationPushData.getLastLocUpdateTime()) {
                                    AppLog.Loge("定位对比----------时间相等，认为新定位----------");
                                    //定位成功 将定位次数清零
                                    countTime_Location = 0;
                                    isRunning = false;
                                    //定位成功，不用再查询后台，清除定时查询对象
                                    if (mHandler_heartCollarLocation_Dev != null) {
                                        mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                        mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                                    }
                                    LgqLogPlus.d("开始定位成功11");
                                    successFindNewLocation(mLocationPushData);
                                    EventBus.getDefault().postSticky(new EBFragment(1544, (LocationPushData) mLocationPushData));
                                } else {
                                    AppLog.Loge("定位对比----------时间不相等，认为定位失败----------" + "locationTime：" + locationTime + "---LastLoc:" + mLocationPushData.getLastLocUpdateTime());
                                    updateLocationImage();
                                    //定位结束 将定位次数清零
                                    countTime_Location = 0;
                                    isRunning = false;
                                    //定位失败，不再查询后台，清除定时查询对象
                                    if (mHandler_heartCollarLocation_Dev != null) {
                                        mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                        mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                                    }
                                    LgqLogPlus.d("开始定位失败");
                                    //界面不在后台的时候，不提示。
                                    if (!isFinishing() && actvityIsFront) {
                                        ToastView.bottomShowCollor(CollarMainActivity22.this, LangComm.getString("get_location_failure"));
                                    }
                                    EventBus.getDefault().postSticky(new EBFragment(1545, mDevCode));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void successFindNewLocation(LocationPushData mLocationPushData) {
        //成功，替换
        setNewLocation(mLocationPushData);
        updateLocationImage();
        // After a success the baseline becomes the fix's own time, so a later query reporting that
        // same time reads as an old location.
        lastLocUpdateTime_real = mLocationPushData.getTime();
        //界面不在后台的时候，不提示。
        if (!isFinishing() && actvityIsFront) {
            ToastView.bottomShowCollor(mContext, LangComm.getString("PetLocationHasBeenUpdated"));
            // The camera follows the device only if the user has not touched the map.
            if (!isTouchMap) {
                //未操作地图时，移动到设备位置
                CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                if (mCollarInforDTO != null) {
                    moveThePosition(mCollarInforDTO);
                }
            }
        }
    }

}
