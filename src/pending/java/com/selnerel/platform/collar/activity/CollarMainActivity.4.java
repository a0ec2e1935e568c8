package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarServiceBean;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.utils.PermisstionUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Map screen for collars: hosts the map, reacts to camera changes and marker or map clicks, shows
 * the pet list, and starts location updates once permissions are granted.
 */
public class CollarMainActivity extends BaseFatherFragmentActivity implements  BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener,MyDialog.SaveTrackRecodeImpl{
    /**
     * Bound to the main looper so posted work runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClient mLocClient;
    private boolean bOperaGuide = false;

    /**
     * Maps each marker to its device code. Finding a marker by code means scanning all entries.
     */
    private Map<Marker, String> allMarkers = new HashMap<>();

    private TextView tv_noticeServerContent;
    private TextView tvFenceWarn;//电子围栏出围栏。
    private View layoutFenceWarn;//电子围栏出围栏。
    int i = 0;
    private List<FenceListBean> fenceListBeans;//所有围栏列表
    private String locationMode = CollarBiz.operateCode_real;
    private View view_petBg,ll_sports;
    private View ll_more_show;
    private View view_rightShow;

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        Log.e("#############", "onMapStatusChangeFinish---------");
        // The map centre is converted from BD-09 before it is stored. Index 0 is read as latitude
        // and index 1 as longitude.
        double[] doubles = GPSUtil.bd09_To_gps84(mapStatus.target.latitude, mapStatus.target.longitude);
        DataCenter.mapLat =  doubles[0];
        DataCenter.mapLon = doubles[1];
        DataCenter.mapZoom = mapStatus.zoom;
        // One-shot flag: it is cleared before posting, so later camera moves do not show the
        // indicator again. Posting defers the work until this callback has returned.
        if (bOperaGuide) {
            bOperaGuide = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                     // May be null when no marker is mapped to the current device code.
                     Marker markerByCode = getMarkerByCode(allMarkers, mDevCode);
                    showIndicate(markerByCode);
                }
            });
        }
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        AppDataPointUtils.saveOnePoint(1,"switch");
        showClickMarker(marker,false);
        // Returning false does not report the click as consumed.
        return false;
    }


    boolean myifshow = true;
    /**
     * The visibility of ll_more_show is the toggle state: visible means hide everything, otherwise
     * show it. myifshow records the direction last chosen.
     */
    private void showOrHideControl(){
        AppDataPointUtils.saveOnePoint(1,"clickMap");
        if (ll_more_show.getVisibility() == View.VISIBLE) {//按钮面板正在显示
            myifshow = false;
            LgqLogPlus.d("隐藏");
            if(isShowingPet && view_petShow.getVisibility()==View.VISIBLE){
                LgqLogPlus.d("隐藏2222");
                // When the pet panel is open, it fades out first. The button panel and the sports
                // view hide only when that fade ends, so the hide runs as 200 ms plus 200 ms.
                // Otherwise they hide directly over 300 ms.
                view_petShow.animate().translationY(0).alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppLog.Loge("布局隐藏");
                        // The "more" background is used only when there are at least two collars.
                        if(isShowPetList(DataCenter.collarList)) {
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                        }else{
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        }
                        view_petShow.setVisibility(View.GONE);
                        AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 200);
                        AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 200);
                        super.onAnimationEnd(animation);
                    }
                }).setDuration(200);
            }else{
                LgqLogPlus.d("隐藏33333");
                AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 300);
            }
            //hide
            view_rightShow.animate().translationX(0).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局隐藏");
                    super.onAnimationEnd(animation);
                }
            }).setDuration(200);

        } else {
            myifshow=true;
            //show
            LgqLogPlus.d("显示。。。");
            if(isShowingPet && view_petShow.getVisibility()!=View.VISIBLE) {
                LgqLogPlus.d("显示2222。。。");
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                // Alpha is reset to 0 first so the fade always starts from transparent. It ends
                // fully opaque, offset 5 dp.
                view_petShow.setAlpha(0);
                view_petShow.animate().translationY(0).alpha(0).translationY(AppUtils.dp2Px(mContext,5)).alpha(1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppLog.Loge("布局显示");
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        view_petShow.setVisibility(View.VISIBLE);
                        AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_SHOW_UP, 200);
                        AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 200);
                        // The list is refreshed after the reveal so the selection marks match the
                        // current mDevCode.
                        myPetsListAdapter.notifyDataSetChanged();
                        super.onAnimationEnd(animation);
                    }
                }).setDuration(200);
            }else{
                LgqLogPlus.d("显示333333。。。");
                AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
                AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 300);
            }
            //show
            view_rightShow.setAlpha(0);
            view_rightShow.animate().translationX(AppUtils.dp2Px(mContext,10)).alpha(0).translationX(0).alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局显示");
                    super.onAnimationEnd(animation);
                }
            }).setDuration(200);
        }
    }


    private int flag_function = 0;


    private   int grantedCount = 0;
    /**
     * Location starts only after every permission in this request is granted. The counter is reset
     * here so a repeated call counts from zero. requestEach reports each permission separately, so
     * with these two entries the client starts on the second grant.
     */
    private void checkPermission() {
        String[] strPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
        grantedCount = 0;
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            grantedCount++;
                            if (grantedCount == strPer.length) {
                                LocationClientOption option = new LocationClientOption();
                                option.setOpenGps(true);
                                option.setCoorType("bd09ll");
                                // 20 * 1000 ms sets a 20 s interval between fixes. bd09ll matches
                                // the map's coordinate system; the conversion to WGS-84 happens in
                                // onMapStatusChangeFinish.
                                option.setScanSpan(20 * 1000);
                                option.setNeedDeviceDirect(true);
                                mLocClient.setLocOption(option);
                                mLocClient.start();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("location_author"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    private PermissionDialog mPermissionDialog = null;

    private void ShowPermissionDialog(String content) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(CollarMainActivity.this);
        }
        // Nothing is shown if the inner dialog is missing or already showing, so repeated denials
        // do not stack dialogs.
        if (mPermissionDialog.mDialog == null || mPermissionDialog.mDialog.isShowing()) {
            return;
        }
        mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content, LangComm.getString("confirm"), null);
    }

    private ListView myPetsLv;
    private View view_petShow;
    boolean isShowingPet = false;
    private boolean isRunning = false;
    private CommonListAdapter<CollarInforDTO>  myPetsListAdapter;
    private void initPetList() {
        myPetsLv = findViewById(R.id.lv_my_pets);
        //加载adpater
        myPetsListAdapter= new CommonListAdapter<CollarInforDTO>(this, DataCenter.collarList, R.layout.collar_main_list_item) {
            @Override
            public void convert(final ViewHolder holder, CollarInforDTO dto, final int position) {
                //填充数据
                CollarInforDTO mDeviceInfo = DataCenter.collarList.get(position);
                //加载头像
                if (mDeviceInfo != null && mDeviceInfo.getPet() != null) {
                    int default_drawable = R.drawable.icon_cat_defult;
                    // A pet type of 1 gets the cat placeholder; any other value gets the dog
                    // placeholder.
                    if (mDeviceInfo.getPet().getPetType() == 1) {//猫
                        default_drawable = R.drawable.icon_cat_defult;
                    } else {
                        default_drawable = R.drawable.icon_dog_defult;
                    }
                    if (mDeviceInfo.getPet().getPortrait() != null && !AppUtils.IsNullString(mDeviceInfo.getPet().getPortrait())) {
                        holder.setImageByUrl(R.id.civ_item_pet_avatar, mDeviceInfo.getPet().getPortrait(), default_drawable);
                    } else {
                        ((ImageView) holder.getView(R.id.civ_item_pet_avatar)).setImageResource(default_drawable);
                    }
                } else {
                    ((ImageView) holder.getView(R.id.civ_item_pet_avatar)).setImageResource(R.drawable.ic_pet_logo);
                }
                if (mDeviceInfo != null) {
                    //加载围栏状态
                    if ("on".equals(mDeviceInfo.getFenceStatus())) {
                        if (!mDeviceInfo.isOutFence()) {
                            ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
                        } else {
                            ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.avtor_out_fence);
                        }
                    } else {
                        ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
                    }
                }
                //加载当前选中标志
                if (mDeviceInfo.getDeviceCode().equals(mDevCode)) {
                    ((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.select_dev_c3);
                } else {
                    ((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.kong);
                }
                //加载头像上的锁
                if (StringUtils.isEmpty(mDeviceInfo.getStatus())) {

                } else {
                    // The lock overlay is hidden for status "on" and shown for any other non-empty
                    // status. An empty status leaves the overlay untouched.
                    if ("on".equals(mDeviceInfo.getStatus())) {
                        ((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.GONE);
                    } else {
                        ((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        myPetsLv.setAdapter(myPetsListAdapter);
        myPetsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DataCenter.collarList == null) return;
                  final CollarInforDTO dto = DataCenter.collarList.get(position);
                AppDataPointUtils.saveOnePoint(1,"switch");
                // A package value of 0 blocks switching and offers activation. An expired package
                // also blocks switching. Only a device with an active package becomes the current
                // one.
                if (dto.isHasPackage() == 0) {//未开通服务

                    AppLog.Loge("设备未激活,无套餐");
                    AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"),
                            LangComm.getString("NoActivateDevice"),
                            LangComm.getString("NeedActivateDeviceToWork"),
                            LangComm.getString("cancel"), LangComm.getString("Activate"), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppLog.Loge("点击去激活");
                                    //去激活套餐
                                    AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());
                                }
                            }, false);

                } else if (dto.isPkgTimeOut()) {//套餐过期
                    //判断是否是自己的设备
                    //1.通过查询主设备列表，判断是否是共享的设备还是自己的设备。
                    DeviceInfo diip = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
                    // If the device is not in AppContext1.DeviceList, no dialog is shown.
                    if (diip != null) {
                        int isOwner = diip.getIsOwner();
                        // 1 marks the user's own device, which is offered payment. Any other value
                        // is treated as a shared device and only gets a notice.
                        AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                        if (isOwner == 1) {
                            AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()), LangComm.getString("goto_pay"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppLog.Loge("该设备购买过套餐，前往购买：" + dto.getDeviceCode());
                                    AppUtils.getOpenPackageServiceActivity(mContext, dto.getDeviceCode());
                                }
                            });
                        } else {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut_accredit"), dto.getDeviceName()), LangComm.getString("confirm"), null);
                        }
                    }
                } else {//正常使用
                    //更新:闪灯状态
                    updateLedLight(dto);
                    //将时间会到默认时间
                    getLocationTime();
                    //实时模式
                    locationMode = CollarBiz.operateCode_real;
                    // Switching device always returns to real-time mode and clears the running
                    // flag.
                    isRunning = false;
                    //刷新：ui
                    layoutFenceWarn.setVisibility(View.GONE);
                    if ("on".equals(dto.getFenceStatus())) {
                        if (dto.isOutFence()) {
                            showFenceWarn(dto);
                        }
                    }
                    if (dto != null) {
                        String deviceCode = dto.getDeviceCode();
                        mDevCode = deviceCode;
                        // The previous device's fence data is cleared before its overlays are
                        // removed and the new device's marker is shown. getServiceInfo runs last
                        // because it restarts location.
                        fenceListBeans.clear();
                        DataHelper.getFenceData().clear();
                        //移除地图所有图层
                        removeOverly(true);
                        //hide
                        onFenceClick(false);
                        //重置布局
                        showClickMarker(deviceCode, false);
                        getServiceInfo(deviceCode);//服务权限
                    }

                }

            }
        });

    }

    private boolean isShowPetList(List<CollarInforDTO> myPetsData) {
        // The argument is not read. The result is true only when DataCenter.collarList holds two
        // or more entries.
        return (DataCenter.collarList!=null&&DataCenter.collarList.size()!=0 && DataCenter.collarList.size() != 1);
    }

    private View view_noticeServer;

    private String mDevCode;
    /**
     * The notice is hidden first so it stays hidden when deviceInfo is null or no case applies.
     * The order sets priority: first order, then no package, then expired package, then missing
     * service.
     */
    private void setShowNotHavePermission(CollarInforDTO deviceInfo) {
        view_noticeServer.setVisibility(View.GONE);
        if (deviceInfo != null) {
            if (deviceInfo.getIsBuyingFirstOrder()==1) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("EquipmentActivationDes"));
            } else if (deviceInfo.isHasPackage()==0) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("NeedActivateDeviceToWork"));
            } else if (deviceInfo.isPkgTimeOut()){
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("PakServerTimeOut"));
            }else if(deviceInfo.isHasService()==false){
                // The missing-service dialog appears only when AppUtils.isNeedUpdateServerDlg
                // allows it for this device.
                if(AppUtils.isNeedUpdateServerDlg(this,mDevCode)) {
                    PermisstionUtils.HasServie(this, deviceInfo.isHasService(), mDevCode);
                }
            }
        }
    }

    public String getDeviceCode(){
        return  mDevCode;
    }

    public int getFlag_function() {
        return flag_function;
    }

    /**
     * An empty code sends no request. On success, the service flags are cached in DataCenter and
     * location is restarted with a fresh option.
     */
    public  void getServiceInfo(String deviceCode){

        if(!StringUtils.isEmpty(deviceCode)){
            CollarBiz.getCollarPermission(deviceCode, AppUtils.getUserToken(this), new MyNetBack() {
                @Override
                public boolean onFail(int errorCode, String errorMsg) {
                    HttpToast.ToastDefault(CollarMainActivity.this,errorCode,errorMsg);
                    return false;
                }
                @Override
                public void onSuccess(Object resultObj) {
                    CollarServiceBean collarServiceBean = (CollarServiceBean) resultObj;
                    if(collarServiceBean!=null){
                        if (collarServiceBean.getAppServices() != null) {
                            DataCenter.collarServiceBean = collarServiceBean;
                            CollarServiceBean.Services appServices = collarServiceBean.getAppServices();
                            //************保存服务类型到缓存********************
                            DataCenter.trackService = appServices.isTrackService();
                            DataCenter.followFenceFrequency=collarServiceBean.getFollowFenceFrequency();
                            // A fence count of 0 keeps the previous FENCE_NUMBER.
                            if(appServices.getFenceCount()!=0){
                                DataHelper.FENCE_NUMBER = appServices.getFenceCount();
                            }
                            //************是否是尊贵套餐********************
                            DataCenter.isHighestPac=collarServiceBean.isHighestPac();
                        }

                        //重新设置一下获取时间

                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);
                        option.setCoorType("bd09ll");
                        // 1 * 20 * 1000 ms gives the same 20 s interval.
                        option.setScanSpan(1 * 20 * 1000);
                        // The client is stopped first if it is running, so the new option takes
                        // effect on start.
                        if (mLocClient.isStarted()) {
                            mLocClient.stop();
                        }

                        mLocClient.setLocOption(option);
                        mLocClient.start();

                    }

                }
            });
        }
    }


        private void showFenceWarn(CollarInforDTO deviceInfo) {
            String name = "";
            if (deviceInfo != null && deviceInfo.getPet() != null && !AppUtils.IsNullString(deviceInfo.getPet().getName()))
                name = deviceInfo.getPet().getName();

            layoutFenceWarn.setVisibility(View.GONE);
            tvFenceWarn.setText(LangComm.getString("fence_out_warn"));

        }



        /**
         * Linear scan over the markers. Returns the first marker whose code equals s, or null when
         * none does. HashMap order is unspecified, so if two markers share a code, which one is
         * returned is not fixed.
         */
        public static Marker getMarkerByCode(Map<Marker, String> map, String s) {
            Iterator<Marker> iter = map.keySet().iterator();
            while (iter.hasNext()) {
                Marker marker = iter.next();
                if (map.get(marker).equals(s)) {
                    return marker;
                }
            }
            return null;
        }



    /**
     * EventBus delivers this on the main thread. The string is a command: "refesh_fence",
     * "refresh_main" and "fence_main_off" are handled; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshFenc(String fenceId) {
        if(!StringUtils.isEmpty(fenceId)) {
            if (fenceId.equals("refesh_fence")) {
                setFenceView(true);
            }
            if (fenceId.equals("refresh_main")) {
                //刷新数据
                reflashAllData();
                getServiceInfo(mDevCode);
            }

            if(fenceId.equals("fence_main_off")) {
                CollarInforDTO inforByCode = DataCenter.getInforByCode(mDevCode);
                // "fence_main_off" acts only when the current device is known and its fence status
                // is "on".
                if(inforByCode==null){
                    return;
                }
                if ("on".equals(inforByCode.getFenceStatus())) {
                    onFenceClick(true);
                }
            }
        }
    }


}
