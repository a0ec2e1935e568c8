/*
 * Shows one recorded collar track on a Baidu map and lets the user step through its points, rename
 * the record and share its link. The record bean and device code arrive in the intent, and the
 * point list is fetched from the server. Each point is converted from WGS-84 to BD-09 into
 * routeList, which keeps the same order as mTrackDetailList and the markers list, so index i names
 * the same point in all three. The seekbar, the arrow buttons and marker taps all set the seekbar
 * progress, and its change listener is the single place that turns progress into routeIndex,
 * recenters the map and highlights the 1-based marker. The location listener and the map-status
 * callback write the last fix and zoom into DataCenter statics, which the next map setup reads
 * back.
 */
package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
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
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.TrackDetailBean;
import com.selnerel.platform.collar.dto.TrackRecodeBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.util.BitmapUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述  项圈轨迹页面
 */

public class TrackRecordNewActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveReNameImpl {
    /**
     * Label inside the shared info-window view; it is found together with that view the first time
     * showInfoWindow runs, and reused afterwards.
     */
    private TextView textView;
    @BindView(R.id.layoutBaidu)
    FrameLayout layoutBaidu;
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.ibtnTitleRight)
    ImageButton ibtnTitleRight;
    @BindView(R.id.baiduMap)
    MapView baiduMapView;
    @BindView(R.id.view_control)
    View view_control;
    @BindView(R.id.seekbar_play)
    SeekBar seekbar_play;
    @BindView(R.id.iv_forward)
    ImageView iv_forward;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.tv_mark_time)
    TextView tv_mark_time;
    /**
     * Full scale of the seekbar; the arrow buttons and marker taps compute progress as index * 100
     * / (points - 1), which matches this value.
     */
    private final static int MAX_PROGRESS = 100;
    @BindView(R.id.view_more)
    View view_more;
    @BindView(R.id.tv_ceshi)
    TextView tv_ceshi;
    @BindView(R.id.tv_reName)
    TextView tv_reName;
    @BindView(R.id.tv_reShare)
    TextView tv_reShare;

    private BaiduMap baiduMap;
    /**
     * Last accepted location fix from the listener, kept as delivered in BD-09.
     */
    private BDLocation myLocation;
    private LocationClient mLocClient;
    private View view;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Point the user is currently looking at; written by the seekbar listener and the arrow
     * buttons.
     */
    private LatLng playPosition = null;
    private TrackRecodeBean mTrackRecodeBean;
    /**
     * Server point list for this record, replaced on each successful load; its time values feed
     * the marker labels and the time text.
     */
    private List<TrackDetailBean> mTrackDetailList = new ArrayList<>();
    /**
     * BD-09 coordinates built from mTrackDetailList in the same order; its size drives every
     * bounds check in navigation.
     */
    private List<LatLng> routeList = new ArrayList<>();
    /**
     * Reset to zero before each load.
     */
    private int selectPos = 0;
    private String mDevCode;
    private String shareUrl;//分享的url
    /**
     * Record id as a string, sent with the detail request; stays null when the intent carried no
     * bean.
     */
    private String trackRecodeId;
    /**
     * Zero-based index of the current point, shared by the seekbar listener and
     * forwardMark/nextMark.
     */
    private int routeIndex;
    /**
     * One-based position of the highlighted marker; 0 means nothing is highlighted yet, which
     * makes the first selection skip the reset of an earlier icon.
     */
    private int selectPosOld = 0;

    /**
     * Main-looper handler used to delay dismissal of the share sheet and to move the
     * share-complete toast onto the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    /**
     * Toggles the overflow menu under the title bar with a 200 ms show or hide animation, and
     * records a usage point on each tap.
     */
    View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "more");
            if (view_more.getVisibility() == View.VISIBLE) {
                AnimationUtils.showAndHiddenAnimation(view_more, AnimationUtils.AnimationState.STATE_HIDDEN, 200);
            } else {
                AnimationUtils.showAndHiddenAnimation(view_more, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 200);
            }
        }
    };

    /**
     * Holds at most one rename dialog; it is cleared whenever the dialog is dismissed through
     * dissSaveReNameDialog.
     */
    private Dialog saveReNameDialog = null;
    /**
     * Any earlier rename dialog is dismissed and dropped before a new one is built with the
     * current name, so two never stack; the result comes back through cancelResponse or
     * saveResponse. Nothing happens when no record bean was passed in.
     */
    View.OnClickListener reNameClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            AppDataPointUtils.saveOnePoint(1, "rename");
            view_more.setVisibility(View.GONE);
            AppLog.Loge("点击重命名");
            if (mTrackRecodeBean != null) {
                if (saveReNameDialog != null) {
                    if (!isFinishing() && saveReNameDialog != null && saveReNameDialog.isShowing()) {
                        saveReNameDialog.dismiss();
                    }
                    saveReNameDialog = null;
                }
                saveReNameDialog = MyDialog.saveReNameDialog(mContext, mTrackRecodeBean.getTranscribeName(), TrackRecordNewActivity.this);
                if (!isFinishing() && saveReNameDialog != null && !saveReNameDialog.isShowing()) {
                    saveReNameDialog.show();
                }
            }
        }
    };

    /**
     * Closes the menu first; without a share URL the tap is ignored silently.
     */
    View.OnClickListener shareClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            view_more.setVisibility(View.GONE);
            AppLog.Loge("点击分享");
            if (AppUtils.IsNullString(shareUrl) == true) {
                return;
            }
            // A version of 0 from ApkUtil is read as "not installed"; the sheet opens only when at
            // least one of the four packages gives a nonzero version.
            if (ApkUtil.GetApkVersion(TrackRecordNewActivity.this, "com.tencent.mm") == 0 &&
                    ApkUtil.GetApkVersion(TrackRecordNewActivity.this, "com.tencent.mobileqq") == 0 &&
                    ApkUtil.GetApkVersion(TrackRecordNewActivity.this, "com.facebook.katana") == 0 &&
                    ApkUtil.GetApkVersion(TrackRecordNewActivity.this, "com.twitter.android") == 0) {
                AppToast.show(TrackRecordNewActivity.this, LangComm.getString("share_no_app"));
            } else {
                AppDataPointUtils.saveOnePoint(1, "share");
                shareWebUrl();
            }

        }
    };

    /**
     * The order matters: views must be bound before any of them are touched, initVariable must
     * fill the record bean before setViews reads its name, and setViews creates the location
     * client that onStart uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_track_record);
        ButterKnife.bind(this);
        initVariable();
        setViews();
        setClick();
        initSeekBar();

        // The play button and test label stay hidden here; the time label becomes visible again in
        // setDataToMap once at least one point has arrived.
        iv_play.setVisibility(View.GONE);
        tv_ceshi.setVisibility(View.GONE);
        tv_mark_time.setVisibility(View.GONE);
        // The detail request starts last, after the map and listeners exist, because its result
        // draws straight onto the map.
        getData();
    }


    /**
     * The location client was created in onCreate, so it is not null here; it is started only when
     * not already running, since checkPermission may already have started it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    /**
     * Location updates stop while the screen is not visible and resume in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLocClient.stop();
    }

    /**
     * 自定义SeekBar
     **/
    private void initSeekBar() {
        seekbar_play.setMax(MAX_PROGRESS);  //设置拖动进度条最大进度
        seekbar_play.setProgress(0);  //设置当前进度
        // Fires for user drags and also for setProgss calls from the arrow buttons and marker
        // taps, so every kind of navigation ends in this listener.
        seekbar_play.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AppLog.Loge("移动的进度为：" + progress);
                // With no points loaded there is nothing to index, so progress changes are
                // ignored.
                if (routeList.size() == 0) {
                    return;
                }
                routeList.size();
                // Maps the 0..100 seekbar progress onto a route index, the inverse of the step
                // formula, e.g. progress 50 with 7 points gives 300 / 100 = 3.
                float change = (float) ((progress * (routeList.size() - 1)) / (MAX_PROGRESS * 1.0));
                // Rounds half up by hand: for progress 60 with 7 points the value is 3.6, push
                // becomes 3, the fraction 0.6 is above 0.5, so index 4 is chosen; a fraction of
                // exactly 0.5 rounds down.
                int push = (int) change;
                float result = change - push;
                if (result > 0.5) {
                    push = push + 1;
                }
                // Progress 100 yields the last point; the index is clamped to it.
                if (push >= routeList.size() - 1) {
                    push = routeList.size() - 1;
                }
                // Markers are numbered from 1, hence routeIndex + 1; the map moves with the
                // default animation and keeps the stored zoom.
                routeIndex = push;
                AppLog.Loge("实际选择的下标为：" + routeIndex);
                playPosition = routeList.get(routeIndex);
                moveUserMapCenter(playPosition, false);
                selectMarkPosition(routeIndex + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Dragging only records a usage point when the touch ends; the position itself was
            // already applied during the drag.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppDataPointUtils.saveOnePoint(1, "dragSwitch");

            }
        });
    }

    /**
     * The markers list is created here so it exists before addMarker appends to it. The record id
     * and share URL are taken from the bean only when it is present.
     */
    private void initVariable() {
        markers = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            mDevCode = intent.getStringExtra("device_code");
            mTrackRecodeBean = (TrackRecodeBean) intent.getSerializableExtra("mTrackRecodeBean");
        }
        if (mTrackRecodeBean != null) {
            trackRecodeId = "" + mTrackRecodeBean.getId();
            shareUrl = mTrackRecodeBean.getShareUrl();
        }
    }

    /**
     * The title starts with the generic label and is replaced by the record name only when that
     * name is non-empty. The overflow button opens the rename/share menu.
     */
    private void setViews() {
        tvTextTitle.setText(LangComm.getString("track_record"));
        if (mTrackRecodeBean != null) {
            String name = mTrackRecodeBean.getTranscribeName();
            if (AppUtils.IsNullString(name) == false) {
                tvTextTitle.setText(name);
            }
        }
        tv_reName.setText(LangComm.getString("rename"));//重命名
        tv_reShare.setText(LangComm.getString("share"));//分享
        ibtnTitleRight.setVisibility(View.VISIBLE);
        ibtnTitleRight.setImageResource(R.drawable.iv_more_track);
        ibtnTitleRight.setOnClickListener(moreClickListener);
        setMapView();
    }

    /**
     * Registers this activity for map load, click, marker and status callbacks, and picks the dark
     * or light map style from the system dark mode. The location client is created before
     * checkPermission, because the permission callback configures and starts that same client.
     */
    private void setMapView() {
        baiduMapView.showZoomControls(false);
        baiduMap = baiduMapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setMapType(mContext, baiduMapView, true);
        } else {
            MapCustomType.setMapType(mContext, baiduMapView, false);
        }
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        checkPermission();
        // DataCenter keeps the last position in WGS-84 (the listener converts back before
        // storing), so it is converted to BD-09 here for the initial map center at the stored
        // zoom.
        double[] loc = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        setUserMapCenter(new LatLng(loc[0], loc[1]), DataCenter.mapZoom);
    }


    /**
     * Dismisses only a dialog that is showing while the activity is not finishing, and drops the
     * reference in every case, so the next rename builds a fresh dialog.
     */
    private void dissSaveReNameDialog() {
        if (saveReNameDialog != null) {
            if (!isFinishing() && saveReNameDialog != null && saveReNameDialog.isShowing()) {
                saveReNameDialog.dismiss();
            }
            saveReNameDialog = null;
        }
    }

    /**
     * Callback from the rename dialog's cancel action.
     */
    @Override
    public void cancelResponse() {
        dissSaveReNameDialog();
    }

    /**
     * Empty names are ignored and the dialog stays open; it is closed only after the server
     * accepts the new name.
     */
    @Override
    public void saveResponse(String transcribeName) {
        if (mTrackRecodeBean != null) {
            if (AppUtils.IsNullString(transcribeName) == false) {
                reNameRecord(transcribeName);
            }
        }
    }

    /**
     * Sends the new name with the record id and user token. On failure the progress dialog closes,
     * an error toast is shown and the rename dialog stays open for another try. On success the
     * bean and title are updated, EventBus subscribers are notified, and the dialog closes.
     */
    private void reNameRecord(final String transcribeName) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.updateCollarTrackRecode("" + mTrackRecodeBean.getId(), transcribeName, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String errorMessage) {
                mProgressDialog.dismiss(TrackRecordNewActivity.this);
                HttpToast.ToastDefault(TrackRecordNewActivity.this, errorCode, errorMessage);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(TrackRecordNewActivity.this);
                mTrackRecodeBean.setTranscribeName(transcribeName);
                tvTextTitle.setText(transcribeName);
                EventBus.getDefault().post(new EBFragment(1546, null));
                dissSaveReNameDialog();
            }
        });
    }

    /**
     * The back button finishes the activity; the menu items use the no-double-click listeners
     * declared above.
     */
    private void setClick() {
        btnTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                AppDataPointUtils.saveOnePoint(0, "goBack");
                finish();
            }
        });
        tv_reName.setOnClickListener(reNameClickListener);
        tv_reShare.setOnClickListener(shareClickListener);
        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both arrow buttons ignore taps until points are loaded.
                if (routeList.size() == 0) {
                    return;
                }
                AppDataPointUtils.saveOnePoint(1, "clickSwitch");
                forwardMark();
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (routeList.size() == 0) {
                    return;
                }
                AppDataPointUtils.saveOnePoint(1, "clickSwitch");
                nextMark();
            }
        });
    }

    /**
     * 上一个点
     */
    private void forwardMark() {
        // Steps back one point and wraps from the first point to the last. The map is not moved
        // here: the new progress is set, and the seekbar listener recomputes the same index from
        // it; for example, index 2 of 7 gives 200 / 6 = 33, and the listener turns 33 back into
        // 1.98, which rounds to 2.
        if (routeList.size() > 0) {
            if (routeIndex > 0) {
                routeIndex = routeIndex - 1;
            } else {
                routeIndex = routeList.size() - 1;
            }

            LatLng latLng = routeList.get(routeIndex);
            playPosition = new LatLng(latLng.latitude, latLng.longitude);
        }
        // With a single point the divisor would be zero, so progress is left alone; the arrows are
        // disabled in that case anyway.
        if (routeList.size() > 1) {
            setProgss(routeIndex * 100 / (routeList.size() - 1));
        }
    }

    /**
     * 下一个点
     */
    private void nextMark() {
        // Steps forward one point and wraps from the last point to the first, then hands off to
        // the seekbar listener exactly as forwardMark does.
        if (routeList.size() > 0) {
            if (routeIndex < routeList.size() - 1) {
                routeIndex = routeIndex + 1;
            } else {
                routeIndex = 0;
            }
            LatLng latLng = routeList.get(routeIndex);
            playPosition = new LatLng(latLng.latitude, latLng.longitude);

        }
        if (routeList.size() > 1) {
            setProgss(routeIndex * 100 / (routeList.size() - 1));
        }
    }

    /**
     * Clears every overlay, removes the stored markers, and redraws one marker per route point.
     */
    private void playMark() {
        if (routeList != null && routeList.size() > 0) {
            baiduMap.clear();
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).remove();
                }
            }
            addMarker(routeList);//添加历史轨迹
        }
    }

    /**
     * A map tap toggles the control panel with a 300 ms slide and closes any open info window;
     * when no points are loaded, the panel is just forced hidden.
     */
    private void showOrHideControl() {
        if (routeList != null && routeList.size() == 0) {
            view_control.setVisibility(View.GONE);//隐藏地图控制
        } else {
            if (view_control.getVisibility() == View.VISIBLE) {//显示的话点击则隐藏
                AnimationUtils.showAndHiddenAnimation(view_control, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            } else {
                AnimationUtils.showAndHiddenAnimation(view_control, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
            }
            baiduMap.hideInfoWindow();
        }
    }

    /**
     * 设置用户地图中心点
     */
    private void setUserMapCenter(LatLng latlng, float zoom) {
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(latlng).zoom(zoom).build());
        baiduMap.setMapStatus(status);
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        showOrHideControl();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {


    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * The zoom the user settles on is stored globally, so later recentering and the next map
     * screen keep it.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        DataCenter.mapZoom = mapStatus.zoom;
    }

    /**
     * Shows the control panel if it is hidden, then turns the marker's 1-based "position" extra
     * into an index and sets the matching progress; for example, marker 4 of 7 gives index 3 and
     * progress 300 / 6 = 50, which the listener maps back to index 3. Every marker here is created
     * with that extra.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (view_control.getVisibility() != View.VISIBLE) {
            AnimationUtils.showAndHiddenAnimation(view_control, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        }
        int position = marker.getExtraInfo().getInt("position") - 1;
        AppLog.Loge("点击maker,position:" + position);
        if (seekbar_play != null && routeList.size() > 1) {
            setProgss(position * 100 / (routeList.size() - 1));
        }
        return false;
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || baiduMap == null) {
                return;
            }
            int result = location.getLocType();
            if (location.getLocType() == 0 || location.getLocType() == 162 || location.getLocType() == 167
                    || result == 505 || location.getLocType() == 62
                    || location.getLocType() == 63 || location.getLocType() == 67
                    || location.getLocType() == 68) {
                return;
            }
            AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + location.getLocType());
            myLocation = location;
            double[] loc = GPSUtil.bd09_To_gps84(myLocation.getLatitude(), myLocation.getLongitude());
            DataCenter.locationLat = loc[0];
            DataCenter.locationLon = loc[1];
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 分享网页链接
     **/
    private void shareWebUrl() {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this, R.style.AlertDialogStyle).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_share_sel, null);
        //错位动画 - 弹进
        final Animation mAnimation1 = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        //错位动画 - 弹出
        final Animation mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        //动画开始
        v.startAnimation(mAnimation1);
        dialog.show();
        dialog.setCancelable(false);
        // The custom layout is set on the window after show(), once the dialog has created its own
        // content, so the custom view is what ends up displayed.
        dialog.getWindow().setContentView(v);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    //动画开始
                    v.startAnimation(mAnimation_exit);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 200);
                    // Returning false leaves the key event unconsumed after the delayed dismiss is
                    // scheduled.
                    return false;
                }

            }
        });

        TextView tvShareTitle = v.findViewById(R.id.tvShareTitle);
        tvShareTitle.setText(LangComm.getString("ShareTitleLabel"));
        TextView tvCancel = v.findViewById(R.id.tvCancel);
        tvCancel.setText(LangComm.getString("cancel"));

        v.findViewById(R.id.cancelLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //动画开始
                v.startAnimation(mAnimation_exit);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200);
            }
        });
        // Each entry maps "img" and "text" for SimpleAdapter, and "type" holds the ShareSDK
        // platform name that shareWeb switches on.
        List dataList = new ArrayList();
        if (ApkUtil.GetApkVersion(this, "com.tencent.mm") > 0) {
            Map imap = new HashMap();
            imap.put("img", R.drawable.share_weixin);
            imap.put("text", LangComm.getString("share_wechat_friend"));
            imap.put("type", Wechat.NAME);
            dataList.add(imap);
            Map imap2 = new HashMap();
            imap2.put("img", R.drawable.share_weixin_zone);
            imap2.put("text", LangComm.getString("share_wechat_zone"));
            imap2.put("type", WechatMoments.NAME);
            dataList.add(imap2);
        }
        if (ApkUtil.GetApkVersion(this, "com.tencent.mobileqq") > 0) {
            Map imap = new HashMap();
            imap.put("img", R.drawable.share_qq);
            imap.put("text", LangComm.getString("share_qq"));
            imap.put("type", QQ.NAME);
            dataList.add(imap);
            Map imap2 = new HashMap();
            imap2.put("img", R.drawable.share_qq_zone);
            imap2.put("text", LangComm.getString("share_qq_zone"));
            imap2.put("type", QZone.NAME);
            dataList.add(imap2);
        }
        if (ApkUtil.GetApkVersion(this, "com.facebook.katana") > 0) {
            Map imap = new HashMap();
            imap.put("img", R.drawable.share_facebook);
            imap.put("text", LangComm.getString("share_facebook"));
            imap.put("type", Facebook.NAME);
            dataList.add(imap);
        }
        String[] from = {"img", "text"};    //数据源的字段
        int[] to = {R.id.img, R.id.text};   //对应的控件id
        GridView gridView = (GridView) v.findViewById(R.id.gv_share);
        SimpleAdapter adapter = new SimpleAdapter(this, dataList, R.layout.item_share_gridview, from, to);
        gridView.setAdapter(adapter);
        // Without a network connection the sheet stays open and a network toast is shown;
        // otherwise the sheet closes before the share starts.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isNetworkConnected(TrackRecordNewActivity.this)) {
                    dialog.dismiss();
                    String webType = ((Map) dataList.get(position)).get("type").toString();
                    shareWeb(webType, shareUrl);
                } else {
                    AppToast.showNetWrong(TrackRecordNewActivity.this, LangComm.getString("http_error_0"));
                }
            }
        });
    }

    /**
     * Builds ShareParams for the chosen platform and starts the share, with results reported to
     * platformActionListener. The record's icon URL is preferred as the image; when it is empty,
     * the app logo cached at applogo.png in the cache directory is used instead. Facebook gets a
     * link and quote, QQ and QZone a title, text and title link, the WeChat family a webpage
     * share, and Twitter text plus either an image URL or the link.
     */
    public void shareWeb(String type, String webUrl) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.feed_dog_logo);//应用logo，缓存为本地图片
        String imagePath = mContext.getCacheDir() + "/applogo.png";
        File dogFile = new File(imagePath);
        // The logo file is written only when it is missing; an existing file is reused as it is.
        if (!dogFile.exists()) {
            BitmapUtils.saveBitmap(bitmap, imagePath);
        }

        String iconUrl = "";
        if (mTrackRecodeBean != null) {
            iconUrl = mTrackRecodeBean.getIconUrl();
        }

        Platform plat = ShareSDK.getPlatform(type);
        Platform.ShareParams sp = new Platform.ShareParams();
        if (type.equals(Facebook.NAME)) {
            sp.setUrl(webUrl);//Facebook分享链接
            sp.setQuote("#" + getResources().getString(R.string.appSelnerelName) + "#" + LangComm.getString("shareTrackRecodeContent"));
        } else if (type.equals(QQ.NAME)) {
            sp.setTitle(getResources().getString(R.string.appSelnerelName));
            sp.setText(LangComm.getString("shareTrackRecodeContent"));
            sp.setTitleUrl(webUrl);
            if (!AppUtils.IsNullString(iconUrl)) {
                sp.setImageUrl(iconUrl);
            } else {
                sp.setImagePath(imagePath);
            }
        } else if (type.equals(QZone.NAME)) {
            sp.setTitle(getResources().getString(R.string.appSelnerelName));
            sp.setTitleUrl(webUrl);
            sp.setText(LangComm.getString("shareTrackRecodeContent"));
            sp.setSite(getResources().getString(R.string.appSelnerelName));
            sp.setSiteUrl(webUrl);
            if (!AppUtils.IsNullString(iconUrl)) {
                sp.setImageUrl(iconUrl);
            } else {
                sp.setImagePath(imagePath);
            }
        } else if (type.equals(Wechat.NAME) || type.equals(WechatFavorite.NAME) || type.equals(WechatMoments.NAME)) {
            sp.setShareType(Wechat.SHARE_WEBPAGE);
            // The Moments entry carries the share text as its title, while the friend and favorite
            // entries get the app name as title and the text as body.
            if (type.equals(WechatMoments.NAME)) {
                sp.setTitle(LangComm.getString("shareTrackRecodeContent"));
            } else {
                sp.setTitle(getResources().getString(R.string.appSelnerelName));
                sp.setText(LangComm.getString("shareTrackRecodeContent"));
            }
            sp.setUrl(webUrl);
            if (!AppUtils.IsNullString(iconUrl)) {
                sp.setImageUrl(iconUrl);
            } else {
                sp.setImagePath(imagePath);
            }
        } else if (type.equals(Twitter.NAME)) {
            sp.setText(getResources().getString(R.string.appSelnerelName));
            if (mTrackRecodeBean != null) {
                if (!AppUtils.IsNullString(mTrackRecodeBean.getIconUrl())) {
                    sp.setImageUrl(mTrackRecodeBean.getIconUrl());
                } else {
                    sp.setUrl(webUrl);
                }
            } else {
                sp.setUrl(webUrl);//Twitter分享链接
            }
            if (!AppUtils.IsNullString(iconUrl)) {
                sp.setImageUrl(iconUrl);
            }
        }

        plat.setPlatformActionListener(platformActionListener);
        plat.share(sp);
    }

    /**
     * Every outcome closes the progress dialog. Only a Twitter completion shows a toast, and it is
     * posted through the main-looper handler so the toast is shown on the UI thread.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            mProgressDialog.dismiss(TrackRecordNewActivity.this);
            AppLog.Loge("####分享成功-----platform" + platform.getName());
            if (Twitter.NAME.equals(platform.getName())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareFinish();
                    }
                });
            }

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Failures are logged with the platform name and code, and a bottom toast is shown.
            mProgressDialog.dismiss(TrackRecordNewActivity.this);
            AppLog.Loge("####share onError-----platform" + platform.getName() + "   i:" + i + "   throwable:" + throwable.toString());
            ToastView.bottomShow(mContext, LangComm.getString("share_fail"));
        }

        @Override
        public void onCancel(Platform platform, int i) {
            mProgressDialog.dismiss(TrackRecordNewActivity.this);
            AppLog.Loge("####share onCancel-----platform" + platform.getName() + "   i:" + i);
        }
    };

    /**
     * 分享结束回调
     **/
    private void showShareFinish() {
        AppToast.show(TrackRecordNewActivity.this, "complete");
    }


    /**
     * Counts granted results in the current request round; the round is complete once the count
     * equals the number of requested permissions.
     */
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    /**
     * RxPermissions emits one result per requested permission. Once all of them are granted (here
     * a single coarse-location permission), the client is set to use GPS, report bd09ll
     * coordinates to match the map, scan every 120000 ms (two minutes) and include device
     * direction, and then it starts. A denial shows an explanatory dialog when a rationale should
     * be shown, and a settings-style message otherwise.
     */
    private void checkPermission() {
        final String strPer[] = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        grantedCount = 0;//不断重置grantedCount

        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {  //判断权限是否已经允许
                    grantedCount = grantedCount + 1;//统计权限允许的个数
                    if (grantedCount == strPer.length) { //当所有要判断的权限都通过时，才进行真正的下步显示。
                        // 设置定位参数
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);
                        option.setCoorType("bd09ll"); // 设置坐标类型
                        option.setScanSpan(120000);
                        option.setNeedDeviceDirect(true);
                        mLocClient.setLocOption(option);
                        // 开启定位
                        mLocClient.start();
                    }
                } else {
                    if (permission.shouldShowRequestPermissionRationale) {
                        ShowPermissionDialog(LangComm.getString("location_author"));
                    } else {
                        ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                    }
                }
            }
        });
    }

    /**
     * One PermissionDialog is reused; it is shown only when its inner dialog exists and is not
     * already showing, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String message) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && mPermissionDialog.mDialog.isShowing() == false) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), message, LangComm.getString("confirm"), null);
        }
    }

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 获取轨迹记录数据
     */
    private void getData() {
        selectPos = 0;
        selectPosOld = 0;//标记下标 刷新页面需清零
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getTrackRecodeDetailData(trackRecodeId, mDevCode, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String errorMessage) {
                HttpToast.ToastDefault(TrackRecordNewActivity.this, errorCode, errorMessage);
                mProgressDialog.dismiss(TrackRecordNewActivity.this);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(TrackRecordNewActivity.this);
                if (obj != null) {
                    if (mTrackDetailList != null) {
                        mTrackDetailList.clear();
                    }
                    mTrackDetailList = (List<TrackDetailBean>) obj;
                    setDataToMap();
                } else {
                    tv_mark_time.setVisibility(View.GONE);
                    AppLog.Loge("没有点");
                }
            }
        });
    }

    /**
     * Rebuilds routeList from the detail list. When points exist it shows the first point's time:
     * getTime() is divided by 1000 before formatting, so the value is in milliseconds. A single
     * point disables both arrows and the seekbar and shows a gray thumb; two or more enable them
     * with a blue thumb. Progress is reset to the start before the markers are drawn.
     */
    private void setDataToMap() {
        baiduMap.clear();
        if (routeList.size() > 0) {
            routeList.clear();
        }
        getRouteDataMap(mTrackDetailList);
        if (mTrackDetailList != null && mTrackDetailList.size() > 0) {
            tv_mark_time.setVisibility(View.VISIBLE);
            tv_mark_time.setText(AppUtils.timeDate(mTrackDetailList.get(0).getTime() / 1000));
            if (mTrackDetailList.size() == 1) {//判断是否只有一个点
                iv_forward.setEnabled(false);
                iv_forward.setClickable(false);
                iv_next.setEnabled(false);
                iv_next.setClickable(false);
                iv_forward.setImageResource(R.drawable.ic_track_forward_gray);
                iv_next.setImageResource(R.drawable.ic_track_next_gray);

                seekbar_play.setClickable(false);
                seekbar_play.setEnabled(false);
                seekbar_play.setSelected(false);
                seekbar_play.setFocusable(false);
                Drawable thumb = mContext.getResources().getDrawable(R.drawable.badge_gray_small);
                seekbar_play.setThumb(thumb);
                seekbar_play.setProgress(0);
            } else {
                iv_forward.setEnabled(true);
                iv_forward.setClickable(true);
                iv_next.setEnabled(true);
                iv_next.setClickable(true);
                iv_forward.setImageResource(R.drawable.ic_track_forward);
                iv_next.setImageResource(R.drawable.ic_track_next);

                seekbar_play.setClickable(true);
                seekbar_play.setEnabled(true);
                seekbar_play.setSelected(true);
                seekbar_play.setFocusable(true);
                Drawable thumb = mContext.getResources().getDrawable(R.drawable.badge_blue_small);
                seekbar_play.setThumb(thumb);
                seekbar_play.setProgress(0);
            }
            playMark();
        }
    }

    /**
     * 缩放地图显示所有点
     */
    private void showAllMarkToMap(List<LatLng> routeList) {
        if (routeList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng itemPos : routeList) {
                builder = builder.include(itemPos);
            }
            LatLngBounds bounds = builder.build();
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds, baiduMapView.getWidth() - AppUtils.dp2Px(mContext, 60), baiduMapView.getHeight() - AppUtils.dp2Px(mContext, 90));
            baiduMap.animateMapStatus(statusUpdate);
        }
    }

    // 把轨迹集合点转换为地图坐标
    private void getRouteDataMap(List<TrackDetailBean> dateRoutes) {
        if (routeList != null) {
            routeList.clear();
        }
        if (dateRoutes != null && dateRoutes.size() > 0) {
            for (int i = 0; i < dateRoutes.size(); i++) {
                double[] bd_date = GPSUtil.gps84_To_bd09(dateRoutes.get(i).getLat(), dateRoutes.get(i).getLon());
                dateFormat.format(dateRoutes.get(i).getTime());
                LatLng latLng = new LatLng(bd_date[0], bd_date[1]);
                routeList.add(latLng);
            }
            view_control.setVisibility(View.VISIBLE);
        } else {
            ToastView.bottomShow(this, LangComm.getString("no_data"), Toast.LENGTH_SHORT);
            view_control.setVisibility(View.GONE);
        }
    }

    //轨迹点marker
    private List<Marker> markers;

    // 打点
    private void addMarker(final List<LatLng> list_line) {
        AppLog.Loge("points", list_line.size() + "");
        List<OverlayOptions> optionsList = new ArrayList<>();
        // 画每个点
        for (int i = 0; i < list_line.size(); i++) {
            LatLng latLng = new LatLng(list_line.get(i).latitude, list_line.get(i).longitude);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(i + 1, false), AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30)));
            Bundle extraInfo = new Bundle();
            extraInfo.putString("time", AppUtils.timeDate(mTrackDetailList.get(i).getTime() / 1000));
            extraInfo.putInt("position", i + 1);
            //在地图上添加Marker，并显示
            OverlayOptions option = new MarkerOptions()
                    .position(latLng)
                    .extraInfo(extraInfo)
                    .draggable(false)
                    .perspective(false)
                    .icon(bitmap);
            optionsList.add(option);
        }
        List<Overlay> overlayList = baiduMap.addOverlays(optionsList);
        for (int i = 0; i < overlayList.size(); i++) {
            Marker mk = (Marker) overlayList.get(i);
            markers.add(mk);
        }

        // First zooms out to show every point; one second later it animates over one second to the
        // first point at the stored zoom.
        showAllMarkToMap(routeList);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                double la = list_line.get(0).latitude;
                double lo = list_line.get(0).longitude;
                LatLng mapCenter = new LatLng(la, lo);
                moveUserMapCenter(mapCenter, true);
            }
        }, 1000);
    }

    //生成marker图标
    public Bitmap getMarkViewBitmap(int num_mark, boolean isTravel) {
        View view = getLayoutInflater().inflate(R.layout.layout_mark, null);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        if (!isTravel) {
            if (num_mark < 100) {
                tv_num.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                tv_num.setBackgroundResource(R.drawable.ic_mark_100);
            }
            tv_num.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        } else {
            tv_num.setBackgroundResource(R.drawable.ic_mark_select);
            tv_num.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }
        tv_num.setText(num_mark + "");
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    //选择marker点位
    private void selectMarkPosition(int position) {
        // Repeated progress changes that round to the same point skip redrawing the icons.
        if (selectPosOld == position) {//相同则不强行刷新
            return;
        }
        if (markers != null && markers.size() > 0) {
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = markers.get(i);
                if (i == position - 1) {
                    //过滤之前选中的marker并刷新
                    if (selectPosOld != 0) {
                        markers.get(selectPosOld - 1).setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(selectPosOld, false), AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));
                    }
                    marker.setToTop();//置为顶层
                    Bitmap bitmap = getMarkViewBitmap(position, true);
                    selectPosOld = position;
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(bitmap, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));
                    showInfoWindow(marker);
                    tv_mark_time.setText(AppUtils.timeDate(mTrackDetailList.get(i).getTime() / 1000));
                    break;
                }
            }
        }
    }

    /**
     * One info-window view is inflated lazily and reused for every marker; its label is set from
     * the marker's "time" extra when that is non-empty. The window is placed with a y offset of
     * -70, which puts it above the marker.
     */
    private void showInfoWindow(Marker marker) {
        if (view == null) {
            view = View.inflate(this, R.layout.lay_map_info_window, null);
            BubbleLayout bubbleLayout = (BubbleLayout) view.findViewById(R.id.bubble_control);
            textView = (TextView) view.findViewById(R.id.item_history_time);
        }
        Bundle data = marker.getExtraInfo();
        String time = data.getString("time");
        data.getInt("position");
        if (data != null && StringUtils.isEmpty(time) == false) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(time);
        }
        InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -70);
        baiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * Recenters on the given point at the zoom stored in DataCenter; with userAnim the animation
     * lasts 1000 ms, otherwise it uses the map's default duration.
     */
    private void moveUserMapCenter(LatLng home, boolean userAnim) {
        MapStatus status = new MapStatus.Builder().target(home).zoom(DataCenter.mapZoom).build();
        if (userAnim) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status), 1000);
        } else {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
        }
    }

    /**
     * Stops location callbacks and the my-location layer and destroys the map view before the
     * superclass teardown, then closes any rename dialog.
     */
    @Override
    protected void onDestroy() {
        mLocClient.unRegisterLocationListener(myListener);
        baiduMap.setMyLocationEnabled(false);
        baiduMapView.onDestroy();
        super.onDestroy();
        dissSaveReNameDialog();
    }

    /**
     * 设置seekbar进度
     **/
    private void setProgss(int progress) {
        seekbar_play.setProgress(progress);
    }

    /**
     * One-shot two-second timer; when it finishes it animates the zoom to level 12, provided the
     * map exists.
     */
    private CountDownTimer mTimer = new CountDownTimer(2 * 1000, 2 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (baiduMap != null) {
                float zoom = 12;
                MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(zoom);
                baiduMap.animateMapStatus(status);
            }
        }
    };

    /**
     * Recenters without changing the zoom; when isAnim is set and the current zoom is below 12, it
     * starts the timer that zooms in to 12 two seconds later.
     */
    private void moveToLocation(LatLng latLng, boolean isAnim) {
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(status);

        if (isAnim && baiduMap.getMapStatus().zoom < 12) {
            mTimer.start();
        }
    }


}
