package com.selnerel.platform.collar.activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.utils.MyOrientationListener;
import com.selnerel.platform.collar.utils.PermisstionUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * Google Maps variant of the collar main screen. It shares its layout with a Baidu variant and
 * shows only the Google container. It is the map, camera, location, marker and API-client callback
 * target, and it receives the track-record save callback from MyDialog.
 */
public class CollarMainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener,
        GoogleMap.OnMapClickListener,GoogleMap.OnMarkerClickListener,GoogleMap.OnMyLocationClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,LocationListener ,
        MyDialog.SaveTrackRecodeImpl{

    private String mDevCode;
    private DeviceInfo mDeviceInfo;
    private GoogleMap googleMap;

    private TextView tvBattery;
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    /**
     * True between onResume and onPause.
     */
    private boolean actvityIsFront=true;

    private MyOrientationListener myOrientationListener;
   private float mLastX;

    private View maxScrollView;

    private Dialog fenceShowDialog;

    private View view_rightShow,view_petBg,view_petShow;
    private View layoutFenceWarn;
    private TextView tv_gpsSign,tv_ceshi_location,tv_ceshi_step;


    /**********提示*************/
    private boolean isShowReminderNotice=false;
    private ImageView iv_question;
    private View view_down_rect,iv_location_downRect,iv_track_downRect,iv_mark_downRect,iv_led_downRect,iv_Fence_downRect,view_showTip;
    private TextView tv_noReminders,tv_hiddenReminders,tv_remindersTitle,tv_remindersContent;
    /**
     * Keys for clickReminder(). They are compared with equals, so only their distinctness matters.
     */
    private static String CLICK_LOCATION="CLICK_LOCATION";
    private static String CLICK_TRACK="CLICK_TRACK";
    private static String CLICK_MAEK="CLICK_MAEK";
    private static String CLICK_LED="CLICK_LED";
    private static String CLICK_FENCE="CLICK_FENCE";

    private ImageView btn_more;



    private View ll_Fence,ll_more_show,ll_led;

    private List<String> mListTimes=new ArrayList<>();

    /**
     * When set, onResume reopens the fence prompt.
     */
    private boolean fencePopWinNeedShow=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_activity_main_google);
        setCanSwipeFinish(false);
        LgqLogPlus.d("");
        initSuperCreate();

        LgqLogPlus.d("进来。。。。。。。。。。。。fffddd2222");

        // The dialog is dismissed before showOpenFence() so the two do not stack.
        fenceShowDialog= MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenceShowDialog.dismiss();
                showOpenFence();
            }
        });

        // Both map containers live in one layout. Only the Google one may be visible here.
        findViewById(R.id.layoutGoogle).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutBaidu).setVisibility(View.GONE);

        btn_more=(ImageView)findViewById(R.id.btn_more);
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1,"setting");
                CollarSetingActivity.naviActForResult(CollarMainGoogleActivity.this,301,mDevCode,mDeviceInfo);
            }
        });


        // Fills the list with eight values, "30", "60" … "240" (30*(i+1)). Clearing first keeps
        // repeated runs from duplicating entries.
        if(mListTimes!=null && mListTimes.size()>0){
            mListTimes.clear();
        }
        for (int i = 0; i <8 ; i++) {
            mListTimes.add(""+30*(i+1));
        }




        // Precondition: the starting Intent must carry extras with a non-null DeviceInfo under
        // "mDeviceInfo". Without it, getExtras() or getDeviceCode() throws and the screen never
        // opens.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();
        AppLog.Loge("C3的设备号："+mDevCode);
        AppUtils.isShowServerTime(this,mDevCode,DataCenter.collarList);


        // Restores the last map camera from SharedPreferences. A first launch falls back to
        // DataCenter.DEF_LAT/DEF_LON and zoom 18.
        DataCenter.mapLat = SharedPreUtil.getDouble(CollarMainGoogleActivity.this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(CollarMainGoogleActivity.this, "mapLon",DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(CollarMainGoogleActivity.this, "mapZoom",18);
        // Order matters here. initNoticeShow() uses ll_more_show and updateCollarFence() uses
        // ll_Fence, so the calls that assign those views must come first. The saved camera values
        // are loaded just above, so they are already set when initMap() runs.
        this.initOrientation();
        this.initData();
        this.initMap();
        this.initControl();
        this.initNoticeShow();
        this.initOfflineStatus();
        this.initPkgServerStatus();
        this.dealWithTitleShow();

        CollarInforDTO inforDTO=DataCenter.getInforByCode(mDevCode);
        // Pushes the cached location to the map only when the device is known and CollarConstant
        // says its work info calls for an automatic update.
        if(inforDTO!=null && CollarConstant.isNeedAutoUpdateCollarLocation(mContext,mDevCode,inforDTO.getWorkInfo())){
            showLocation(inforDTO,false);
        }

        // Registered once per onCreate. EventBus throws if the same subscriber instance is
        // registered twice.
        EventBus.getDefault().register(this);

        AppUtils.isNoticeTrackAndRecode(this,mDevCode,DataCenter.collarList);

        updateCollarFence(mDevCode);
        moveToSelectDev();

        onCreateHeartCollarInfo_Dev();
        inMainScreenCollar(true);
        getLatestDevData(mDevCode);
        updateCollarLocation(mDevCode);
        checkCollRealOnline(mDevCode,true);
    }



    /**
     * Reports all loaded collars to the server as one comma-joined string without a trailing
     * comma, for example "A,B,C". No request is sent when the list is null or empty. The result is
     * only logged.
     */
    private void inMainScreenCollar(boolean updateFlag){
        StringBuffer sb=new StringBuffer();
        if(DataCenter.collarList!=null && DataCenter.collarList.size()>0){
            for (int i = 0; i <DataCenter.collarList.size() ; i++) {
                sb.append(DataCenter.collarList.get(i).getDeviceCode());
                if(i!=(DataCenter.collarList.size()-1)){
                    sb.append(",");
                }
            }
            CollarBiz.isCollarInMainScreen(sb.toString(), updateFlag, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    AppLog.Loge("获取项圈设备工作信息  成功");
                }

                @Override
                public boolean onFail(int status,String msg) {
                    return false;
                }
            });
        }
    }






    /**
     * Fence button art follows the cached status: "on" uses the _2 drawable, anything else
     * including null uses _1, and dark mode picks the _night variant. Devices missing from
     * DataCenter leave the button unchanged.
     */
    private void updateCollarFence(String devCode){
        CollarInforDTO mInforDto=DataCenter.getInforByCode(devCode);
        if(mInforDto!=null){
            if("on".equals(mInforDto.getFenceStatus())){
                int resId=R.drawable.collar_main_fence_2;
                if(AppUtils.getDarkModeStatus(mContext)){
                    resId=R.drawable.collar_main_fence_2_night;
                }
                ll_Fence.setBackgroundResource(resId);
            }else{
                int resId=R.drawable.collar_main_fence_1;
                if(AppUtils.getDarkModeStatus(mContext)){
                    resId=R.drawable.collar_main_fence_1_night;
                }
                ll_Fence.setBackgroundResource(resId);
            }
        }
    }



    private void initNoticeShow() {
        iv_question=(ImageView)getView(R.id.iv_question);
        view_down_rect=this.getView(R.id.view_down_rect);
        iv_location_downRect=this.getView(R.id.iv_location_downRect);
        iv_track_downRect=this.getView(R.id.iv_track_downRect);
        iv_mark_downRect=this.getView(R.id.iv_mark_downRect);
        iv_led_downRect=this.getView(R.id.iv_led_downRect);
        iv_Fence_downRect=this.getView(R.id.iv_Fence_downRect);
        view_showTip=this.getView(R.id.view_showTip);
        tv_noReminders=(TextView)this.getView(R.id.tv_noReminders);
        tv_hiddenReminders=(TextView)this.getView(R.id.tv_hiddenReminders);
        tv_remindersTitle=(TextView)this.getView(R.id.tv_remindersTitle);
        tv_remindersContent=(TextView)this.getView(R.id.tv_remindersContent);



        tv_ceshi_location=(TextView)this.getView(R.id.tv_ceshi_location);
        // The location debug text shows only for the "ceshi" and "production" channels.
        if(ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")){
            tv_ceshi_location.setVisibility(View.VISIBLE);
        }else{
            tv_ceshi_location.setVisibility(View.GONE);
        }



        tv_ceshi_step=(TextView)this.getView(R.id.tv_ceshi_step);
        tv_ceshi_step.setVisibility(View.GONE);

        tv_gpsSign=(TextView)this.getView(R.id.tv_gpsSign);
        tv_gpsSign.setVisibility(View.GONE);

        view_down_rect.setVisibility(View.GONE);
        iv_location_downRect.setVisibility(View.GONE);
        iv_track_downRect.setVisibility(View.GONE);
        iv_mark_downRect.setVisibility(View.GONE);
        iv_led_downRect.setVisibility(View.GONE);
        iv_Fence_downRect.setVisibility(View.GONE);
        view_showTip.setVisibility(View.GONE);


        tv_noReminders.setText(LangComm.getString("noReminders"));
        tv_hiddenReminders.setText(LangComm.getString("hiddenReminders"));

        ll_more_show.setBackgroundResource(R.color.transparent);
        ll_more_show.setClickable(false);

        if(AppUtils.getOpenRemind(mContext)){
            iv_question.setVisibility(View.VISIBLE);
        }else{
            iv_question.setVisibility(View.GONE);
        }
        // The question icon opens the mark tip only when no tip is already showing.
        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击展开提醒");
                if(!isShowReminderNotice){
                    clickReminder(CLICK_MAEK);
                }

            }
        });


        // "Don't remind again". clickReminder("") marks the overlay as shown, so the flag and mask
        // are reset after it. The choice is also saved and the question icon is hidden for good.
        tv_noReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击不再提醒");
                clickReminder("");
                isShowReminderNotice=false;
                ll_more_show.setBackgroundResource(R.color.transparent);
                ll_more_show.setClickable(false);

                AppUtils.saveOpenRemind(mContext,false);
                iv_question.setVisibility(View.GONE);

            }
        });

        // Same as above but nothing is saved, so the icon stays available.
        tv_hiddenReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击隐藏提醒");
                clickReminder("");
                isShowReminderNotice=false;
                ll_more_show.setBackgroundResource(R.color.transparent);
                ll_more_show.setClickable(false);
            }
        });
    }
    /**
     * Opens the reminder overlay for one toolbar key. It always sets isShowReminderNotice and a
     * clickable mask, even for "" or an unknown key. Those only hide the pointer bar and tip text,
     * and leave any arrow shown earlier as it is. Known keys show exactly one arrow. whichClick
     * must not be null, because equals is called on it.
     */
    private void clickReminder(String whichClick){
        isShowReminderNotice = true;

        ll_more_show.setBackgroundResource(R.color.colorMask);
        ll_more_show.setClickable(true);
        if(whichClick.equals(CLICK_LOCATION)){
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.VISIBLE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeLocationTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLocationContent"));
        }else if(whichClick.equals(CLICK_TRACK)){
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.VISIBLE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeTrackRecodeTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeTrackRecodeContent"));
        }else if(whichClick.equals(CLICK_MAEK)){
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.VISIBLE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeMarkTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeMarkContent"));
        }else if(whichClick.equals(CLICK_LED)){
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.VISIBLE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeLedTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLedContent"));
        }else if(whichClick.equals(CLICK_FENCE)){

            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.VISIBLE);

            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeFenceTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeFenceContent"));

        }else{
            view_down_rect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.GONE);

        }
    }


    /**
     * Stores the latest heading and rotates the user's location marker to match.
     */
    private void initOrientation() {
        myOrientationListener = new MyOrientationListener(CollarMainGoogleActivity.this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                setMyLocationMarkerRoation();
            }
        });
    }


    /**
     * Refreshes the pet list and then, after 500 ms, scrolls it so the current device sits one
     * entry below the top. For index i the offset is (i-1)*50 dp; for example i=3 scrolls 100 dp,
     * and i=0 or 1 scrolls to 0. The try block covers only the scheduling, not the delayed
     * Runnable.
     */
    private void moveToSelectDev(){
        try{
            if(myPetsListAdapter!=null && myPetsListAdapter.getData()!=null && myPetsListAdapter.getData().size()>0){
                myPetsListAdapter.notifyDataSetChanged();
            }

            maxScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i <DataCenter.collarList.size() ; i++) {
                        if(DataCenter.collarList.get(i).getDeviceCode().equals(mDevCode)){
                            AppLog.Loge("滚动到指定位置："+i);
                            if(i>=1){
                                maxScrollView.scrollTo(0, (i-1)*AppUtils.dp2Px(mContext,50));
                            }else{
                                maxScrollView.scrollTo(0, 0);
                            }
                            break;
                        }
                    }
                }
            },500);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Cleared before super.onPause() so anything running during the pause already sees the screen
     * as not in front.
     */
    @Override
    protected void onPause() {
        actvityIsFront=false;
        super.onPause();
    }

    /**
     * Re-applies preferences that may have changed while another screen was on top, such as
     * battery display and dark mode. It then refreshes the device from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(tvBattery!=null){
            if(AppUtils.getShowDeviceBatteryNumStatus(mContext)){
                tvBattery.setVisibility(View.VISIBLE);
                int resId=R.drawable.main_collar_right_bg;
                if(AppUtils.getDarkModeStatus(mContext)){
                    resId=R.drawable.main_collar_right_bg_night;
                }
                view_rightShow.setBackgroundResource(resId);
            }else{
                tvBattery.setVisibility(View.GONE);
                int resId=R.drawable.main_collar_right_bg_small;
                if(AppUtils.getDarkModeStatus(mContext)){
                    resId=R.drawable.main_collar_right_bg_small_night;
                }
                view_rightShow.setBackgroundResource(resId);
            }
        }

        if(fencePopWinNeedShow){
            showOpenFence();
        }
        updataLocationError();

        actvityIsFront=true;
        getCollarDetail(mDevCode);
        setMarkBacnk();
        checkCollRealOnline(mDevCode,false);

        ShowInfoWindow(mDevCode);

        // googleMap stays null until it is assigned, so resumes before that skip the clear and
        // redraw.
        if(googleMap!=null){
            MapClear();
            setAllDataInMap();
        }
        layoutFenceWarn.setVisibility(View.GONE);

        // The scrolling pet list is shown only when two or more collars are loaded.
        if(isShowPetList(DataCenter.collarList)){
            maxScrollView.setVisibility(View.VISIBLE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
            view_petShow.setVisibility(View.GONE);
        }else{
            maxScrollView.setVisibility(View.GONE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
            view_petShow.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches device details and merges them into the cached DataCenter entry. isBuyingFirstOrder
     * and hasPackage are always overwritten. pkgTimeOut and hasService are copied only when the
     * response has them, so a missing field keeps the cached value. Failures are ignored.
     */
    private void getCollarDetail(String devCode) {
        CollarBiz.getCollarDevDetail(devCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                CollarInforDTO collarInforDTO=(CollarInforDTO)obj;
                if(collarInforDTO!=null){

                    updateLedLight(collarInforDTO);
                    CollarInforDTO mInforDto=DataCenter.getInforByCode(collarInforDTO.getDeviceCode());
                    if(mInforDto!=null){

                        mInforDto.setIsBuyingFirstOrder(collarInforDTO.getIsBuyingFirstOrder());
                        if(collarInforDTO.isPkgTimeOut()!=null){
                            mInforDto.setPkgTimeOut(collarInforDTO.isPkgTimeOut());
                        }
                        if(collarInforDTO.isHasService()!=null){
                            mInforDto.setHasService(collarInforDTO.isHasService());
                        }
                        mInforDto.setHasPackage(collarInforDTO.isHasPackage());
                        setShowNotHavePermission(mInforDto);
                    }

                }
            }

            @Override
            public boolean onFail(int status,String msg) {
                return false;
            }
        });
    }


    /**
     * Reads DataCenter.collarList and returns true only for two or more entries.
     */
    private boolean isShowPetList(List<CollarInforDTO> data) {
        if(DataCenter.collarList==null || DataCenter.collarList.size()==0 || DataCenter.collarList.size()==1){
            return false;
        }
        return true;
    }



    private View view_noticeServer;
    private TextView tv_noticeServerContent;

    /**
     * The banner is hidden first so a stale message clears. Messages are checked in priority
     * order: first-order activation, then no package (0), then package timed out. A device with
     * none of these but no service gets a dialog instead of the banner, and only when
     * isNeedUpdateServerDlg allows it.
     */
    private void setShowNotHavePermission(CollarInforDTO collarInforDTO){
        view_noticeServer.setVisibility(View.GONE);
        if(collarInforDTO!=null){
            if(collarInforDTO.getIsBuyingFirstOrder()==1){
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("EquipmentActivationDes"));
            }else if(collarInforDTO.isHasPackage()==0){
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("NeedActivateDeviceToWork"));
            }else if(collarInforDTO.isPkgTimeOut()){
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("PakServerTimeOut"));
            }else if(!collarInforDTO.isHasService()){
                if(AppUtils.isNeedUpdateServerDlg(this,mDevCode)){
                    //是否具有追踪模式服务
                    PermisstionUtils.HasServie(this,collarInforDTO.isHasService(),mDevCode);
                }
            }
        }
    }


    /**
     * "on" shows the lit LED drawable. Null, empty or any other value shows the selectable one.
     */
    private void updateLedLight(CollarInforDTO collarInforDTO){
        if(collarInforDTO!=null){
            String lightStatus=collarInforDTO.getOnoffClfLight();
            if(!AppUtils.IsNullString(lightStatus) && lightStatus.equals("on")){
                int resId=R.drawable.collar_main_led_2;
                if(AppUtils.getDarkModeStatus(mContext)){
                    resId=R.drawable.collar_main_led_2_night;
                }
                ll_led.setBackgroundResource(resId);
            }else{
                int resId=R.drawable.collar_main_led_sel;
                if(AppUtils.getDarkModeStatus(mContext)){
                    resId=R.drawable.collar_main_led_sel_night;
                }
                ll_led.setBackgroundResource(resId);
            }
        }
    }
}
