/*
 * Shows a Google map under a week calendar strip and turns each chosen day into a yyyy-MM-dd
 * string in date_selete, which is then passed to getDevMark. onCreate binds the views, sets the
 * calendar range and listeners, asks for the map asynchronously and requests storage and location
 * permissions. onMapReady styles the map, moves the camera to the last known location, registers
 * this activity for map events and calls getDevMark for the current day. googleMap stays null
 * until onMapReady, so the permission callback may run before or after it. Camera moves write the
 * map centre and zoom into static DataCenter fields, and onMapReady reads that zoom back.
 */
package com.selnerel.platform.collar.experience.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.base.widget.horizontalcalendar.DateMarkAdapter;
import com.selnerel.platform.base.widget.horizontalcalendar.WeekCalendarMarkView;
import com.selnerel.platform.selfview.calendar.bean.DateBean;
import com.selnerel.platform.selfview.calendar.listener.OnMultiChooseListener;
import com.selnerel.platform.selfview.calendar.listener.OnSingleChooseListener;
import com.selnerel.platform.selfview.calendar.utils.MyCalendarUtils;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentAddDevicesActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The map calls back into the listener methods below only after setMapUIsetting registers this
 * activity. onMapReady itself is called once, from getMapAsync.
 */
public class MarkrecordGoogleMapExpActivity extends BaseFatherFragmentAddDevicesActivity
        implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {

    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;

    @BindView(R.id.mark_relative)
    View mark_relative;
    @BindView(R.id.layoutBaidu)
    FrameLayout layoutBaidu;
    @BindView(R.id.layoutGoogle)
    FrameLayout layoutGoogle;
    @BindView(R.id.view_bottom)
    View view_bottom;

    @BindView(R.id.tv_selectNum)
    TextView tv_selectNum;
    @BindView(R.id.tv_allNum)
    TextView tv_allNum;
    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.iv_before)
    ImageView iv_before;

    @BindView(R.id.view_seekbar)
    LinearLayout view_seekbar;
    @BindView(R.id.tv_nowTime_label)
    TextView tv_nowTime_label;
    @BindView(R.id.tv_nowTime)
    TextView tv_nowTime;
    @BindView(R.id.iv_selectTime)
    ImageView iv_selectTime;

    @BindView(R.id.mark_main_calendar)
    WeekCalendarMarkView calendarView;

    /**
     * The selected day as yyyy-MM-dd, written by getDate, the strip click and the dialog. setViews
     * fills it through getDate before setMapView asks for the map, so onMapReady finds it set.
     */
    private String date_selete;

    private int grantedCount = 0;
    /**
     * Created on first use and reused, so repeated denials share one dialog.
     */
    private PermissionDialog mPermissionDialog = null;
    /**
     * Null until onMapReady, which is why the permission callback checks it before enabling
     * location.
     */
    private GoogleMap googleMap;

    private int flag_time = 0;
    /**
     * Holds the current calendar dialog so openCalenDialog can dismiss it before building a new
     * one.
     */
    private Dialog showCalendarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife binds, and the bound views are used by
        // setViews. setViews runs before setMapView so date_selete is ready for onMapReady.
        this.setContentView(R.layout.ac_mark_record_google);
        //butterknife对控件初始化
        ButterKnife.bind(this);
        initVariable();
        setViews();
        setMapView();
        setClick();
    }

    private void setViews() {

        // Only the Google container is shown in this screen.
        layoutBaidu.setVisibility(View.GONE);
        layoutGoogle.setVisibility(View.VISIBLE);
        tvTextTitle.setText(LangComm.getString("mark_record"));
        tv_nowTime_label.setText(LangComm.getString("NowTime") + ":");
        tv_nowTime.setText("");

        view_bottom.setVisibility(View.GONE);

        // Lower bound is 5 × 365 = 1825 days back. If leap days fall inside that span, this lands
        // one or two days after the same date five years earlier.
        Calendar calendar = Calendar.getInstance();
        //往前减5年
        calendar.add(Calendar.DATE, -365 * 5);

        Calendar afterCalendar = Calendar.getInstance();
        // Adding 0 days leaves today as the last selectable day.
        afterCalendar.add(Calendar.DATE, 0);
        calendarView.setRange(calendar, afterCalendar);

        // Loads the strip's initial selection into the label, date_selete and the cache.
        getDate();

        iv_selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalenDialog();
            }
        });

        calendarView.setOnSelectDateClick(new DateMarkAdapter.onSelectDateClick() {
            @Override
            public void clickDate() {
                Date date;
                date = calendarView.getSelectedDate();
                // The selected day's own date is pushed back into the strip before formatting, so
                // the strip and date_selete agree.
                calendarView.setSelectedDate2(calendarView.getSelectedDay().getDate());
                SimpleDateFormat sdf;

                sdf = new SimpleDateFormat("yyyy-MM-dd");
                date_selete = sdf.format(date);
                getDevMark(date_selete);
                // Reads the selection again to refresh the label and the cached year, month and
                // day after the query.
                getDate();
            }
        });
    }

    /**
     * Formats the strip's selected Date, for example as "2024-03-07". It splits that on "-", and
     * parseInt drops the leading zeros, giving {2024, 3, 7}. MM counts months from 1, so the
     * cached month is 1–12.
     */
    private void getDate() {
        Date date = calendarView.getSelectedDate();
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        tv_nowTime.setText(simpleDateFormat2.format(date));

        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
        date_selete = simpleDateFormat3.format(date);
        String date_create = simpleDateFormat3.format(date);
        String[] date_create_split = date_create.split("-");
        int[] date_create_c = new int[]{Integer.parseInt(date_create_split[0]), Integer.parseInt(date_create_split[1]), Integer.parseInt(date_create_split[2])};

        MyCalendarUtils.saveCacheSolarData(mContext, date_create_c);
    }


    /**
     * Each call dismisses and drops any open dialog, then builds and shows a new one through
     * MyDialog.showCalendarDialog.
     */
    private void openCalenDialog() {
        AppLog.Loge("calendarViewdate" + calendarView.getSelectedDay());
        if (showCalendarDialog != null) {
            showCalendarDialog.dismiss();
            showCalendarDialog = null;
        }
        if (showCalendarDialog == null) {
            showCalendarDialog = MyDialog.showCalendarDialog(mContext, new OnMultiChooseListener() {
                @Override
                public void onMultiChoose(View view, DateBean date, boolean isClick) {
                    // A multi-choice event only saves a false rule and never changes the selected
                    // day.
                    MyCalendarUtils.saveRule(mContext, false);
                }
            }, new OnSingleChooseListener() {
                @Override
                public void onSingleChoose(View view, DateBean date) {
                    // The first three entries of getSolar() are read as year, month and day, in
                    // the same order as the array cached by getDate.
                    int[] da = new int[]{date.getSolar()[0], date.getSolar()[1], date.getSolar()[2]};
                    MyCalendarUtils.saveCacheSolarData(mContext, da);

                    int yearDisplay = date.getSolar()[0];
                    int monthDisplay = date.getSolar()[1];
                    int dayDisplay = date.getSolar()[2];
                    String yearDisplay_s = yearDisplay + "";
                    String monthDisplay_s = monthDisplay + "";
                    String dayDisplay_s = dayDisplay + "";
                    // Pads month and day to two digits, so year 2024, month 3, day 7 becomes
                    // "2024-03-07" rather than "2024-3-7".
                    if (monthDisplay < 10) {
                        monthDisplay_s = "0" + monthDisplay_s;
                    }
                    if (dayDisplay < 10) {
                        dayDisplay_s = "0" + dayDisplay_s;
                    }
                    // Joined with zero padding, in the same yyyy-MM-dd form used elsewhere.
                    date_selete = yearDisplay_s + "-" + monthDisplay_s + "-" + dayDisplay_s;
                    getDevMark(date_selete);

                    AppLog.Loge("日历上选择的时间为：" + date_selete);
                    SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // Parses the string back into a Date to move the week strip. On a
                        // ParseException the error is only printed; the query has already run and
                        // the strip keeps its old selection.
                        Date date_data = simpleDateFormatter.parse(date_selete);
                        calendarView.setSelectedDate3(date_data);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Closing the dialog after a pick means each choice needs a new
                    // openCalenDialog call.
                    showCalendarDialog.dismiss();

                }
            });
        } else {
            if (!isFinishing()) {
                if (!showCalendarDialog.isShowing()) {
                    showCalendarDialog.show();
                }
            }
        }
    }

    /**
     * 历史坐标
     */
    private void getDevMark(String date_selete) {
        // Shows the requested day in the label first. It then builds whole-day bounds, for example
        // "2024-03-07 00:00:00" to "2024-03-07 23:59:59", converts both with the same pattern,
        // logs them and shows the localized no_data message.
        tv_nowTime.setText(date_selete);
        //获取当天时间范围
        String startTime = date_selete + " 00:00:00";
        String endTime = date_selete + " 23:59:59";
        AppUtils.StringDate2LongTime(startTime, "yyyy-MM-dd HH:mm:ss");
        AppUtils.StringDate2LongTime(endTime, "yyyy-MM-dd HH:mm:ss");
        AppLog.Loge("历史坐标选择的时间，开始：" + startTime + "--结束：" + endTime);
        AppToast.showWrong(this, LangComm.getString("no_data"));
    }


    /**
     * 设置谷歌地图部分
     */
    private void setMapView() {

        //获取Google Map的Fragment
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        //设置异步回调。在获取到地图后回自动执行OnMapReady方法
        mapFragment.getMapAsync(this);
        //获取权限
        checkPermission();

    }


    /**
     * The back button only finishes the activity.
     */
    private void setClick() {
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Map taps toggle mark_relative: it is hidden downward if visible and shown otherwise, each
     * over 300 ms.
     */
    private void showOrHideControl() {
        if (mark_relative.getVisibility() == View.VISIBLE) {
            AnimationUtils.showAndHiddenAnimation(mark_relative, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
        } else {
            AnimationUtils.showAndHiddenAnimation(mark_relative, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
        }
    }


    /**
     * requestEach emits one Permission per name, so the callback runs three times, once each for
     * storage, fine location and coarse location.
     */
    private void checkPermission() {
        final String[] strPer = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Reset so the count reflects only this request.
        grantedCount = 0;

        final RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            grantedCount++;
                            // Location is enabled here once a location permission is granted and
                            // the map already exists. If the map arrives later, setMapUIsetting
                            // enables it instead.
                            if (!Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                                //设置是否获取定位
                                if (null != googleMap)
                                    googleMap.setMyLocationEnabled(true);
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied, but the system would still show a rationale, so the location
                            // explanation is shown. The else branch covers denial without a
                            // rationale and shows the general permission-check text.
                            ShowPermissionDialog(LangComm.getString("location_author"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    /**
     * The dialog is shown only when its inner mDialog exists and is not already showing. Several
     * denials in one request therefore show at most one dialog.
     */
    private void ShowPermissionDialog(String message) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), message, LangComm.getString("confirm")
                    , null);
        }
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        // The camera target is converted with gcj02_To_Gps84 before storing, the reverse of the
        // gps84_To_Gcj02 call in onMapReady. point[0] is latitude and point[1] is longitude.
        double[] point = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);
        DataCenter.mapLat = point[0];
        DataCenter.mapLon = point[1];
        // This stored zoom is what onMapReady uses for its first camera move.
        DataCenter.mapZoom = cameraPosition.zoom;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        showOrHideControl();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker-tap behaviour in place.
        return false;
    }

    @Override
    public void onMapReady(GoogleMap map) {

        // Stored first so that later permission results can enable the location layer.
        googleMap = map;

        // Picks the map style from the app's dark-mode state.
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setGoogleMapType(mContext, googleMap, true);
        } else {
            MapCustomType.setGoogleMapType(mContext, googleMap, false);
        }

        // The camera moves only when both stored coordinates are non-zero; a latitude or longitude
        // of exactly 0 leaves the map's default camera. The point is converted with gps84_To_Gcj02
        // before use.
        if (DataCenter.locationLat.doubleValue() != 0 && DataCenter.locationLon.doubleValue() != 0) {
            double[] point = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            LatLng latLng = new LatLng(point[0], point[1]);
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    latLng, DataCenter.mapZoom);
            map.moveCamera(mCameraUpdate);
        }

        // Registers the listeners, then loads the current day.
        setMapUIsetting();
        getDevMark(date_selete);
    }

    /**
     * 设置UI空间参数
     */
    private void setMapUIsetting() {
        // Hides the toolbar, zoom buttons and my-location button. The location layer is turned on
        // here if either location permission was granted before the map arrived.
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager
                .PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        //google地图移动监听
        googleMap.setOnCameraChangeListener(this);
        //定位监听
        googleMap.setOnMyLocationChangeListener(this);
        //Marker点击监听
        googleMap.setOnMarkerClickListener(this);
        //地图点击监听
        googleMap.setOnMapClickListener(this);

    }


    /*
     * 初始化变量
     * */

    private void initVariable() {
    }

    /**
     * Location updates are received but ignored.
     */
    @Override
    public void onMyLocationChange(Location location) {

    }

}
