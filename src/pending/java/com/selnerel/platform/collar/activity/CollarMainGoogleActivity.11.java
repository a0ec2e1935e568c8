package com.selnerel.platform.collar.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.FencePopAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.comm.HomeSetGoogleMarkerIcon;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.OnOffFenceDto;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifImageView;

/**
 * Main collar map screen on Google Maps: shows device markers, battery, signal and last-fix time,
 * plus the fence popup, track-record banner and first-run guide.
 */
public class CollarMainGoogleActivity extends BaseFatherFragmentActivity
        implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener
        , GoogleMap.OnMyLocationClickListener
        , GoogleApiClient.OnConnectionFailedListener
        , GoogleApiClient.ConnectionCallbacks
        , LocationListener
        , MyDialog.SaveTrackRecodeImpl {

    private String mDevCode;//宠物设备号

    private ImageView iv_trackRecordShow_tip;//开始记录标记的图片

    private TextView tvBattery;//宠物电量

    private ImageView ivBattery;//电量图片

    private TextView tv_last_location_time;//上次更新时间
    private ImageView ivSig;

    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;//宠物列表适配器

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Projection mapProjection;//地图投影

    private View ll_mark;//标记
    private View ll_Fence;
    private View ll_more_show;
    private View ll_trackRecord;//记录轨迹
    private View ll_trackRecordShow;//显示宠物记录中
    private View ll_led;//闪亮
    private View ll_sports;
    private ImageView btn_more;//更多

    private boolean isShowGuide = false;//是否在显示指引

    private GifImageView iv_Location;

    private ImageView ivMarkerPostion;//显示marker位置的图片
    private Animation mAnimation_exit;//菜单退出

    /**
     * Maps each map marker to the device code it shows; showIndicate looks up the collar by marker
     * through this map.
     */
    private Map<Marker, String> allMarkers = new HashMap<>();

    boolean isShowingPet = false;

    private View view_rightShow;
    private View view_petBg;
    private View view_petShow;
    private View layoutIndicateMarker;

    private TextView tv_trackRecordShow_tip;//记录轨迹状态提示

    private PopupWindow popupWindow;
    //--新弹出设置的一些变量
    private View customView;

    private View headView;

    private FencePopAdapter mFencePopAdapter;

    //是否需要显示弹出设置围栏列表
    private boolean fencePopWinNeedShow = false;

    private boolean gudingIsOn = false;

    private FenceListBean fenceFollow;//跟随围栏

    /**
     * Fills the fixed-fence header of the popup. hasHome is read once here, so the click handlers
     * keep that value until this runs again.
     */
    private void setGudingFence(List<FenceListBean> listData) {
        //动态设置语言
        ((TextView) customView.findViewById(R.id.tv_fence_guding)).setText(LangComm.getString("Frence_stability"));//围栏固定
        ((TextView) customView.findViewById(R.id.tv_noSetHomeFence)).setText(LangComm.getString("pleaseAddHomeLabel"));//请添加家类标签
        ((Button) customView.findViewById(R.id.btn_openFence)).setText(LangComm.getString("openFence"));

        boolean hasHome = DataHelper.hasHomeFence(listData);
        if (hasHome) {
            customView.findViewById(R.id.view_hasFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.GONE);
        } else {
            customView.findViewById(R.id.view_hasFence).setVisibility(View.GONE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the fence screen is started, so it is already true
                    // when control comes back to this activity.
                    fencePopWinNeedShow = true;
                    toAotherActitvity(null, 3);
                }
            });
        }

        customView.findViewById(R.id.ll_fenceGudingOnOroff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a home fence the toggle does nothing. The prompt flashes khaki and its
                // text colour goes back after 300 ms, chosen by the current day/night mode.
                if (!hasHome) {//没家标签提示添加
                    TextView tv_noSetHomeFence = ((TextView) customView.findViewById(R.id.tv_noSetHomeFence));
                    View line_noSetHomeFence = customView.findViewById(R.id.line_noSetHomeFence);
                    tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
                    line_noSetHomeFence.setBackgroundResource(R.color.app_khaki);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int color = AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_black_night : R.color.app_text_black;
                            tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(color));
                            line_noSetHomeFence.setBackgroundResource(R.color.app_text_black);
                        }
                    }, 300);
                    return;
                }
                // gudingIsOn comes from the last canClickOpenFenceBtn run; if that has not run yet
                // it is false and a tap opens fences.
                if (gudingIsOn) {//如果已经有固定打开的
                    AppLog.Loge("点击批量关围栏");
                    offFenceStability(listData, false);//进行一键关围栏
                } else {
                    AppLog.Loge("点击批量开围栏");
                    onFenceStability(listData, false);//进行一键开围栏
                }
            }
        });
    }

    /**
     * 是否可以点击开启围栏
     * 移除跟随之后的数据
     * 有一个状态为on，就可以点击
     */
    private void canClickOpenFenceBtn() {
        //检查所有围栏的状态
        List<FenceListBean> noFollowFence = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
        // Counts only non-follow fences, because the follow fence was removed from the list above;
        // it still affects the open button further down.
        int totalOpenCount = 0;
        for (FenceListBean fenceListBean : noFollowFence) {
            if (fenceListBean.isStatus()) {
                totalOpenCount++;
            }
        }
        AppLog.Loge("有" + totalOpenCount + "个围栏设置选中,一共有围栏数：" + noFollowFence.size());

        // One open fence is enough to show the fixed-fence toggle as on, so tapping it then closes
        // them all (see setGudingFence).
        if (totalOpenCount > 0) {//判断如果有一个就设置为可以点击开围栏
            gudingIsOn = true;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).setImageResource(R.drawable.toggle_btn_checked_min);//设置为开启的状态
        } else {
            gudingIsOn = false;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).setImageResource(R.drawable.toggle_btn_unchecked_min);//设置为关闭的状态
        }

        mFencePopAdapter.setSelectGuDingFence(gudingIsOn);//把是否开启的状态传递给Adapter
        mFencePopAdapter.notifyDataSetChanged();//进行数据刷新

        // && binds tighter than ||, so the button is enabled when the follow fence exists and is
        // on, or when any non-follow fence is open.
        if (fenceFollow != null && fenceFollow.isStatus() || totalOpenCount > 0) {
            //如果跟随状态打开则可以点击，如果有打开的围栏则可以点击
            ((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            ((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(true);//设置为可点击
        } else {
            ((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_gray_angle);
            ((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(false);
        }
    }

    /**
     * 全部处理围栏数据
     */
    private void dealWithPopFenceData(final List<FenceListBean> listData, final CollarInforDTO devicodeInfor) {
        // A new adapter and a new listener replace the old ones on every call, so earlier
        // callbacks no longer reach the list.
        mFencePopAdapter = new FencePopAdapter(mContext);

        ((ExListView) customView.findViewById(R.id.lv_fenceData)).setAdapter(mFencePopAdapter);

        //监听围栏状态
        mFencePopAdapter.setOnOrOffStatus(new FencePopAdapter.Status() {
            @Override
            public void onOrOff(int postion, boolean isChecked) {
                if (isChecked) {//如果当前状态是打开一个围栏状态
                    //先把跟随围栏关掉
                    onffFenceFollow(listData);
                    // The follow fence is switched off first, then the tapped fence is set to
                    // "true". The position indexes listData, which still includes the follow
                    // fence.
                    onOffStatus(listData, listData.get(postion).getFenceID(), postion, "true", isChecked, false);
                } else {//关掉围栏
                    judgeIsLastNoOffFence(listData, devicodeInfor, postion, isChecked);
                }
            }
        });

        // On an empty list the adapter stays empty, and the toggle and open button keep their
        // previous state.
        if (listData.size() > 0) {//然后把数据给到列表，刷新界面
            mFencePopAdapter.list.clear();
            mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
            mFencePopAdapter.notifyDataSetChanged();
            canClickOpenFenceBtn();//设置开关状态
        }
    }

    /**
     * 其余跳转都通过这个方法
     *
     * @param mFenceListBean
     * @param followOrHome   跟随围栏,家类标签
     */
    private void toAotherActitvity(FenceListBean mFenceListBean, int followOrHome) {
        Intent intentMap;
        // A Chinese UI language or no Google support opens the Baidu fence screen. Both screens
        // get the same extras.
        if ("zh".equals(AppUtils.getAppCurLang(mContext)) || !AppUtils.isSuportGoogle(CollarMainGoogleActivity.this)) {
            intentMap = new Intent(this, CollarFenceNewBaiduActivity.class);
        } else {
            intentMap = new Intent(this, CollarFenceNewGoolgeActivity.class);
        }
        intentMap.putExtra("device_code", mDevCode);
        intentMap.putExtra("isFollowOrhome", followOrHome);
        if (mFenceListBean != null) {
            intentMap.putExtra("fenceBean", mFenceListBean);
        }

        startActivity(intentMap);
    }

    /**
     * 处理禁止定位位置弹出窗
     *
     * @param showDialog
     * @return
     */
    private boolean judageLocationStatus(boolean showDialog) {

        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);

        // A missing device record counts as location allowed and returns false.
        if (collarInforDTO != null && !collarInforDTO.getOnOffLoc()) {//如果禁用定位
            if (showDialog) {
                AppDialog.showTwoButtonOK(this, LangComm.getString("warn")
                        , LangComm.getString("pleaseOpenLocation"), LangComm.getString("onFence"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CollarMainGoogleActivity.this, CollarSetLocationActivity.class);
                        intent.putExtra("device_code", mDevCode);
                        intent.putExtra("isMain", true);
                        startActivity(intent);
                    }
                });
            }
            // Returns true whenever location is disabled, whether or not the dialog was shown.
            return true;
        }
        return false;
    }

    /**
     * 控制围栏
     *
     * @param finalOnOffStr
     */
    private void contrlFence(final String finalOnOffStr, final CollarInforDTO collarInforDTO) {
        AppLog.Loge("当前的围栏状态：" + finalOnOffStr);//实际设置围栏
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOffFence(mDevCode, finalOnOffStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                EventBus.getDefault().post(new EBFragment(1282, "null"));
                AppLog.Loge("启用关闭围栏成功");
                // The local fence status changes only after the server accepts it, so a failed
                // call leaves the old state.
                collarInforDTO.setFenceStatus(finalOnOffStr);
                if ("on".equals(finalOnOffStr)) {
                    // The in/out check uses the last location held in DataCenter, not a fresh fix.
                    double[] latLon = {DataCenter.locationLat, DataCenter.locationLon};
                    checkCollarFenceStatus(latLon);
                    // The popup is closed only if it is showing and the header and exit animation
                    // exist. Setting it to null means the next open builds a new one.
                    if (headView != null && mAnimation_exit != null && popupWindow != null && popupWindow.isShowing()) {
                        headView.startAnimation(mAnimation_exit);
                        popupWindow.dismiss();
                        popupWindow = null;
                    }


                    OnOffFenceDto onOffFenceDto = (OnOffFenceDto) result;
                    if (onOffFenceDto != null) {
                        showHintInfo(LangComm.getString("fixedFrence_Open"));
                        //处理围栏最短时间问题
                        int enabledFenceMaxTime = onOffFenceDto.getEnabledFenceMaxTime();
                        int t = SharedPreUtil.getInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, 0);
                        // A server value of 0 is ignored and an equal value is not rewritten. With
                        // 5 stored, 10 replaces it and 0 keeps 5. The key is per device.
                        if (enabledFenceMaxTime != 0)//为0的时候不处理
                            if (enabledFenceMaxTime != t)
                                SharedPreUtil.putInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, enabledFenceMaxTime);
                    }
                } else {
                    removeOverly(false);//移除围栏总围栏
                    showHintInfo(LangComm.getString("fixedFrence_Off"));
                    // Turning fences off also clears the out-of-fence flag, so the warning is not
                    // left showing.
                    collarInforDTO.setOutFence(false);
                }
                // These refreshes run after either branch, once the device record has been
                // updated.
                setFenceView(false);
                dealWithTitleShow();
                dealWithFenceWarnGif();
                myPetsListAdapter.notifyDataSetChanged();//刷新列表
            }
        });
    }

    private void setAllDataInMap() {
        setFenceView(false);
        setAllMarkIcon();
        AddOrModifyAllMarker(DataCenter.collarList);
        onFenceClick(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 301 is handled. Result 601 resets the stored guide flag and runs the guide
        // again. Any 301 result reloads all data.
        if (requestCode == 301) {
            if (resultCode == 601) {
                BleSharedPre.putBoolean(CollarMainGoogleActivity.this, "collar_indicate", false);
                ll_more_show.setVisibility(View.GONE);
                isShowingPet = true;
                view_petShow.setVisibility(View.GONE);
                showOrHideControl();
                guideIndicate();
            } else if (resultCode == 603) {
                AppLog.Loge("解绑项圈，返回");
            }
            reflashAllData();
            getServiceInfo(mDevCode);//刷新数据
        }
    }

    private void setLastTime(CollarInforDTO collarInforDTO) {
        // Updates for other devices are ignored, so the time label always matches mDevCode.
        if (collarInforDTO != null && collarInforDTO.getDeviceCode().equals(mDevCode)) {

            //显示地址时间
            CollarLocationCacheBean cacheBean = CollarConstant.getCacheCollarNewLocation(mContext, collarInforDTO.getDeviceCode());
            if (cacheBean != null) {
                long mTime = cacheBean.getTime();
                // A cached time of 0 is shown as the current time instead of as an epoch-zero
                // time.
                if (mTime == 0) {
                    mTime = AppUtils.getNowTime() * 1000L;
                }
                String times = AppUtils.dealWithTimeShow(mContext, mTime);
                tv_last_location_time.setText(LangComm.getString("last_location_time") + times);
            } else {
                String mObtain = LangComm.getString("ObtainingLocation");
                tv_last_location_time.setText(LangComm.getString("last_location_time") + mObtain);
            }
        }
    }

    /**
     * 设置项圈电量
     */
    private void setBattery(int power) {
        ivBattery.setVisibility(View.VISIBLE);//电量显示
        AppUtils.setBatteryApp(ivBattery, power);
        tvBattery.setText(power + "%");

        //根据项圈状态来显示电量信息
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(
                mDevCode, AppContext1.DeviceList);
        // The reported power is drawn first and then replaced with 0% when the device is not in
        // the list or its status is not the localized "online" text.
        if (deviceInfo == null || !deviceInfo.Status.equals(LangComm.getString("online"))) {
            //找不到设备或设备不在线时显示为0
            ivBattery.setImageResource(R.drawable.battery_0);
            tvBattery.setText("0%");
        }
    }

    /**
     * 设置通信信号
     *
     * @param sig
     */
    private void setDevSig(int sig) {
        // 80 and above shows 4 bars, 60–79 shows 3, 30–59 shows 2, 1–29 shows 1, and 0 or less
        // shows none.
        if (sig >= 80) {
            ivSig.setImageResource(R.drawable.sig4);
        } else if (sig >= 60) {
            ivSig.setImageResource(R.drawable.sig3);
        } else if (sig >= 30) {
            ivSig.setImageResource(R.drawable.sig2);
        } else if (sig > 0) {
            ivSig.setImageResource(R.drawable.sig1);
        } else {
            ivSig.setImageResource(R.drawable.sig0);
        }
    }

    /**
     * 将显示指引元素显示到指定的Marker上面
     */
    private void showIndicate(Marker marker) {
        // The device code comes from allMarkers. An unknown marker gives a null code, and that is
        // passed on to the icon helper.
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(allMarkers.get(marker));
        showIndicate(marker, HomeSetGoogleMarkerIcon.getMyMarkerBitmap(mContext, collarInforDTO, true));
    }

    //完成图形的传输和真实的位置显示
    private void showIndicate(Marker marker, Bitmap iconBitmap) {
        boolean isMarkerNull = false;
        // With any piece missing the guide still runs; only the step that points at the marker is
        // left out.
        if (marker == null || marker.getPosition() == null || mapProjection == null || iconBitmap == null) {
            AppLog.Loge("发现marker为空不能show操作指引");
            isMarkerNull = true;
        } else {
            //先设置图片
            ivMarkerPostion.setBackground(new BitmapDrawable(iconBitmap));
            ivMarkerPostion.requestLayout();

            Point point = mapProjection.toScreenLocation(marker.getPosition());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
            // Places the image's bottom centre on the marker's screen point. With the point at
            // (500, 800) and a 100×120 image, the margins are left 450 and top 680.
            params.setMargins(point.x - ivMarkerPostion.getWidth() / 2
                    , point.y - ivMarkerPostion.getHeight(), 0, 0);
            ivMarkerPostion.setLayoutParams(params);
            ivMarkerPostion.requestLayout();
        }

        // 展示遮障层循环展示需要介绍的元素。
        final boolean finalIsMarkNull = isMarkerNull;
        // Runs 300 ms later, after the layout requests above, so the guide's highlighted views
        // reflect the new position.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> pets = new ArrayList<>();
                if (!finalIsMarkNull) {
                    pets.add(new IndicateBean(findViewById(R.id.markerPostionMid), LangComm.getString("collar_guide0"), true));
                }
                pets.add(new IndicateBean(findViewById(R.id.view_rightShow), LangComm.getString("collar_guide1"), true));
                pets.add(new IndicateBean(findViewById(R.id.view_petBg), LangComm.getString("collar_guide2"), true));
                pets.add(new IndicateBean(findViewById(R.id.ll_mark), LangComm.getString("collar_guideTrack"), false));
                pets.add(new IndicateBean(findViewById(R.id.ll_trackRecord), LangComm.getString("collar_guide_TrackRecord"), false));
                pets.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("collar_guide7"), false));
                pets.add(new IndicateBean(findViewById(R.id.ll_Fence), LangComm.getString("collar_guide4"), false));
                pets.add(new IndicateBean(findViewById(R.id.iv_Location), LangComm.getString("collar_guide3"), false));
                pets.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("collar_guide5"), true));
                pets.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("collar_guide6"), true));

                // Stays true for the whole guide and is cleared only in complete().
                isShowGuide = true;
                IndicateDialog.showIndicate(CollarMainGoogleActivity.this, pets, new IndicateDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int pos) {
                        Log.e("#########", "showBefoer:" + pos);
                    }

                    @Override
                    public void showAfter(int pos) {
                        Log.e("#########", "showAfter:" + pos);
                    }

                    @Override
                    public void complete() {
                        // After the last step the marker overlay is hidden and the flag cleared
                        // before showFuli runs.
                        layoutIndicateMarker.setVisibility(View.GONE);
                        isShowGuide = false;
                        AppLog.Loge("引导完成后弹出福利框或者绑定宠物提示");//福利框的弹出
                        showFuli();
                    }
                });
            }
        }, 300);
    }


    /**
     * 显示轨迹记录状态
     *
     * @param isOnLine
     */
    private void showTrackRecordStatus(boolean isOnLine) {
        ll_trackRecordShow.setVisibility(View.VISIBLE);
        // Online marks the record button as selected and shows "recording". Offline restores the
        // normal background and hides the banner 2 s later with a 300 ms animation.
        if (isOnLine) {
            iv_trackRecordShow_tip.setImageResource(R.drawable.badge_track_red);
            tv_trackRecordShow_tip.setText(LangComm.getString("trackTipRecording"));//记录轨迹状态变化
            int selectRes = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_select_night : R.drawable.track_record_select;
            ll_trackRecord.setBackgroundResource(selectRes);
        } else {
            int normalRes = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
            ll_trackRecord.setBackgroundResource(normalRes);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.showAndHiddenAnimation(ll_trackRecordShow, AnimationUtils.AnimationState.STATE_HIDDEN, 300L);
                }
            }, 2000);
        }
    }
}
