package com.selnerel.platform.collar.activity;
import android.content.Intent;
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
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Projection;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.FencePopAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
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
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifImageView;

// Part of CollarMainActivity: fence popup controls, the guide overlay on the map,
// track recording display, and the device battery and signal indicators.
public class CollarMainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView btn_more;
    private View headView;
    private ImageView ivBattery;
    private ImageView ivMarkerPostion;
    private ImageView ivSig;
    private GifImageView iv_Location;
    private View layoutIndicateMarker;
    private View ll_Fence;
    private View ll_more_show;
    private View ll_sports;
    private Animation mAnimation_exit;
    private DeviceInfo mDeviceInfo;
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    private PopupWindow popupWindow;
    private TextView tvBattery;
    private TextView tv_last_location_time;
    private View view_petBg;
    private View view_petShow;
    private View view_rightShow;

    private boolean isShowGuide = false;

    private Map<Marker, String> allMarkers = new HashMap<>();

    int i = 0;
    boolean isShowingPet = false;

    private String mDevCode;

    private Projection mapProjection;
    private FencePopAdapter mFencePopAdapter;

    /**
     * Set when the user leaves the popup to add a home fence.
     */
    private boolean fencePopWinNeedShow = false;
    private View customView;

    /**
     * True when at least one fixed (non-follow) fence is enabled. It is set only in
     * canClickOpenFenceBtn and decides whether the toggle switches fences off or on.
     */
    private boolean gudingIsOn = false;

    private void setGudingFence(List<FenceListBean> Data) {
        ((TextView) customView.findViewById(R.id.tv_fence_guding)).setText(LangComm.getString("Frence_stability"));
        ((TextView) customView.findViewById(R.id.tv_noSetHomeFence)).setText(LangComm.getString("pleaseAddHomeLabel"));
        ((Button)customView.findViewById(R.id.btn_openFence)).setText(LangComm.getString("openFence"));

        boolean hasHome = DataHelper.hasHomeFence(Data);
        if (hasHome) {
            customView.findViewById(R.id.view_hasFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.GONE);
        } else {
            customView.findViewById(R.id.view_hasFence).setVisibility(View.GONE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fencePopWinNeedShow = true;
                    toAotherActitvity(null, 3);
                }
            });
        }
        customView.findViewById(R.id.ll_fenceGudingOnOroff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasHome is captured when the popup is built, so adding a home fence later has no
                // effect here until setGudingFence runs again. Without a home fence the prompt
                // text and its underline flash khaki for 300 ms and nothing is switched.
                if (!hasHome) {
                    TextView tv = customView.findViewById(R.id.tv_noSetHomeFence);
                    View line = customView.findViewById(R.id.line_noSetHomeFence);
                    tv.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
                    line.setBackgroundResource(R.color.app_khaki);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int textColorID = AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_black_night : R.color.app_text_black;
                            tv.setTextColor(mContext.getResources().getColor(textColorID));
                            line.setBackgroundResource(R.color.app_text_black);
                        }
                    }, 300);
                    return;
                }

                if (gudingIsOn) {
                    AppLog.Loge("点击批量关围栏");
                    offFenceStability(Data, false);
                } else {
                    AppLog.Loge("点击批量开围栏");
                    onFenceStability(Data, false);
                }
            }
        });
    }

    private void canClickOpenFenceBtn() {
        // Reads the stored fence data from DataHelper, not the list the popup was built from, so
        // that store must be current before this runs. The follow fence is excluded from the
        // count.
        List<FenceListBean> listP = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
        int sum = 0;
        for (FenceListBean f : listP) {
            if (f.isStatus()) {
                sum++;
            }
        }
        AppLog.Loge("有"+sum+"个围栏设置选中,一共有围栏数："+listP.size());

        if (sum > 0) {
            gudingIsOn = true;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).setImageResource(R.drawable.toggle_btn_checked_min);
        } else {
            gudingIsOn = false;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).setImageResource(R.drawable.toggle_btn_unchecked_min);
        }
        mFencePopAdapter.setSelectGuDingFence(gudingIsOn);
        mFencePopAdapter.notifyDataSetChanged();

        // && binds tighter than ||, so this reads (follow fence on) || (any fixed fence on). A
        // null fenceFollow falls through to the sum check and does not throw.
        if (fenceFollow !=null && fenceFollow.isStatus() || sum>0){
            ((Button)customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            ((Button)customView.findViewById(R.id.btn_openFence)).setEnabled(true);
        }else {
            ((Button)customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_gray_angle);
            ((Button)customView.findViewById(R.id.btn_openFence)).setEnabled(false);
        }
    }

    private void dealWithPopFenceData(List<FenceListBean> Data, CollarInforDTO dto) {
        mFencePopAdapter = new FencePopAdapter(mContext);
        ((ExListView) customView.findViewById(R.id.lv_fenceData)).setAdapter(mFencePopAdapter);

        mFencePopAdapter.setOnOrOffStatus(new FencePopAdapter.Status() {
            @Override
            public void onOrOff(int pos, boolean ischecked) {
                // Checking a row first calls onffFenceFollow and only then enables the chosen
                // fence. Unchecking goes through judgeIsLastNoOffFence instead of switching the
                // fence off directly.
                if (ischecked) {
                    onffFenceFollow(Data);
                    onOffStatus(Data, Data.get(pos).getFenceID(), pos, "true", ischecked, false);
                } else {
                    judgeIsLastNoOffFence(Data, dto, pos, ischecked);
                }
            }
        });
        // With an empty list the adapter stays empty and canClickOpenFenceBtn is not called, so
        // the toggle and open button keep whatever state they already had.
        if (Data.size() > 0) {
            mFencePopAdapter.list.clear();
            mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(Data));
            mFencePopAdapter.notifyDataSetChanged();
            canClickOpenFenceBtn();
        }
    }
    private FenceListBean fenceFollow;
    private void toAotherActitvity(FenceListBean bean, int i) {
        String countryCode = Locale.getDefault().getCountry();
        String guonwString = SharedPreUtil.getString("guonw", "");
        String countryString = SharedPreUtil.getString("countName", "");

        // The Google fence screen is only considered when the app language is not zh and Google
        // services are supported; otherwise Baidu is always used.
        if (!"zh".equals(AppUtils.getAppCurLang(mContext)) && AppUtils.isSuportGoogle(this)) {
            Intent intent = new Intent(this, CollarFenceNewGoolgeActivity.class);
            intent.putExtra("device_code", mDevCode);
            intent.putExtra("isFollowOrhome", i);
            if (bean != null) {
                intent.putExtra("fenceBean", bean);
            }
            // Even when Google maps could be used, any China signal sends the user to the Baidu
            // screen: a saved "guonw" containing 86, a saved country name containing 中国, or a
            // default locale country of CN.
            if (!guonwString.contains("86") && !countryString.contains("中国") && !countryCode.equals("CN")) {
                startActivity(intent);
            } else {
                Intent intent1 = new Intent(this, CollarFenceNewBaiduActivity.class);
                intent1.putExtra("device_code", mDevCode);
                intent1.putExtra("isFollowOrhome", i);
                if (bean != null) {
                    intent1.putExtra("fenceBean", bean);
                }
                startActivity(intent1);
            }
        } else {
            Intent intent = new Intent(this, CollarFenceNewBaiduActivity.class);
            intent.putExtra("device_code", mDevCode);
            intent.putExtra("isFollowOrhome", i);
            if (bean != null) {
                intent.putExtra("fenceBean", bean);
            }
            startActivity(intent);
        }
    }

    private void contrlFence(String status, CollarInforDTO dto) {
        AppLog.Loge("当前的围栏状态：" + status);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        String finalOnOffStr = status;
        CollarBiz.onOffFence(mDevCode, finalOnOffStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ResultCode, String msg) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                HttpToast.ToastDefault(CollarMainActivity.this, ResultCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object t) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                EventBus.getDefault().post(new EBFragment(1282, "null"));
                AppLog.Loge("启用关闭围栏成功");
                // The status is stored on the dto only after the server confirms; the progress
                // dialog is dismissed on both success and failure.
                dto.setFenceStatus(finalOnOffStr);
                // Only "on" takes the enable path; any other status string is treated as off.
                if ("on".equals(finalOnOffStr)) {
                    double[] location = new double[]{DataCenter.locationLat, DataCenter.locationLon};
                    checkCollarFenceStatus(location);
                    if (headView != null && mAnimation_exit != null) {
                        // The popup is closed with the exit animation and nulled, so it has to be
                        // created again on the next open.
                        if (popupWindow != null && popupWindow.isShowing()) {
                            headView.startAnimation(mAnimation_exit);
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                    OnOffFenceDto openFence = ((OnOffFenceDto) t);
                    if (openFence != null) {
                        showHintInfo(LangComm.getString("fixedFrence_Open"));//固定围栏已启用
                        int fence_min = openFence.getEnabledFenceMaxTime();
                        int ms = SharedPreUtil.getInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, 0);
                        // The per-device max time is written only when the server sends a non-zero
                        // value that differs from the saved one. A 0 from the server keeps the
                        // saved value.
                        if (fence_min != 0 && fence_min != ms) {
                            SharedPreUtil.putInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, fence_min);
                        }
                    }
                } else {
                    removeOverly(false);
                    // The "fence off" hint is only shown while the activity is in front; the
                    // overlay removal and the out-of-fence reset happen either way.
                    if (BaseFatherFragmentActivity.isFront) {
                        showHintInfo(LangComm.getString("fixedFrence_Off"));//固定围栏已关闭
                    }
                    dto.setOutFence(false);
                }
                setFenceView(false);
                dealWithTitleShow();
                dealWithFenceWarnGif();

                myPetsListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 301 reloads all data and the service info. 601 also turns off
        // "collar_indicate", hides the more panel and starts the guide, while 603 only logs.
        if (requestCode == 301) {
            if (resultCode == 601) {
                BleSharedPre.putBoolean(this, "collar_indicate", false);
                ll_more_show.setVisibility(View.GONE);
                isShowingPet = true;
                view_petShow.setVisibility(View.GONE);
                showOrHideControl();
                guideIndicate();
            } else if (resultCode == 603) {
                AppLog.Loge("解绑项圈，返回");
            }
            reflashAllData();
            getServiceInfo(mDevCode);
        }
    }

    private View ll_led;
    private View ll_mark;
    private View ll_trackRecord;
    private View ll_trackRecordShow;
    private ImageView iv_trackRecordShow_tip;
    private TextView tv_trackRecordShow_tip;
    private void setLastTime(CollarInforDTO data1) {
        // Only the collar currently shown updates the label. Without a cached location it shows
        // the "obtaining location" text.
        if (data1 != null && data1.getDeviceCode().equals(mDevCode)) {
            CollarLocationCacheBean locationBean = CollarConstant.getCacheCollarNewLocation(mContext, data1.getDeviceCode());
            if (null != locationBean) {
                long lastTime = locationBean.getTime();
                // A cached time of 0 is replaced with now, scaled by 1000 to match the unit of the
                // cached time.
                if (lastTime == 0) {
                    lastTime = AppUtils.getNowTime() * 1000L;
                }
                String lastLocationStr = AppUtils.dealWithTimeShow(mContext, lastTime);
                tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + lastLocationStr);//最后定位时间
            } else {
                String tt = LangComm.getString("ObtainingLocation");
                tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + tt);//最后定位时间，定位中。。。
                LgqLogPlus.e("最后时间11。3333。。。。。" + tt);
            }
        }
    }

    private void setBattery(int batteryNum) {
        ivBattery.setVisibility(View.VISIBLE);
        // Offline devices always show an empty battery and 0%, whatever batteryNum holds.
        // mDeviceInfo must be set before this is called.
        if (mDeviceInfo.isOnline()) {
            AppUtils.setBatteryApp(ivBattery, batteryNum);
            tvBattery.setText(batteryNum + "%");
        } else {
            ivBattery.setImageResource(R.drawable.c5_battery_0);
            tvBattery.setText("0%");
        }
    }

    private void setDevSig(int devSig) {
        // Levels: 80 and above gives 4 bars, 60-79 gives 3, 30-59 gives 2, 1-29 gives 1, and 0 or
        // negative gives none. For example, 75 shows sig3.
        if (devSig >= 80) {
            ivSig.setImageResource(R.drawable.sig4);
        } else if (devSig >= 60) {
            ivSig.setImageResource(R.drawable.sig3);
        } else if (devSig >= 30) {
            ivSig.setImageResource(R.drawable.sig2);
        } else if (devSig > 0) {
            ivSig.setImageResource(R.drawable.sig1);
        } else {
            ivSig.setImageResource(R.drawable.sig0);
        }

        // Whatever the level, the icon is forced to no bars when the device is missing from the
        // device list or its Status differs from the localized "online" string.
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (null != deviceInfo) {
            if (!deviceInfo.Status.equals(LangComm.getString("online"))) {
                ivSig.setImageResource(R.drawable.sig0);
            }
        } else {
            ivSig.setImageResource(R.drawable.sig0);
        }
    }

    private void showIndicate(final Marker marker) {
        boolean isMarkNull = false;
        // If the marker, its position or the map projection is missing, the marker step is left
        // out of the guide and the remaining steps still run.
        if (marker == null || marker.getPosition() == null || mapProjection == null) {
            AppLog.Loge("发现marker为空不能show操作指引");
            isMarkNull = true;
        } else {
            ivMarkerPostion.setBackground(new BitmapDrawable(marker.getIcon().getBitmap()));
            ivMarkerPostion.requestLayout();

            Point p = mapProjection.toScreenLocation(marker.getPosition());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
            // Places the marker icon copy so its bottom centre sits on the marker's screen point:
            // left = x - width/2, top = y - height. For example, a marker at (500, 800) with a
            // 60x80 view gives margins 470 and 720. Width and height are 0 if the view has not
            // been laid out yet.
            layoutParams.setMargins(p.x - ivMarkerPostion.getWidth() / 2, p.y - ivMarkerPostion.getHeight(), 0, 0);
            ivMarkerPostion.setLayoutParams(layoutParams);
            ivMarkerPostion.requestLayout();
        }

        // The guide flag is cleared before the guide is shown, so it stays cleared even if the
        // guide never completes.
        BleSharedPre.putBoolean(this, "CollarMainActivity", false);
        final boolean finalIsMarkNull = isMarkNull;
        // Runs 300 ms later, after the layout requests above. The list order is the order of the
        // guide steps, and the boolean chooses how each step is shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> list = new ArrayList<>();
                if (!finalIsMarkNull) {
                    list.add(new IndicateBean(ivMarkerPostion, LangComm.getString("collar_guide0"), true));
                }
                list.add(new IndicateBean(findViewById(R.id.view_rightShow), LangComm.getString("collar_guide1"), true));
                list.add(new IndicateBean(findViewById(R.id.view_petBg), LangComm.getString("collar_guide2"), true));
                list.add(new IndicateBean(findViewById(R.id.ll_mark), LangComm.getString("collar_guideTrack"), false));
                list.add(new IndicateBean(findViewById(R.id.ll_trackRecord), LangComm.getString("collar_guide_TrackRecord"), false));
                list.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("collar_guide7"), false));
                list.add(new IndicateBean(findViewById(R.id.ll_Fence), LangComm.getString("collar_guide4"), false));
                list.add(new IndicateBean(findViewById(R.id.iv_Location), LangComm.getString("collar_guide3"), false));
                list.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("collar_guide5"), true));
                list.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("collar_guide6"), true));
                isShowGuide = true;
                IndicateDialog.showIndicate(CollarMainActivity.this, list, new IndicateDialog.CompleteListen() {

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
                        // On completion the marker overlay is hidden and isShowGuide is reset
                        // before showFuli runs.
                        layoutIndicateMarker.setVisibility(View.GONE);
                        isShowGuide = false;
                        AppLog.Loge("引导完成后弹出福利框或者绑定宠物提示");
                        showFuli();
                    }
                });
            }
        }, 300);
    }

    private void showTrackRecordStatus(boolean isTraceOn) {
        ll_trackRecordShow.setVisibility(View.VISIBLE);
        if (isTraceOn) {//正记录
            iv_trackRecordShow_tip.setImageResource(R.drawable.badge_track_red);
            tv_trackRecordShow_tip.setText(LangComm.getString("trackTipRecording"));
            int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_select_night : R.drawable.track_record_select; //判断白天还是晚上
            ll_trackRecord.setBackgroundResource(bg);
        } else {
            int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal; //判断白天还是晚上
            ll_trackRecord.setBackgroundResource(bg);
            // When recording stops, the badge stays visible for 2 s and then hides with a 300 ms
            // animation. When recording is on, it stays up.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.showAndHiddenAnimation(ll_trackRecordShow, AnimationUtils.AnimationState.STATE_HIDDEN, 300L);
                }
            }, 2000);
        }
    }

    private void upLoctionOrStatu(String deviceCode) {
        CollarInforDTO data1 = DataCenter.getInforByCode(deviceCode);
        upMarker(data1);
        if (mDevCode != null && mDevCode.equals(deviceCode)) {
            ShowInfoWindow(deviceCode);
        }
        // Whichever device was updated, the current device's marker is brought to the top
        // afterwards. The info window refreshes only for the current device.
        Marker marker = getMarkerByCode(allMarkers, mDevCode);
        if (marker != null) marker.setToTop();
    }

}
