package com.selnerel.platform.collar.activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.MakerBean;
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
import java.util.Locale;
import java.util.Random;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;
import org.greenrobot.eventbus.EventBus;

public class CollarMainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {

    private TextView baifebnte;
    private ZzHorizontalProgressBar horizontalProgressBar;
    private RelativeLayout mylocationre;
    private View ll_mark;
    private View ll_trackRecord;
    private View ll_trackRecordShow;

    private String mDevCode;
    private DeviceInfo mDeviceInfo;


    long startTime = 0L;

    /**
     * Each new attempt starts in real mode. Replies switch it to query.
     */
    private String locationMode = CollarBiz.operateCode_real;
    private long locationTime = 0l;
    private boolean actvityIsFront = true;
    int i = 0;
    private boolean needJumpMark = false;
    long lastLocUpdateTime_real = 0L;
    private Handler handler = new Handler(Looper.getMainLooper());
    private TaskRunnable taskRunnable;

    private Handler mHandler_heartCollarLocation_Dev;
    private int countTime_Location = 0;
    private boolean isRunning = false;

    /**
     * While true, a new fix updates the marker but does not move the camera.
     */
    private boolean isTouchMap = false;
    Handler handlerTime = new Handler(Looper.getMainLooper());

    /**
     * 进度条刷新的延时步长(毫秒)
     */
    private long delayMillis = 100l;


    private void showLocation(CollarInforDTO collarInforDTO, final boolean isClick) {

        // Guards run in this order: network, service, offline, location switch, running attempt.
        // Each returns without starting the progress bar.
        if (!isNetworkConnected(mContext)) {
            ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
            return;
        }
        //判断服务是否过期
        if(collarInforDTO != null && !collarInforDTO.isHasService()){
            // Only a known DTO with no service stops here. A null DTO passes on to the next
            // checks.
            PermisstionUtils.HasServie(this,collarInforDTO.isHasService(),mDevCode);
            return;
        }

        //判断是否离线
        DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (EveryWhereCamera.isCollarOfflineNoDialog(this, mDeviceInfo)) {
            return;
        }

        /**判断定位是否打开*/
        if (judageLocationStatus(isClick)) return;

        // An attempt already in progress wins. The progress display is reset only when starting
        // fresh.
        if (isRunning) {
            //有正在进行的定位进程
            return;
        } else {
            timeCount = 0l;
            baifebnte.setText("0%");
            horizontalProgressBar.setProgress(0);
        }

        /**生成连接设备时间*/
        int timeConnect = Integer.parseInt(this.makeCheckCode());
        // Checks up to 52 draws, keeping the first in 32..40. If none fits, connectTime keeps its
        // previous value (33 at start).
        for (int i = 0; i < 52; i++) {

            if (timeConnect >= 32 && timeConnect <= 40) {

                Log.e("lgq", "随机数==333== " + timeConnect);
                connectTime = timeConnect;
                break;
            } else {
                timeConnect = Integer.parseInt(this.makeCheckCode());
            }
        }

        delayMillis = 100l;
        // Removing first keeps only one progress runnable queued when a new attempt starts.
        handlerTime.removeCallbacks(runnable);
        if (handlerTime != null) {
            handlerTime.postDelayed(runnable, delayMillis);
        }


        mylocationre.setVisibility(View.VISIBLE);
        locationMode = CollarBiz.operateCode_real;
        LgqLogPlus.d("开始定位");
        AppUtils.getDarkModeStatus(mContext);
        needJumpMark = false;
        this.onCreateHeartCollarLocation_Dev();
    }


    private void getLocation(final boolean isClick) {


        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        // Proceeds only when the status text equals the localized "online" string. Otherwise
        // nothing is requested and no progress dialog is shown.
        if (deviceInfo != null && deviceInfo.Status.equals(LangComm.getString("online"))) {
            AppLog.Loge("lcoation", locationMode);
        } else {
            return;
        }

        if (isClick) mProgressDialog.showProgress(LangComm.getString("GettingLocation"));
        //如果为real模式，则带上时间
        String time = "";
        // Only real mode sends the last work-info time. Query mode sends an empty string, as does
        // real mode when no DTO is cached.
        if (locationMode.equals(CollarBiz.operateCode_real)) {
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
            if(collarInforDTO!=null)
            time = collarInforDTO.getWorkInfo().getTime()+"";

        }
        CollarBiz.getCurLoction(mDevCode, locationMode, time
                , AppUtils.getUserToken(mContext)
                , new MyNetBack() {
                    @Override
                    public boolean onFail(int status, String msg) {
                        mProgressDialog.dismiss(CollarMainActivity.this);
                        // Errors are shown only for user-initiated requests. Background polls fail
                        // silently.
                        if (isClick) HttpToast.ToastDefault(CollarMainActivity.this, status, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        //定位成功.就取消定位转盘的显示
                        mProgressDialog.dismiss(CollarMainActivity.this);
                        final LocationPushData data = (LocationPushData) o;
                        if (data == null) return;
                        /**real模式下记录上次更新时间，之后对比更新时间判断是否为最新的定位*/
                        if (locationMode.equals(CollarBiz.operateCode_real)) {
                            lastLocUpdateTime_real = data.getLastLocUpdateTime();
                        }

                        AppLog.Loge("lcoation",data.toString());
                        if (locationMode.equals(CollarBiz.operateCode_real) && data.isFinalResult() != null && data.isFinalResult()) {
                            AppLog.Loge("定位对比----------重复real，认为新定位----------");
                            countTime_Location = 0;
                            if (mHandler_heartCollarLocation_Dev != null) {
                                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                            }
                            Random random = new Random();
                            // nextInt(4000) gives 0..3999 and % 1001 folds that to 0..1000, so the
                            // delay is 3000..4000 ms. Example: 2500 % 1001 = 498, giving 3498 ms.
                            long delay = (random.nextInt(4000) % 1001 + 3000);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // isRunning is cleared only after the delay, so showLocation
                                    // still refuses a new request for those 3 to 4 seconds.
                                    isRunning = false;
                                   LgqLogPlus.d("开始定位成功");
                                    // A 2 ms step lets the progress bar run to its end quickly
                                    // once a fix arrives.
                                    delayMillis = 2l;
                                    EventBus.getDefault().post(new EBFragment(258, 0));

                                    /**只要成功了就该更新地图的位置*/
                                    successFindNewLocation(data);

                                    // Posted sticky so subscribers registered later still receive
                                    // the latest fix.
                                    EventBus.getDefault().postSticky(new EBFragment(1544, data));

                                }
                            }, delay);

                        } else {
                            // After the first reply every later poll uses query mode until
                            // showLocation sets real again.
                            locationMode = CollarBiz.operateCode_query;
                            // A zero update time means no fix yet. Polling is left running and the
                            // state is unchanged.
                            if (data.getLastLocUpdateTime() == 0L) return;
                            if (lastLocUpdateTime_real == data.getLastLocUpdateTime()) {
                                AppLog.Loge("定位对比----------和更新时间相等，认为旧定位----------");
                            } else if (lastLocUpdateTime_real < data.getLastLocUpdateTime()) {
                                AppLog.Loge("定位对比----------时间相等，认为新定位----------");
                                countTime_Location = 0;
                                isRunning = false;
                                if (mHandler_heartCollarLocation_Dev != null) {
                                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                                }
                                EventBus.getDefault().post(new EBFragment(258, 0));
                                LgqLogPlus.d("开始定位成功11");
                                delayMillis = 2l;

                                successFindNewLocation(data);
                                EventBus.getDefault().postSticky(new EBFragment(1544, data));
                            } else {   //定位失败
                                AppLog.Loge("定位对比----------时间不相等，认为定位失败----------locationTime："
                                        + locationTime + "---LastLoc:" + data.getLastLocUpdateTime());
                                updateLocationImage();

                                countTime_Location = 0;
                                isRunning = false;
                                if (mHandler_heartCollarLocation_Dev != null) {
                                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                                }

                                LgqLogPlus.d("开始定位失败");
                                mylocationre.setVisibility(View.GONE);
                                // A very large step (about 27.8 hours) effectively freezes the
                                // progress bar once the attempt has failed.
                                delayMillis = 100000000l;
                                if (!isFinishing()) {
                                    if (actvityIsFront)
                                        ToastView.bottomShowCollor(CollarMainActivity.this, LangComm.getString("c6_getting_location_failure_tips"));
                                }
                                //发送定位失败事件
                                EventBus.getDefault().postSticky(new EBFragment(1545, mDevCode));
                                return;
                            }
                        }
                    }
                });
    }


    /**
     * 成功找到新的定位位置
     *
     * @param data
     */
    private void successFindNewLocation(LocationPushData data) {
        // The marker and icon are updated before the baseline moves to data.getTime(), not to the
        // last update time.
        setNewLocation(data);
        updateLocationImage();
        lastLocUpdateTime_real = data.getTime();
        // The camera follows the pet only while the activity is in front, not finishing, and the
        // user is not touching the map.
        if (!isFinishing() && actvityIsFront && !isTouchMap) {
            /**获取定位成功后要移动到宠物所在的位置*/
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (collarInforDTO != null) moveThePosition(collarInforDTO);

        }
    }

    private void setMarkBacnk() {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO == null) return;
        /**根据数据显示标记*/
        Boolean onOffTrack = collarInforDTO.getOnOffTrack();
        DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        // A null track flag is treated the same as off.
        if (onOffTrack != null) {
            if (onOffTrack) {
                int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                ll_mark.setBackgroundResource(resId);
            } else {
                int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                ll_mark.setBackgroundResource(resId);
            }
        } else {
            int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
            ll_mark.setBackgroundResource(resId);
        }

        upMarker(collarInforDTO);
        if (EveryWhereCamera.isCollarOfflineNoDialog(this, mDeviceInfo)) {

        }

    }

    private void setTrackBacnk() {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO == null) return;
        /**根据数据显示标记*/
        Boolean onOffTrack = collarInforDTO.isRecording();
        if (onOffTrack != null) {
            if (onOffTrack) {
                int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_select_night : R.drawable.track_record_select;
                ll_trackRecord.setBackgroundResource(resId);
                ll_trackRecordShow.setVisibility(View.VISIBLE);
                this.showTrackRecordStatus(true);
            } else {
                int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
                ll_trackRecord.setBackgroundResource(resId);
                ll_trackRecordShow.setVisibility(View.GONE);
            }
        } else {
            int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
            ll_trackRecord.setBackgroundResource(resId);
            ll_trackRecordShow.setVisibility(View.GONE);
        }
        // While recording, the timer task restarts from the cached start time. Removing first
        // avoids two copies ticking. Flag 0 means recording and flag 1 means not.
        if (onOffTrack != null) {
            if (onOffTrack) {
                startTime = collarInforDTO.getStartTranscribeTime();
                taskRunnable.setFalg(0);
                handler.removeCallbacks(taskRunnable);
                handler.postDelayed(taskRunnable, 0);
            } else {
                taskRunnable.setFalg(1);
            }
        } else {
            taskRunnable.setFalg(1);
        }
    }

    /**
     * Returns true (block) whenever the cached DTO has location switched off. The dialog appears
     * only for clicks. A missing DTO never blocks.
     */
    private boolean judageLocationStatus(boolean isClick) {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO != null && !collarInforDTO.getOnOffLoc()) {
            if (isClick) {
                AppDialog.showTwoButtonOK(this, LangComm.getString("warn"), LangComm.getString("pleaseOpenLocation"), LangComm.getString("onFence"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CollarMainActivity.this, CollarSetLocationActivity.class);
                        intent.putExtra("device_code", mDevCode);
                        intent.putExtra("isMain", true);
                        startActivity(intent);
                    }
                });
            }
            return true;
        }
        return false;
    }

    //标记
    private void onOrMark() {

        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO == null) return;
        Boolean onOffTrack = collarInforDTO.getOnOffTrack();
        if (onOffTrack != null) {
            // Tracking already on opens the look-for-pet screen directly. Off or null first checks
            // offline, with a dialog, then asks the server to turn it on.
            if (onOffTrack) {
                this.openCollarLookForPet();
            } else {
                //判断是否离线
                DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                if (EveryWhereCamera.isCollarOffline(this, mDeviceInfo))
                    return;
                setTrackStatus("on");
                AppDataPointUtils.saveOnePoint(1, "track");
            }
        } else {
            //判断是否离线
            DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            if (EveryWhereCamera.isCollarOffline(this, mDeviceInfo))
                return;
            setTrackStatus("on");
            AppDataPointUtils.saveOnePoint(1, "track");
        }

    }

    /**
     * 开启或者关闭追踪
     *
     * @param onOrOff 开启 on 关闭 off
     */
    public void setTrackStatus(final String onOrOff) {

        // The progress dialog is dismissed in both callbacks.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOrOffMark(mDevCode, onOrOff, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int status, String msg) {
                // On failure the icon reverts to the state before the request: off for a failed
                // "on", on for a failed "off".
                mProgressDialog.dismiss(CollarMainActivity.this);
                HttpToast.ToastDefault(CollarMainActivity.this, status, msg);
                if (onOrOff.equals("on")) {
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(resId);
                } else {
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_mark.setBackgroundResource(resId);
                }
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (onOrOff.equals("on")) {
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_mark.setBackgroundResource(resId);
                    MakerBean makerBean = (MakerBean) o;
                    //标记成功后 获取缓存的时间
                    if (makerBean != null && dto != null) {
                        dto.setStartTrackTime(makerBean.getStartTrackTime());
                        //缓存开启跟踪的最长时间并弹框提示
                        long maxtime = dto.getEnabledTrackMaxTime();
                        long mycache = SharedPreUtil.getLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, 0L);

                        AppLog.Loge("获取寻宠缓存时间为：" + mycache);
                        // Both branches store the server value and show the same dialog. Closing
                        // it opens the look-for-pet screen.
                        if (maxtime == 0 || maxtime == mycache) {
                            SharedPreUtil.putLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, maxtime);
                            AppLog.Loge("寻宠缓存时间与下发不一致，弹窗提醒");
                            String timeShow = AppUtils.dealDoubleNumber((double)maxtime/(double)60 +"");
                            String format = String.format(LangComm.getString("OpenLookForPetNotice"), timeShow);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), format,
                                    LangComm.getString("I_Know"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openCollarLookForPet();
                                        }
                                    });
                        }else {
                            SharedPreUtil.putLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, maxtime);
                            AppLog.Loge("寻宠缓存时间与下发不一致，弹窗提醒");
                            String timeShow = AppUtils.dealDoubleNumber((double)maxtime/(double)60 +"");
                            String format = String.format(LangComm.getString("OpenLookForPetNotice"), timeShow);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), format,
                                    LangComm.getString("I_Know"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openCollarLookForPet();
                                        }
                                    });

                        }
                    }
                } else {
                    showHintInfo(LangComm.getString("clawTraceTracking_Off"));
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(resId);
                }
                // upMarker runs before the cached onOffTrack flag below is changed.
                upMarker(dto);

                if (dto != null) {
                    if ("on".equals(onOrOff)) {
                        dto.setOnOffTrack(true);
                    } else {
                        // Turning off also clears the cached start time to 0.
                        dto.setStartTrackTime(0L);
                        dto.setOnOffTrack(false);
                    }
                }
            }
        });

    }

    private void openCollarLookForPet() {
        String locale = Locale.getDefault().getCountry();

        String guonw = SharedPreUtil.getString("guonw", "");
        String countName = SharedPreUtil.getString("countName", "");
        Intent intent;
        // Baidu is used for a Chinese UI in a CN locale, or when Google services are unsupported.
        // A "86" code, a "中国" country name, or a CN locale also selects Baidu. Otherwise Google is
        // used.
        if (("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(locale)) || !AppUtils.isSuportGoogle(this)) {
            intent = new Intent(mContext, CollarLookPetBaiduActivity.class);
        } else if (guonw.contains("86") || countName.contains("中国") || locale.equals("CN")) {
            intent = new Intent(mContext, CollarLookPetBaiduActivity.class);
        } else {
            intent = new Intent(mContext, CollarLookPetGoogleActivity.class);
        }
        Bundle bundle = new Bundle();
        // Passes the mDeviceInfo field, not the locals looked up in other methods.
        bundle.putSerializable("mDeviceInfo", mDeviceInfo);

        intent.putExtras(bundle);
        startActivity(intent);
    }


    long timeCount = 0l;

    /**
     * Default progress time, inside the 32..40 range that showLocation accepts.
     */
    private long connectTime = 33L;


}
