package com.selnerel.platform.collar.activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.List;

public class CollarMainActivity22 extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener,
        MyDialog.SaveTrackRecodeImpl {
    private MapView mapView;
    private BaiduMap baiduMap;
    private PopupWindow popupWindow;
    private View customView;

    private String mDevCode;

    private boolean isFirstShow = false;
    private float firstShowMapZoom = 0;

    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    private int selectPosOld = 0;
    private List<Marker> markers = new ArrayList<>();

    private View headView;
    private Animation mAnimation_enter;
    private Animation mAnimation_exit;
    private Dialog fenceShowDialog;
    private boolean fencePopWinNeedShow = false;
    private List<FenceListBean> fenceListBeans;
    List<Overlay> mPolyAllPostion;
    private boolean isTouchMap = false;
    private View ll_led;

    /**
     * 画点 Marker
     */
    private void drawTrackWithMark(List<HistoryLocationBean> historyLocationBeans) {
        if (markers != null && markers.size() > 0) {
            markers.clear();
        }
        if (historyLocationBeans == null || historyLocationBeans.size() == 0) {
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }
        LatLng point;
        List<LatLng> points = new ArrayList<LatLng>();
        List<OverlayOptions> mPolyAllPostion = new ArrayList<>();
        //显示所有位置点
        for (int i = 0; i < historyLocationBeans.size(); i++) {
            HistoryLocationBean bean = historyLocationBeans.get(i);
            //需要将谷歌的gps数据转化为百度的gps数据,才可以正确的显示位置
            double[] b = GPSUtil.gps84_To_bd09(bean.getLat(), bean.getLon());
            point = new LatLng(b[0], b[1]);
            points.add(point);
            BitmapDescriptor mPolylinePointBitmap = BitmapDescriptorFactory
                    .fromBitmap(AppUtils
                            .imageScale(getMarkViewBitmap(i + 1, false),
                                    AppUtils.dp2Px(mContext, 30),
                                    AppUtils.dp2Px(mContext, 30)));
            Bundle bundle = new Bundle();
            // The stored time is divided by 1000 before formatting, so it is read as milliseconds.
            // For example, 1,700,000,000,000 becomes 1,700,000,000 seconds.
            bundle.putString("time", AppUtils.timeDateFormatNotSec(bean.getTime() / 1000));
            // This 1-based index is the number drawn on the marker, not a list index.
            bundle.putInt("position", i + 1);

            OverlayOptions options = new MarkerOptions()
                    .position(point)
                    .extraInfo(bundle)
                    .draggable(false)
                    .perspective(false)
                    .icon(mPolylinePointBitmap);
            mPolyAllPostion.add(options);
        }
        // addOverlays returns one overlay per option, and each one is a Marker because only
        // MarkerOptions were added. That is why the cast in the next loop holds.
        this.mPolyAllPostion = baiduMap.addOverlays(mPolyAllPostion);
        for (int j = 0; j < this.mPolyAllPostion.size(); j++) {
            Marker m = (Marker) this.mPolyAllPostion.get(j);
            markers.add(m);
        }
        // Only the first draw fits the map to all points. After 2.5 s, if the user has not touched
        // the map, it recentres on the device with the zoom kept from the first show.
        if (isFirstShow) {
            isFirstShow = false;
            baiduMap.animateMapStatus(SetLatLngBounds(mContext, points, mapView));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isTouchMap){
                        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                        if (dto != null) {
                            DataCenter.mapZoom = firstShowMapZoom;
                            moveThePosition(dto);
                        }
                    }
                }
            }, 2500);
        }
    }

    /**
     * 根据图片上的数字生成Bitmap
     */
    public Bitmap getMarkViewBitmap(int num, boolean selectStatus) {
        // A new view is inflated on every call, so each bitmap comes from its own view.
        View markView = getLayoutInflater().inflate(R.layout.layout_mark, null);
        TextView tvNum = (TextView) markView.findViewById(R.id.tv_num);
        if (!selectStatus) {
            if (num < 100) {
                tvNum.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                tvNum.setBackgroundResource(R.drawable.ic_mark_100);
            }
            tvNum.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        } else {
            tvNum.setBackgroundResource(R.drawable.ic_mark_select);
            tvNum.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }
        tvNum.setText(num + "");
        // With UNSPECIFIED the view takes its natural size. Measure and layout must both run
        // before buildDrawingCache, or the cache has no size to draw into.
        int forDemo = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        markView.measure(forDemo, forDemo);
        markView.layout(0, 0,
                markView.getMeasuredWidth(),markView.getMeasuredHeight());
        markView.buildDrawingCache();
        //通过控件的缓存获取Bitmap图片
        return markView.getDrawingCache();
    }

    /**
     * viewId is the 1-based marker number, and 0 means no selection. Picking the already selected
     * marker does nothing.
     */
    private void selectMarkPosition(int viewId) {
        if (viewId == 0) {
            return;
        }
        if (historyLocationBeans == null || historyLocationBeans.size() <= 0) {
            return;
        }
        HistoryLocationBean bean = historyLocationBeans.get(viewId - 1);
        if (selectPosOld == viewId) {
            return;
        }
        if (markers == null || markers.size() <= 0) {
            return;
        }
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            if (i == viewId - 1) {
                //恢复上一个样式
                if (selectPosOld != 0) {
                    BitmapDescriptor mPolylinePointBitmap = BitmapDescriptorFactory
                            .fromBitmap(AppUtils
                                    .imageScale(getMarkViewBitmap(selectPosOld, false),
                                            AppUtils.dp2Px(mContext, 30),
                                            AppUtils.dp2Px(mContext, 30)));
                    markers.get(selectPosOld - 1).setIcon(mPolylinePointBitmap);
                }
                // Raising the marker keeps the highlighted icon drawn over neighbouring markers
                // that overlap it.
                marker.setToTop();
                Bitmap markBitmap = getMarkViewBitmap(viewId, true);
                selectPosOld = viewId;
                marker.setIcon(BitmapDescriptorFactory
                        .fromBitmap(AppUtils
                                .imageScale(markBitmap,
                                        AppUtils.dp2Px(mContext, 30),
                                        AppUtils.dp2Px(mContext, 30))));
                showInfoWindow(marker);
                break;
            }
        }
    }
    private void showInfoWindow(Marker marker) {
        //气泡布局
        View view = View.inflate(this, R.layout.lay_map_info_window, null);
        BubbleLayout bubbleLayout = (BubbleLayout) view.findViewById(R.id.bubble_control);
        TextView time = (TextView) view.findViewById(R.id.item_history_time);
        Bundle bundle = marker.getExtraInfo();
        String timestr = bundle.getString("time");
        int position = bundle.getInt("position");
        if (bundle != null && StringUtils.isEmpty(timestr) == false) {
            time.setVisibility(View.VISIBLE);
            time.setText(timestr);
        }
        // The y offset of -70 places the bubble above the marker point so it does not sit on the
        // icon.
        InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), -70);
        //显示气泡
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 生成一个区域，并且设置这个区域可见
     */
    private MapStatusUpdate SetLatLngBounds(Context context, List<LatLng> latLngList, MapView mapView) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //多个点设置区域
        for (LatLng latLng : latLngList) {
            builder = builder.include(latLng);
        }
        LatLngBounds latLngBounds = builder.build();
        // The padding is subtracted from the map size, and the points are fitted into what is
        // left. For example, with 600 px of padding on a 1080 px wide map, the points fit into 480
        // px.
        int padding = AppUtils.dp2Px(context, 200);
        return MapStatusUpdateFactory.newLatLngBounds(latLngBounds, mapView.getWidth() - padding, mapView.getHeight() - padding);
    }
    private void setMark(List<LatLng> listMark, int num, boolean isLast) {
        //定义Maker坐标点
        LatLng point = listMark.get(num);
        //构建Marker图标
        BitmapDescriptor bitmap;
        if (isLast) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.my_position);
        } else {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.my_position);
        }
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /*************************************气氛灯点击逻辑**************************************/

    private void closeAllLedControl(final String open, String r, String g) {
        AppLog.Loge("灯的开关设置，---" + open);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.SetCollarLedControl(mDevCode, r, open, "", g,
                AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object arg0) {
                        mProgressDialog.dismiss(CollarMainActivity22.this);
                        AppLog.Loge("气氛灯总开关灯设置  成功");
                        if (!AppUtils.IsNullString(open)) {
                            if (open.equals("on")) {
                                showHintInfo(LangComm.getString("atmosphereLamp_Open"));
                                int resId = R.drawable.collar_main_led_2;
                                // In dark mode the night variant of the same icon is used.
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    resId = R.drawable.collar_main_led_2_night;
                                }
                                ll_led.setBackgroundResource(resId);
                            } else {
                                showHintInfo(LangComm.getString("atmosphereLamp_Off"));
                                int resId = R.drawable.collar_main_led_sel;
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    resId = R.drawable.collar_main_led_sel_night;
                                }
                                ll_led.setBackgroundResource(resId);
                            }
                            // The cached lamp state is updated only after the server accepts the
                            // change, and only when open is not empty.
                            DataCenter.getInforByCode(mDevCode).setOnoffClfLight(open);
                        }
                    }

                    @Override
                    public boolean onFail(int errorNo, String strMsg) {
                        mProgressDialog.dismiss(CollarMainActivity22.this);
                        HttpToast.ToastDefault(CollarMainActivity22.this, errorNo, strMsg);
                        // On failure the icon is set to the opposite of the success case, so the
                        // lamp button shows the state it had before the request.
                        if (!AppUtils.IsNullString(open)) {
                            if (open.equals("on")) {
                                int resId = R.drawable.collar_main_led_sel;
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    resId = R.drawable.collar_main_led_sel_night;
                                }
                                ll_led.setBackgroundResource(resId);
                            } else {
                                int resId = R.drawable.collar_main_led_2;
                                if(AppUtils.getDarkModeStatus(mContext)){
                                    resId = R.drawable.collar_main_led_2_night;
                                }
                                ll_led.setBackgroundResource(resId);
                            }
                        }
                        return false;
                    }
                });
    }

    private void showHintInfo(String msg) {
        ToastView.bottomShowCollor(CollarMainActivity22.this, msg);
    }

    /**************************************************************************/
    private void onFenceClick(boolean isOpenBtnClick) {
        fenceListBeans = DataHelper.getFenceData();
        // With an empty cache the list is fetched first. The fence is toggled afterwards only when
        // the open button started this.
        if (fenceListBeans.size() == 0) {
            getFenceListData(isOpenBtnClick);
            return;
        }
        if (isOpenBtnClick) {
            boolean tar = false;
            if (!StringUtils.isEmpty(mDevCode)) {
                // 只有最后一条围栏的设备号决定结果
                for (int i = 0; i < fenceListBeans.size(); i++) {
                    tar = mDevCode.equals(fenceListBeans.get(i).getDeviceCode());
                }
            }
            // When the device code does not match, the list is fetched again before toggling, so
            // the toggle uses this device's fences.
            if (!tar) {
                // 重新获取围栏列表
                getFenceListData(isOpenBtnClick);
            } else {
                openOrCloseFence(fenceListBeans);
            }

        }

    }

    /**
     * 获取围栏列表
     */
    private void getFenceListData(final boolean isOpenBtnClick) {
        CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorNo, String strMsg) {
                // The progress dialog is dismissed on both paths, so no failure leaves it on
                // screen.
                mProgressDialog.dismiss(CollarMainActivity22.this);
                return false;
            }

            @Override
            public void onSuccess(Object arg0) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                List<FenceListBean> data = (List<FenceListBean>) arg0;
                DataHelper.setFenceListBean(data);
                fenceListBeans = data;
                AppLog.Loge("围栏数据", fenceListBeans.toString());
                if (isOpenBtnClick) {
                    openOrCloseFence(fenceListBeans);
                }

            }
        });
    }

    /**
     * 显示弹窗时，重新获取一下固定围栏
     */
    private void reflashFenceDataShowPop(String mDevCode) {
        AppLog.Loge("刷新围栏列表，更新设备围栏数据");
        CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object arg0) {
                List<FenceListBean> list = (List<FenceListBean>) arg0;
                DataHelper.setFenceListBean(list);
                //更新过后显示弹窗
                openFenceClick();
            }

            @Override
            public boolean onFail(int errorNo, String strMsg) {
                return false;
            }
        });
    }

    //开关围栏文字状态面板
    private void openOrCloseFence(List<FenceListBean> list) {
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        if (dto == null) {
            return;
        }
        String onOffStr = dto.getFenceStatus();
        // Only the exact string "on" counts as open. Any other value, including null, leads to the
        // open path.
        if ("on".equals(onOffStr)) {
            // 关围栏
            contrlFence("off", dto);
            AppDataPointUtils.saveOnePoint(0, "fence");
        } else {
            // 开围栏
            boolean isNeedFlag = SharedPreUtil.getBoolean(mContext, "COLLAR_FENCE_NOTICE" + ":" + mDevCode, false);
            if (isNeedFlag) {
                SharedPreUtil.putBoolean(mContext, "COLLAR_FENCE_NOTICE" + ":" + mDevCode, false);
                if (!isFinishing()) {
                    if (fenceShowDialog != null && !fenceShowDialog.isShowing()) {
                        fenceShowDialog.show();
                    }
                }
            } else {
                showOpenFence();
            }
        }
    }

    private void showOpenFence() {
        AppLog.Loge("点击弹出,开启围栏");
        hideInput(this);
        //重新获取一下设备围栏数据
        reflashFenceDataShowPop(mDevCode);
    }

    private void openFenceClick() {
        // isDestroyed exists only from API 17, hence the version check. Showing a popup on a
        // finishing or destroyed activity would fail with a bad window token.
        if (this.isFinishing() || android.os.Build.VERSION.SDK_INT >= 17 && this.isDestroyed() ){
            return;
        }
        fencePopWinNeedShow = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The popup is reused while it exists. Every dismiss handler below sets it to null, so the
        // next opening builds a fresh one.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.item_fence_popup, null);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // This is a semi-transparent black background with alpha 0xb0, about 69 %, behind the
            // full-screen popup.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            // Focusable lets the popup take key and touch input. Outside touches are off, so
            // closing happens through the buttons or the top area.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView,
                Gravity.CENTER, 0, 0);
        headView = customView.findViewById(R.id.ll_headView);

        mAnimation_enter = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);
        ((TextView) customView.findViewById(R.id.dialog_title)).setText(LangComm.getString("seleceFenceLabel"));
        ((TextView) customView.findViewById(R.id.dialog_cancel)).setText(LangComm.getString("cancel"));
        ((TextView) customView.findViewById(R.id.dialog_confirm)).setText(LangComm.getString("setting"));
        ((TextView) customView.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
        ((TextView) customView.findViewById(R.id.dialog_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LgqLogPlus.d("quwei");
                AppDataPointUtils.saveOnePoint(1, "goFenceSet");
                // This marks that the popup was left for the fence settings screen. Opening the
                // popup resets it to false.
                fencePopWinNeedShow = true;
                CollarFenceSettingNewActvitiy.naviToAct(CollarMainActivity22.this, mDevCode);
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }

            }
        });
        // The full list, including follow fences, fills the follow section. The list with follow
        // fences removed fills the fixed-fence section. The local name shadows the field.
        final List<FenceListBean> list = DataHelper.getFenceData();
        List<FenceListBean> fenceListBeans = DataHelper
                .getRemoveFollowFence(DataHelper.getFenceData());
        // The device info is read once when the popup opens, and the open button uses that same
        // object.
        final CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        dealWithPopFenceData(fenceListBeans, dto);
        setFollowFence(list,dto);
        // The follow section is filled and then hidden, so only fixed fences are visible.
        customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);
        setGudingFence(fenceListBeans);
        canClickOpenFenceBtn();
        ((Button) customView.findViewById(R.id.btn_openFence)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
                // When the collar is offline the request is not sent.
                if (EveryWhereCamera.isCollarOffline(CollarMainActivity22.this,deviceInfo)){
                    return;
                }
                contrlFence("on", dto);
                AppDataPointUtils.saveOnePoint(1, "fence");
            }
        });

        //上部分监听
        customView.findViewById(R.id.view_top).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

    }

}
