/*
 * Shows one recorded track on a Baidu map and replays it point by point, with step, seek and share
 * controls. onCreate reads the device code and track record from the intent and sets up the map
 * and location client; getData then loads the track points, and setDataToMap converts them into
 * routeList, fits the camera and starts playback through playMark. mHandler drives playback: each
 * ROUTE message moves a runner marker to routeList[routeIndex], advances the index and reschedules
 * itself after ROUTETIME ms, while PROGRESS messages copy routeIndex onto the seek bar.
 * routeIndex, routeFlag and moveFlag are shared by the handler, the seek bar listener and the step
 * buttons. mTrackDetailList stays index-aligned with routeList, so the time label can read the
 * time of the shown point. The share button opens a bottom sheet of installed apps and sends the
 * record's share URL through ShareSDK.
 */
package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.TrackDetailBean;
import com.selnerel.platform.collar.dto.TrackRecodeBean;
import com.selnerel.platform.collar.dto.TrackrectIn;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.google.gson.Gson;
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

/**
 * Map callbacks are registered on baiduMap in setMapView. Only onMapClick does work, toggling the
 * control panel, and onMarkerClick returns false so marker taps are not consumed.
 */
public class TrackRecordActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.ibtnTitleRight)
    ImageButton ibtnTitleRight;
    @BindView(R.id.baiduMap)
    MapView baiduMapView;
    /**
     * Obtained from baiduMapView in setMapView; the location listener and the zoom timer check it
     * for null before touching the map.
     */
    private BaiduMap baiduMap;
    @BindView(R.id.layoutBaidu)
    FrameLayout layoutBaidu;
    /**
     * Last location reading that passed the type-code filter in MyLocationListenner.
     */
    private BDLocation myLocation;
    private MyLocationListenner myListener = new MyLocationListenner();
    private LocationClient mLocClient;    //定位SDK客户端
    @BindView(R.id.iv_forward)
    ImageView iv_forward;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.tv_mark_time)
    TextView tv_mark_time;
    @BindView(R.id.tv_ceshi)
    TextView tv_ceshi;
    @BindView(R.id.view_control)
    View view_control;
    @BindView(R.id.seekbar_play)
    SeekBar seekbar_play;
    /**
     * Point where drawMapMarkView places the runner marker; it stays null until playback, a seek
     * or a step sets it, and drawMapMarkView draws no marker while it is null.
     */
    private LatLng playPosition = null;
    /**
     * Raw track points from the server, in WGS84 with times in milliseconds. The list is kept
     * index-aligned with routeList, so routeIndex also picks the time shown in tv_mark_time.
     */
    private List<TrackDetailBean> mTrackDetailList = new ArrayList<>();
    /**
     * Start and end markers added by needAddMapMark, held so addMarker can remove them before
     * redrawing.
     */
    private List<Marker> markers;
    /**
     * Holds the points converted to BD09 by getRouteDataMap; after setDataToMap runs, routeAllList
     * refers to this same list object.
     */
    private List<LatLng> routeList = new ArrayList<>();//保存实际播放的路线点
    private List<LatLng> routeAllList = new ArrayList<>();//保存所有路线点
    /**
     * True while playback runs. playMark toggles it, and the step buttons do nothing while it is
     * set.
     */
    private boolean routeFlag;
    /**
     * Set by the step buttons so the seek-bar listener ignores progress changes until the user
     * touches the bar again, which clears it in onStartTrackingTouch.
     */
    private boolean moveFlag;
    /**
     * The single route polyline; drawMyRoute removes the previous one before adding a new one.
     */
    private Overlay overlay;
    /**
     * Moving runner marker shared by the playback handler and drawMapMarkView. It is nulled when
     * the map is cleared or playback ends, so the next draw creates a fresh one.
     */
    private Marker routeMarker;
    /**
     * During playback this is the index of the next point to show; when stepping or seeking it is
     * the index of the point shown. Zero also marks a replay that is finished or not yet started.
     */
    private int routeIndex;
    private String mDevCode;
    /**
     * Message code for seek-bar updates, handled by the same main-looper handler as ROUTE.
     */
    private static final int PROGRESS = 1234;
    private static final int MAX_PROGRESS = 100;
    private final int ROUTE = 0;
    /**
     * Delay between playback ticks in milliseconds; it is 500 until dealWithPlayTime replaces it
     * based on the point count.
     */
    private long ROUTETIME = 500l;
    /**
     * Playback is a chain of delayed ROUTE messages: each one draws one point and queues the next.
     * The chain ends when a message is not renewed or when ROUTE messages are removed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ROUTE) {
                // This is queued rather than run inline, so it is handled after this message
                // returns and sees routeIndex already advanced. With 4 points, the tick that draws
                // point 0 leaves routeIndex at 1, and PROGRESS sets (1+1)*100/4 = 50.
                mHandler.sendEmptyMessage(PROGRESS);
                // End of route: playback stops without rescheduling, the index resets to 0, the
                // runner is removed and the route is redrawn with its start and end markers.
                // drawMapMarkView(true) then puts the runner back at playPosition and shows the
                // last point's time.
                if (routeIndex == routeList.size() - 1) {//播放完毕
                    routeFlag = false;
                    iv_play.setImageResource(R.drawable.ic_player_start);
                    AppLog.Loge("播放完毕");
                    routeIndex = 0;
                    if (routeMarker != null) {
                        routeMarker.remove();
                        routeMarker = null;
                    }
                    if (routeList.size() > 0) {
                        addMarker(routeList);
                        drawMapMarkView(true);
                    }
                    return;
                }
                // Index 0 is skipped because setDataToMap already shows its time. Otherwise
                // drawMapMarkView moves the runner and updates the time label for the current
                // index.
                if (routeIndex != 0) {
                    List<LatLng> points = routeList.subList(0, routeIndex + 1);
                    playPosition = routeList.get(routeIndex);
                    drawMapMarkView(false);
                }
                // The first tick after a clear creates the runner marker, scaled to 27 x 38 dp;
                // later ticks move the existing one. Either way routeIndex is post-incremented, so
                // the next tick shows the following point.
                if (routeMarker == null) {//绘制图标
                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromBitmap(AppUtils.imageScale(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.track_run),
                                    AppUtils.dp2Px(TrackRecordActivity.this, 27),
                                    AppUtils.dp2Px(TrackRecordActivity.this, 38)));
                    MarkerOptions option = new MarkerOptions()
                            .position(routeList.get(routeIndex++)).icon(bitmap);
                    routeMarker = (Marker) (baiduMap.addOverlay(option));
                } else {
                    routeMarker.setPosition(routeList.get(routeIndex++));
                }
                routeMarker.setToTop();
                routeMarker.setDraggable(false);
                routeMarker.setPerspective(false);
                // Reschedules the chain. removeMessages(ROUTE) in playMark and in the seek bar,
                // and the full removal in onDestroy, break it.
                mHandler.sendEmptyMessageDelayed(ROUTE, ROUTETIME);
            }
            if (msg.what == PROGRESS) {
                // routeIndex is 0 here only after the end branch has reset it, because every other
                // tick leaves it at least 1. A finished replay therefore shows a full bar.
                if (routeIndex == 0) {
                    setProgss(MAX_PROGRESS);
                } else
                    setProgss((routeIndex + 1) * MAX_PROGRESS / routeList.size());
            }
        }
    };

    /**
     * Pattern for the point timestamps formatted in getRouteDataMap.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    /**
     * Record passed in by the caller. It supplies the record id for the detail request, the share
     * URL and the pet icon used when sharing.
     */
    private TrackRecodeBean mTrackRecodeBean;


    /**
     * Zoom level for the first camera position set in setMapView.
     */
    private int mapFitZoom = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_track_record);
        // Binding must precede any view access. setViews creates baiduMap and mLocClient, which
        // onStart and later callbacks use, and getData runs last so its callback finds the map and
        // seek bar ready.
        ButterKnife.bind(this);
        initVariable();
        setViews();
        setClick();
        initSeekBar();
        updatePlayMarkUi(false);
        // The play button and the debug count/time text are visible only when the channel is
        // "ceshi"; in other builds playback still starts on its own from setDataToMap.
        if (ManifestUtil.getChannel(mContext).equals("ceshi")) {
            iv_play.setVisibility(View.VISIBLE);
            tv_ceshi.setVisibility(View.VISIBLE);
        } else {
            iv_play.setVisibility(View.GONE);
            tv_ceshi.setVisibility(View.GONE);
        }
        // Hidden until setDataToMap has a first point time to show.
        tv_mark_time.setVisibility(View.GONE);
        getData();
    }

    /**
     * 处理各路点的时间，计算平均值
     */
    private void dealWithPlayTime() {
        // Spreads one replay over a total time chosen by point count, so ROUTETIME = budget / size
        // with integer division. For example, 8 points get 5000/8 = 625 ms each, 40 points get
        // 10000/40 = 250 ms, and 1000 points get 25000/1000 = 25 ms. An empty list leaves
        // ROUTETIME unchanged, and because this runs before setDataToMap pads a single point, one
        // point gets 5000 ms.
        int size = mTrackDetailList.size();
        if (mTrackDetailList != null && mTrackDetailList.size() > 0) {
            if (size <= 10) {
                ROUTETIME = 5000 / size;
            } else if (size <= 50) {
                ROUTETIME = 10000 / size;
            } else if (size <= 150) {
                ROUTETIME = 15000 / size;
            } else if (size <= 300) {
                ROUTETIME = 20000 / size;
            } else {
                ROUTETIME = 25000 / size;
            }

        }
        AppLog.Loge("平均跳点时间为：" + ROUTETIME);
        tv_ceshi.setText("Count:" + size + "--time:" + ROUTETIME + "ms");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guards against a second start; checkPermission also starts the client once permission is
        // granted.
        if (!mLocClient.isStarted())
            mLocClient.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates while the screen is not visible; onStart resumes them.
        mLocClient.stop();
    }

    /**
     * Maps the 0 to 100 bar onto routeList indexes for user drags. Programmatic updates from
     * setProgss reach the same listener and are filtered out.
     */
    private void initSeekBar() {
        seekbar_play.setMax(100);
        seekbar_play.setProgress(0);
        seekbar_play.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AppLog.Loge("移动的进度为：" + progress);
                // Programmatic setProgress calls reach this listener too. The fromUser, routeFlag
                // and moveFlag checks keep playback ticks and button steps from being treated as
                // seeks.
                if (routeList.size() == 0) {
                    return;
                }
                if (moveFlag || !fromUser) {
                    return;
                }
                moveFlag = false;
                if (routeFlag) {

                } else {
                    int index;
                    if (routeList != null && routeList.size() > 0) {
                        // Converts progress to an index, rounding up only above one half, then
                        // clamps to the last index. With 7 points, 50 gives 3.5 and stays 3, 60
                        // gives 4.2 and becomes 4, and 100 gives 7, clamped to 6.
                        float v = progress * routeList.size() / 100.0f;
                        index = (int) v;
                        if (v - index > 0.5) {
                            index++;
                        }
                        if (index >= routeList.size() - 1) {//最后一点的下标
                            index = routeList.size() - 1;
                        }
                    } else {
                        index = 0;
                    }
                    // Seeking sets routeIndex, so a later playMark resumes from this point,
                    // because the map is cleared only when routeIndex is 0.
                    routeIndex = index;
                    AppLog.Loge("实际选择的下标为：" + routeIndex);
                    playPosition = routeList.get(index);
                    drawMapMarkView(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar pauses playback: the flags clear, the play icon resets and the
                // pending tick is removed, while routeIndex stays where it was.
                moveFlag = false;
                routeFlag = false;
                updatePlayMarkUi(false);
                mHandler.removeMessages(ROUTE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Reads the device code and the record from the intent; trackRecodeId and shareUrl stay null
     * when no record was passed.
     */
    private void initVariable() {
        markers = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            mDevCode = intent.getStringExtra("device_code");
            mTrackRecodeBean = (TrackRecodeBean) intent.getSerializableExtra("mTrackRecodeBean");
        }
        if (mTrackRecodeBean != null) {
            // String form of the numeric id, as the detail request takes it.
            trackRecodeId = "" + mTrackRecodeBean.getId();
            shareUrl = mTrackRecodeBean.getShareUrl();
        }
    }

    /*地图设置*/
    private void setViews() {
        tvTextTitle.setText(LangComm.getString("track_record"));
        ibtnTitleRight.setVisibility(View.VISIBLE);
        ibtnTitleRight.setImageResource(R.drawable.iv_share_track);
        // The right title button becomes the share button.
        ibtnTitleRight.setOnClickListener(shareClickListener);
        setMapView();
    }

    /**
     * The location client must exist before checkPermission, because its grant callback configures
     * and starts that client.
     */
    private void setMapView() {
        // 不显示缩放控件
        baiduMapView.showZoomControls(false);
        baiduMap = baiduMapView.getMap();


        baiduMap.setMyLocationEnabled(true);
        // 监听地图加载
        baiduMap.setOnMapLoadedCallback(this);
        // 地图点击事件
        baiduMap.setOnMapClickListener(this);
        // 监听Marker被点击事件
        baiduMap.setOnMarkerClickListener(this);
        // 地图状态改变事件
        baiduMap.setOnMapStatusChangeListener(this);

        // The map style follows the system dark mode setting.
        if (AppUtils.getDarkModeStatus(mContext)) {
            //黑色模式
            MapCustomType.setMapType(mContext, baiduMapView, true);
        } else {
            //正常模式
            MapCustomType.setMapType(mContext, baiduMapView, false);
        }

        //定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);

        checkPermission();

        // The stored location is kept in WGS84 and converted to BD09 for the map. The map first
        // centers on the last known reading at mapFitZoom, until showAllMarkToMap moves it to the
        // route.
        double[] loc = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        LatLng mLatLng = new LatLng(loc[0], loc[1]);
        setUserMapCenter(mLatLng, mapFitZoom);
    }

    /**
     * The step buttons do nothing when there is no route or while playback runs. Both set
     * moveFlag, which keeps the seek-bar listener from acting until the bar is touched again.
     */
    private void setClick() {
        btnTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (routeList.size() == 0) {
                    return;
                }
                if (routeFlag) {
                    return;
                }
                moveFlag = true;
                forwardMark();
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (routeList.size() == 0) {
                    return;
                }
                if (routeFlag) {
                    return;
                }
                moveFlag = true;
                nextMark();
            }
        });
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMark();
            }
        });
    }

    /**
     * 点击上一个点设置
     */
    private void forwardMark() {
        // Steps one point back, wrapping from the first point to the last.
        if (routeList.size() > 0) {
            if (routeIndex > 0) {
                routeIndex--;
            } else {
                routeIndex = routeList.size() - 1;
            }
            LatLng latLng = routeList.get(routeIndex);
            playPosition = new LatLng(latLng.latitude, latLng.longitude);


        }
        // Progress here is index/(size-1), so with 5 points index 2 gives 2*100/4 = 50.
        // setDataToMap pads a one-point route to two, so the divisor is at least 1 once the button
        // passes its empty check.
        setProgss(routeIndex * 100 / (routeList.size() - 1));
        drawMapMarkView(false);
    }

    /**
     * 点击下一个点设置
     */
    private void nextMark() {
        // Steps one point forward, wrapping from the last point to the first. Progress uses the
        // same index/(size-1) scale, so the last point gives 100.
        if (routeList.size() > 0) {
            if (routeIndex < routeList.size() - 1) {
                routeIndex++;
            } else {
                routeIndex = 0;
            }
            LatLng latLng = routeList.get(routeIndex);
            playPosition = new LatLng(latLng.latitude, latLng.longitude);
        }
        setProgss(routeIndex * 100 / (routeList.size() - 1));
        drawMapMarkView(false);
    }

    /**
     * 播放控制
     */
    private void playMark() {
        // Toggles between play and pause; nothing happens without route points.
        if (routeList != null && routeList.size() > 0) {
            routeFlag = !routeFlag;
            updatePlayMarkUi(routeFlag);
            if (routeFlag) {
                //正在播放
                if (routeIndex == 0) {
                    // A start from index 0 clears every overlay, including the runner, so the
                    // replay begins on a clean map; a resume keeps the runner where it stopped.
                    baiduMap.clear();
                    routeMarker = null;
                }
                // Redraws the whole route with start and end markers; addMarker and drawMyRoute
                // remove their previous overlays first, so resuming does not stack copies.
                addMarker(routeAllList);
                mHandler.sendEmptyMessageDelayed(ROUTE, 0);
            } else {
                // Pausing only drops the pending tick; routeIndex keeps the position for the next
                // resume.
                mHandler.removeMessages(ROUTE);
            }

        }
    }

    /**
     * 更改按钮的UI显示
     *
     * @param flag true---播放中
     */
    private void updatePlayMarkUi(boolean flag) {
        if (flag) {
            iv_play.setImageResource(R.drawable.ic_player_pause);
        } else {
            iv_play.setImageResource(R.drawable.ic_player_start);
        }
    }


    /**
     * 隐藏和显示底部面板
     */
    private void showOrHideControl() {
        // Toggles the bottom control panel with a 300 ms slide and closes any open info window; it
        // runs on each map tap.
        if (view_control.getVisibility() == View.VISIBLE)
            AnimationUtils.showAndHiddenAnimation(view_control, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
        else
            AnimationUtils.showAndHiddenAnimation(view_control, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        baiduMap.hideInfoWindow();

    }


    /**
     * 改变地图中心点
     */
    private void setUserMapCenter(LatLng cenpt, int fitZoom) {
        // Moves the camera at once, without animation, to the given point and zoom.
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(cenpt).zoom(fitZoom).build());
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null) {
                return;
            }
            // Readings whose type code is in the listed set are dropped; any other code updates
            // myLocation and the shared DataCenter position.
            int errorCode = location.getLocType();
            //排除定位失败的几种情况
            if (errorCode != 0 && errorCode != 162 && errorCode != 167 && errorCode != 505
                    && errorCode != 62 && errorCode != 63 && errorCode != 67 && errorCode != 68) {
                AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() +
                        "---定位方式：" + location.getLocType());
                myLocation = location;
                // The client returns BD09 coordinates, as set in checkPermission, but DataCenter
                // holds WGS84, so the point is converted back; setMapView converts it forward
                // again.
                double[] gpsXy = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
                DataCenter.locationLat = gpsXy[0];
                DataCenter.locationLon = gpsXy[1];
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    /**
     * The interface requires these map status callbacks, and they do nothing here.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    @Override
    public void onMapStatusChange(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {

    }

    //点击分享
    private String trackRecodeId, shareUrl;
    /**
     * Sharing needs the share URL from the passed record and at least one of the four checked
     * apps; a GetApkVersion result of 0 counts as not installed.
     */
    View.OnClickListener shareClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            AppLog.Loge("点击分享");
            if (AppUtils.IsNullString(shareUrl))
                return;
            if (ApkUtil.GetApkVersion(TrackRecordActivity.this, "com.tencent.mm") == 0
                    && ApkUtil.GetApkVersion(TrackRecordActivity.this, "com.tencent.mobileqq") == 0
                    && ApkUtil.GetApkVersion(TrackRecordActivity.this, "com.facebook.katana") == 0
                    && ApkUtil.GetApkVersion(TrackRecordActivity.this, "com.twitter.android") == 0) {
                AppToast.show(TrackRecordActivity.this, LangComm.getString("share_no_app"));
            } else {
                shareWebUrl();
            }
        }
    };


    /**
     * 直接分享链接
     */
    private void shareWebUrl() {
        // Builds a bottom-sheet dialog that lists share targets for the installed apps.
        final Dialog dialog = new AlertDialog.Builder(TrackRecordActivity.this, R.style.AlertDialogStyle).create();
        final View v = LayoutInflater.from(this).inflate(
                R.layout.dialog_share_sel, null);
        final Animation enterAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation exitAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        v.startAnimation(enterAnimation);
        dialog.show();
        dialog.setCancelable(false);
        // The custom view is set on the window after show(), so it replaces the dialog's own
        // content layout.
        dialog.getWindow().setContentView(v);
        // Bottom gravity with full width and wrapped height makes the dialog a sheet along the
        // screen bottom.
        WindowManager.LayoutParams attributes = dialog.getWindow()
                .getAttributes();
        //设置dialog显示在底部
        attributes.gravity = Gravity.BOTTOM;
        //设置dialog宽度铺满屏幕，高度自适应
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置window窗口的属性
        dialog.getWindow().setAttributes(attributes);

        // Any key other than search starts the exit animation and dismisses 200 ms later.
        // Returning false leaves the key to default handling, which does not cancel the dialog
        // because it is not cancelable.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                v.startAnimation(exitAnimation);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200);
                return false;//默认返回 false
            }
        });
        ((TextView) v.findViewById(R.id.tvShareTitle)).setText(LangComm.getString("ShareTitleLabel"));
        ((TextView) v.findViewById(R.id.tvCancel)).setText(LangComm.getString("cancel"));
        // The cancel row also delays the dismiss by 200 ms so the exit animation has time to play.
        v.findViewById(R.id.cancelLayout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View vv) {
                        v.startAnimation(exitAnimation);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 200);
                    }
                }
        );

        // Each entry holds an icon, a label and a ShareSDK platform name; WeChat and QQ each add
        // two targets, and Facebook adds one.
        List<Map<String, Object>> dataList = new ArrayList<>();
        if (ApkUtil.GetApkVersion(TrackRecordActivity.this, "com.tencent.mm") > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("img", R.drawable.share_weixin);
            map.put("text", LangComm.getString("share_wechat_friend"));
            map.put("type", Wechat.NAME);
            dataList.add(map);

            Map<String, Object> map1 = new HashMap<>();
            map1.put("img", R.drawable.share_weixin_zone);
            map1.put("text", LangComm.getString("share_wechat_zone"));
            map1.put("type", WechatMoments.NAME);
            dataList.add(map1);
        }
        if (ApkUtil.GetApkVersion(TrackRecordActivity.this, "com.tencent.mobileqq") > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("img", R.drawable.share_qq);
            map.put("text", LangComm.getString("share_qq"));
            map.put("type", QQ.NAME);
            dataList.add(map);

            Map<String, Object> map1 = new HashMap<>();
            map1.put("img", R.drawable.share_qq_zone);
            map1.put("text", LangComm.getString("share_qq_zone"));
            map1.put("type", QZone.NAME);
            dataList.add(map1);
        }
        if (ApkUtil.GetApkVersion(TrackRecordActivity.this, "com.facebook.katana") > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("img", R.drawable.share_facebook);
            map.put("text", LangComm.getString("share_facebook"));
            map.put("type", Facebook.NAME);
            dataList.add(map);
        }


        String[] from = {"img", "text"};
        GridView gridView = (GridView) v.findViewById(R.id.gv_share);
        // SimpleAdapter binds each map's "img" and "text" to the item's image and text views;
        // "type" is read back on click.
        SimpleAdapter adapter = new SimpleAdapter(TrackRecordActivity.this, dataList, R.layout.item_share_gridview, from, new int[]{R.id.img, R.id.text});
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes and the share starts only with a network connection; otherwise
                // the dialog stays open and a toast appears.
                if (isNetworkConnected(TrackRecordActivity.this)) {
                    dialog.dismiss();
                    shareWeb(dataList.get(position).get("type").toString(), shareUrl);
                } else
                    AppToast.showNetWrong(TrackRecordActivity.this, LangComm.getString("http_error_0"));
            }
        });
    }


    /**
     * Fills the ShareSDK parameters for the given platform name and starts the share; the results
     * arrive in platformActionListener.
     */
    public void shareWeb(String name, String url) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.feed_dog_logo);
        // Fallback logo image, written once under the app cache directory; later shares reuse the
        // file.
        String savePicPath = mContext.getCacheDir() + "/applogo.png";
        //如果没有图片则进行存储以备使用。
        if (!(new File(savePicPath).exists())) {
            BitmapUtils.saveBitmap(bitmap, savePicPath);
        }

        // When the pet icon URL is present, it is used instead of the cached logo for QQ, QZone,
        // WeChat and Twitter.
        String petIcon = "";
        if (mTrackRecodeBean != null) {
            petIcon = mTrackRecodeBean.getIconUrl();
        }

        Platform sharePlat = ShareSDK.getPlatform(name);
        Platform.ShareParams sp = new Platform.ShareParams();
        // Facebook gets the link plus a quote made of the app name and the share text.
        if (name.equals(Facebook.NAME)) {
            sp.setUrl(url);
            sp.setQuote("#" + getResources().getString(R.string.appSelnerelName) + "#" + LangComm.getString("shareTrackRecodeContent"));
        } else if (name.equals(QQ.NAME)) {
            sp.setTitle(getResources().getString(R.string.appSelnerelName));
            sp.setText(LangComm.getString("shareTrackRecodeContent"));
            sp.setTitleUrl(url);
            if (!AppUtils.IsNullString(petIcon)) {
                sp.setImageUrl(petIcon);
            } else {
                sp.setImagePath(savePicPath);
            }
        } else if (name.equals(QZone.NAME)) {
            sp.setTitle(getResources().getString(R.string.appSelnerelName));
            sp.setTitleUrl(url); // 标题的超链接
            sp.setText(LangComm.getString("shareTrackRecodeContent"));
            sp.setSite(getResources().getString(R.string.appSelnerelName));
            sp.setSiteUrl(url);
            if (!AppUtils.IsNullString(petIcon)) {
                sp.setImageUrl(petIcon);
            } else {
                sp.setImagePath(savePicPath);
            }
        } else if (name.equals(Wechat.NAME) || name.equals(WechatFavorite.NAME) || name.equals(WechatMoments.NAME)) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            if (name.equals(WechatMoments.NAME))
                sp.setTitle(LangComm.getString("shareTrackRecodeContent"));
            else {
                sp.setTitle(getResources().getString(R.string.appSelnerelName));
                sp.setText(LangComm.getString("shareTrackRecodeContent"));
            }
            sp.setUrl(url);
            if (!AppUtils.IsNullString(petIcon)) {
                sp.setImageUrl(petIcon);
            } else {
                sp.setImagePath(savePicPath);
            }
        } else if (name.equals(Twitter.NAME)) {
            sp.setText(getResources().getString(R.string.appSelnerelName));
            if (mTrackRecodeBean != null && !AppUtils.IsNullString(mTrackRecodeBean.getIconUrl())) {
                sp.setImageUrl(mTrackRecodeBean.getIconUrl());
            } else
                sp.setUrl(url);
            if (!AppUtils.IsNullString(petIcon)) {
                sp.setImageUrl(petIcon);
            }
        }
        sharePlat.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行图文分享
        sharePlat.share(sp);
    }

    /**
     * Every outcome closes the progress dialog. Only a completed Twitter share shows a
     * confirmation, posted through mHandler so it runs on the main looper.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform arg0, int i, HashMap<String, Object> arg2) {
            // 分享成功
            mProgressDialog.dismiss(TrackRecordActivity.this);
            AppLog.Loge("####分享成功-----platform" + arg0.getName());
            if (Twitter.NAME.equals(arg0.getName())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareFinish();
                    }
                });
            }

        }

        @Override
        public void onError(Platform arg0, int i, Throwable throwable) {
            // A failure logs the platform, code and throwable and shows a share_fail toast.
            mProgressDialog.dismiss(TrackRecordActivity.this);
            // 分享出错
            AppLog.Loge("####share onError-----platform" + arg0.getName() + "   i:" + i + "   throwable:" + throwable.toString());
            ToastView.bottomShow(mContext, LangComm.getString("share_fail"));
        }

        @Override
        public void onCancel(Platform arg0, int i) {
            mProgressDialog.dismiss(TrackRecordActivity.this);
            // 取消
            AppLog.Loge("####share onCancel-----platform" + arg0.getName() + "   i:" + i);
        }
    };

    private void showShareFinish() {
        AppToast.show(TrackRecordActivity.this, "complete");
    }

    /**
     * Number of requested permissions granted in the current checkPermission run; reset when the
     * run starts.
     */
    private int grantedCount = 0;
    /**
     * Created on first use and then reused.
     */
    private PermissionDialog mPermissionDialog = null;

    private void checkPermission() {
        final String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
        grantedCount = 0;
        // requestEach reports each permission separately. The client is configured and started
        // only when the count reaches the number requested, which is one here.
        new RxPermissions(this).requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == permissions.length) {
                        // The scan span is 2 * 60 * 1000 = 120000 ms, so a reading arrives about
                        // every two minutes, in BD09 lat/lng.
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);//打开gps
                        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
                        //bd09ll：百度经纬度坐标；
                        //bd09：百度墨卡托坐标；
                        //gcj02：经国测局加密的坐标；
                        option.setScanSpan(2 * 60 * 1000);//可选，设置发起定位请求的间隔，int类型(默认不调用此方法不发起高精度定位)
                        option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果，boolean类型
                        mLocClient.setLocOption(option);
                        mLocClient.start();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // A denial that may still be asked again shows the location explanation; any
                    // other denial shows the general permission-check text.
                    ShowPermissionDialog(LangComm.getString("location_author"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });

    }

    //权限申请设置信息
    private void ShowPermissionDialog(String msg) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        // The dialog is shown only when its inner dialog exists and is not already showing, so
        // repeated callbacks do not stack dialogs.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing())
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
    }


    private void getData() {
        // Loads the points for trackRecodeId and mDevCode with the user token, behind a progress
        // dialog that both outcomes dismiss.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getTrackRecodeDetailData(trackRecodeId, mDevCode, AppUtils.getUserToken(this),
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        mProgressDialog.dismiss(TrackRecordActivity.this);
                        if (obj != null) {
                            if (mTrackDetailList != null)
                                mTrackDetailList.clear();
                            // The result replaces the list; it holds WGS84 points with millisecond
                            // times, as getRouteDataMap reads them.
                            mTrackDetailList = (List<TrackDetailBean>) obj;
                            // ROUTETIME is set before setDataToMap, whose automatic playback uses
                            // it.
                            dealWithPlayTime();
                            setDataToMap();
                        } else {
                            // A null result leaves the map empty and keeps the time label hidden.
                            tv_mark_time.setVisibility(View.GONE);
                            AppLog.Loge("没有点");
                        }

                    }

                    @Override
                    public boolean onFail(int httpType, String errorMsg) {
                        HttpToast.ToastDefault(TrackRecordActivity.this, httpType, errorMsg);
                        mProgressDialog.dismiss(TrackRecordActivity.this);
                        return false;
                    }
                });
    }


    private void setDataToMap() {
        // Rebuilds the route from mTrackDetailList, fits the camera to it and starts playback.
        baiduMap.clear();
        getRouteDataMap(mTrackDetailList);
        // A single point gets a second one offset by 0.0001 in latitude and longitude, with id + 1
        // and time + 1000 ms. The new point is added to both lists so they stay index-aligned and
        // the route has one segment to draw.
        if (routeList.size() == 1) {//只有一个路线点的时候，强制添加一个点，因为一个点不足以画路线。
            double needLat = 0.0001 + routeList.get(0).latitude;
            double needLon = 0.0001 + routeList.get(0).longitude;
            TrackDetailBean newBean = new TrackDetailBean();
            newBean.setDeviceCode(mTrackDetailList.get(0).getDeviceCode());
            newBean.setId(mTrackDetailList.get(0).getId() + 1);
            newBean.setLat(needLat);
            newBean.setLon(needLon);
            newBean.setTime(mTrackDetailList.get(0).getTime() + 1000);
            LatLng latLng = new LatLng(needLat, needLon);
            routeList.add(latLng);
            mTrackDetailList.add(newBean);
        }
        routeAllList.clear();
        // From here on, routeAllList and routeList name the same list object.
        routeAllList = routeList;
        showAllMarkToMap(routeAllList);
        if (mTrackDetailList != null && mTrackDetailList.size() > 0) {
            tv_mark_time.setVisibility(View.VISIBLE);
            tv_mark_time.setText(AppUtils.timeDate(mTrackDetailList.get(0).getTime() / 1000));
            // Shows the first point's time, with milliseconds divided by 1000, then starts
            // playback automatically.
            playMark();
        }
    }

    /**
     * 获取所有点显示到地图上
     *
     * @param routeAllList
     */
    private void showAllMarkToMap(List<LatLng> routeAllList) {
        // The bounds are fitted into the map view minus 60 dp of width and 90 dp of height, which
        // leaves margins around the route; an empty list does nothing.
        if (routeAllList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng guiji : routeAllList) {
                builder.include(guiji);
            }
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                    baiduMapView.getWidth() - AppUtils.dp2Px(mContext,60),
                    baiduMapView.getHeight() - AppUtils.dp2Px(mContext,90));
            baiduMap.animateMapStatus(u);

        }
    }

    /**
     * Fills routeList with BD09 points converted from the WGS84 track, one per detail and in the
     * same order, which keeps routeIndex valid for both lists.
     */
    private void getRouteDataMap(List<TrackDetailBean> mTrackDetailList) {
        if (routeList != null)
            routeList.clear();
        if (mTrackDetailList != null && mTrackDetailList.size() > 0) {
            List<TrackrectIn> temp = new ArrayList<>();
            for (int i = 0; i < mTrackDetailList.size(); i++) {
                double[] gpsXy = GPSUtil.gps84_To_bd09(mTrackDetailList.get(i).getLat(), mTrackDetailList.get(i).getLon());
                String markTime = dateFormat.format(mTrackDetailList.get(i).getTime());
                LatLng latLng = new LatLng(gpsXy[0], gpsXy[1]);
                routeList.add(latLng);
                //纠偏时使用
                TrackDetailBean detailBean = mTrackDetailList.get(i);
                // Alongside, builds TrackrectIn records with the raw WGS84 coordinates and times
                // in seconds; they are serialised with Gson only for the log.
                TrackrectIn trackrectIn = new TrackrectIn();
                trackrectIn.setCoord_type_input("wgs84");
                trackrectIn.setLatitude(detailBean.getLat());
                trackrectIn.setLongitude(detailBean.getLon());
                trackrectIn.setLoc_time(detailBean.getTime() / 1000);
                temp.add(trackrectIn);
            }
            Gson gson = new Gson();
            String result = gson.toJson(temp);
            AppLog.Loge("获取数据--轨迹纠偏前点个数：" + temp.size() + "--纠偏的数据：\n" + result);
        } else {
            // An empty or null track shows a no-data toast and leaves routeList empty.
            ToastView.bottomShow(this, LangComm.getString("no_data"), 0);
        }
    }

    /**
     * 添加路线
     */
    private void addMarker(List<LatLng> list_line) {
        // runOnUiThread runs the block directly when the call is already on the UI thread. Old
        // start and end markers are removed before the polyline and the new markers are drawn.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.Loge("points", "" + list_line.size());
                for (Marker m : markers) {
                    m.remove();
                }
                markers.clear();
                drawMyRoute(list_line);
                for (int i = 0; i < list_line.size(); i++) {
                    LatLng latLng = list_line.get(i);
                    // For a one-point list, index 0 matches first, so only the start marker is
                    // drawn.
                    if (i == 0) {//开始
                        needAddMapMark(latLng, 0);
                    } else if (i == list_line.size() - 1) {//终点
                        needAddMapMark(latLng, 1);
                    } else {
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.mark_record1);
                    }
                }

            }
        });
    }

    /**
     * 添加地图mark
     *
     * @param latLng
     * @param state  0:起点；1：终点
     */
    private void needAddMapMark(LatLng latLng, int state) {
        // Start and end icons are scaled to 20 x 32 dp; state 0 picks the start icon, and any
        // other value picks the end icon.
        BitmapDescriptor bitmap;
        if (state == 0) {
            bitmap = BitmapDescriptorFactory.fromBitmap(AppUtils
                    .imageScale(
                            BitmapFactory.decodeResource(this.getResources(),
                                    R.drawable.track_start)
                            , AppUtils.dp2Px(this, 20), AppUtils.dp2Px(this, 32)));
        } else {
            bitmap = BitmapDescriptorFactory.fromBitmap(AppUtils
                    .imageScale(
                            BitmapFactory.decodeResource(this.getResources(), R.drawable.track_end),
                            AppUtils.dp2Px(this, 20), AppUtils.dp2Px(this, 32)));
        }
        Bundle bundle = new Bundle();
        MarkerOptions option = new MarkerOptions().position(latLng).extraInfo(bundle)
                .icon(bitmap);

        // 在地图上添加Marker，并显示
        Marker marker = (Marker) baiduMap.addOverlay(option);
        // Tracked in markers so the next addMarker call removes it.
        markers.add(marker);
        marker.setDraggable(false);
        marker.setPerspective(false);
    }

    /* 绘制路线图的样式*/
    protected void drawMyRoute(List<LatLng> list_line) {
        // An empty list draws nothing and keeps the old polyline.
        if (list_line.size() == 0)
            return;
        if (overlay != null)
            overlay.remove();

        //设置折线的属性
        List<BitmapDescriptor> mBitmapDescriptorList = new ArrayList<>();
        mBitmapDescriptorList.add(BitmapDescriptorFactory.fromAsset("icon_red_road.png"));

        // One texture index per segment, size - 1 entries, all pointing at the single road
        // texture; for example, 5 points give 4 zeros.
        List<Integer> mTextureIndexList = new ArrayList<>();
        for (int i = 0; i < list_line.size() - 1; i++) {
            mTextureIndexList.add(0);
        }

        PolylineOptions ooPolyline = new PolylineOptions().
                textureIndex(mTextureIndexList)
                .customTextureList(mBitmapDescriptorList)
                .dottedLine(true)
                .color(getResources().getColor(R.color.app_khaki)).
                        width(15).points(list_line);
        overlay = baiduMap.addOverlay(ooPolyline);
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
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
    protected void onDestroy() {
        // Passing null drops every pending tick and posted runnable, so no playback step or
        // delayed dismiss runs after the map view is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mTimer.cancel();
        mLocClient.unRegisterLocationListener(myListener);
        baiduMapView.onDestroy();
        super.onDestroy();
    }


    /**
     * Places the runner at playPosition, creating the marker if the map was cleared. It then sets
     * the time label to the last point's time when isEnd, otherwise to the time at routeIndex.
     * Callers set playPosition and routeIndex first, and routeIndex must be a valid index into
     * mTrackDetailList.
     */
    private void drawMapMarkView(boolean isEnd) {
        if (playPosition != null) {
            if (routeMarker == null) {//绘制图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromBitmap(AppUtils.imageScale(BitmapFactory
                                        .decodeResource(getResources(), R.drawable.track_run),
                                AppUtils.dp2Px(TrackRecordActivity.this, 27),
                                AppUtils.dp2Px(TrackRecordActivity.this, 38)));
                MarkerOptions option = new MarkerOptions()
                        .position(playPosition).icon(bitmap);
                routeMarker = (Marker) (baiduMap.addOverlay(option));
            } else {
                routeMarker.setPosition(playPosition);
                routeMarker.startAnimation();
            }

            routeMarker.setToTop();
            routeMarker.setDraggable(false);
            routeMarker.setPerspective(false);
        }
        if (isEnd) {
            if (mTrackDetailList != null && mTrackDetailList.size() > 0) {
                tv_mark_time.setText(AppUtils.timeDate(mTrackDetailList.get(mTrackDetailList.size() - 1).getTime() / 1000));
            }
        } else {
            if (mTrackDetailList != null && mTrackDetailList.size() > 0) {
                // routeIndex indexes mTrackDetailList directly and relies on that list matching
                // routeList point for point.
                tv_mark_time.setText(AppUtils.timeDate(mTrackDetailList.get(routeIndex).getTime() / 1000));
            }
        }
    }

    /**
     * 设置播放进度条
     *
     * @param progress
     */
    private void setProgss(int progress) {
        // A programmatic update, so the seek bar listener sees fromUser false and ignores it.
        seekbar_play.setProgress(progress);
    }


    /**
     * 移动到需要的位置
     */
    private void moveToLocation(LatLng latLng, boolean zoom) {
        // Animates the camera to the point. When zoom is requested and the map is zoomed out below
        // 12, the 2 s timer later zooms it to 12.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(u);
        if (zoom && baiduMap.getMapStatus().zoom < 12) {
            mTimer.start();
        }
    }

    /**
     * Single-shot, because the interval equals the duration; the work happens in onFinish after
     * 2000 ms.
     */
    private CountDownTimer mTimer = new CountDownTimer(2000, 2000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Guards against the timer finishing after the map is gone.
            if (baiduMap != null) {
                MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(12);
                baiduMap.animateMapStatus(zoomTo);
            }

        }
    };

}
