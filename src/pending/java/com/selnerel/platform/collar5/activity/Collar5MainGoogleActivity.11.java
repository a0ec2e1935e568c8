package com.selnerel.platform.collar5.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar5.adapter.FencePopC5Adapter;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity
        implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationClickListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, LocationListener {
    private GoogleMap googleMap;
    private Marker myLocationMarker;

    private String mDevCode;
    private boolean fencePopWinNeedShow = false;

    /**
     * Places or refreshes the "my position" marker from DataCenter.locationLat/locationLon. The
     * pair goes through GPSUtil.gps84_To_Gcj02 first, and index 0 of the result is used as
     * latitude and index 1 as longitude.
     */
    private void setMarkLocation() {
        LatLng latLng = null;
        double[] arrayData = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        latLng = new LatLng(arrayData[0], arrayData[1]);
        MarkerOptions options;
        if (myLocationMarker != null) {
            // 如果存在，移动到新位置
            myLocationMarker.setPosition(latLng);
            // A hidden marker is not shown again. It is removed and rebuilt with the same icon,
            // because MarkerOptions are visible by default, so the rebuilt marker is visible at
            // the new position.
            if (!myLocationMarker.isVisible()) {
                myLocationMarker.remove();
                myLocationMarker = null;
                options = new MarkerOptions().position(latLng).icon(
                        BitmapDescriptorFactory
                                .fromResource(R.drawable.my_position_c5));
                myLocationMarker = googleMap.addMarker(options);
            }
        } else {
            options = new MarkerOptions().position(latLng).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.my_position_c5));
            myLocationMarker = googleMap.addMarker(options);
        }
    }

    /**
     * @param controlDev 被操作的设备
     * @param offOn      开关灯操作
     */
    private void closeAllLedControl(final String controlDev, String offOn) {
        AppLog.Loge("灯的开关设置，---" + offOn);
        Collar5InforDTO deviceStatus = DataCenterC5.getInforByCodeC5Mac(controlDev);// 设备实时状态
        if (!AppUtils.IsNullString(offOn)) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
            // Nothing else in this method hides the progress, so it closes after 10000 ms whether
            // or not the collar replies.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                }
            }, 10000);
            if (offOn.equals("on")) {
                if (deviceStatus != null) {
                    AppLog.Loge("蓝牙在线，开启灯光;开灯时间控制："
                            + deviceStatus.getLedMinute() + "分钟");
                    String str = BleOrderUtils.openLedCollar5(controlDev, deviceStatus.getLedMinute(), deviceStatus);
                    BleOrderUtils.sendOrder(controlDev, str);
                }
            } else {
                String str = BleOrderUtils.closeLedCollar5(controlDev);
                AppLog.Loge("蓝牙在线，关闭灯光");
                BleOrderUtils.sendOrder(controlDev, str);
            }
        }
    }

    private void showHintInfo(String hint) {
        ToastView.bottomShowCollor5(this, hint);
    }

    private List<FenceListBean> fenceListBeans;
    private FencePopC5Adapter mFencePopAdapter;
    private View customView;
    private PopupWindow popupWindow;
    private Animation mAnimation_enter;
    private Animation mAnimation_exit;
    private View headView;
    private Dialog fenceShowDialog;

    /**
     * With an empty cache the list is always fetched. With a non-empty cache and isClick false,
     * nothing happens.
     */
    private void onFenceClick(boolean isClick) {
        fenceListBeans = DataHelper.getFenceData();
        if (fenceListBeans.size() == 0) {
            getFenceListData(isClick);
        } else {
            if (isClick) {
                boolean isHasThisDevice = false;
                if (StringUtils.isEmpty(mDevCode)) {
                    isHasThisDevice = false;
                } else {
                    // 以列表最后一项为准
                    for (int i = 0; i < fenceListBeans.size(); i++) {
                        isHasThisDevice = mDevCode.equals(fenceListBeans.get(i).getDeviceCode());
                    }
                }
                // If the cache does not match this device, it is refetched, and the toggle runs
                // only after the fetch succeeds.
                if (!isHasThisDevice) {
                    getFenceListData(isClick);
                } else {
                    openOrCloseFence(fenceListBeans);
                }
            }
        }
    }

    /**
     * On success both DataHelper and the field hold the new list. On failure nothing is shown and
     * no toggle happens.
     */
    private void getFenceListData(final boolean isClick) {
        CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                List<FenceListBean> data = (List<FenceListBean>) obj;
                DataHelper.setFenceListBean(data);
                fenceListBeans = data;
                if (isClick) {
                    openOrCloseFence(fenceListBeans);
                }
            }

            @Override
            public boolean onFail(int errCode, String errMsg) {
                return false;
            }
        });
    }

    /**
     * Refetches the list for traceNo before every popup, so the popup is built from the server's
     * current data and not from a stale cache.
     */
    private void reflashFenceDataShowPop(String traceNo) {
        AppLog.Loge("刷新围栏列表，更新设备围栏数据");
        CollarBiz.getFenceListNew(traceNo, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                List<FenceListBean> data = (List<FenceListBean>) obj;
                DataHelper.setFenceListBean(data);
                openFenceClick();
            }

            @Override
            public boolean onFail(int errCode, String errMsg) {
                return false;
            }
        });
    }

    /**
     * Toggles the fence. "on" turns it off. Anything else tries to turn it on, which needs power
     * above 0 and may first show the one-time notice.
     */
    private void openOrCloseFence(List<FenceListBean> listData) {
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);// 设备实时状态
        if (dto == null) {
            return;
        }
        if ("on".equals(dto.getFenceStatus())) {
            contrlFence("off", dto);
            AppDataPointUtils.saveOnePoint(0, "fence");
        } else {
            if (dto.getWorkInfo().getPower() <= 0) {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                return;
            }
            // The flag is per device and is cleared before the dialog shows, so the notice appears
            // at most once each time it is set. If the dialog is null or already showing, this
            // click does nothing.
            if (SharedPreUtil.getBoolean(mContext, "COLLAR_FENCE_NOTICE:" + mDevCode, false)) {
                SharedPreUtil.putBoolean(mContext, "COLLAR_FENCE_NOTICE:" + mDevCode, false);
                // 需要提醒
                if (!isFinishing() && null != fenceShowDialog && !fenceShowDialog.isShowing()) {
                    fenceShowDialog.show();
                }
            } else {
                showOpenFence();// 开启电子围栏
            }
        }
    }

    private void showOpenFence() {
        AppLog.Loge("点击弹出,开启围栏");
        hideInput(this);
        reflashFenceDataShowPop(mDevCode);
    }

    private void openFenceClick() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (isFinishing() || (Build.VERSION.SDK_INT >= 17 && isDestroyed())) {
            return;
        }
        // Cleared on every show. Only the confirm button sets it to true, just before it opens the
        // fence settings screen.
        fencePopWinNeedShow = false;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        // Cancel, confirm and outside touch all null popupWindow, so the next call builds a new
        // window and inflates a new view. Listeners are therefore attached again on every call.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            //自定义弹出框效果
            customView = getLayoutInflater().inflate(R.layout.item_fence_popup_c5, null);
            // -1 is MATCH_PARENT in both directions, so the tinted background and view_top cover
            // the whole screen.
            popupWindow.setWidth(-1);
            popupWindow.setHeight(-1);
            // 半透明背景
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            popupWindow.setBackgroundDrawable(dw);
            // 获取焦点
            popupWindow.setFocusable(true);
            // 不允许在外点击消失
            popupWindow.setOutsideTouchable(false);

        }
        //公共弹出框部分
        popupWindow.setContentView(customView);
        // 设置好参数之后再show
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

        headView = customView.findViewById(R.id.ll_headView);
        mAnimation_enter = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);

        ((TextView) customView.findViewById(R.id.dialog_title)).setText(LangComm.getString("seleceFenceLabel"));
        // //获取取消按钮并设置点击效果
        TextView cancel = (TextView) customView.findViewById(R.id.dialog_cancel);
        cancel.setText(LangComm.getString("cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "cancelFence");
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        //确认按钮并设置点击效果
        TextView confirm = (TextView) customView.findViewById(R.id.dialog_confirm);
        confirm.setText(LangComm.getString("setting"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "goFenceSet");
                fencePopWinNeedShow = true;
                Collar5FenceSettingNewActvitiy.naviToAct(Collar5MainGoogleActivity.this,mDevCode);
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        DataHelper.getFenceData();
        // The popup shows the list after getRemoveFollowFence, not the full cache. Every refresh
        // below applies the same filter.
        List<FenceListBean> removeFollowFence = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
        // Read once when the popup opens. The open button uses this value, not a fresh lookup at
        // click time.
        final Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);// 设备实时状态
        dealWithPopFenceData(removeFollowFence, dto);
        setGudingFence(removeFollowFence);

        //底部栏部分
        canClickOpenFenceBtn();
        final Button btnOpenFence = (Button) customView.findViewById(R.id.btn_openFence);
        btnOpenFence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                // An offline collar is stopped here, before any request is sent.
                if (EveryWhereCamera.isCollarOffline(Collar5MainGoogleActivity.this,deviceInfo)) return;
                contrlFence("on", dto);
                AppDataPointUtils.saveOnePoint(1, "fence");
            }
        });

        customView.findViewById(R.id.view_top).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Returning false leaves the touch unconsumed, so the popup closes and the event
                // still reaches other handlers.
                return false;
            }
        });
    }

    /**
     * 检测gps是否开启
     */
    private boolean openGps() {
        // Below API 27 the GPS check is skipped and this always returns true.
        if (Build.VERSION.SDK_INT >= 27) {
            // 检测GPS是否打开
            boolean isOpenGps = isOPen(mContext);
            if (!isOpenGps) {
                showGpsAlert(mContext);
                return false;
            }
        }
        return true;
    }

    /**
     * 提示打开GPS
     */
    public void showGpsAlert(Context context) {
        // 先判断Activity是否已经finish
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        AppDialog.showTwoButton(activity, LangComm.getString("setting"),
                LangComm.getString("open_the_gps"), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 转到手机设置界面，用户设置GSP;
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
    }
    public boolean isOPen(Context context) {
        // Only the GPS provider counts, whatever the state of network location.
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }
    /**
     * Turns off the fence at position. When exactly one fence is on and the device reports "on", a
     * confirm dialog comes first. For example, statuses [true,false,false] with "on" show the
     * dialog, and two fences on go straight to the request. The request always sends "false", and
     * position must be a valid index.
     */
    private void judgeIsLastNoOffFence(List<FenceListBean> listData, Collar5InforDTO dto, int position, boolean isChecked) {
        if (dto == null) {
            return;
        }
        int onFenceCount = 0;
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    onFenceCount = onFenceCount + 1;
                }
            }
        }
        if (onFenceCount == 1) {
            String fenceStatus = dto.getFenceStatus();
            if (!StringUtils.isEmpty(fenceStatus)) {
                if ("on".equals(fenceStatus)) {
                    showUpDataInfo(listData, position, isChecked);// 关闭围栏开关提示
                } else {
                    onOffStatus(listData, listData.get(position).getFenceID(), position, "false", isChecked);
                }
            } else {
                onOffStatus(listData, listData.get(position).getFenceID(), position, "false", isChecked);
            }
        } else {
            onOffStatus(listData, listData.get(position).getFenceID(), position, "false", isChecked);
        }
    }

    /**
     * Collects the IDs of fences whose status is true as a JSON array, for example ["12","15"]. No
     * request is made when none are on.
     */
    private void offFenceStability(List<FenceListBean> listData) {// 一键关闭所有开启的电子围栏
        if (listData.size() > 0) {
            List<String> offOnFence = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    offOnFence.add(listData.get(i).getFenceID());
                }
            }
            if (offOnFence.size() > 0) {
                String listToJson = new Gson().toJson(offOnFence);
                setOffFences(listData, listToJson);
            }
        }
    }

    private void setOffFences(final List<FenceListBean> listData, final String fenceIds) {
        if (!StringUtils.isEmpty(fenceIds)) {
            CollarBiz.fenceDatch(mDevCode, fenceIds, AppUtils.getUserToken(this), "false", new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    for (int i = 0; i < listData.size(); i++) {
                        if (listData.get(i).isStatus()) {
                            listData.get(i).setStatus(false);
                        }
                    }
                    EventBus.getDefault().post("refesh_fence");
                    mFencePopAdapter.list.clear();
                    mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                    mFencePopAdapter.notifyDataSetChanged();
                    canClickOpenFenceBtn();
                }

                @Override
                public boolean onFail(int errCode, String errMsg) {
                    HttpToast.ToastDefault(Collar5MainGoogleActivity.this, errCode, errMsg);
                    return false;
                }
            });
        }
    }

    private void setOnFences(final List<FenceListBean> listData, final String fenceIds, boolean isChecked) {
        if (!StringUtils.isEmpty(fenceIds)) {
            CollarBiz.fenceDatch(mDevCode, fenceIds, AppUtils.getUserToken(this), "true", new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    for (int i = 0; i < listData.size(); i++) {
                        if (!listData.get(i).isStatus()) {
                            listData.get(i).setStatus(true);
                        }
                    }
                    EventBus.getDefault().post("refesh_fence");
                    mFencePopAdapter.list.clear();
                    mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                    mFencePopAdapter.notifyDataSetChanged();
                    canClickOpenFenceBtn();
                }

                @Override
                public boolean onFail(int errCode, String errMsg) {
                    HttpToast.ToastDefault(Collar5MainGoogleActivity.this, errCode, errMsg);
                    return false;
                }
            });
        }
    }

    /**
     * Sends onAndOff for one fence. On success the entry at position takes isChecked, and on
     * failure it takes !isChecked. A position of -1 leaves every entry unchanged. The progress is
     * dismissed on both paths.
     */
    private void onOffStatus(final List<FenceListBean> listData, String fenceId, final int position, String onAndOff, final boolean isChecked) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        HashMap<String, String> map = new HashMap<>();
        map.put("fenceID", fenceId);
        map.put("status", onAndOff);
        CollarBiz.fenceUpdate(map, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                if (position != -1) {
                    listData.get(position).setStatus(isChecked);
                }
                //发通知了刷新所有关于关于围栏的数据
                EventBus.getDefault().post("refesh_fence");

                // The adapter list is cleared and rebuilt from the same filtered view that the
                // popup was opened with.
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();

                // Recomputed after every change, because whether a fence can be opened depends on
                // the current statuses.
                canClickOpenFenceBtn();
            }

            @Override
            public boolean onFail(int errCode, String errMsg) {
                HttpToast.ToastDefault(Collar5MainGoogleActivity.this, errCode, errMsg);
                if (position != -1) {
                    listData.get(position).setStatus(!isChecked);
                }
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();
                canClickOpenFenceBtn();
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                return false;
            }
        });
    }

    /**
     * Asks before turning off the last active fence while the device fence is on. Cancelling sends
     * nothing. Confirming posts "fence_main_off" and then the off request.
     */
    private void showUpDataInfo(final List<FenceListBean> listData, final int position, final boolean isChecked) {
        AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post("fence_main_off");
                        onOffStatus(listData, listData.get(position).getFenceID(), position, "false", isChecked);
                    }
                }
        );
    }

}
