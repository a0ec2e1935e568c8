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
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.dto.OnOffFenceDto;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifImageView;

public class CollarMainActivity22 extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {

    private String mDevCode;
    private DeviceInfo mDeviceInfo;

    private View view_rightShow, view_petBg, view_petShow, headView;
    private View ll_mark, ll_Fence;
    private View ll_more_show, ll_led,ll_sports,ll_trackRecord;
    private ImageView ivSig, ivBattery;
    private TextView tvBattery, tv_last_location_time;
    private GifImageView iv_Location;
    private ImageView btn_more;
    private ImageView ivMarkerPostion;
    private Projection mapProjection;

    private Animation mAnimation_exit;
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;


    private PopupWindow popupWindow;
    //漂浮指引视图
    private View layoutIndicateMarker;

    private boolean isShowGuide = false;
    boolean isShowingPet = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Map<Marker, String> allMarkers = new HashMap<>();

    private View  ll_trackRecordShow;
    private ImageView iv_trackRecordShow_tip;
    private TextView tv_trackRecordShow_tip;

    private void contrlFence(final String finalOnOffStr, CollarInforDTO collarInforDTO) {
        AppLog.Loge("当前的围栏状态：" + finalOnOffStr);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOffFence(mDevCode, finalOnOffStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                EventBus.getDefault().post(new EBFragment(1282, "null"));
                AppLog.Loge("启用关闭围栏成功");
                // The record takes the new status before any of the refresh calls below run.
                collarInforDTO.setFenceStatus(finalOnOffStr);
                if ("on".equals(finalOnOffStr)) {
                    //立马检查设备的围栏状态
                    double[] currentPostion = new double[2];
                    // The position is passed as latitude first, then longitude.
                    currentPostion[0] = DataCenter.locationLat;
                    currentPostion[1] = DataCenter.locationLon;
                    checkCollarFenceStatus(currentPostion);

                    // An open popup is closed and its field cleared once the fence is on.
                    if (headView != null && mAnimation_exit != null && popupWindow != null && popupWindow.isShowing()) {
                        headView.startAnimation(mAnimation_exit);
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    //围栏打开
                    OnOffFenceDto onOffFenceDto = (OnOffFenceDto) obj;
                    if (onOffFenceDto != null) {
                        showHintInfo(LangComm.getString("fixedFrence_Open"));
                        //最大电子围栏时间
                        int enabledFenceMaxTime = onOffFenceDto.getEnabledFenceMaxTime();
                        int collar_fencn_min = SharedPreUtil.getInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, 0);
                        // A zero maximum from the server never overwrites the stored value, and an
                        // unchanged value is not written again. The key includes the device code,
                        // so each collar keeps its own limit.
                        if (enabledFenceMaxTime != 0 && enabledFenceMaxTime != collar_fencn_min) {
                            SharedPreUtil.putInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, enabledFenceMaxTime);
                        }
                    }
                } else {
                    //围栏关闭的情况
                    removeOverly(false);
                    // Turning the fence off shows its hint only while the screen is in front.
                    // Turning it on shows its hint whenever the server returns a body.
                    if (isFront) {
                        showHintInfo(LangComm.getString("fixedFrence_Off"));
                    }
                    // With the fence off the collar no longer counts as outside it.
                    collarInforDTO.setOutFence(false);
                }
                //设置围栏UI
                setFenceView(false);
                dealWithTitleShow();//在这里刷新头部UI
                dealWithFenceWarnGif();
                myPetsListAdapter.notifyDataSetChanged();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result from request 301 reloads all data and the service info, whatever the result
        // code.
        if (requestCode == 301) {
            if (resultCode == 601) {
                // Clearing this flag and hiding the panels comes before guideIndicate, so the
                // guide starts from that state.
                BleSharedPre.putBoolean(this, "collar_indicate", false);
                ll_more_show.setVisibility(View.GONE);
                isShowingPet=true;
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


    private void setLastTime(CollarInforDTO dto) {
        if (dto == null) {
            return;
        }

        // Only the selected collar's time is shown; calls for other collars change nothing.
        if (dto.getDeviceCode().equals(mDevCode)) {
            CollarLocationCacheBean currentLocation = CollarConstant.getCacheCollarNewLocation(mContext, dto.getDeviceCode());
            if (null != currentLocation) {
                long time = currentLocation.getTime();
                // A cached time of zero is shown as the current time. The 1000L keeps the product
                // in long arithmetic.
                if (time == 0) {
                    time = AppUtils.getNowTime() * 1000L;
                }
                String collarLastTime = AppUtils.dealWithTimeShow(mContext, time);

                tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + collarLastTime);
            }else {
                String last_location_time = LangComm.getString("ObtainingLocation");
                tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + last_location_time);
                LgqLogPlus.e("最后时间11。3333。。。。。" + last_location_time);
            }
        }
    }


    private void setBattery(int battery) {
        //设置电量
        ivBattery.setVisibility(View.VISIBLE);
        // An offline collar always shows 0% and the empty icon, whatever level is passed in.
        if (mDeviceInfo.isOnline()) {
            AppUtils.setBatteryApp(ivBattery, battery);
            tvBattery.setText(battery + "%");
        } else {
            //这里是离线状态
            ivBattery.setImageResource(R.drawable.c5_battery_0);
            tvBattery.setText("0%");
        }
    }

    /**
     * 设置设备信号
     *
     * @param sig
     */
    private void setDevSig(int sig) {
        // Bars by signal: 80 and up gives four, 60 to 79 three, 30 to 59 two, 1 to 29 one, and
        // zero or below none. For example, 45 shows two bars.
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
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        // Whatever the signal value, a collar missing from the device list, or whose status
        // differs from the localized online text, shows no bars.
        if (deviceInfo == null || !deviceInfo.Status.equals(LangComm.getString("online"))) {
            ivSig.setImageResource(R.drawable.sig0);
        }
    }


    private void showIndicate(Marker marker) {
        boolean isMarkNull = false;
        if (marker == null || marker.getPosition() == null || mapProjection == null) {
            isMarkNull = true;
            AppLog.Loge("发现marker为空不能show操作指引");
        } else {
            //重新设置marker位置
            ivMarkerPostion.setBackground(new BitmapDrawable(marker.getIcon().getBitmap()));
            ivMarkerPostion.requestLayout();
            Point point = mapProjection.toScreenLocation(marker.getPosition());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
            // Anchors the image by its bottom centre on the marker's screen point. With point
            // (500, 800) and a 60x80 image the margins become (470, 720), so the copy sits where
            // the map draws the pin.
            params.setMargins(point.x - ivMarkerPostion.getWidth() / 2, point.y - ivMarkerPostion.getHeight(), 0, 0);
            ivMarkerPostion.setLayoutParams(params);
            ivMarkerPostion.requestLayout();
        }
        //设置引导非已到达
        BleSharedPre.putBoolean(this, "CollarMainActivity22", false);

        final boolean finalIsMarkNull = isMarkNull;
        // The steps are built 300 ms later, after the marker copy has been laid out again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> indicateBeanList = new ArrayList<>();
                // The marker step is left out when the marker, its position or the projection is
                // missing. The order of this list is the order the steps appear in.
                if (!finalIsMarkNull) {//如果获取到了位置信息，则加入该页面介绍
                    indicateBeanList.add(new IndicateBean(ivMarkerPostion, LangComm.getString("collar_guide0"), true));
                }

                indicateBeanList.add(new IndicateBean(findViewById(R.id.view_rightShow), LangComm.getString("collar_guide1"), true));

                indicateBeanList.add(new IndicateBean(findViewById(R.id.view_petBg), LangComm.getString("collar_guide2"), true));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.ll_mark), LangComm.getString("collar_guideTrack"), false));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.ll_trackRecord), LangComm.getString("collar_guide_TrackRecord"), false));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("collar_guide7"), false));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.ll_Fence), LangComm.getString("collar_guide4"), false));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.iv_Location), LangComm.getString("collar_guide3"), false));

                indicateBeanList.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("collar_guide5"), true));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("collar_guide6"), true));
                // isShowGuide stays true until complete() runs.
                isShowGuide = true;

                IndicateDialog.showIndicate(CollarMainActivity22.this, indicateBeanList, new IndicateDialog.CompleteListen() {

                    @Override
                    public void showBefoer(int position) {
                        Log.e("#########", "showBefoer:" + position);
                    }

                    @Override
                    public void showAfter(int position) {
                        Log.e("#########", "showAfter:" + position);
                    }

                    @Override
                    public void complete() {
                        // On completion the floating marker copy is hidden and the next prompt is
                        // shown.
                        layoutIndicateMarker.setVisibility(View.GONE);
                        isShowGuide = false;
                        AppLog.Loge("引导完成后弹出福利框或者绑定宠物提示");
                        showFuli();
                    }
                });
            }
        }, 300);
    }


    private void showTrackRecordStatus(boolean status) {
        ll_trackRecordShow.setVisibility(View.VISIBLE);
        // While recording, the banner stays visible. When recording stops, it fades out over 300
        // ms after 2 s.
        if (status) {
            iv_trackRecordShow_tip.setImageResource(R.drawable.badge_track_red);
            tv_trackRecordShow_tip.setText(LangComm.getString("trackTipRecording"));
            int trackSelectBg_resId=AppUtils.getDarkModeStatus(mContext)?R.drawable.track_record_select_night:R.drawable.track_record_select;
            ll_trackRecord.setBackgroundResource(trackSelectBg_resId);
        } else {
            int trackNormalBg_resId=AppUtils.getDarkModeStatus(mContext)?R.drawable.track_record_normal_night:R.drawable.track_record_normal;
            ll_trackRecord.setBackgroundResource(trackNormalBg_resId);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.showAndHiddenAnimation(ll_trackRecordShow, AnimationUtils.AnimationState.STATE_HIDDEN, 300L);
                }
            }, 2000);
        }
    }


    private void upLoctionOrStatu(String deviceCode) {
        CollarInforDTO currentCollar = DataCenter.getInforByCode(deviceCode);
        upMarker(currentCollar);
        // The marker is refreshed for any collar, but the info window opens only for the selected
        // one.
        if (mDevCode != null&&mDevCode.equals(deviceCode)) {
            ShowInfoWindow(deviceCode);
        }
        // The selected collar's marker is raised after every update, so other collars' markers
        // cannot cover it.
        Marker marker = getMarkerByCode(allMarkers,mDevCode);
        if (marker != null) {
            marker.setToTop();
        }
    }


}
