package com.selnerel.platform.collar.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.LocationErrorAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.dto.CollarLocationErrorBean;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.RecodeNowBean;
import com.selnerel.platform.collar.dto.TrackStatusBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.WebViewSportDataActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifImageView;

public class CollarMainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {

    private View view_noticeServer;
    private TextView tv_noticeServerTitle;
    private TextView tv_noticeServerContent;
    private Button btn_noticeServer;

    private void initPkgServerStatus() {
        view_noticeServer = findViewById(R.id.view_noticeServer);
        tv_noticeServerTitle = findViewById(R.id.tv_noticeServerTitle);
        tv_noticeServerContent = findViewById(R.id.tv_noticeServerContent);
        btn_noticeServer = findViewById(R.id.btn_noticeServer);

        view_noticeServer.setVisibility(View.GONE);
        tv_noticeServerTitle.setText(LangComm.getString("warn"));
        btn_noticeServer.setText(LangComm.getString("confirm"));


        // Setting even a null listener makes the view clickable. Touches on the notice then stop
        // there and never reach the map underneath.
        view_noticeServer.setOnClickListener(null);
        btn_noticeServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers get event code 1025 before this screen finishes, so they see it
                // while the activity still exists.
                EventBus.getDefault().post(new EBFragment(1025, null));
                finishAct();
            }
        });
    }


    private void isShowScrollViewWay() {
        // With a non-null list of one collar or none, toggling the pet list does nothing.
        if (DataCenter.collarList != null && DataCenter.collarList.size() <= 1) {
            return;
        }
        // A visible pet list fades out; a hidden one fades in.
        if (view_petShow.getVisibility() == View.VISIBLE) {
            view_petShow.animate().translationY(0).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("布局隐藏");
                    isShowingPet = false;
                    // After hiding, the background reflects whether the collar list calls for the
                    // multi-pet style.
                    if (isShowPetList(DataCenter.collarList)) {
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                    } else {
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                    }
                    view_petShow.setVisibility(View.GONE);
                    // The fence warning GIF comes back only after the list has finished hiding.
                    if (isNeedShowFenceGif()) {
                        gif_fenceWarn.setVisibility(View.VISIBLE);
                    }
                    super.onAnimationEnd(animation);
                }
            }).setDuration(300);
        } else {
            if (isNeedShowFenceGif()) {
                // The fence warning GIF is hidden while the pet list is shown.
                gif_fenceWarn.setVisibility(View.GONE);
            }
            if (DataCenter.collarList.size() == 1) {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.GONE);
                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
                if (null == collarInforDTO) {
                    return;
                }
                moveThePosition(collarInforDTO);
            } else {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                view_petShow.setAlpha(0.0f);
                // For the same property, the later value in the chain wins. The list therefore
                // ends 5dp down and fully opaque, starting from the alpha of 0 set just above.
                view_petShow.animate().translationY(0).alpha(0.0f).translationY(AppUtils.dp2Px(mContext, 5.0f)).alpha(1.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppLog.Loge("布局显示");
                        isShowingPet = true;
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        view_petShow.setVisibility(View.VISIBLE);
                        myPetsListAdapter.notifyDataSetChanged();
                        super.onAnimationEnd(animation);
                    }
                }).setDuration(300);
            }
        }
    }


    private void showSportData() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.GetDevIsBindPet(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                Boolean isBind = (Boolean) result;
                // Caches the binding result for this device code as the text "true" or "false".
                ACache.get(AppContext1.getContext()).put(mDeviceInfo.getDeviceCode(),isBind + "");

                if (isBind) {
                    LookCollarSportData();
                } else {
                    if (mDeviceInfo != null) {
                        // Only the owner gets a button to go and bind a pet. Other users see a
                        // single-button notice only.
                        if (mDeviceInfo.getIsOwner() == 1) {
                            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("Look_C5SportData_BindPet"),
                                    LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), null,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                                Intent intent = new Intent(CollarMainActivity.this, PetBindDevActivity.class);
                                                intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                                                intent.putExtra("from", 3);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                        } else {
                            AppLog.Loge("不是主人，未绑定宠物，点击无效");
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("Look_C5SportData_BindPet"), null);
                        }
                    }
                }
            }

            @Override
            public boolean onFail(int errType, String errMsg) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                HttpToast.ToastDefault(CollarMainActivity.this, errType, errMsg);
                return false;
            }
        });

    }

    private void LookCollarSportData() {
        AppDataPointUtils.saveOnePoint(1, "activity");

        AppLog.Loge("点击C4，查看更多运动数据");
        Intent intent2WebViewActivity = new Intent(this, WebViewSportDataActivity.class);
        intent2WebViewActivity.putExtra("title", LangComm.getString("CollarDataChat"));
        // The page URL is built from this collar's code and the user token.
        intent2WebViewActivity.putExtra("html", AppUtils.getC4DataChatUrlStr(mContext, mDevCode, AppUtils.getUserToken(mContext)));
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO != null && collarInforDTO.getIsOpenStepRank() == 1) {
            intent2WebViewActivity.putExtra("mode", 19);
            AppLog.Loge("C4设备，显示排行榜");
        }
        intent2WebViewActivity.putExtra("mode", 19);
        intent2WebViewActivity.putExtra("canOneStepBack", true);
        intent2WebViewActivity.putExtra("canSwipeFinish", false);
        startActivity(intent2WebViewActivity);

    }

    private void moveThePosition(CollarInforDTO collarInforDTO) {
        if (collarInforDTO == null) {
            return;
        }
        // While isFirstShow is set, the camera is left where it is.
        if (isFirstShow) {

            return;
        }
        double[] lonDoubles;

        // Prefers the last cached location for this collar and falls back to DataCenter's current
        // location when there is none.
        CollarLocationCacheBean lastLoc = CollarConstant.getCacheCollarNewLocation(mContext, collarInforDTO.getDeviceCode());
        if (lastLoc != null) {
            // Cached and DataCenter coordinates are WGS-84, but Baidu Map positions in BD-09, so
            // they are converted first. The result array is [lat, lon], as read below.
            lonDoubles = GPSUtil.gps84_To_bd09(lastLoc.getLat(), lastLoc.getLon());
        } else {
            lonDoubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        }

        double targetLat = lonDoubles[0];
        double targetLon = lonDoubles[1];

        LatLng targetLatLng = new LatLng(targetLat, targetLon);

        MapStatus mapStatus = new MapStatus.Builder().target(targetLatLng).zoom(DataCenter.mapZoom).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus), 1000);
        // The marker jumps once per request because the flag is cleared right after.
        if (needJumpMark) {
            theMarkJump();
            needJumpMark = false;
        }
    }


    public static boolean getDarkModeStatus(Context context) {
        // Only the night bits of uiMode are compared, so an undefined night mode counts as not
        // dark.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    long startTime = 0;
    /**
     * Bound to the main looper so posted runnables can touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private TaskRunnable taskRunnable;
    private boolean isFirstShow = false;
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();//存放经纬度


    /**
     * 轨迹记录结束，获取本次记录的数据
     */
    private void getNowRecording(String devCode) {
        CollarBiz.getCollarNowRecodeData(devCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                RecodeNowBean mRecodeNow = (RecodeNowBean) result;
                if (mRecodeNow != null) {
                    // Any save dialog already open is dismissed before a new one is built, so at
                    // most one is on screen.
                    if (saveTrackRecodeDialog != null) {
                        if (!isFinishing() && saveTrackRecodeDialog != null && saveTrackRecodeDialog.isShowing()) {
                            saveTrackRecodeDialog.dismiss();
                        }
                        saveTrackRecodeDialog = null;
                    }

                    saveTrackRecodeDialog = MyDialog.saveTrackRecodeDialog(mContext, mRecodeNow, CollarMainActivity.this);
                    // The dialog is not shown while the activity is finishing.
                    if (!isFinishing() && saveTrackRecodeDialog != null && !saveTrackRecodeDialog.isShowing()) {
                        saveTrackRecodeDialog.show();
                    }
                }
            }

            @Override
            public boolean onFail(int errType, String errMsg) {
                HttpToast.ToastDefault(CollarMainActivity.this, errType, errMsg);
                return false;
            }
        });
    }

    /**
     * Dismisses only a showing dialog on a live activity, but always drops the reference.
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

        // The save dialog is closed first. Deletion only runs when the delete button in the
        // confirm dialog is pressed.
        dissSaveTrackRecodeDialog();
        AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("isDeleteTrackRecode"),
                LangComm.getString("alumb_delete"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ondelectRecode(mRecodeNow);
                    }
                });
    }

    private void ondelectRecode(RecodeNowBean mRecodeNow) {
        if (mRecodeNow != null) {
            List<Object> listDelectid = new ArrayList<>();
            listDelectid.add(mRecodeNow.getTranscribeId());
            // The server takes a JSON array of ids, e.g. one id 42 becomes "[42]".
            String jsonTrackrecod = new Gson().toJson(listDelectid);

            mProgressDialog.showProgress(LangComm.getString("loading"));
            CollarBiz.deleteTrackRecode(mDevCode, jsonTrackrecod, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object result) {
                    CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
                    if (collarInforDTO != null) {
                        // The local recording flag and the track button are reset only when the
                        // collar is still in DataCenter.
                        collarInforDTO.setRecording(false);
                        setTrackBacnk();
                    }
                    mProgressDialog.showRightProgress(LangComm.getString("delect_Success"));
                    // The success state stays visible for 500 ms before the progress dialog
                    // closes.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(CollarMainActivity.this);
                        }
                    }, 500);

                }

                @Override
                public boolean onFail(int errType, String errMsg) {
                    mProgressDialog.dismiss(CollarMainActivity.this);
                    HttpToast.ToastDefault(CollarMainActivity.this, errType, errMsg);
                    return false;
                }
            });
        }
    }

    @Override
    public void saveResponse(RecodeNowBean mRecodeNow, String gpsTPStr) {
        // An empty track string ends here, so no "save" data point is logged and no request is
        // sent.
        if (AppUtils.IsNullString(gpsTPStr)) {
            return;
        }

        AppDataPointUtils.saveOnePoint(1, "save");

        // Stops recording with time 0 and hands the track string to the server to save.
        ctrlTrackRecord(false, 0, gpsTPStr);
    }

    private void ctrlTrackRecord(boolean enable, long time, String gpsTPStr) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Output type defaults to 1. It only becomes 2 when the app language is not "zh" and
        // Google services are supported.
        int outputLangType=1;
        String lang = AppUtils.getAppCurLang(mContext);

        if (!"zh".equals(lang)) {//非中文

            if (AppUtils.isSuportGoogle(this)) {//支持谷歌
                outputLangType=2;
            }
        }
        String countryStr = Locale.getDefault().getCountry();
        String countPhoneName = SharedPreUtil.getString("countName", "");
        String countPhoneCode = SharedPreUtil.getString("guonw", "");
        // This check overrides the language choice above. A stored phone code with "86" anywhere
        // in it, a default locale country of "CN", or a stored country name containing "中国" forces
        // type 1 even for a non-Chinese, Google-capable setup. For example, lang "en" with Google
        // support gives 2, but country "CN" turns it back to 1.
        if (countPhoneCode.contains("86") || countryStr.equals("CN") || countPhoneName.contains("中国")) {
            outputLangType = 1;
        }

        LgqLogPlus.e("保存类型。。3。 "+outputLangType+"...."+countPhoneCode+"....."+countryStr);

        CollarBiz.setCollarTrackStatus(mDevCode, enable, time, outputLangType, gpsTPStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                TrackStatusBean mTrackStatusDTO = (TrackStatusBean) result;
                // The save dialog closes whether recording was being started or stopped.
                dissSaveTrackRecodeDialog();//这里不受轨迹记录的开关的影响，都关闭
                if (mTrackStatusDTO != null) {
                    if (enable) {
                        AppLog.Loge("录制开关,开启成功,实际录制时间为：" + mTrackStatusDTO.getEnabledTranscribeMaxTime());
                        DataCenter.getInforByCode(mDevCode).setRecording(true);
                        showTrackRecordStatus(true);
                        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
                        if (collarInforDTO != null) {
                            collarInforDTO.setStartTranscribeTime(mTrackStatusDTO.getStartTranscribeTime());
                        }
                    } else {

                        // Without any location points, the recording cannot be saved. The button
                        // goes back to its idle picture, matching day or night mode, and a failure
                        // dialog is shown.
                        boolean flagHasLocs = mTrackStatusDTO.isHasLocs();
                        AppLog.Loge("录制开关,关闭成功,轨迹录制结束是否有定位点:" + flagHasLocs);
                        DataCenter.getInforByCode(mDevCode).setRecording(false);
                        if (!flagHasLocs) {
                            ll_trackRecordShow.setVisibility(View.GONE);
                            int pic = R.drawable.track_record_normal;
                            if (AppUtils.getDarkModeStatus(mContext)) {
                                pic = R.drawable.track_record_normal_night;
                            }
                            ll_trackRecord.setBackgroundResource(pic);

                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("trackRecodeSystemFail"), null);

                        } else {//正常关闭
                            showTrackRecordStatus(false);
                        }
                    }

                    // Buffered track points belong to the previous recording and are dropped on
                    // every successful switch.
                    if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                        historyLocationBeans.clear();
                    }
                    final CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
                    if (collarInforDTO != null) {
                        if (enable) {
                            collarInforDTO.setRecording(true);
                            // Restarts the timer from the server's start time. Removing pending
                            // callbacks before posting means only one copy of taskRunnable is
                            // queued.
                            startTime = collarInforDTO.getStartTranscribeTime();
                            taskRunnable.setFalg(0);
                            handler.removeCallbacks(taskRunnable);
                            handler.postDelayed(taskRunnable, 0);
                        } else {
                            // Start time is reset on both the DTO and this activity. The next
                            // recording must therefore bring its own start time from the server.
                            collarInforDTO.setStartTranscribeTime(0);
                            startTime = 0;
                            collarInforDTO.setRecording(false);
                            taskRunnable.setFalg(1);
                        }
                    }
                }
            }

            @Override
            public boolean onFail(int errType, String errMsg) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                HttpToast.ToastDefault(CollarMainActivity.this, errType, errMsg);
                return false;
            }
        });
    }

    private List<CollarLocationErrorBean> mLocationErrorList = new ArrayList<CollarLocationErrorBean>();
    private LocationErrorAdapter mLocationErrorAdapter;
    private View sv_Location_error;

    private void initLocationError() {
        // The error list is rebuilt from scratch on each call.
        if (mLocationErrorList != null) {
            mLocationErrorList.clear();
        }
        if ((DataCenter.collarList != null) && (DataCenter.collarList.size() > 0)) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                CollarInforDTO collarInforDTO = DataCenter.collarList.get(i);
                CollarLocationErrorBean mLocationError = new CollarLocationErrorBean();
                mLocationError.setDeviceCode(collarInforDTO.getDeviceCode());
                mLocationError.setDeviceNickName(collarInforDTO.getDeviceName());
                mLocationError.setClose(false);
                // A collar counts as having a location error when it has no work info at all, or
                // work info reporting no location.
                if (collarInforDTO.getWorkInfo() != null) {
                    if (!collarInforDTO.getWorkInfo().isHasLocation()) {
                        mLocationErrorList.add(mLocationError);
                    }
                } else {
                    mLocationErrorList.add(mLocationError);
                }
            }
        }
        AppLog.Loge("出现定位异常的设备有：" + mLocationErrorList.size() + "台");
        // INVISIBLE keeps the panel's layout space while hiding it.
        sv_Location_error.setVisibility(View.INVISIBLE);

    }

    private void updataLocationError() {
        // With an empty list, the adapter is not updated and keeps its previous rows.
        if ((mLocationErrorList != null) && (mLocationErrorList.size() > 0)) {
            for (int i = 0; i < mLocationErrorList.size(); i++) {
                // A name found in the main device list replaces the collar name taken from
                // DataCenter.
                DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mLocationErrorList.get(i).getDeviceCode(), AppContext1.DeviceList);
                if (mDevice != null) {
                    AppLog.Loge("覆盖名字为：" + mDevice.getNickName());
                    mLocationErrorList.get(i).setDeviceNickName(mDevice.getNickName());
                }
            }
            mLocationErrorAdapter.setData(mLocationErrorList);
            mLocationErrorAdapter.notifyDataSetChanged();
        }
    }

    int i = 0;
    boolean isShowingPet = false;
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;

    private boolean needJumpMark = false;
    private Dialog saveTrackRecodeDialog = null;
    private GifImageView gif_fenceWarn;
    private DeviceInfo mDeviceInfo;
    private View view_petShow, view_petBg;
    private View ll_trackRecord, ll_trackRecordShow;
    private String mDevCode;
    private BaiduMap baiduMap;

}
