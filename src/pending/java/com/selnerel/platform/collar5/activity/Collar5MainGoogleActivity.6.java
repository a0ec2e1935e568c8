package com.selnerel.platform.collar5.activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.dto.CircularFence;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.GeoFenceDTO;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.comm.HomeSetGoogleMarkerIconC5;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.collar5.utils.PermisstionC5Utils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Map screen for one collar, whose code is mDevCode. It draws collar markers and circular fences
 * on a Google map and handles the map, location and client callbacks.
 */
public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity  implements OnMapReadyCallback ,
        GoogleMap.OnCameraChangeListener ,GoogleMap.OnMyLocationChangeListener,GoogleMap.OnMapClickListener ,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,LocationListener {


    /**
     * Tags passed to clickReminder to say which button was pressed while the reminder notice was
     * showing.
     */
    private static String CLICK_LookForPet = "CLICK_LookForPet";
    private static String CLICK_FENCE = "CLICK_FENCE";
    private static String CLICK_LOCATION = "CLICK_LOCATION";

    private String mDevCode;
    private boolean isShowReminderNotice = false;
    private int flag_function = 0;
    private View ll_led;
    //工作
    private GifImageView iv_Location;
    private ImageView iv_Location_ding;
    private ImageView ivMarkerPostion;
    private View ll_Tow;
    private View ll_trackRecordShow;
    private TextView tv_trackRecordShow_tip;
    private ImageView iv_trackRecordShow_tip;
    private View ll_sports;
    private View ll_LookForPet;
    private View ll_Fence;
    private View layoutIndicateMarker;
    //带头像的
    private GifImageView gif_fenceWarn;//覆盖在头像上面的动画
    private ImageView ivBatteryCtrl;
    private ImageView ivBattery;
    private TextView tvBattery;
    private TextView ivSigType;

    private View layoutFenceWarn;
    private TextView tvFenceWarn;
    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;
    private View maxScrollView;
    private TextView tv_last_location_time;
    private View pet_other_infor;
    private View view_petShow;
    private View view_rightShow;
    private View view_petBg;
    private ImageView iv_devLogo;



    private void initControl() {
        tv_last_location_time = (TextView) findViewById(R.id.tv_last_location_time);
        pet_other_infor = findViewById(R.id.pet_other_infor);pet_other_infor.setVisibility(View.VISIBLE);
        ll_more_show = findViewById(R.id.ll_more_show);
        view_more_bg = findViewById(R.id.view_more_bg);

        maxScrollView = findViewById(R.id.maxScrollView);
        view_petShow = findViewById(R.id.view_petShow);
        iv_pet_show = (ImageView) findViewById(R.id.iv_pet_show);
        view_rightShow = findViewById(R.id.view_rightShow);
        view_petBg = findViewById(R.id.view_petBg);
        iv_devLogo = (ImageView) findViewById(R.id.iv_devLogo);
        iv_devStatus = (ImageView) findViewById(R.id.iv_devStatus);
        // Starts hidden. dealWithFenceWarnGif decides later whether it appears.
        gif_fenceWarn = (GifImageView) findViewById(R.id.gif_fenceWarn);gif_fenceWarn.setVisibility(View.GONE);
        view_rightShow.setOnClickListener(petHiddenClickListener);
        iv_devLogo.setOnClickListener(petHiddenClickListener);
        iv_pet_show.setOnClickListener(petHiddenClickListener);


        ll_trackRecordShow = findViewById(R.id.ll_trackRecordShow);
        tv_trackRecordShow_tip = (TextView) findViewById(R.id.tv_trackRecordShow_tip);
        iv_trackRecordShow_tip = (ImageView) findViewById(R.id.iv_trackRecordShow_tip);
        ll_trackRecordShow.setVisibility(View.GONE);

        ivBatteryCtrl = (ImageView) findViewById(R.id.ivBatteryCtrl);
        ivBatteryCtrl.setVisibility(View.GONE);
        ivBattery = (ImageView) findViewById(R.id.ivBattery);
        ivBattery.setVisibility(View.GONE);
        tvBattery = (TextView) findViewById(R.id.tvBattery);
        ivSigType = (TextView) findViewById(R.id.ivSigType);
        ivSigType.setVisibility(View.GONE);
        layoutFenceWarn = findViewById(R.id.layoutFenceWarn);
        tvFenceWarn = (TextView) findViewById(R.id.tvFenceWarn);
        layoutFenceWarn.setVisibility(View.GONE);
        tvFenceWarn.setSelected(true);
        //开灯
        ll_led = findViewById(R.id.ll_led);
        ll_led.setOnClickListener(ledClickListener);

        //初始化pets列表
        initPetList();

        //追踪urgency
        ll_LookForPet = findViewById(R.id.ll_LookForPet);
        setUrgency();

        //拖尾trackbank
        ll_Tow = findViewById(R.id.ll_Tow);
        setTrackBacnk();
        ll_Tow.setOnClickListener(towClickListener);
        ll_sports = findViewById(R.id.ll_sports);
        ll_sports.setOnClickListener(sportClickListener);

        //定位
        iv_Location = (GifImageView) findViewById(R.id.iv_Location);
        // In dark mode the night version of the icon is used.
        int locationImgId = AppUtils.getDarkModeStatus(mContext)?R.drawable.ic_c5_location_night:R.drawable.ic_c5_location;
        iv_Location.setImageResource(locationImgId);
        iv_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the reminder notice is up, every action button hands its tag to
                // clickReminder instead of doing its own work.
                if (isShowReminderNotice){
                    clickReminder(CLICK_LOCATION);
                    return;
                }
                AppDataPointUtils.saveOnePoint(1,"positioning");
                DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                EveryWhereCamera.isCollarOffline(Collar5MainGoogleActivity.this, info);

                Collar5InforDTO dto =  DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto==null)return;

                // The camera moves before the power check, so an empty battery still recentres but
                // shows a toast instead of requesting a location.
                moveThePosition(dto);
                int recentPower = dto.getWorkInfo().getPower();
                if(recentPower<=0){
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                }else {
                    showLocation(dto, true);
                }
            }
        });
        iv_Location_ding = (ImageView) findViewById(R.id.iv_Location_ding);
        int locationDingImgId = AppUtils.getDarkModeStatus(mContext)?R.drawable.ic_c5_location_ding_night:R.drawable.ic_c5_location_ding;
        iv_Location_ding.setImageResource(locationDingImgId);
        iv_Location_ding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Collar5InforDTO dto =  DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto==null)return;
                AppDataPointUtils.saveOnePoint(1,"center");
                // Clearing isFirstShow before moving makes this a plain recentre. showLocation is
                // then called with false instead of true.
                isFirstShow = false;
                moveThePosition(dto);
                showLocation(dto, false);
            }
        });
        //围栏
        ll_Fence = findViewById(R.id.ll_Fence);
        ll_Fence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice){
                    clickReminder(CLICK_FENCE);
                    return;
                }
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                Collar5InforDTO dto =  DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto==null)return;
                if (PermisstionC5Utils.HasFenceServie(Collar5MainGoogleActivity.this, mDevCode)){
                    // judageLocationStatus(true) returning true stops the action here, before any
                    // fence or urgency work starts.
                    if (judageLocationStatus(true))return;
                    onFenceClick(true);
                }
            }

        });

        //设定urgency
        ll_LookForPet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice){
                    clickReminder(CLICK_LookForPet);
                    return;
                }
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                Collar5InforDTO dto =  DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto==null)return;
                if (PermisstionC5Utils.HasUrgencyServie(Collar5MainGoogleActivity.this, mDevCode)){
                    if (judageLocationStatus(true)) return;
                    // flag_function is reset to 0 before onOrMark, which reads it.
                    flag_function = 0;
                    onOrMark();
                }
            }

        });
        layoutIndicateMarker = findViewById(R.id.layoutIndicateMarker);
        ivMarkerPostion = (ImageView) findViewById(R.id.markerPostion);
    }


    private View view_offlineStatus;
    private TextView tv_offlineStatus;
    private View view_offlineStatusHelp;
    private TextView tv_offlineStatusHelp;
    private View view_showOfflineDialog;
    private TextView tv_OfflineTitle;
    private TextView tv_OfflineContent;
    private TextView tv_OfflineTips;
    private Button btn_OfflineSure;
    private void initOfflineStatus() {
        view_offlineStatus = findViewById(R.id.view_offlineStatus);
        tv_offlineStatus = (TextView) findViewById(R.id.tv_offlineStatus);
        view_offlineStatusHelp = findViewById(R.id.view_offlineStatusHelp);
        tv_offlineStatusHelp = (TextView) findViewById(R.id.tv_offlineStatusHelp);
        view_showOfflineDialog = findViewById(R.id.view_showOfflineDialog);
        tv_OfflineTitle = (TextView) findViewById(R.id.tv_OfflineTitle);
        tv_OfflineContent = (TextView) findViewById(R.id.tv_OfflineContent);
        tv_OfflineTips = (TextView) findViewById(R.id.tv_OfflineTips);
        btn_OfflineSure = (Button) findViewById(R.id.btn_OfflineSure);

        tv_offlineStatus.setText(LangComm.getString("device_no_online"));
        tv_offlineStatusHelp.setText(LangComm.getString("help"));
        tv_OfflineTitle.setText(LangComm.getString("OffineRemind"));
        tv_OfflineContent.setText(LangComm.getString("device_no_online"));
        tv_OfflineTips.setText(LangComm.getString("CollarOffineRemindContent"));
        btn_OfflineSure.setText(LangComm.getString("confirm"));
        view_offlineStatus.setVisibility(View.GONE);
        view_showOfflineDialog.setVisibility(View.GONE);
        // Setting even a null listener makes the overlay clickable, so taps on it do not reach the
        // views beneath.
        view_showOfflineDialog.setOnClickListener(null);
        //离线帮助
        view_offlineStatusHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog,AnimationUtils.AnimationState.STATE_SHOW,300L);
            }
        });
        btn_OfflineSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the dialog only if it is visible, so a second tap does not replay the hide
                // animation.
                if (view_showOfflineDialog.getVisibility()==View.VISIBLE){
                    AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_HIDDEN, 100L);
                }
            }
        });
    }

    /**
     * Maps each map marker to the device code it stands for.
     */
    private Map<Marker,String> allMarkers=new HashMap<>();
    private GoogleMap googleMap;

    private ImageView iv_devStatus;
    private ImageView iv_pet_show;
    private View ll_more_show;
    private View view_more_bg;

    private boolean isFirstShow = false;

    private Gson mGson= new Gson();
    /**
     * Draws one circle per active fence and keeps each circle in circleFenceList. Null entries and
     * entries whose status is false are skipped, as is a fence with no centre point. googleMap
     * must already be set.
     */
    private void drawFence(List<GeoFenceDTO> fenceList){
        for (GeoFenceDTO fenceDTO:fenceList){
            if (fenceDTO==null)continue;
            if (!fenceDTO.getStatus())continue;
            CircularFence fence = mGson.fromJson(fenceDTO.getFenceData(), CircularFence.class);
            // The radius is cut to whole metres, e.g. 150.9 becomes 150.
            int r =(int) fence.getRadius();
            GeoPoint g = fence.getGeoPoint();
            if (g==null)continue;
            double[] latLng = GPSUtil.gps84_To_Gcj02(g.getLat(),g.getLon());
            LatLng latLng1 = new LatLng(latLng[0],latLng[1]);
            CircleOptions circleOptions = new CircleOptions().center(latLng1).radius(r);
            int fillColor = getResources().getColor(R.color.transparent);
            int fillLineColor = getResources().getColor(R.color.fance_stroke);
            // The colours depend on the selected device, not on each fence. Circles stay
            // transparent with the plain stroke unless that device is inside, in which case they
            // get the fill and the red stroke.
            Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
            if (dto!=null){
                if (!dto.isOutFence()){
                    //未围栏外
                    fillColor = getResources().getColor(R.color.fance_fill);
                    fillLineColor = getResources().getColor(R.color.fence_red);
                }
            }
            circleOptions.fillColor(fillColor);
            circleOptions.strokeColor(fillLineColor);
            circleOptions.strokeWidth(2f);//外边框的宽
            Circle circle = googleMap.addCircle(circleOptions);
            circleFenceList.add(circle);
        }
    }

    private List<Circle> circleFenceList = new ArrayList<>();
    /**
     * Sets the out-of-fence flag on the first listed collar whose code matches, then refreshes the
     * list. The warning animation is re-evaluated even when the list is empty.
     */
    private void setLeftPetIcon(final boolean isFence, final String devCode){
        int size = DataCenterC5.collarListC5.size();
        if (size>0){
            for (int i = 0; i < size; i++) {
                Collar5InforDTO collar5InforDTO = DataCenterC5.collarListC5.get(i);
                if (collar5InforDTO==null)continue;
                if (AppUtils.IsNullString(collar5InforDTO.getDeviceCode()))continue;
                if (collar5InforDTO.getDeviceCode().equals(devCode)){
                    collar5InforDTO.setOutFence(isFence);
                    break;
                }
            }
            myPetsListAdapter.notifyDataSetChanged();
        }
        dealWithFenceWarnGif();
    }

    /**
     * The warning animation is shown only while view_petShow is gone. Otherwise it would cover the
     * open pet panel.
     */
    private void dealWithFenceWarnGif() {
        if (!isNeedShowFenceGif()){
            gif_fenceWarn.setVisibility(View.GONE);
        }else {
            if (view_petShow.getVisibility()==View.GONE){
                gif_fenceWarn.setVisibility(View.VISIBLE);
                gif_fenceWarn.setImageResource(R.drawable.gif_fence_warn);
                GifDrawable drawable = (GifDrawable)gif_fenceWarn.getDrawable();
                // reset() restarts the animation from its first frame each time the warning is
                // shown again. 65535 is the largest loop count the library accepts.
                drawable.reset();
                drawable.setLoopCount(65535);
            }else {
                AppLog.Loge("布局显示中，先隐藏围栏警报");
                gif_fenceWarn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only true when more than one collar is listed and some collar has its fence "on" and is
     * outside it. A single collar never triggers the animation here.
     */
    private boolean isNeedShowFenceGif() {
        int size = DataCenterC5.collarListC5.size();
        if (size>1){
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                if ("on".equals(DataCenterC5.collarListC5.get(i).getFenceStatus())){
                    if (DataCenterC5.collarListC5.get(i).isOutFence())return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds every marker so that only the marker for mDevCode is drawn with the selected icon.
     * A new map is filled and swapped in at the end, so allMarkers is never changed while its key
     * set is being iterated.
     */
    private void setAllMarkIcon(){
        Collar5InforDTO collar5InforDTO=null;
        Map<Marker,String> newMarkerMap=new HashMap<>();
        for(Marker marker:allMarkers.keySet()){
            String devCode= allMarkers.get(marker);
            collar5InforDTO = DataCenterC5.getInforByCodeC5(devCode);
            String pic_url = "";
            if (collar5InforDTO!=null){
                if (collar5InforDTO.getPet()!=null){
                    if (collar5InforDTO.getPet().getPortrait()!=null){
                        pic_url = collar5InforDTO.getPet().getPortrait();
                    }
                }
            }
            boolean status_work = false;
            if (collar5InforDTO!=null&&collar5InforDTO.getWorkInfo()!=null){
                String workStatus = collar5InforDTO.getWorkInfo().getStatus();
                status_work = "on".equals(workStatus);
            }
            boolean isClick = false;
            if (devCode!=null&&devCode.equals(mDevCode))isClick=true;
            AppLog.Loge("点击的头像："+pic_url);
            // A marker whose device has no data is neither removed nor copied into the new map, so
            // it drops out of allMarkers.
            if (collar5InforDTO!=null){
                marker.remove();
                // Positions are converted from WGS-84 to GCJ-02 before placing, the same
                // conversion used for fences, so markers and circles line up.
                double[] latLngs = GPSUtil.gps84_To_Gcj02(collar5InforDTO.getWorkInfo().getLat(), collar5InforDTO.getWorkInfo().getLon());
                LatLng latLng = new LatLng(latLngs[0], latLngs[1]);
                BitmapDescriptor bitmapDescriptor = HomeSetGoogleMarkerIconC5.getMyMarkerOptions(mContext, collar5InforDTO,isClick);
                MarkerOptions options = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                Marker newMark = googleMap.addMarker(options);
                newMarkerMap.put(newMark,devCode);
            }
        }
        this.allMarkers =newMarkerMap;
    }

    /**
     * Refreshes the status panel for devCode. The title and avatar are refreshed even when no data
     * exists for it.
     */
    private void ShowInfoWindow(String devCode){
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(devCode);
        if (dto !=null){
            if(!AppUtils.IsNullString(dto.getLocation())){
                com.selnerel.platform.collar.dto.Location location = new Gson().fromJson(dto.getLocation(), com.selnerel.platform.collar.dto.Location.class);
                if(!AppUtils.IsNullString(location.getType())){
                    // The signal-type label is visible only on the "ceshi" and "production"
                    // channels, though its text is set on every channel. If the location string is
                    // empty, the label's visibility is left unchanged.
                    if(ManifestUtil.getChannel(mContext).equals("ceshi")||ManifestUtil.getChannel(mContext).equals("production")){
                        ivSigType.setVisibility(View.VISIBLE);
                    }else {
                        ivSigType.setVisibility(View.GONE);
                    }
                    ivSigType.setText(location.getType());
                }else{
                    ivSigType.setVisibility(View.GONE);
                }
            }
            setLastTime(dto);
            RealLocation realLocation = dto.getWorkInfo();
            if(realLocation!=null){
                setBattery(realLocation.getPower());
                if(realLocation.isCharge()){
                    ivBatteryCtrl.setVisibility(View.VISIBLE);
                }else {
                    ivBatteryCtrl.setVisibility(View.GONE);
                }
            }
            updateLedLight(dto);
        }
        dealWithTitleShow();
    }

    /**
     * A device counts as offline when it is missing from the device list or its Status equals the
     * localised "offline" string. The title changes only when the device is found, e.g. nickname
     * "Max " becomes "Max(offline)".
     */
    private void dealWithTitleShow() {
        DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        String offLine = "";
        if (info!=null&&!info.Status.equals(LangComm.getString("offline"))){
            //在线
        }else {
            //离线
            offLine ="("+LangComm.getString("offline")+")";
        }
        if(info!=null){
            if (!AppUtils.IsNullString(offLine)){
                tvTextTitle.setText(info.getNickName().trim()+offLine);
            }else {
                tvTextTitle.setText(info.getNickName().trim()+"");
            }
        }
        //下面左右角设置头像
        Collar5InforDTO collar5InforDTO =  DataCenterC5.getInforByCodeC5(mDevCode);
        if (collar5InforDTO!=null&&collar5InforDTO.getPet()!=null){
            // Pet type 1 falls back to the cat picture and any other type falls back to the dog
            // picture.
            int defaultId = collar5InforDTO.getPet().getPetType()==1?R.drawable.icon_cat_defult:R.drawable.icon_dog_defult;
            if (collar5InforDTO.getPet().getPortrait()!=null&&!AppUtils.IsNullString(collar5InforDTO.getPet().getPortrait())){
                ImageLoadUtil.setImageByUrl(collar5InforDTO.getPet().getPortrait(),iv_devLogo,defaultId);
            }else {
                iv_devLogo.setImageResource(defaultId);
            }
        }else {
            iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
        }
        //判断是否围栏外面
        if (collar5InforDTO!=null&&"on".equals(collar5InforDTO.getFenceStatus())){
            if (!collar5InforDTO.isOutFence()){
                iv_devStatus.setImageResource(R.drawable.kong);
            }else {
                iv_devStatus.setImageResource(R.drawable.avtor_out_fence);
            }
        }else {
            iv_devStatus.setImageResource(R.drawable.kong);
        }
    }



}
