/*
 * Displays one recorded collar track on a Google map as numbered markers and lets the user step
 * through its points, rename the record and share its link. The record bean and device code come
 * from the launching intent. Once the map is ready, the track details are fetched, converted with
 * GPSUtil into routeList and drawn by addMarker. The seek bar, the forward and next buttons and
 * marker taps all change seek-bar progress, so a single listener does the point selection.
 * routeList and mTrackDetailList are built index for index, routeIndex is 0-based and selectPosOld
 * holds the 1-based number of the highlighted marker. Renaming goes through MyDialog and
 * CollarBiz, and sharing builds a picker of installed apps and hands per-platform parameters to
 * ShareSDK.
 */
package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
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

import androidx.core.app.ActivityCompat;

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
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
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
 * Receives map events through the listener interfaces it implements, all registered on the map in
 * setMapUIsetting, and rename results through MyDialog.SaveReNameImpl.
 */
public class TrackRecordNewGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener, MyDialog.SaveReNameImpl {

    @BindView(R.id.layoutBaidu)
    FrameLayout layoutBaidu;
    /**
     * Time label inside the shared info-window view, looked up once when that view is first
     * inflated in showInfoWindow.
     */
    private TextView textView;
    /**
     * Null until onMapReady; setDataToMap and the permission callback check it, while
     * moveUserMapCenter and showAllMarkToMap expect it to be set.
     */
    private GoogleMap googleMap;
    @BindView(R.id.layoutGoogle)
    FrameLayout layoutGoogle;
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.ibtnTitleRight)
    ImageButton ibtnTitleRight;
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
    private static final int MAX_PROGRESS = 100;  //进度条最大值
    /**
     * Static z-index counter raised on each selection so the newly selected marker draws above all
     * earlier ones; being static, it keeps counting across instances.
     */
    private static int GOOGLE_TOP;
    private String mDevCode;
    /**
     * Record id as text, sent by getData; stays null when the intent carries no record bean.
     */
    private String trackRecodeId;
    /**
     * Coordinates of the current step, written by the seek bar listener and by the forward and
     * next buttons.
     */
    private LatLng playPosition = null;
    /**
     * 0-based index into routeList of the current step, kept in step with seek-bar progress.
     */
    private int routeIndex;
    private TrackRecodeBean mTrackRecodeBean;
    private List<TrackDetailBean> mTrackDetailList = new ArrayList<TrackDetailBean>();
    private List<LatLng> routeList = new ArrayList<LatLng>();
    /**
     * Markers appended by addMarker in routeList order; marker i carries snippet i + 1, which
     * onMarkerClick and selectMarkPosition rely on.
     */
    private List<Marker> markers;
    private int selectPos = 0;
    /**
     * 1-based number of the highlighted marker; 0 means none, which selectMarkPosition tests
     * before restoring an old icon.
     */
    private int selectPosOld = 0;
    /**
     * Bound to the main looper and handling no messages; used only to post runnables such as
     * delayed dialog dismissal and the share-finished toast.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    //      ---------------分享----------------
    @BindView(R.id.tv_reName)
    TextView tv_reName;
    @BindView(R.id.tv_reShare)
    TextView tv_reShare;
    @BindView(R.id.view_more)
    View view_more;
    /**
     * Toggles the rename and share panel from the title bar's right button with a 200 ms
     * animation, hiding it when visible and dropping it down otherwise.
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
     * Link to the record taken from the intent bean; sharing does nothing while it is empty.
     */
    private String shareUrl;
    private Dialog saveReNameDialog = null;
    /**
     * Hides the panel and opens a rename dialog prefilled with the current name; without a record
     * bean the tap only hides the panel.
     */
    View.OnClickListener reNameClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "rename");
            view_more.setVisibility(View.GONE);
            AppLog.Loge("点击重命名");
            if (mTrackRecodeBean != null) {
                // Any earlier dialog is dismissed and dropped first, so only one rename dialog is
                // held at a time.
                if (saveReNameDialog != null) {
                    if (!isFinishing() && saveReNameDialog != null && saveReNameDialog.isShowing()) {
                        saveReNameDialog.dismiss();
                    }
                    saveReNameDialog = null;
                }
                saveReNameDialog = MyDialog.saveReNameDialog(mContext, mTrackRecodeBean.getTranscribeName(), TrackRecordNewGoogleActivity.this);
                // The isFinishing check keeps the dialog from being shown on an activity that is
                // closing.
                if (!isFinishing() && saveReNameDialog != null && !saveReNameDialog.isShowing()) {
                    saveReNameDialog.show();
                }
            }
        }
    };
    /**
     * Hides the panel and returns early when the record has no share link.
     */
    View.OnClickListener shareClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            view_more.setVisibility(View.GONE);
            AppLog.Loge("点击分享");
            if(AppUtils.IsNullString(shareUrl)){
                return;
            }
            // When GetApkVersion gives 0 for all four packages, only a toast is shown; otherwise
            // the share picker opens.
            if (ApkUtil.GetApkVersion(TrackRecordNewGoogleActivity.this, "com.tencent.mm") == 0 &&
                    ApkUtil.GetApkVersion(TrackRecordNewGoogleActivity.this, "com.tencent.mobileqq") == 0 &&
                    ApkUtil.GetApkVersion(TrackRecordNewGoogleActivity.this, "com.facebook.katana") == 0 &&
                    ApkUtil.GetApkVersion(TrackRecordNewGoogleActivity.this, "com.twitter.android") == 0) {
                AppToast.show(TrackRecordNewGoogleActivity.this, LangComm.getString("share_no_app"));
            } else {
                AppDataPointUtils.saveOnePoint(1, "share");
                shareWebUrl();
            }
        }
    };
    /**
     * Receives ShareSDK results for shareWeb; every outcome closes the progress dialog, errors
     * also show a failure toast, and a cancellation is only logged.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            mProgressDialog.dismiss(TrackRecordNewGoogleActivity.this);
            AppLog.Loge("####分享成功-----platform" + platform.getName());
            // Only a Twitter completion shows the finish toast, posted through mHandler so it runs
            // on the main looper.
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
            mProgressDialog.dismiss(TrackRecordNewGoogleActivity.this);
            AppLog.Loge("####share onError-----platform" + platform.getName() + "   i:" + i + "   throwable:" + throwable.toString());
            ToastView.bottomShow(mContext, LangComm.getString("share_fail"));
        }

        @Override
        public void onCancel(Platform platform, int i) {
            mProgressDialog.dismiss(TrackRecordNewGoogleActivity.this);
            AppLog.Loge("####share onCancel-----platform" + platform.getName() + "   i:" + i);
        }
    };
    /**
     * Counts permissions granted in the current checkPermission request; reset at the start of
     * each request.
     */
    private int grantedCount = 0;
    //动态获取权限失败时展示的提示框
    private PermissionDialog mPermissionDialog = null;
    /**
     * Used in getRouteDataMap; marker titles and the time label are formatted with
     * AppUtils.timeDate instead.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Info-window view inflated once and returned by every call of getInfoWindow.
     */
    private View view;

    /**
     * Binding must come before the helpers that touch bound views, and initVariable must run
     * before setViews, which reads the record bean for the title. setViews ends by requesting the
     * map and the location permissions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_track_record_google);
        ButterKnife.bind(this);
        initVariable();
        setViews();
        setClick();
        initSeekBar();
        // The play button, the test label and the time label start hidden; setDataToMap shows the
        // time label once points arrive.
        iv_play.setVisibility(View.GONE);
        tv_ceshi.setVisibility(View.GONE);
        tv_mark_time.setVisibility(View.GONE);
    }

    /**
     * Makes the seek bar the one place where a step is selected: onProgressChanged ignores
     * fromUser, so drags and the setProgress calls made by the buttons and marker taps take the
     * same path.
     */
    private void initSeekBar() {
        seekbar_play.setMax(MAX_PROGRESS);
        seekbar_play.setProgress(0);
        seekbar_play.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AppLog.Loge("移动的进度为：" + progress);
                // Before data arrives, or when the track has no points, progress changes are
                // ignored.
                if (routeList.size() == 0) {
                    return;
                }
                int maxData = routeList.size() - 1;
                // Maps seekbar progress 0..100 to a route index, the inverse of the step formula,
                // rounded to the nearest index. 7 points at progress 50 give 300 / 100 = 3.
                float result = progress * maxData / 100.0f;
                int int_result = (int) result;
                // Only a fraction above 0.5 rounds up. With 4 points, index 1 maps to progress 33,
                // which gives 0.99 and rounds back to 1, while progress 50 gives exactly 1.5 and
                // stays at 1.
                if (result - int_result > 0.5) {
                    int_result += 1;
                }
                // Progress 100 gives the last index. Clamping keeps routeList.get in range: 7
                // points at progress 100 give 6.
                if (int_result >= routeList.size() - 1) {
                    int_result = routeList.size() - 1;
                }
                routeIndex = int_result;
                AppLog.Loge("实际选择的下标为：" + routeIndex);
                playPosition = routeList.get(int_result);
                // The camera jumps without animation so it keeps up with a drag, and the marker is
                // selected by its 1-based number.
                moveUserMapCenter(playPosition, false);
                selectMarkPosition(routeIndex + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs only when a user drag ends, so the data point counts drags and not
                // programmatic steps.
                AppDataPointUtils.saveOnePoint(1, "dragSwitch");
            }
        });
    }

    /**
     * Reads the device code and the serialized record bean from the launching intent;
     * trackRecodeId and shareUrl come from the bean, so both stay null without it.
     */
    private void initVariable() {
        markers = new ArrayList<>();
        Intent mIntent = getIntent();
        if (mIntent != null) {
            mDevCode = mIntent.getStringExtra("device_code");
            mTrackRecodeBean = (TrackRecodeBean) mIntent.getSerializableExtra("mTrackRecodeBean");
        }
        if (mTrackRecodeBean != null) {
            trackRecodeId = "" + mTrackRecodeBean.getId();
            shareUrl = mTrackRecodeBean.getShareUrl();
        }
    }

    /**
     * The title falls back to the generic track label when the record has no name, and the right
     * title button becomes the more button for the rename and share panel.
     */
    private void setViews() {
        layoutBaidu.setVisibility(View.GONE);
        layoutGoogle.setVisibility(View.VISIBLE);
        tvTextTitle.setText(LangComm.getString("track_record"));
        if (mTrackRecodeBean != null) {
            String transcribeName = mTrackRecodeBean.getTranscribeName();
            if (!AppUtils.IsNullString(transcribeName)) {
                tvTextTitle.setText(transcribeName);
            }
        }
        tv_reName.setText(LangComm.getString("rename"));
        tv_reShare.setText(LangComm.getString("share"));

        ibtnTitleRight.setVisibility(View.VISIBLE);
        ibtnTitleRight.setImageResource(R.drawable.iv_more_track);
        ibtnTitleRight.setOnClickListener(moreClickListener);
        setMapView();
    }

    /**
     * The map arrives asynchronously in onMapReady while the permission request starts at once, so
     * a grant can come back before googleMap is set.
     */
    private void setMapView() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        mapFragment.getMapAsync(this);
        checkPermission();
    }

    /**
     * Dismisses only when the activity is not finishing, but drops the reference in either case,
     * so the next rename creates a new dialog.
     */
    private void dissSaveReNameDialog() {
        if (saveReNameDialog != null) {
            if (!isFinishing() && saveReNameDialog != null && saveReNameDialog.isShowing()) {
                saveReNameDialog.dismiss();
            }
            saveReNameDialog = null;
        }
    }

    @Override
    public void cancelResponse() {
        dissSaveReNameDialog();
    }

    /**
     * Empty names are ignored and the dialog stays open.
     */
    @Override
    public void saveResponse(String renameString) {
        if (mTrackRecodeBean != null && !AppUtils.IsNullString(renameString)) {
            reNameRecord(renameString);
        }
    }

    /**
     * Sends the new name for this record id with the user token. The bean, the title and the track
     * list are refreshed, and the dialog closed, only on success; on failure the dialog stays
     * open.
     */
    private void reNameRecord(String renameString) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.updateCollarTrackRecode("" + mTrackRecodeBean.getId(), renameString, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String msg) {
                mProgressDialog.dismiss(TrackRecordNewGoogleActivity.this);
                HttpToast.ToastDefault(TrackRecordNewGoogleActivity.this, errorCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(TrackRecordNewGoogleActivity.this);
                mTrackRecodeBean.setTranscribeName(renameString);
                tvTextTitle.setText(renameString);
                EventBus.getDefault().post(new EBFragment(1546, null));//刷新轨迹列表
                dissSaveReNameDialog();
            }
        });
    }


    /**
     * Forward and next do nothing until points exist, and each tap is recorded as a clickSwitch
     * data point.
     */
    private void setClick() {
        btnTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AppDataPointUtils.saveOnePoint(0, "goBack");
                finish();
            }
        });

        tv_reName.setOnClickListener(reNameClickListener);
        tv_reShare.setOnClickListener(shareClickListener);

        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (routeList.size() == 0) {
                    return;
                }
                AppDataPointUtils.saveOnePoint(1, "clickSwitch");
                forwardMark();
            }
        });

        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (routeList.size() == 0) {
                    return;
                }
                AppDataPointUtils.saveOnePoint(1, "clickSwitch");
                nextMark();
            }
        });
    }

    /**
     * Steps back one point, wrapping from the first to the last: with 5 points index 0 becomes 4
     * and progress 100. The marker itself is selected by the seek bar listener once the progress
     * changes.
     */
    private void forwardMark() {
        if (routeList.size() > 0) {
            if (routeIndex > 0) {
                routeIndex--;
            } else {
                routeIndex = routeList.size() - 1;
            }
            LatLng latLng = routeList.get(routeIndex);
            playPosition = new LatLng(latLng.latitude, latLng.longitude);
        }
        if (routeList.size() > 1) {
            // Converts the index back to progress. With 5 points, index 3 gives 300 / 4 = 75,
            // which the listener maps back to 75 * 4 / 100 = 3. With a single point no progress is
            // set, so nothing moves.
            setProgss((routeIndex * MAX_PROGRESS) / (routeList.size() - 1));
        }
    }

    /**
     * Steps forward one point, wrapping from the last to the first: with 5 points index 4 becomes
     * 0 and progress 0.
     */
    private void nextMark() {
        if (routeList.size() > 0) {
            if (routeIndex < routeList.size() - 1) {
                routeIndex++;
            } else {
                routeIndex = 0;
            }
            LatLng latLng = routeList.get(routeIndex);
            playPosition = new LatLng(latLng.latitude, latLng.longitude);
        }
        if (routeList.size() > 1) {
            setProgss((routeIndex * MAX_PROGRESS) / (routeList.size() - 1));
        }
    }

    /**
     * Clears everything drawn on the map and removes the listed markers before addMarker draws the
     * route again.
     */
    private void playMark() {
        if (routeList != null && routeList.size() > 0) {
            if (null != googleMap) {
                googleMap.clear();
            }
            if (null != markers && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).remove();
                }
            }
            addMarker(routeList);
        }
    }

    /**
     * Toggles the playback panel on a map tap with a 300 ms slide; with no points it is only
     * hidden.
     */
    private void showOrHideControl() {
        if (routeList != null && routeList.size() == 0) {
            view_control.setVisibility(View.GONE);
        } else {
            if (view_control.getVisibility() == View.VISIBLE) {
                AnimationUtils.showAndHiddenAnimation(view_control, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            } else {
                AnimationUtils.showAndHiddenAnimation(view_control, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
            }
        }
    }

    /**
     * Centers on a point at DataCenter.mapZoom, the zoom onCameraChange last stored; animated when
     * isAn is true and instant otherwise.
     */
    private void moveUserMapCenter(LatLng latLng, boolean isAn) {
        if (isAn) {
            //移动到指定区域（可设置经纬度以及缩放级别等）
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DataCenter.mapZoom));
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DataCenter.mapZoom));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        showOrHideControl();
    }

    /**
     * Shows the playback panel and turns the tapped marker's snippet into seek-bar progress, so
     * selection goes through the seek bar listener.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (view_control.getVisibility() != View.VISIBLE) {
            AnimationUtils.showAndHiddenAnimation(view_control, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        }
        if (markers != null && markers.size() > 0) {
            for (int i = 0; i < markers.size(); i++) {
                if (markers.get(i).equals(marker)) {
                    String snippet = marker.getSnippet();//通过下标取值（实际位置-1）
                    try {
                        if (!AppUtils.IsNullString(snippet)) {
                            // Snippet 3 gives pos 2; with 5 points that is 200 / 4 = 50, which the
                            // listener turns back into index 2. A snippet that does not parse is
                            // caught and printed.
                            int pos = Integer.parseInt(snippet) - 1;
                            AppLog.Loge("点击maker,position:" + pos);
                            if(seekbar_play != null && routeList.size() > 1){
                                setProgss((pos * MAX_PROGRESS) / (routeList.size() - 1));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true consumes the tap, so the map's own centering and info window
                    // do not run; any info window comes from selectMarkPosition.
                    return true;
                }
            }
        }
        // Markers not in the list fall back to the map's default handling.
        return false;
    }

    /**
     * Stores the camera target, passed through GPSUtil.gcj02_To_Gps84, and the zoom in DataCenter,
     * so later camera moves here reuse the user's last zoom.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        double[] camPosiArray = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);
        DataCenter.mapLat = (camPosiArray[0]);
        DataCenter.mapLon = (camPosiArray[1]);
        DataCenter.mapZoom = cameraPosition.zoom;
    }

    /**
     * Applies the dark or light map style to match the system mode and, when DataCenter holds a
     * last location, starts the camera there. The track is fetched only from here, so setDataToMap
     * normally finds the map already set.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        AppLog.Loge("方法onMapReady");
        //设置地图风格
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setGoogleMapType(mContext, this.googleMap, true);
        } else {
            MapCustomType.setGoogleMapType(mContext, this.googleMap, false);
        }
        // A latitude or longitude of exactly 0 counts as no stored location.
        if (DataCenter.locationLat != 0 && DataCenter.locationLon != 0) {
            double[] camPosiArray = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            LatLng cenpt = new LatLng(camPosiArray[0], camPosiArray[1]);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cenpt, DataCenter.mapZoom));
        }
        setMapUIsetting();
        getData();
    }

    /**
     * 地图渲染完成
     */
    @Override
    public void onMapLoaded() {
        AppLog.Loge("方法onMapLoaded");
    }

    /**
     * Hides the built-in toolbar, zoom and my-location buttons and enables the location layer when
     * either location permission is already granted. checkPermission repeats the same check after
     * a grant, which covers a grant that comes before or after the map is ready.
     */
    private void setMapUIsetting() {
        UiSettings mapUi = googleMap.getUiSettings();
        mapUi.setMapToolbarEnabled(false);
        mapUi.setZoomControlsEnabled(false);
        mapUi.setMyLocationButtonEnabled(false);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        googleMap.setOnCameraChangeListener(this);
        googleMap.setOnMyLocationChangeListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
        googleMap.setOnMapLoadedCallback(this);
    }

    /**
     * 分享链接
     */
    private void shareWebUrl() {
        // Builds a picker, anchored to the bottom at full width, with one grid item per share
        // target whose app is installed.
        final Dialog dialog = new AlertDialog.Builder(TrackRecordNewGoogleActivity.this, R.style.AlertDialogStyle).create();

        final View v = LayoutInflater.from(this).inflate(R.layout.dialog_share_sel, null);
        //加载动画
        final Animation mAnimation_enter = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        v.startAnimation(mAnimation_enter);

        // The window content is replaced only after show(), and tapping outside does not close the
        // picker; it closes through cancel, a key press or choosing a target.
        dialog.show();
        dialog.setCancelable(false);//设置点击外围不消失
        dialog.getWindow().setContentView(v);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialog.getWindow().setAttributes(params);

        //除搜索键外，按键时播放退出动画并关闭弹框
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // The search key is consumed and ignored. Any other key plays the exit animation
                // and dismisses after 200 ms, returning false so the key still gets its default
                // handling.
                if(keyCode == KeyEvent.KEYCODE_SEARCH){
                    return true;
                }
                v.startAnimation(mAnimation_exit);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200);
                return false;
            }
        });

        TextView tvShareTitle = (TextView) v.findViewById(R.id.tvShareTitle);
        tvShareTitle.setText(LangComm.getString("ShareTitleLabel"));

        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        tvCancel.setText(LangComm.getString("cancel"));

        v.findViewById(R.id.cancelLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.startAnimation(mAnimation_exit);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200);
            }
        });

        // Each item maps img and text to the grid cell and type to the ShareSDK platform name;
        // WeChat and QQ each add two targets and Facebook adds one, so the grid holds at most
        // five.
        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        if (ApkUtil.GetApkVersion(this, "com.tencent.mm") > 0) {
            Map<String, Object> shareItemWeiXin = new HashMap<>();
            shareItemWeiXin.put("img", R.drawable.share_weixin);
            shareItemWeiXin.put("text", LangComm.getString("share_wechat_friend"));
            shareItemWeiXin.put("type", Wechat.NAME);
            dataList.add(shareItemWeiXin);

            Map<String, Object> shareItemCircle = new HashMap<>();
            shareItemCircle.put("img", R.drawable.share_weixin_zone);
            shareItemCircle.put("text", LangComm.getString("share_wechat_zone"));
            shareItemCircle.put("type", WechatMoments.NAME);
            dataList.add(shareItemCircle);
        }

        if (ApkUtil.GetApkVersion(this, "com.tencent.mobileqq") > 0) {
            Map<String, Object> shareItemQQ = new HashMap<>();
            shareItemQQ.put("img", R.drawable.share_qq);
            shareItemQQ.put("text", LangComm.getString("share_qq"));
            shareItemQQ.put("type", QQ.NAME);
            dataList.add(shareItemQQ);

            Map<String, Object> shareItemQzone = new HashMap<>();
            shareItemQzone.put("img", R.drawable.share_qq_zone);
            shareItemQzone.put("text", LangComm.getString("share_qq_zone"));
            shareItemQzone.put("type", QZone.NAME);
            dataList.add(shareItemQzone);
        }

        if (ApkUtil.GetApkVersion(this, "com.facebook.katana") > 0) {
            Map<String, Object> shareItemFacebook = new HashMap<>();
            shareItemFacebook.put("img", R.drawable.share_facebook);
            shareItemFacebook.put("text", LangComm.getString("share_facebook"));
            shareItemFacebook.put("type", Facebook.NAME);
            dataList.add(shareItemFacebook);
        }

        String[] arr = {"img", "text"};
        GridView gridView = (GridView) v.findViewById(R.id.gv_share);
        gridView.setAdapter(new SimpleAdapter(TrackRecordNewGoogleActivity.this, dataList, R.layout.item_share_gridview, arr, new int[]{R.id.img, R.id.text}));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Without a network the picker stays open and a toast is shown; otherwise it
                // closes and the chosen platform name goes to shareWeb.
                if (isNetworkConnected(TrackRecordNewGoogleActivity.this)) {
                    dialog.dismiss();
                    shareWeb(dataList.get(position).get("type").toString(), shareUrl);
                } else {
                    AppToast.showNetWrong(TrackRecordNewGoogleActivity.this, LangComm.getString("http_error_0"));
                }
            }
        });
    }

    /**
     * The app logo is written to the cache directory once and serves as the local image when the
     * record has no icon URL. Each platform gets its own parameter set, and a type that matches
     * none of the branches is shared with empty parameters.
     */
    public void shareWeb(String type, String shareUrl) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.feed_dog_logo);
        String path = mContext.getCacheDir() + "/applogo.png";
        File file = new File(path);
        if (!file.exists()) {
            BitmapUtils.saveBitmap(bitmap, path);
        }
        String iconUrl = "";
        if (mTrackRecodeBean != null) {
            iconUrl = mTrackRecodeBean.getIconUrl();
        }
        Platform platform = ShareSDK.getPlatform(type);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        if (type.equals(Facebook.NAME)) {
            shareParams.setUrl(shareUrl);
            shareParams.setQuote("#" + getResources().getString(R.string.appSelnerelName) + "#" + LangComm.getString("shareTrackRecodeContent"));
        } else if (type.equals(QQ.NAME)) {

            shareParams.setTitle(getResources().getString(R.string.appSelnerelName));
            shareParams.setText(LangComm.getString("shareTrackRecodeContent"));
            shareParams.setTitleUrl(shareUrl);
            if (!AppUtils.IsNullString(iconUrl)) {
                shareParams.setImageUrl(iconUrl);
            } else {
                shareParams.setImagePath(path);
            }
        } else if (type.equals(QZone.NAME)) {

            shareParams.setTitle(getResources().getString(R.string.appSelnerelName));
            shareParams.setTitleUrl(shareUrl);
            shareParams.setText(LangComm.getString("shareTrackRecodeContent"));
            shareParams.setSite(getResources().getString(R.string.appSelnerelName));
            shareParams.setSiteUrl(shareUrl);
            if (!AppUtils.IsNullString(iconUrl)) {
                shareParams.setImageUrl(iconUrl);
            } else {
                shareParams.setImagePath(path);
            }
        } else if (type.equals(Wechat.NAME) || type.equals(WechatFavorite.NAME) || type.equals(WechatMoments.NAME)) {

            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            if (type.equals(WechatMoments.NAME)) {
                shareParams.setTitle(LangComm.getString("shareTrackRecodeContent"));
            } else {
                shareParams.setTitle(getResources().getString(R.string.appSelnerelName));
                shareParams.setText(LangComm.getString("shareTrackRecodeContent"));
            }
            shareParams.setUrl(shareUrl);
            if (!AppUtils.IsNullString(iconUrl)) {
                shareParams.setImageUrl(iconUrl);
            } else {
                shareParams.setImagePath(path);
            }
        } else if (type.equals(Twitter.NAME)) {
            // Twitter gets the app name as text, plus the icon URL when there is one and the share
            // link otherwise.
            shareParams.setText(getResources().getString(R.string.appSelnerelName));
            if (mTrackRecodeBean != null && !AppUtils.IsNullString(mTrackRecodeBean.getIconUrl())) {
                shareParams.setImageUrl(mTrackRecodeBean.getIconUrl());
            } else {
                shareParams.setUrl(shareUrl);
            }
            if (!AppUtils.IsNullString(iconUrl)) {
                shareParams.setImageUrl(iconUrl);
            }
        }

        // 设置平台分享结果的回调事件
        platform.setPlatformActionListener(platformActionListener);

        // 执行图文分享
        platform.share(shareParams);

    }

    // 展示分享完成
    private void showShareFinish() {
        AppToast.show(this, "complete");
    }

    /**
     * 检查授权状况
     */
    private void checkPermission() {
        // Requests coarse and fine location; requestEach emits one result per permission, and the
        // location layer is enabled only when both are granted within this request.
        String[] strPer = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        //授予权限的个数
        grantedCount = 0;
        final String[] finalStrPer = strPer;
        //权限请求
        new RxPermissions(TrackRecordNewGoogleActivity.this)
                .requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {//申请成功
                    grantedCount++;
                    if (grantedCount == finalStrPer.length) {
                        if (googleMap != null) {
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat
                                    .checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                googleMap.setMyLocationEnabled(true);
                            }
                        }
                    }

                } else if (permission.shouldShowRequestPermissionRationale) {//"不再询问"未勾选
                    // A denial shows one of two tips: the location explanation while the system
                    // may still ask again, and the general permission tip once it may not.
                    ShowPermissionDialog(LangComm.getString("location_author"));
                } else {//'不再询问'已勾选
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    //权限被拒绝时展示提示框
    private void ShowPermissionDialog(String permissionTip) {
        // One PermissionDialog is kept and shown only when it is not already showing, so two
        // denials in one request produce a single dialog.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(TrackRecordNewGoogleActivity.this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(
                    LangComm.getString("tips"),
                    permissionTip,
                    LangComm.getString("confirm"), null);
        }
    }

    /**
     * Fetches the record's points with the device code and user token behind a progress dialog. A
     * success with null data hides the time label and leaves the map as it is; otherwise the list
     * is replaced and drawn.
     */
    private void getData() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getTrackRecodeDetailData(
                trackRecodeId,
                mDevCode,
                AppUtils.getUserToken(TrackRecordNewGoogleActivity.this),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int errorCode, String msg) {
                        HttpToast.ToastDefault(
                                TrackRecordNewGoogleActivity.this,
                                errorCode,
                                msg);
                        mProgressDialog.dismiss(TrackRecordNewGoogleActivity.this);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object object) {
                        mProgressDialog.dismiss(TrackRecordNewGoogleActivity.this);
                        if (object != null) {
                            if (mTrackDetailList != null) {
                                mTrackDetailList.clear();
                            }
                            mTrackDetailList = (List<TrackDetailBean>) object;
                            setDataToMap();
                        } else {
                            tv_mark_time.setVisibility(View.GONE);
                            AppLog.Loge("没有点");
                        }
                    }
                }
        );
    }

    /**
     * Rebuilds routeList from the fetched points and adapts the controls: with one point the
     * buttons and seek bar are disabled and drawn grey, with more points they are enabled.
     */
    private void setDataToMap() {
        if (googleMap != null) {
            googleMap.clear();
            if (routeList.size() > 0) {
                routeList.clear();
            }
            getRouteDataMap(mTrackDetailList);
            if (mTrackDetailList != null && mTrackDetailList.size() > 0) {
                tv_mark_time.setVisibility(View.VISIBLE);
                tv_mark_time.setText(AppUtils.timeDate((mTrackDetailList.get(0).getTime() / 1000)));

                if (mTrackDetailList.size() == 1) {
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
                    Drawable drawThuwable = mContext.getResources().getDrawable(R.drawable.badge_gray_small);
                    seekbar_play.setThumb(drawThuwable);
                    // Setting progress to 0 fires the listener only if the progress changed, so a
                    // first load starts with no marker highlighted.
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
                    Drawable drawThuwable = mContext.getResources().getDrawable(R.drawable.badge_blue_small);
                    seekbar_play.setThumb(drawThuwable);
                    seekbar_play.setProgress(0);
                }
                // Markers are drawn only when at least one point exists.
                playMark();
            }
        }
    }

    /**
     * A single point is centered at the stored zoom; several points are fitted into view together.
     */
    private void showAllMarkToMap(final List<LatLng> list) {
        if (list.size() > 0) {
            if (list.size() == 1) {
                //移动到指定区域（可设置经纬度以及缩放级别等）
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(list.get(0), DataCenter.mapZoom));
            } else {
                AppLog.Loge("Google地图在合适视野范围内显示所有的点");
                // The bounds grow to contain every point before the camera update is built from
                // them.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng latLng : list) {
                    builder.include(latLng);
                }
                LatLngBounds bounds = builder.build();
                int padding = AppUtils.dp2Px(mContext, 100); // offset from edges of the map in pixels
                // The bounds are fitted into the map view, keeping 100dp of padding from its edges.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                //不带动画
                googleMap.moveCamera(cu);
                //带动画
                googleMap.animateCamera(cu);
            }
        }
    }

    /**
     * Converts each point with GPSUtil.gps84_To_Gcj02 and appends it, so routeList index i matches
     * mTrackDetailList index i and marker number i + 1. A null or empty list shows a no-data toast
     * and hides the playback panel.
     */
    private void getRouteDataMap(List<TrackDetailBean> list) {
        if (routeList != null) {
            routeList.clear();
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // 填充坐标
                double[] trackLocation84 = GPSUtil.gps84_To_Gcj02(list.get(i).getLat(), list.get(i).getLon());
                dateFormat.format(list.get(i).getTime());
                LatLng point = new LatLng(trackLocation84[0], trackLocation84[1]);
                routeList.add(point);
            }
            view_control.setVisibility(View.VISIBLE);
        } else {
            ToastView.bottomShow(this, LangComm.getString("no_data"), Toast.LENGTH_SHORT);
            view_control.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one marker per point, titled with that point's time and carrying its 1-based number as
     * snippet, each icon scaled to 30 dp square.
     */
    private void addMarker(final List<LatLng> list_line) {
        AppLog.Loge("points", list_line.size() + "");
        for (int i = 0; i < list_line.size(); i++) {
            LatLng position = new LatLng(list_line.get(i).latitude, list_line.get(i).longitude);
            Bitmap viewMark = getMarkViewBitmap(i + 1, false);

            Bitmap bitmap = AppUtils.imageScale(viewMark, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30));
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            MarkerOptions options = new MarkerOptions().position(position).title(AppUtils.timeDate((mTrackDetailList.get(i).getTime() / 1000))).snippet(i + 1 + "").icon
                    (bitmapDescriptor);
            Marker marker = googleMap.addMarker(options);
            markers.add(marker);
        }
        // After the whole route is fitted, a second move one second later animates to the first
        // point at the zoom onCameraChange last stored.
        showAllMarkToMap(routeList);
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                double point_send_lat3 = list_line.get(0).latitude;
                double point_send_lon3 = list_line.get(0).longitude;
                LatLng latLng = new LatLng(point_send_lat3, point_send_lon3);

                moveUserMapCenter(latLng, true);
            }
        }, 1000);
    }

    /**
     * 生成图钉图片
     *
     * @param position:序号
     * @param type：是否选中
     * @return 图钉的位图
     */
    public Bitmap getMarkViewBitmap(int position, boolean type) {
        // Inflates the pin layout off screen, measures it at its natural size and lays it out so
        // the drawing cache can capture it.
        View view = getLayoutInflater().inflate(R.layout.layout_mark, null);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        if (!type) {
            // Unselected pins switch to a different background from number 100 upward.
            if (position < 100) {
                tv_num.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                tv_num.setBackgroundResource(R.drawable.ic_mark_100);
            }
            tv_num.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        } else {
            tv_num.setBackgroundResource(R.drawable.ic_mark_select);
            tv_num.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }
        tv_num.setText(position + "");
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Highlights the marker with 1-based number position. The previous marker, if any, gets its
     * plain icon back, and the new one is raised above the others, given the selected icon and its
     * info window, and its point's time goes to the time label. With selectPosOld 2 and position
     * 5, marker index 1 is reset and marker index 4 highlighted. Selecting the already highlighted
     * number does nothing.
     */
    private void selectMarkPosition(int position) {
        if (selectPosOld == position) {
            return;
        }
        if (markers != null && markers.size() > 0) {
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = markers.get(i);
                if (i == position - 1) {
                    if (selectPosOld != 0) {
                        Marker lastSelectMarker = markers.get(selectPosOld - 1);
                        Bitmap viewMarkOld = getMarkViewBitmap(selectPosOld, false);
                        Bitmap bitmapxOld = AppUtils.imageScale(viewMarkOld, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30));
                        lastSelectMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapxOld));
                    }
                    setMarkerTop(marker);
                    Bitmap bitmapx = getMarkViewBitmap(position, true);
                    selectPosOld = position;
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(bitmapx, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));
                    showInfoWindow(marker);
                    tv_mark_time.setText(AppUtils.timeDate((mTrackDetailList.get(i).getTime() / 1000)));
                    return;
                }
            }
        }
    }

    private void setMarkerTop(Marker marker) {
        GOOGLE_TOP++;
        marker.setZIndex(GOOGLE_TOP);
    }

    /**
     * Installs an adapter whose getInfoWindow supplies the whole window, so getInfoContents is not
     * used, then opens the window; all markers share the single view field.
     */
    private void showInfoWindow(Marker marker) {
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                //设置地图资讯框内容
                if (view == null) {
                    view = View.inflate(mContext, R.layout.lay_map_info_window, null);
                    BubbleLayout bubbleLayout = (BubbleLayout) view.findViewById(R.id.bubble_control);
                    textView = (TextView) view.findViewById(R.id.item_history_time);
                }
                String title = marker.getTitle();
                // A marker without a title leaves the previous text in place.
                if (!StringUtils.isEmpty(title)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(title);
                }
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        marker.showInfoWindow();
    }

    /**
     * Clears the rename dialog through dissSaveReNameDialog, which dismisses it only when the
     * activity is not finishing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dissSaveReNameDialog();
    }

    /**
     * Forward, next and marker taps set progress here and leave the selection to the seek bar
     * listener.
     */
    private void setProgss(int progess) {
        seekbar_play.setProgress(progess);
    }

    /**
     * Pans to a point at the current zoom; with checkZoom set and a zoom under 12 it also starts
     * mTimer.
     */
    private void moveToLocation(LatLng latLng, boolean checkZoom) {
        CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
        googleMap.animateCamera(update);
        if (checkZoom) {
            if (googleMap.getCameraPosition().zoom < 12) {
                mTimer.start();
            }
        }
    }

    /**
     * Single two-second countdown whose onTick and onFinish do nothing.
     */
    private CountDownTimer mTimer = new CountDownTimer(2000, 2000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Registered in setMapUIsetting; location updates are not used here.
     */
    @Override
    public void onMyLocationChange(Location location) {
    }
}
