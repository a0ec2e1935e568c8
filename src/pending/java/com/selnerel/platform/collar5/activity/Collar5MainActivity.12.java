package com.selnerel.platform.collar5.activity;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Projection;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.bean.CollarUrgency;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.getui.dto.CollarAlarm;
import com.selnerel.platform.getui.dto.CollarHb;
import com.selnerel.platform.getui.dto.CollarOnOffline;
import com.selnerel.platform.getui.dto.CollarTrack;
import com.selnerel.platform.getui.dto.LocationPushData;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:新项圈地图界面
 */

public class Collar5MainActivity extends BaseFatherFragmentActivity implements
        BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener,//marker点击事件
        BaiduMap.OnMapClickListener {//地图上点击事件

    private Handler mHandler = new Handler(Looper.getMainLooper());//UI主线程，共享

    //操作引导
    private boolean isShowGuide = false;
    private View layoutIndicateMarker;

    private View ll_sports;

    private ImageView btn_more;//更多设备
    private TextView tv_trackRecordShow_tip;//追踪状态提醒文字
    private ImageView iv_trackRecordShow_tip;
    private View ll_trackRecordShow;
    private ImageView iv_Location_ding;
    private View ll_Fence;
    private View ll_LookForPet;
    private View ll_Tow;
    private View ll_led;
    private View view_petBg;
    private View view_rightShow;

    private String mDevCode;
    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;
    List<Collar5InforDTO> mycollarList;
    private TaskRunnable taskRunnable;

    /**
     * Maps each map marker to its device code. getMarkerByCode searches it by code.
     */
    private Map<Marker, String> allMarkers = new HashMap<Marker, String>();
    //寻宠开启时间
    long startTime = 0;


    private boolean isC5Mini = false;
    boolean ifshowyd;
    /**
     * Footprint points collected from location pushes while look-for-pet is on.
     */
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    private boolean isTouchMap = false;

    //operate_guide
    private ImageView ivMarkerPostion;
    private Projection mapProjection;


    /**
     * Positions the marker copy and shows the operation guide. If there is no marker, no position
     * or no projection yet, the guide still runs, just without the marker step.
     */
    private void showIndicate(Marker marker) {
        boolean isMarkNull = true;

        ifshowyd = true;
        if (marker != null && marker.getPosition() != null && mapProjection != null) {
            // The copy reuses the marker's own bitmap so the highlighted spot looks like the real
            // marker.
            ivMarkerPostion.setBackground(new BitmapDrawable(marker.getIcon().getBitmap()));
            ivMarkerPostion.requestLayout();
            Point markLocation = mapProjection.toScreenLocation(marker.getPosition());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
            // Puts the image's bottom-centre on the marker's screen point. For example, a marker
            // at (500, 800) with a 60×80 image gives a left margin of 470 and a top margin of 720.
            // Width and height come from the last finished layout pass.
            mlp.setMargins(markLocation.x - ivMarkerPostion.getWidth() / 2, markLocation.y - ivMarkerPostion.getHeight(),
                    0, 0);
            ivMarkerPostion.setLayoutParams(mlp);
            ivMarkerPostion.requestLayout();
            isMarkNull = false;
        } else {
            AppLog.Loge("发现marker为空不能show操作指引");
        }


        //更新引导标记
        BleSharedPre.putBoolean(Collar5MainActivity.this, "Collar5MainActivity", false);

        // Final copy so the delayed Runnable can read which branch ran.
        final boolean finalIsMarkNull = isMarkNull;
        // The guide list is built and shown 300 ms later on the main looper, not inside this call.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> dataList = new ArrayList<>();

                // The marker step is first and only present when the marker copy was positioned
                // above.
                if (!finalIsMarkNull) {
                    dataList.add(new IndicateBean(ivMarkerPostion, LangComm.getString("collar5_guide0"), true, false));
                }

                dataList.add(new IndicateBean(findViewById(R.id.view_rightShow), LangComm.getString("collar_guide1"), true));
                dataList.add(new IndicateBean(findViewById(R.id.view_petBg), LangComm.getString("collar_guide2"), true));
                dataList.add(new IndicateBean(findViewById(R.id.ll_LookForPet), LangComm.getString("collar5_guide1"), false, true));
                // The LED step is left out for the mini collar, so step indexes differ between
                // models.
                if (!isC5Mini) {
                    dataList.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("collar5_guide2"), false, true));
                }
                dataList.add(new IndicateBean(findViewById(R.id.ll_Fence), LangComm.getString("collar5_guide4"), false, true));
                dataList.add(new IndicateBean(findViewById(R.id.ll_Tow), LangComm.getString("collar5_guide5"), false, true));
                dataList.add(new IndicateBean(findViewById(R.id.iv_Location_ding), LangComm.getString("collar5_guide6"), false, true));
                dataList.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("collar5_guide7"), true, false));
                dataList.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("collar5_guide8"), true, false));

                //更新引导标记
                BleSharedPre.putBoolean(Collar5MainActivity.this, "collar_indicate_c5", true);
                LgqLogPlus.e("显示引导22-=-=888=== ");

                isShowGuide = true;

                // When the guide is dismissed it hides the marker layer, clears isShowGuide, then
                // calls showFuli(). The order matters because the next prompt follows the guide.
                IndicateDialog.showIndicate(Collar5MainActivity.this, dataList, new IndicateDialog.CompleteListen() {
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
                        layoutIndicateMarker.setVisibility(View.GONE);
                        isShowGuide = false;


                        AppLog.Loge("引导完成后弹出福利框或者绑定宠物提示");
                        showFuli();
                    }
                });
            }
        }, 300);
    }
    //operate_guide end==========================

    //显示追踪状态
    private void showTrackRecordStatus(boolean isRecord) {
        ll_trackRecordShow.setVisibility(View.VISIBLE);
        if (isRecord) {
            iv_trackRecordShow_tip.setImageResource(R.drawable.badge_track_red);
            tv_trackRecordShow_tip.setText(LangComm.getString("trackTipRecording"));
            int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_night : R.drawable.tow;
            ll_Tow.setBackgroundResource(bg);//追踪路线
        } else {
            int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_normal_night : R.drawable.tow_normal;
            ll_Tow.setBackgroundResource(bg);
            //定时2s自动隐藏小提示框
            Handler handler = new Handler(Looper.getMainLooper());
            // Each call with false queues its own hide 2 s later, with a 300 ms animation. A later
            // call does not remove an already queued hide.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.showAndHiddenAnimation(ll_trackRecordShow, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
                }
            }, 2000);
        }

    }

    // 抽出来当前设备更新数据源方法
    private void upLoctionOrStatu(String deviceCode) {
        Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(deviceCode);
        upMarker(mycollar);

        if (mDevCode != null && mDevCode.equals(deviceCode)) {
            ShowInfoWindow(deviceCode);
        }

        // The selected marker is raised after every update, including updates for other devices,
        // since the marker just redrawn could cover it.
        Marker markerSelected = getMarkerByCode(allMarkers, mDevCode);
        if (markerSelected != null) {
            markerSelected.setToTop();//必须放在上面，不然视觉层会被其他marker给覆盖了
        }
    }

    /**
     * All push events pass through here on the main thread. Each handled type returns, and any
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
//     UI主线程
    public void onEvent(EBFragment event) {
        // 1547 only re-shows the selected device's location. Nothing happens if that device is not
        // in DataCenterC5.
        if (event.eventType == 1547) {
            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(mDevCode);
            if (mycollar != null) {
                showLocation(mycollar, false);
            }
            return;
        }

        // 2323: the LED status is stored on whichever collar it names. Icon changes and the BLE
        // command apply only to the selected device.
        if (event.eventType == 2323) {//更新灯状态
            PushLedDTO led = (PushLedDTO) event.getData();
            if (led == null) {
                return;
            }
            AppLog.Loge("更新七彩灯的数据源");
            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(led.getDeviceCode());
            if (mycollar != null) {
                String mCode = mycollar.getMac();
                mycollar.setOnoffClfLight(led.getStatus());
                // mDevCode is dereferenced directly here and in later branches, so it must be set
                // before these events arrive.
                if (mDevCode.equals(led.getDeviceCode())) {
                    AppLog.Loge("当前显示设备，更新七彩灯ui");
                    int clfLightIcon;
                    String ledOnOff = null;
                    //3：蓝牙已连接
                    if (BleManager.getInstance().getBleState(mycollar.getMac()) == 3) {
                        // An empty status returns after the DTO was already updated, leaving the
                        // icon unchanged.
                        if (AppUtils.IsNullString(led.getStatus())) {
                            return;
                        }

                        // Any status other than "on" is treated as off.
                        if (led.getStatus().equals("on")) {
                            clfLightIcon = R.drawable.collar_main_led_2;
                            if (AppUtils.getDarkModeStatus(mContext)) {
                                clfLightIcon = R.drawable.collar_main_led_2_night;
                            }

                            ll_led.setBackgroundResource(clfLightIcon);
                            AppLog.Loge("蓝牙在线，开启灯光;开灯时间控制：" + mycollar.getLedMinute() + "分钟");
                            ledOnOff = BleOrderUtils.openLedCollar5(mCode, mycollar.getLedMinute(), mycollar);//打开灯火
                        } else {
                            clfLightIcon = R.drawable.collar_main_led_sel;
                            if (AppUtils.getDarkModeStatus(mContext)) {
                                clfLightIcon = R.drawable.collar_main_led_sel_night;
                            }
                            ll_led.setBackgroundResource(clfLightIcon);
                            ledOnOff = BleOrderUtils.closeLedCollar5(mCode);//关闭灯填
                            AppLog.Loge("蓝牙在线，关闭灯光");
                        }
                        // The command string built above is sent to this collar's MAC.
                        BleOrderUtils.sendOrder(mCode, ledOnOff);
                    } else {
                        // Not connected over BLE: only a grey icon is shown and no command is
                        // sent, though the DTO keeps the new status.
                        clfLightIcon = R.drawable.light_gray;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            clfLightIcon = R.drawable.light_gray_night;
                        }

                        ll_led.setBackgroundResource(clfLightIcon);
                    }
                }
            }

            return;
        }


        if (event.eventType == 2306) {
            // Unlike the other branches, this data is not null-checked, so 2306 must always carry
            // a LocationPushData.
            LocationPushData futureCollarSetDTO = (LocationPushData) event.getData();
            // The position is stored for any device before the selected-device check.
            setNewLocation(futureCollarSetDTO);
            if (!AppUtils.IsNullString(futureCollarSetDTO.getDeviceCode()) && futureCollarSetDTO.getDeviceCode().equals(mDevCode)) {
                //足迹第一个点从推送来
                Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(mDevCode);
                if (mycollar != null) {

                    // Unboxed in the next condition, so the collar's urgency flag must not be
                    // null.
                    Boolean isFootPrint = mycollar.getOnOffUrgency();
                    //当前没有画足迹，并且寻宠已开启
                    if (taskRunnable.getFalg() == 0 && isFootPrint) {
                        if (historyLocationBeans != null) {
                            HistoryLocationBean bean = new HistoryLocationBean();
                            bean.setDeviceCode(mDevCode);
                            bean.setLat(futureCollarSetDTO.getLat());
                            bean.setLon(futureCollarSetDTO.getLon());
                            bean.setTime(futureCollarSetDTO.getTime());
                            historyLocationBeans.add(bean);
                        }

                    }

                    // The camera follows the pet only until the user has touched the map.
                    if (!isTouchMap) {
                        //移动到当前点位置
                        moveThePosition(mycollar);
                    }


                }//endif  !=null
            }//endif 有定位

            return;
        }


        if (event.eventType == 2307) {//项圈上下线
            CollarOnOffline off = (CollarOnOffline) event.getData();
            if (off == null) {
                return;
            }
            // The offline notice is raised only when the selected device goes "off".
            if (!AppUtils.IsNullString(off.getDeviceCode()) && off.getDeviceCode().equals(mDevCode)
                    && !AppUtils.IsNullString(off.getStatus()) && off.getStatus().equals("off")
            ) {//离线，如果在追踪和画圈，弹出提示框
                AppUtils.isNoticeTrackAndRecodeC5(this, mDevCode, DataCenterC5.collarListC5);

            }
            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(off.getDeviceCode());
            if (mycollar != null && mycollar.getWorkInfo() != null) {
                RealLocation base = mycollar.getWorkInfo();
                if (base != null) {
                    base.setStatus(off.getStatus());//在线/离线
                    upLoctionOrStatu(off.getDeviceCode());
                }


                //更新下列表数据源
                for (int i = 0; i < myPetsListAdapter.getData().size(); i++) {
                    if (myPetsListAdapter.getData().get(i).getDeviceCode().equals(off.getDeviceCode())) {//更新当前数据源
                        myPetsListAdapter.getData().get(i).setStatus(off.getStatus());
                        myPetsListAdapter.getData().get(i).getWorkInfo().setStatus(off.getStatus());
                        break;
                    }
                }//更新完成数据源

                //刷新ui
                LgqLogPlus.d("刷新列表11");
                myPetsListAdapter.notifyDataSetChanged();
                //数据源为空时用列表数据补上
                if (DataCenterC5.collarListC5.isEmpty()) {
                    DataCenterC5.collarListC5.clear();
                    DataCenterC5.collarListC5.addAll(mycollarList);
                }
                AddOrModifyAllMarker(DataCenterC5.collarListC5);//刷新marker

            }
            return;
        }


        if (event.eventType == 2305) {//项圈报警
            CollarAlarm alarm = (CollarAlarm) event.getData();
            if (alarm == null) {
                return;
            }
            // Only 400 and 410 are handled. outFence is true for 400 only, and 410 clears it.
            if (alarm.getType() == 400 || alarm.getType() == 410) {
                //数据源保存
                Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(alarm.getDeviceCode());
                if (mycollar != null) {
                    mycollar.setOutFence(alarm.getType() == 400);
                    LgqLogPlus.e("出界了。。。。。" + (alarm.getType() == 400));

                    if (mDevCode.equals(alarm.getDeviceCode())) {//当前选中设备
                        if (alarm.getType() == 400) {//出界报警
                            showFenceWarn(mycollar);
                        } else {//在界内报警
                            dealWithWarnText(mycollar);
                        }
                    }//当前选中设备

                    // Runs for alarms from any collar, not only the selected one.
                    setFenceView(false);

                    myPetsListAdapter.notifyDataSetChanged();
                    LgqLogPlus.d("刷新列表11");
                    AppLog.Loge("chuweilan", alarm.getType() + "");
                }
            }//项圈状态
            return;
        }

        if (event.eventType == 2324) {//充电、电量与信号
            CollarHb hb = (CollarHb) event.getData();
            if (hb == null) {
                return;
            }

            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(hb.getDeviceCode());
            if (mycollar != null && mycollar.getWorkInfo() != null) {
                mycollar.getWorkInfo().setCharge(hb.isCharge());//充电
                mycollar.getWorkInfo().setPower(hb.getPower());//电量
                mycollar.getWorkInfo().setSig(hb.getSig());//信道强度
            }

            // The info window is refreshed for the selected device even when its DTO was not found
            // above.
            if (mDevCode.equals(hb.getDeviceCode())) {
                ShowInfoWindow(mDevCode);
            }

            return;
        }
        if (event.eventType == 2341) {//寻宠开关
            CollarUrgency urgency = (CollarUrgency) event.getData();
            if (urgency == null) {
                return;
            }

            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(urgency.getDeviceCode());
            if (mycollar != null) {
                String btCode = mycollar.getMac();
                String urgencyOnOff = urgency.getStatus();
                // The status must be non-null because equals is called on it directly.
                if (urgencyOnOff.equals("on")) {//开启寻宠
                    mycollar.setOnOffUrgency(true);
                    long startTime = urgency.getStartUrgencyTime();
                    mycollar.setStartUrgencyTime(startTime);
                    // The local variable shadows the field, so this.startTime records it for the
                    // activity. 0 means look-for-pet is off.
                    this.startTime = startTime;//标记当前开关寻宠时间

                    if (BleManager.getInstance().getBleState(btCode) == 3) {
                        String findPet = null;
                        String timeStr = urgency.getEndUrgencyTimeStr();//不从设备中获取，使用服务器的
                        // Without an end time from the server, no BLE command is sent even when
                        // connected.
                        if (!AppUtils.IsNullString(timeStr)) {
                            findPet = BleOrderUtils.openUrgencyCollar5(getCurBleMac(), timeStr);//开启寻宠
                            AppLog.Loge("蓝牙在线，打开寻宠模式");
                            BleOrderUtils.sendOrder(getCurBleMac(), findPet);
                        }
                    }

                } else {//关闭寻宠
                    // Every close resets the start time to 0 on both the DTO and the activity.
                    mycollar.setStartUrgencyTime(0);//每次关闭都重置

                    this.startTime = 0;

                    mycollar.setOnOffUrgency(false);
                    if (BleManager.getInstance().getBleState(btCode) == 3) {
                        String findPet = BleOrderUtils.closeUrgencyCollar5(getCurBleMac());//关闭寻宠
                        AppLog.Loge("蓝牙在线，关闭寻宠模式");
                        BleOrderUtils.sendOrder(getCurBleMac(), findPet);
                    }
                }

                if (mDevCode.equals(urgency.getDeviceCode())) {
                    if (urgencyOnOff.equals("on")) {
                        showHintInfo(LangComm.getString("LookForPet_Open"));
                    } else {
                        showHintInfo(LangComm.getString("LookForPet_Close"));
                    }
                    setUrgency();
                }
                //为了更新右边框显示UI的处理
                dealWithWarnText(mycollar);
            }
            return;
        }

        if (event.eventType == 2328) {//围栏开关
            CollarTrack warn = (CollarTrack) event.getData();
            if (warn == null) {
                return;
            }


            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(warn.getDeviceCode());
            if (mycollar != null) {
                String onOrOff = warn.getStatus();
                mycollar.setFenceStatus(onOrOff);//围栏状态数据源
                // The status must be non-null. Any value other than "on" counts as off.
                boolean on = onOrOff.equals("on");

                // The left pet icon is updated for any collar, not only the selected one.
                setLeftPetIcon(on, mycollar.getDeviceCode());

                if (!AppUtils.IsNullString(mycollar.getDeviceCode()) && mycollar.getDeviceCode().equals(mDevCode)) {
                    if (onOrOff.equals("on")) {
                        showHintInfo(LangComm.getString("fixedFrence_Open"));
                    } else {
                        showHintInfo(LangComm.getString("fixedFrence_Off"));
                    }
                    setFenceView(true);
                }

                if (!onOrOff.equals("on")) {//所以没有围栏直接清空异常状态
                    mycollar.setOutFence(false);
                    LgqLogPlus.e("出界了。。44。。。" + false);
                } else {//将当前经纬度注入判断是否协处理出界or显示在围栏内
                    // Turning the fence on re-evaluates inside/outside using
                    // DataCenter.locationLat/locationLon.
                    checkCollarFenceStatus(new double[]{DataCenter.locationLat, DataCenter.locationLon});
                }

                // The title, warning GIF and list are refreshed for every fence event, whichever
                // collar it names.
                dealWithTitleShow();
                dealWithFenceWarnGif();
                myPetsListAdapter.notifyDataSetChanged();
                LgqLogPlus.d("刷新列表11");
            }

            return;
        }

        //追踪路线 启动
        if (event.eventType == 2329) {


            CollarTrack warn = (CollarTrack) event.getData();
            if (warn == null) {
                return;
            }
            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(warn.getDeviceCode());
            if (mycollar != null) {
                String status = warn.getStatus();
                //追踪数据源
                mycollar.setRecording("on".equals(status));
                //指定设备界面处理
                if (!AppUtils.IsNullString(mycollar.getDeviceCode()) && mycollar.getDeviceCode().equals(mDevCode)) {
                    if ("on".equals(status)) {
                        showTrackRecordStatus(true);
                    } else {
                        // Stopped with no footprint: the tip is hidden at once. With footprints,
                        // the stopped tip shows and hides itself after 2 s.
                        if (!warn.isHasLocs()) {//是否有足迹，没有足迹提示
                            ll_trackRecordShow.setVisibility(View.GONE);
                            int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_normal_night : R.drawable.tow_normal;
                            ll_Tow.setBackgroundResource(bg);
                        } else {
                            showTrackRecordStatus(false);
                        }
                    }
                }
            }
            return;
        }
    }
}
