package com.selnerel.platform.collar.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.RecodeNowBean;
import com.selnerel.platform.collar.dto.TrackStatusBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.WebViewSportDataActivity;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.utils.AnimationUtils;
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifImageView;

/**
 * Collar home screen on a Google map: centres on the selected collar, switches between pets, shows
 * the offline and server notices, and starts, stops, saves or deletes track recordings through
 * MyDialog callbacks.
 */
public class CollarMainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, LocationListener, MyDialog.SaveTrackRecodeImpl {

    private String mDevCode;
    private DeviceInfo mDeviceInfo;

    // 历史轨迹对象
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();

    // 轨迹录制点显示赋值部分
    private View ll_trackRecord, ll_trackRecordShow;

    private GoogleMap googleMap;

    private TextView tv_offlineStatus, tv_offlineStatusHelp;
    private View view_offlineStatus, view_offlineStatusHelp, view_showOfflineDialog;
    private TextView tv_OfflineTitle, tv_OfflineContent, tv_OfflineTips;
    private Button btn_OfflineSure;

    private TextView tv_noticeServerTitle, tv_noticeServerContent;
    private Button btn_noticeServer;
    private View view_noticeServer;

    // 宠物列表
    private View view_petShow, view_petBg;
    // 宠物列表适配器
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;

    private GifImageView gif_fenceWarn;

    /**
     * Bound to the main looper so the recording timer can update views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Start of the current recording; 0 while nothing is recording.
     */
    long startTime = 0;

    private TaskRunnable taskRunnable;
    /**
     * Becomes true only when the show animation finishes, and false only when the hide animation
     * finishes.
     */
    boolean isShowingPet = false;

    /**
     * Binds the offline banner and its help box and sets their localized texts; both start hidden.
     */
    private void initOfflineStatus() {
        view_offlineStatus = findViewById(R.id.view_offlineStatus);
        tv_offlineStatus = (TextView) findViewById(R.id.tv_offlineStatus);
        view_offlineStatusHelp = findViewById(R.id.view_offlineStatusHelp);
        tv_offlineStatusHelp = (TextView) findViewById(R.id.tv_offlineStatusHelp);
        view_showOfflineDialog = findViewById(R.id.view_showOfflineDialog);
        tv_OfflineTitle = (TextView) findViewById(R.id.tv_OfflineTitle);
        tv_OfflineContent = (TextView) findViewById(R.id.tv_OfflineContent);
        tv_OfflineTips = (TextView) findViewById(R.id.tv_OfflineTips);
        btn_OfflineSure = (Button) findViewById(R.id.btn_OfflineSure);
        tv_offlineStatus.setText(LangComm.getString("device_no_online"));
        tv_offlineStatusHelp.setText(LangComm.getString("help"));
        tv_OfflineTitle.setText(LangComm.getString("OffineRemind"));
        tv_OfflineContent.setText(LangComm.getString("device_no_online"));
        tv_OfflineTips.setText(LangComm.getString("CollarOffineRemindContent"));
        btn_OfflineSure.setText(LangComm.getString("confirm"));
        view_offlineStatus.setVisibility(View.GONE);
        //帮助弹框默认隐藏
        view_showOfflineDialog.setVisibility(View.GONE);
        //屏蔽点击，防止触发地图点击事件
        view_showOfflineDialog.setOnClickListener(null);
        view_offlineStatusHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_SHOW, 300);
            }
        });
        btn_OfflineSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding runs only while the help box is visible, so repeated taps do not replay
                // the hide animation; it shows over 300 ms and hides over 100 ms.
                if (view_showOfflineDialog.getVisibility() == View.VISIBLE) {
                    AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_HIDDEN, 100);
                }
            }
        });
    }

    /**
     * Binds the server notice, which starts hidden and only offers a confirm button.
     */
    private void initPkgServerStatus() {
        view_noticeServer = findViewById(R.id.view_noticeServer);
        tv_noticeServerTitle = (TextView) findViewById(R.id.tv_noticeServerTitle);
        tv_noticeServerContent = (TextView) findViewById(R.id.tv_noticeServerContent);
        btn_noticeServer = (Button) findViewById(R.id.btn_noticeServer);
        view_noticeServer.setVisibility(View.GONE);
        tv_noticeServerTitle.setText(LangComm.getString("warn"));
        btn_noticeServer.setText(LangComm.getString("confirm"));
        //屏蔽点击，防止触发地图点击事件
        view_noticeServer.setOnClickListener(null);
        btn_noticeServer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming the notice posts event code 1025 and closes this screen; the notice
                // cannot be dismissed while staying here.
                EventBus.getDefault().post(new EBFragment(1025, null));
                finishAct();
            }
        });

    }

    private void isShowScrollViewWay() {
        //如果只有一个设备，不显示宠物列表布局
        if (DataCenter.collarList != null && DataCenter.collarList.size() <= 1) {
            return;
        }
        if (view_petShow.getVisibility() == View.VISIBLE) {
            // The panel stays VISIBLE until the fade ends; only then is it set GONE and
            // isShowingPet cleared, so a tap during the animation still takes the hide branch.
            view_petShow.animate().translationY(0).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("布局隐藏");
                    isShowingPet = false;
                    if (isShowPetList(DataCenter.collarList)) {
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                    } else {
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                    }
                    view_petShow.setVisibility(View.GONE);
                    // The fence GIF is hidden while the pet list is open and restored only after
                    // the list is fully hidden.
                    if (isNeedShowFenceGif()) {
                        gif_fenceWarn.setVisibility(View.VISIBLE);
                    }
                    super.onAnimationEnd(animation);
                }
            }).setDuration(300);
        } else {
            //如果大于一个宠物才显示动画
            if (isNeedShowFenceGif()) {
                gif_fenceWarn.setVisibility(View.GONE);
            }
            if (DataCenter.collarList.size() == 1) {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.GONE);
                CollarInforDTO infor = DataCenter.getInforByCode(mDevCode);
                if (infor == null) return;
                moveThePosition(infor);
            } else {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                // Alpha is set to 0 before the fade starts, so the panel becomes visible without
                // first showing at full opacity.
                view_petShow.setAlpha(0);
                // Later translationY and alpha calls on the same animator replace the earlier
                // ones, so the panel ends 5 dp down at full opacity; the hide animation moves it
                // back to 0 and fades it to 0.
                view_petShow.animate().translationY(0).alpha(0).translationY(AppUtils.dp2Px(mContext, 5)).alpha(1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppLog.Loge("布局显示");
                        isShowingPet = true;
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        view_petShow.setVisibility(View.VISIBLE);
                        //刷新列表数据
                        myPetsListAdapter.notifyDataSetChanged();
                        super.onAnimationEnd(animation);
                    }
                }).setDuration(300);
            }
        }
    }

    /**
     * Checks on the server whether the device has a pet bound before opening the sport data page.
     */
    private void showSportData() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.GetDevIsBindPet(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                // The bind result is cached as the text "true" or "false", keyed by the device
                // code.
                Boolean isBind = (Boolean) result;
                ACache.get(AppContext1.getContext()).put(mDeviceInfo.getDeviceCode(), isBind + "");
                if (isBind) {
                    LookCollarSportData();
                } else {
                    if (mDeviceInfo != null) {
                        // Only the owner (isOwner 1) is offered the pet-binding screen; others get
                        // a one-button notice.
                        if (mDeviceInfo.getIsOwner() == 1) {
                            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("Look_C5SportData_BindPet"), LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                        Intent intent = new Intent(CollarMainGoogleActivity.this, PetBindDevActivity.class);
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
            public boolean onFail(int index, String message) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, index, message);
                return false;
            }
        });
    }

    private void LookCollarSportData() {
        AppDataPointUtils.saveOnePoint(1, "activity");
        AppLog.Loge("点击C4，查看更多运动数据");
        Intent toOpen = new Intent(CollarMainGoogleActivity.this, WebViewSportDataActivity.class);
        toOpen.putExtra("title", LangComm.getString("CollarDataChat"));
        toOpen.putExtra("html", AppUtils.getC4DataChatUrlStr(mContext, mDevCode, AppUtils.getUserToken(mContext)));
        CollarInforDTO infor = DataCenter.getInforByCode(mDevCode);
        if (infor != null) {
            // The ranking mode 19 is added only when step ranking is open; otherwise no mode extra
            // is sent.
            if (infor.getIsOpenStepRank() == 1) {
                toOpen.putExtra("mode", 19);
                AppLog.Loge("C4设备，显示排行榜");
            }
        }
        toOpen.putExtra("canOneStepBack", true);
        toOpen.putExtra("canSwipeFinish", false);
        CollarMainGoogleActivity.this.startActivity(toOpen);
    }

    // 不管是点击切换设备还是定位其他，定位位置都是以经纬度为准
    private void moveThePosition(CollarInforDTO infor) {
        if (infor == null)
            return;
        // googleMap is checked for null only while isFirstShow is true; at other times callers
        // must only call this once the map is ready.
        if (isFirstShow) {
            if (googleMap == null) {
                return;
            }
        }
        //读取缓存
        CollarLocationCacheBean newlocationBean = CollarConstant.getCacheCollarNewLocation(mContext, infor.getDeviceCode());
        double[] money;
        // A cached location for this device wins; without one the shared DataCenter coordinates
        // are used.
        if (newlocationBean != null) {
            money = GPSUtil.gps84_To_Gcj02(newlocationBean.getLat(), newlocationBean.getLon());
        } else {
            money = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        }
        // LatLng takes latitude first, so money[0] is latitude and money[1] is longitude.
        LatLng sydney = new LatLng(money[0], money[1]);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, DataCenter.mapZoom));
        // needJumpMark is one-shot: the marker jumps on this move only and later moves do not
        // repeat it.
        if (needJumpMark) {
            theMarkJump();
            needJumpMark = false;
        }
    }

    //请求当前录制数据，有数据时弹出保存录制的dialog
    private void getNowRecording(String devCode) {
        // Asks the server for the recording in progress; a null result shows nothing.
        CollarBiz.getCollarNowRecodeData(devCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                RecodeNowBean mRecodeNow = (RecodeNowBean) result;
                if (mRecodeNow != null) {
                    //取消弹框
                    if (saveTrackRecodeDialog != null) {
                        // The old dialog is dismissed and dropped before a new one is built, so
                        // only one save dialog is ever referenced; nothing is shown once the
                        // activity is finishing.
                        if (!CollarMainGoogleActivity.this.isFinishing() && saveTrackRecodeDialog != null && saveTrackRecodeDialog.isShowing()) {
                            saveTrackRecodeDialog.dismiss();
                        }
                        saveTrackRecodeDialog = null;
                    }
                    //弹框显示
                    saveTrackRecodeDialog = MyDialog.saveTrackRecodeDialog(mContext, mRecodeNow, CollarMainGoogleActivity.this);
                    if (!CollarMainGoogleActivity.this.isFinishing() && saveTrackRecodeDialog != null && !saveTrackRecodeDialog.isShowing()) {
                        saveTrackRecodeDialog.show();
                    }
                }
            }

            @Override
            public boolean onFail(int index, String message) {
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, index, message);
                return false;
            }
        });
    }

    /**
     * Holds at most one save-recording dialog; it is set to null after every dismissal.
     */
    private Dialog saveTrackRecodeDialog = null;

    private void dissSaveTrackRecodeDialog() {
        //取消弹框
        if (saveTrackRecodeDialog != null) {
            if (!CollarMainGoogleActivity.this.isFinishing() && saveTrackRecodeDialog != null && saveTrackRecodeDialog.isShowing()) {
                saveTrackRecodeDialog.dismiss();
            }
            saveTrackRecodeDialog = null;
        }
    }

    /**
     * While true, moveThePosition does nothing until googleMap is set.
     */
    private boolean isFirstShow = false;

    @Override
    public void cancelResponse() {
        AppDataPointUtils.saveOnePoint(1, "cancel");
        dissSaveTrackRecodeDialog();
    }

    @Override
    public void delectResponse(final RecodeNowBean mRecodeNow) {
        AppDataPointUtils.saveOnePoint(1, "delete");
        // The save dialog closes first; the recording is deleted only if the user confirms the
        // second dialog.
        dissSaveTrackRecodeDialog();
        AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("isDeleteTrackRecode"), LangComm.getString("alumb_delete"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ondelectRecode(mRecodeNow);
                    }
                });
    }

    private void ondelectRecode(RecodeNowBean mRecodeNow) {
        if (mRecodeNow != null) {
            List<Object> mTranscribeIdList = new ArrayList<Object>();
            mTranscribeIdList.add(mRecodeNow.getTranscribeId());
            // The server receives the ids as a JSON array; a single numeric id 12 is sent as
            // "[12]".
            String mTranscribeIds = new Gson().toJson(mTranscribeIdList);
            mProgressDialog.showProgress(LangComm.getString("loading"));
            CollarBiz.deleteTrackRecode(mDevCode, mTranscribeIds, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object result) {
                    mProgressDialog.showRightProgress(LangComm.getString("delect_Success"));
                    //删除成功
                    CollarInforDTO infor = DataCenter.getInforByCode(mDevCode);
                    // The local recording flag and the track button are reset only when the device
                    // is still in DataCenter.
                    if (infor != null) {
                        infor.setRecording(false);
                        setTrackBacnk();
                    }
                    // The success message stays on screen for 500 ms before the progress dialog is
                    // closed.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                        }

                    }, 500);
                }

                @Override
                public boolean onFail(int index, String message) {
                    mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                    HttpToast.ToastDefault(CollarMainGoogleActivity.this, index, message);
                    return false;
                }
            });
        }
    }

    @Override
    public void saveResponse(RecodeNowBean mRecodeNow, String remark) {
        if (!AppUtils.IsNullString(remark)) {
            AppDataPointUtils.saveOnePoint(1, "save");
            // Saving is sent as a stop request with max time 0 and the remark; an empty remark
            // sends nothing and leaves the dialog open.
            ctrlTrackRecord(false, 0l, remark);
        }
    }

    /**
     * Starts or stops track recording on the server and then updates the record button, the cached
     * history and the timer.
     */
    private void ctrlTrackRecord(final boolean enabledTranscribe, long enabledTranscribeMaxTime, String remark) {

        mProgressDialog.showProgress(LangComm.getString("loading"));
        int mapType = 1;
        // Map type is 1 unless the app language is not "zh" and Google services are supported, in
        // which case it is 2.
        if (!"zh".equals(AppUtils.getAppCurLang(mContext)) && AppUtils.isSuportGoogle(this)) {
            mapType = 2;
        }
        CollarBiz.setCollarTrackStatus(mDevCode, enabledTranscribe, enabledTranscribeMaxTime, mapType, remark, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                TrackStatusBean mTrackStatus = (TrackStatusBean) result;
                //取消所有录制弹框
                dissSaveTrackRecodeDialog();
                if (mTrackStatus != null) {
                    if (enabledTranscribe) {
                        AppLog.Loge("录制开关,开启成功,实际录制时间为：" + mTrackStatus.getEnabledTranscribeMaxTime());
                        DataCenter.getInforByCode(mDevCode).setRecording(true);
                        showTrackRecordStatus(true);
                        CollarInforDTO infor = DataCenter.getInforByCode(mDevCode);
                        if (infor != null) {
                            infor.setStartTranscribeTime(mTrackStatus.getStartTranscribeTime());
                        }
                    } else {
                        //关闭录制时，有可能有轨迹数据，也有可能没数据
                        boolean hasLocs = mTrackStatus.isHasLocs();
                        AppLog.Loge("录制开关,关闭成功,轨迹录制结束是否有定位点:" + hasLocs);
                        DataCenter.getInforByCode(mDevCode).setRecording(false);

                        // A stop with no location points hides the track display, resets the
                        // record button for the current dark mode and tells the user the recording
                        // failed.
                        if (!hasLocs) {
                            //如果没数据的话
                            ll_trackRecordShow.setVisibility(View.GONE);
                            int nowBg;
                            if (AppUtils.getDarkModeStatus(mContext)) {
                                nowBg = R.drawable.track_record_normal_night;
                            } else {
                                nowBg = R.drawable.track_record_normal;
                            }
                            ll_trackRecord.setBackgroundResource(nowBg);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("trackRecodeSystemFail"), null);
                        } else {
                            showTrackRecordStatus(false);
                        }
                    }
                    // Any successful start or stop discards the cached history points.
                    if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                        historyLocationBeans.clear();

                    }

                    CollarInforDTO infor = DataCenter.getInforByCode(mDevCode);
                    if (infor != null) {
                        if (enabledTranscribe) {
                            infor.setRecording(true);
                            //录制开始时间
                            startTime = infor.getStartTranscribeTime();
                            // Resetting the flag, removing any pending copy and then posting with
                            // a zero delay keeps exactly one copy of taskRunnable queued, even if
                            // recording is started twice, and the first tick runs on the next turn
                            // of the main loop.
                            taskRunnable.setFalg(0);
                            handler.removeCallbacks(taskRunnable);
                            handler.postDelayed(taskRunnable, 0);

                        } else {
                            infor.setStartTranscribeTime(0);
                            startTime = 0;
                            infor.setRecording(false);
                            // 通知定时任务停止
                            taskRunnable.setFalg(1);
                        }
                    }

                }
            }

            @Override
            public boolean onFail(int index, String message) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, index, message);
                return false;
            }
        });
    }

    private boolean needJumpMark = false;
}
