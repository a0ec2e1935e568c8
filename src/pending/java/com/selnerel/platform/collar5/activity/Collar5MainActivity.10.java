package com.selnerel.platform.collar5.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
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
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.List;

/**
 * Collar map screen. It draws the history track as numbered markers, shows each point's time on
 * selection, and controls the fence and the LED over BLE.
 */
public class Collar5MainActivity extends BaseFatherFragmentActivity implements
        BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    private BaiduMap baiduMap;// 地图实例
    private MapView mapView;
    private String mDevCode;


    private Dialog fenceShowDialog;

    private Animation mAnimation_enter;
    private Animation mAnimation_exit;
    private View customView;
    private View headView;
    private PopupWindow popupWindow;

    private  List<FenceListBean> fenceListBeans;
    /**
     * "APP" makes the track use raw coordinates with no BD-09 conversion. Any other value converts
     * them.
     */
    String mytype="WIFI";

    /**
     * 首次显示轨迹时缩放地图到可见全部轨迹点，
     * 2.5秒后若用户没有触摸地图，则移动地图到设备当前位置
     */
    private boolean isFirstShow = false;
    private float firstShowMapZoom = 0;//第一次设置中心点时的缩放比例
    List<Overlay> mPolyAllPostion;


    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();


    private int selectPosOld = 0;//上一个选择的点，若要不重复选中该点
    private List<Marker> markers = new ArrayList<>();



    private boolean fencePopWinNeedShow = false;
    /**
     * Read by the delayed first-show move, which is skipped once the map has been touched.
     */
    private boolean isTouchMap = false;//用户是否触摸过地图
    /**
     * 画上带序号标记点的轨迹
     */
    private void drawTrackWithMark(List<HistoryLocationBean> historyLocationBeans) {
        // The list is rebuilt below so its indices match this draw's points. It stays empty when
        // there are no points.
        if(markers != null && markers.size() >0){
            markers.clear();
        }
        // Null or empty history draws nothing and leaves isFirstShow unchanged.
        if (historyLocationBeans == null || historyLocationBeans.size() == 0) {
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }
        List<LatLng> pointsAll = new ArrayList<>();
        List<OverlayOptions> addOverlay = new ArrayList<>();
        double[] gpsAll;
        for (int i = 0; i < historyLocationBeans.size(); i++) {
            HistoryLocationBean bean = historyLocationBeans.get(i);
            // Points arrive as WGS-84 and are converted to BD-09 for the map. When mytype is
            // "APP", the converted pair is overwritten with the raw latitude and longitude, so
            // those points are drawn unconverted.
            gpsAll = GPSUtil.gps84_To_bd09(bean.getLat(), bean.getLon());
            if(mytype.equals("APP")){
                gpsAll[0]=bean.getLat();
                gpsAll[1]=bean.getLon();
            }
            LatLng latLng = new LatLng(gpsAll[0], gpsAll[1]);
            pointsAll.add(latLng);

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                    AppUtils.imageScale(getMarkViewBitmap(i + 1, false), AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30)));
            Bundle bundle = new Bundle();
            String timeSelect = AppUtils.timeDateFormatNotSec(bean.getTime() / 1000);
            bundle.putString("time", timeSelect);
            bundle.putInt("position", (i + 1));
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .extraInfo(bundle)
                    .draggable(false)
                    .perspective(false)
                    .icon(bitmapDescriptor);
            addOverlay.add(options);
        }
        // addOverlays returns overlays in the same order as the options. So markers.get(i) belongs
        // to historyLocationBeans.get(i) and shows number i + 1, which selectMarkPosition relies
        // on.
        mPolyAllPostion = baiduMap.addOverlays(addOverlay);
        for (int i = 0; i < mPolyAllPostion.size(); i++) {
            Marker marker = (Marker) mPolyAllPostion.get(i);
            markers.add(marker);
        }

        //第一次缩放地图到可见走迹的最佳缩放比，只执行一次
        if (isFirstShow) {
            isFirstShow = false;
            MapStatusUpdate mapUpdate = SetLatLngBounds(mContext, pointsAll, mapView);
            baiduMap.animateMapStatus(mapUpdate);
            //延迟后移动地图到设备当前位置
            Handler handler = new Handler(Looper.getMainLooper());
            // The move to the current position waits 2500 ms on the main looper. If the map was
            // touched in the meantime, the whole-track view is kept.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isTouchMap) {//2.5s后若用户还没有触屏地图，则移动到中心点位置，否则不移动
                        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (dto != null) {
                            // The zoom stored at first show is written before moveThePosition is
                            // called.
                            DataCenter.mapZoom = firstShowMapZoom;
                            moveThePosition(dto);
                        }
                    }
                }
            }, 2500);
        }
    }
    //获取标记点marker的View转化的Bitmap
    public Bitmap getMarkViewBitmap(int number, boolean isSelect) {
        //通过inflate获得的view没有设置layoutparams属性，宽高均为0，需要调用view.measure（）方法
        View view = getLayoutInflater().inflate(R.layout.layout_mark, null);
        TextView tvNum = view.findViewById(R.id.tv_num);


        //若是被选中的数字，则改变数字背景图
        if (!isSelect) {
            // Numbers of 100 and above get a different unselected background from 1 to 99.
            if (number < 100) {
                tvNum.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                tvNum.setBackgroundResource(R.drawable.ic_mark_100);
            }
            tvNum.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        } else {
            tvNum.setBackgroundResource(R.drawable.ic_mark_select);
            tvNum.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }
        tvNum.setText(number + "");
        //此处的两个0表示View的模式，此处为任意大小模式，还有固定大小模式，如精确模式为View.MeasureSpec.EXACTLY
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //此语句作用是重新指定给定view及其子view的大小
        view.measure(w, h);
        // 设置view的布局，即左、顶、右、底的坐标
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The bitmap comes from the drawing cache, so measure and layout must run first or it has
        // no size.
        view.buildDrawingCache();//开启view的cache，此方法是关键
        Bitmap bitmap = view.getDrawingCache();//得到一个bitmap对象
        return bitmap;
    }
    /**
     * 走到某一位置时, 显示相关信息
     */
    private void selectMarkPosition(int position) {
        if (position == 0) {
            return;
        }
        if (historyLocationBeans == null || historyLocationBeans.size() <= 0) {
            return;
        }

        HistoryLocationBean bean = historyLocationBeans.get(position - 1);
        if (selectPosOld == position) {
            return;
        }
        if (markers == null || markers.size() <= 0) {
            return;
        }

        //改变marker图标
        for (int i = 0; i < markers.size(); i++) {
            //第一步：地图遍历找到所有的marker，拿到上一个选中的marker、当前selectPosition所在的marker
            Marker marker = markers.get(i);

            if (i == position - 1) {
                // selectPosOld of 0 means nothing is selected yet, so there is no earlier icon to
                // restore.
                if (selectPosOld != 0) {//如果是第一次单击的时候，不改变这个点
                    //第二步：取消上一个选中的marker的数字的显示颜色及背景图-改回原来的状态
                    Marker markerOld = markers.get(selectPosOld - 1);
                    Bitmap mapOld = getMarkViewBitmap(selectPosOld, false);
                    markerOld.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(mapOld, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));

                }

                //第三步：改变当前所在的marker
                marker.setToTop();
                Bitmap mapNew = getMarkViewBitmap(position, true);
                // Updated only once the new marker is found, so the next call restores this one.
                selectPosOld = position;
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(mapNew, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));
                //展示maker的详情
                this.showInfoWindow(marker);
                // Only one marker matches, so the loop stops here.
                return;

            }
        }




    }

    /**
     * 在marker上方显示该点的时间
     */
    private void showInfoWindow(Marker marker) {
        View view = View.inflate(this, R.layout.lay_map_info_window, null);
        BubbleLayout bubbleLayout = view.findViewById(R.id.bubble_control);
        TextView tvTime = view.findViewById(R.id.item_history_time);
        Bundle extraInfo = marker.getExtraInfo();
        String time = extraInfo.getString("time");
        extraInfo.getInt("position");
        if (extraInfo != null && !StringUtils.isEmpty(time)) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(time);
        }
        // The -70 y offset places the bubble above the marker icon rather than over it.
        InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), -70);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 走过这条轨迹所需的最佳缩放比对象
     */
    private MapStatusUpdate SetLatLngBounds(Context context, List<LatLng> LatLngList, MapView mapLocation) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : LatLngList) {
            builder = builder.include(latLng);
        }
        LatLngBounds latLngBounds = builder.build();
        //map缩放到展示所有需要显示的点的中心，&点外预留200边距
        int distanceDp = AppUtils.dp2Px(context, 200);
        MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds,
                mapLocation.getWidth() - distanceDp, mapLocation.getHeight() - distanceDp);
        return mapUpdate;
    }
    //设置镖旗
    private void setMark(List<LatLng> latlngs, int i, boolean isChoice) {
        LatLng mDotLatLng = latlngs.get(i);
        BitmapDescriptor bitmap;
        if (isChoice) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.my_position_c5);
        } else {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.my_position_c5);
        }
        MarkerOptions ooA2 = new MarkerOptions().position(mDotLatLng).icon(bitmap);
        baiduMap.addOverlay(ooA2);
    }
    //关闭或者打开灯
    boolean ifok=false;
    private void closeAllLedControl(final String mDevCode, final String string) {
        AppLog.Loge("灯的开关设置，---" + string);


        final Collar5InforDTO inforByCodeC5Mac = DataCenterC5.getInforByCodeC5Mac(mDevCode);

        // A null or empty command does nothing and shows no progress.
        if(!AppUtils.IsNullString(string)){
            mProgressDialog.showProgress(LangComm.getString("loading"));

            // After 10 s the progress is always dismissed. The error toast is shown only if ifok
            // is still false then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    //隐藏滚轮

                    if(!ifok){
                        ToastView.bottomShowCollor5(mContext,LangComm.getString("http_error_2003"));
                    }
                    mProgressDialog.dismiss(Collar5MainActivity.this);

                }
            },10000);
            // "on" sends the open command only when the device info is known, using its stored LED
            // minutes. Any other value sends the close command.
            if (string.equals("on")) {
                if (inforByCodeC5Mac != null) {
                    int ledMinute = inforByCodeC5Mac.getLedMinute();
                    AppLog.Loge("蓝牙在线，开启灯光;开灯时间控制："+ledMinute+"分钟");
                    BleOrderUtils.sendOrder(mDevCode, BleOrderUtils.openLedCollar5(mDevCode, ledMinute, inforByCodeC5Mac));
                }
            } else {
                String order = BleOrderUtils.closeLedCollar5(mDevCode);
                AppLog.Loge("蓝牙在线，关闭灯光");
                BleOrderUtils.sendOrder(mDevCode, order);
            }
        }
    }


    /**
     * Fetches the fence list again before the open-fence popup, so the popup shows the server's
     * current list.
     */
    private void reflashFenceDataShowPop(String mDevCode) {
        /**
         * 刷新围栏列表后再弹出开启围栏窗口
         */
            LgqLogPlus.e("刷新围栏列表，更新设备围栏数据");
            CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object resultData) {
                    DataHelper.setFenceListBean((List<FenceListBean>) resultData);
                    openFenceClick();
                }

                @Override
                public boolean onFail(int status, String msg) {
                    // On failure the popup is not shown.
                    return false;
                }
            });
    }

    //底部提示信息
    private void showHintInfo(String context){
        ToastView.bottomShowCollor5(this, context);
    }

    private void onFenceClick(boolean isClick) {
        /**
         * 本地没有围栏数据，或最后一条围栏不属于当前设备时，重新请求围栏列表
         */
        fenceListBeans = DataHelper.getFenceData();
        if(fenceListBeans.size()==0){
            getFenceListData(isClick);
        }else if(isClick){
            boolean isFence=false;
            if(!StringUtils.isEmpty(mDevCode)) {
                for(int i=0;i<fenceListBeans.size();i++){
                    // Each pass overwrites isFence, so after the loop it reflects only the last
                    // entry.
                    isFence=mDevCode.equals(fenceListBeans.get(i).getDeviceCode());
                }
            }
            if(!isFence){
                getFenceListData(isClick);
            }else {
                openOrCloseFence(fenceListBeans);
            }
        }
    }

    private void getFenceListData(final boolean isClick) {
        CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object resultData) {
                // Progress is dismissed on both success and failure.
                mProgressDialog.dismiss(Collar5MainActivity.this);
                List<FenceListBean> list = (List<FenceListBean>) resultData;
                DataHelper.setFenceListBean(list);
                fenceListBeans = list;
                LgqLogPlus.e("围栏数据=== ", fenceListBeans.toString());
                if (isClick) {
                    openOrCloseFence(fenceListBeans);
                }
            }

            @Override
            public boolean onFail(int status, String msg) {
                mProgressDialog.dismiss(Collar5MainActivity.this);
                return false;
            }
        });
    }

    /**
     * 开关围栏
     */
    private void openOrCloseFence(List<FenceListBean> fenceList) {
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if(dto==null){
            return;
        }
        String fenceStatus = dto.getFenceStatus();



        // A fence that is "on" is turned off. Any other status, including null, goes down the
        // turn-on path.
        if ("on".equals(fenceStatus)) {
            /**
             *  关围栏
             */
            contrlFence("off",dto);
            AppDataPointUtils.saveOnePoint(0, "fence");

        } else {
            /***
             * 电量为零，不能唤起
             */
            int power = dto.getWorkInfo().getPower();
            // A battery power of 0 or below blocks turning the fence on.
            if(power<=0){
                ToastView.bottomShowCollor5(mContext,LangComm.getString("Power_Empty"));
                return;
            }

            /**
             *  判断是否需要显示围栏提示
             */
            boolean showFenceDialog = SharedPreUtil.getBoolean(mContext, "COLLAR_FENCE_NOTICE:" + mDevCode, false);
            if (showFenceDialog) {
                //不再提示
                SharedPreUtil.putBoolean(mContext, "COLLAR_FENCE_NOTICE:" + mDevCode, false);
                if (!isFinishing()) {
                    // The dialog is shown only if it already exists and is not open.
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
        LgqLogPlus.e("点击弹出,开启围栏");

        hideInput(this);

        reflashFenceDataShowPop(mDevCode);
    }
    private void openFenceClick() {
        // Called from a network callback, so the activity may already be gone. isDestroyed needs
        // API 17, and the version check comes first so it is not called on older systems.
        if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        fencePopWinNeedShow = false;
        // Any popup that is still open is closed before it is shown again.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Each close sets popupWindow to null, so the next open builds a new window and inflates a
        // new content view.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            LayoutInflater layoutInflater = getLayoutInflater();
            customView = layoutInflater.inflate(R.layout.item_fence_popup_c5, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // ARGB translucent black. An alpha of 0xb0 is 176/255, about 69 % opaque.
            int mColor = 0xb0000000;
            ColorDrawable colorDrawable = new ColorDrawable(mColor);
            popupWindow.setBackgroundDrawable(colorDrawable);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        headView = customView.findViewById(R.id.ll_headView);
        //显示动画
        mAnimation_enter = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);

        ((TextView) customView.findViewById(R.id.dialog_title)).setText(LangComm.getString("seleceFenceLabel"));
        ((TextView) customView.findViewById(R.id.dialog_cancel)).setText(LangComm.getString("cancel"));
        ((TextView) customView.findViewById(R.id.dialog_confirm)).setText(LangComm.getString("setting"));

        (customView.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
        (customView.findViewById(R.id.dialog_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "goFenceSet");

                // Set before leaving for fence settings and cleared on every open.
                fencePopWinNeedShow = true;
                Collar5FenceSettingNewActvitiy.naviToAct(Collar5MainActivity.this, mDevCode);
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        List<FenceListBean> fenceListData = DataHelper.getFenceData();
        //过滤掉跟随围栏
        List<FenceListBean> followFence = DataHelper.getRemoveFollowFence(fenceListData);
        //设置围栏当前状态与是否可以多选
        final Collar5InforDTO dto=DataCenterC5.getInforByCodeC5(mDevCode);
        dealWithPopFenceData(followFence,dto);

        setGudingFence(followFence);

        canClickOpenFenceBtn();
        (customView.findViewById(R.id.btn_openFence)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            /**
             * 若当前狗圈离线，不允许执行开围栏操作
             */
                DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                // An offline collar cannot turn the fence on, so the click does nothing.
                if (EveryWhereCamera.isCollarOffline(Collar5MainActivity.this, deviceInfo)) {
                    return;
                }

                contrlFence("on",dto);

            }
        });

        /**
         *  popWIndow 上面黑色区域可点击
         */
        customView.findViewById(R.id.view_top).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Returns false so the touch is not consumed after the popup closes.
                return false;
            }
        });
    }

    /**
     * 判断gps是否开启，未开启时提示去设置
     */
    private boolean openGps(){
        // The location check runs only on API 27 and above. Older systems always return true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
            boolean open = isOPen(mContext);
            if(!open){
                showGpsAlert(mContext);
                return open;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    public void showGpsAlert(Context context){
        // Needs an Activity context. Any other Context fails the cast.
        Activity activity=((Activity)context);
        if(activity.isFinishing())
            return;
        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps")
                , null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This action opens the system location settings screen.
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivity(intent);
                    }
                });
    }
}
