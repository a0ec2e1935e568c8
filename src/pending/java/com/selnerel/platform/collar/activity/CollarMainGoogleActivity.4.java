package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollarMainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, LocationListener, MyDialog.SaveTrackRecodeImpl {

    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    private ListView myPetsLv;
    private List<FenceListBean> fenceListBeans;
    private String mDevCode;

    private GoogleMap googleMap;
    private View layoutFenceWarn;
    private TextView tvFenceWarn;
    private View view_petBg, view_petShow, view_rightShow;
    private Map<Marker, String> allMarkers = new HashMap<Marker, String>();//存储所有项圈标点集合，
    private Handler handlerTime = new Handler(Looper.getMainLooper());
    private String locationMode = CollarBiz.operateCode_real;
    /**
     * Counts granted results within one checkPermission call.
     */
    private int grantedCount = 0;
    private boolean isRunning = false;
    private int taskCount = 0;
    Runnable runnableGetLocation = new Runnable() {

        @Override
        public void run() {
            // The next run is queued before the fetch, so the poll repeats every 20 * 1000 = 20000
            // ms on the main looper however the fetch returns. It keeps going until the runnable
            // is removed from handlerTime.
            handlerTime.postDelayed(this, 20 * 1000);
            getMyLocatino();//获取服务器最新的数据

        }
    };


    private View ll_more_show, ll_sports;

    private PermissionDialog mPermissionDialog = null;
    boolean isShowingPet = false;

    private void showOrHideControl() {
        //获取设备数据点埋点：点击地图控件
        AppDataPointUtils.saveOnePoint(1, "clickMap");

        if (ll_more_show.getVisibility() == View.VISIBLE) {
            if (isShowingPet && view_petShow.getVisibility() == View.VISIBLE) {
                // When the pet panel is open it fades out first. The top and right controls are
                // hidden only in onAnimationEnd, so they leave after the panel is gone. Without an
                // open panel they hide at once over 300 ms.
                view_petShow.animate().translationY(0).alpha(0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppLog.Loge("布局隐藏");
                        // The background is picked from isShowPetList on the shared collar list
                        // before the panel is set to GONE.
                        if (isShowPetList(DataCenter.collarList)) {
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                        } else {
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        }
                        view_petShow.setVisibility(View.GONE);
                        AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 200);
                        AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 200);
                        super.onAnimationEnd(animation);
                    }
                }).setDuration(200);
            } else {
                AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 300);
            }
            view_rightShow.animate().translationX(0).alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局隐藏");
                    super.onAnimationEnd(animation);
                }
            }).setDuration(200);
        } else {
            if (isShowingPet && view_petShow.getVisibility() != View.VISIBLE) {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                view_petShow.setAlpha(0f);
                // Later calls on a ViewPropertyAnimator replace earlier ones for the same
                // property. The net targets are therefore translationY of 5 dp, converted to
                // pixels by dp2Px, and alpha 1. Since alpha is set to 0 just above, the panel
                // fades in while sliding to that offset.
                view_petShow.animate().translationY(0).alpha(0f).translationY(AppUtils.dp2Px(mContext, 5)).alpha(1f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppLog.Loge("布局显示");
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        view_petShow.setVisibility(View.VISIBLE);
                        AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_SHOW_UP, 200);
                        AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 200);
                        // Rows are rebound after the panel appears, so the selection marks follow
                        // the current mDevCode.
                        myPetsListAdapter.notifyDataSetChanged();

                        super.onAnimationEnd(animation);
                    }
                }).setDuration(200);
            } else {
                AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
                AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 300);
            }
            view_rightShow.setAlpha(0f);
            // As above, the later translationX(0) and alpha(1f) win. The right panel fades from 0
            // to 1 over 200 ms in its resting position.
            view_rightShow.animate().translationX(AppUtils.dp2Px(mContext, 10)).alpha(0f).translationX(0).alpha(1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局显示");
                    super.onAnimationEnd(animation);
                }
            }).setDuration(200);
        }
    }


    /**
     * 请求权限
     */
    private void checkPermission() {
        String[] strPer = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        // requestEach emits one result per requested permission, so the count is reset on each
        // call. Polling starts only when all three come back granted and the count reaches 3.
        grantedCount = 0;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            grantedCount++;
                            if (grantedCount == strPer.length) {
                                // If the map is not ready yet, polling is not started from here.
                                if (googleMap != null) {
                                    googleMap.setMyLocationEnabled(false);
                                    // A zero delay runs the first fetch on the next main-loop
                                    // pass; after that the runnable reschedules itself.
                                    handlerTime.postDelayed(runnableGetLocation, 0);
                                }
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            ShowPermissionDialog(LangComm.getString("location_author"));
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    /**
     * The dialog is built once and reused. It is shown only if its inner dialog exists and is not
     * already on screen, so up to three denials from one request give a single dialog.
     */
    private void ShowPermissionDialog(String strMessage) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null) {
            if (!mPermissionDialog.mDialog.isShowing()) {
                mPermissionDialog.showPermissDialog(LangComm.getString("tips"), strMessage, LangComm.getString("confirm"), null);
            }
        }
    }

    private int flag_function = 0;

    private void initPetList() {

        myPetsLv = (ListView) findViewById(R.id.lv_my_pets);
        myPetsListAdapter = new CommonListAdapter<CollarInforDTO>(this, DataCenter.collarList, R.layout.collar_main_list_item) {
            @Override
            public void convert(ViewHolder viewHolder, CollarInforDTO obj, int postions) {
                // The row reads DataCenter.collarList by position, the same list the adapter was
                // built on. That list must not change size without notifying the adapter.
                CollarInforDTO myPetInfor = DataCenter.collarList.get(postions);
                if (myPetInfor != null && myPetInfor.getPet() != null) {
                    // Pet type 1 gets the cat default image and any other type the dog default. A
                    // row without pet data gets the generic logo.
                    int petImageid = myPetInfor.getPet().getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
                    if (myPetInfor.getPet().getPortrait() == null || AppUtils.IsNullString(myPetInfor.getPet().getPortrait())) {
                        ((ImageView) viewHolder.getView(R.id.civ_item_pet_avatar)).setImageResource(petImageid);
                    } else {
                        viewHolder.setImageByUrl(R.id.civ_item_pet_avatar, myPetInfor.getPet().getPortrait(), petImageid);
                    }

                } else {
                    ((ImageView) viewHolder.getView(R.id.civ_item_pet_avatar)).setImageResource(R.drawable.ic_pet_logo);
                }
                if (myPetInfor != null) {
                    // The out-of-fence icon shows only when the fence status is "on" and the
                    // device is outside; every other case uses the empty image.
                    if ("on".equals(myPetInfor.getFenceStatus())) {
                        if (!myPetInfor.isOutFence()) {
                            ((ImageView) viewHolder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
                        } else {
                            ((ImageView) viewHolder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.avtor_out_fence);
                        }
                    } else {
                        ((ImageView) viewHolder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
                    }
                }
                if (myPetInfor.getDeviceCode().equals(mDevCode)) {
                    ((ImageView) viewHolder.getView(R.id.civ_select_status)).setImageResource(R.drawable.select_dev_c3);
                } else {
                    ((ImageView) viewHolder.getView(R.id.civ_select_status)).setImageResource(R.drawable.kong);
                }

                // The item_view overlay is hidden for status "on" and shown for any other
                // non-empty status. An empty status leaves whatever visibility a recycled row
                // already had.
                if (!StringUtils.isEmpty(myPetInfor.getStatus())) {
                    if ("on".equals(myPetInfor.getStatus())) {
                        ((CircularImageView) viewHolder.getView(R.id.item_view)).setVisibility(View.GONE);
                    } else {
                        ((CircularImageView) viewHolder.getView(R.id.item_view)).setVisibility(View.VISIBLE);
                    }
                }

            }
        };
        myPetsLv.setAdapter(myPetsListAdapter);
        myPetsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (DataCenter.collarList != null) {
                    final CollarInforDTO infor = DataCenter.collarList.get(position);

                    //获取设备数据点埋点：切换设备
                    AppDataPointUtils.saveOnePoint(1, "switch");
                    // A device without a package, or with an expired one, only raises a dialog.
                    // The selected device and the map stay as they were.
                    if (infor.isHasPackage() == 0) {//无套餐
                        AppLog.Loge("设备未激活,无套餐");
                        AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("NoActivateDevice"),
                                LangComm.getString("NeedActivateDeviceToWork"), LangComm.getString("cancel"),
                                LangComm.getString("Activate"), null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppLog.Loge("点击去激活");
                                        AppUtils.getActivitePackageActivity(mContext, infor.getDeviceCode());
                                    }
                                }, false);
                    } else if (infor.isPkgTimeOut()) {
                        // If the device is not in AppContext1.DeviceList, no dialog is shown and
                        // the click has no visible effect.
                        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(infor.getDeviceCode(), AppContext1.DeviceList);
                        if (deviceInfo != null) {
                            int isOwner = deviceInfo.getIsOwner();//1为个人，0为被授权的
                            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                            if (isOwner == 1) {
                                AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"), infor.getDeviceName()), LangComm.getString("goto_pay"),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppLog.Loge("该设备购买过套餐，前往购买：" + infor.getDeviceCode());
                                                AppUtils.getOpenPackageServiceActivity(mContext, infor.getDeviceCode());
                                            }
                                        });
                            } else {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut_accredit"), infor.getDeviceName()),
                                        LangComm.getString("confirm"), null);
                            }
                        }
                    } else {
                        updateLedLight(infor);
                        //获取服务器的数据
                        getLocationTime();
                        // Switching device resets the location mode and the task counters, so
                        // state from the previous device does not carry over.
                        locationMode = CollarBiz.operateCode_real;
                        isRunning = false;
                        taskCount = 0;
                        // The warning is hidden first and is passed on to showFenceWarn only for a
                        // device whose fence is "on" and which is outside it.
                        layoutFenceWarn.setVisibility(View.GONE);
                        if ("on".equals(infor.getFenceStatus()) && infor.isOutFence()) {
                            showFenceWarn(infor);
                        }
                        if (infor != null) {
                            String code = infor.getDeviceCode();
                            mDevCode = code;
                            //点击列表时，把之前存储的信息全部清空
                            fenceListBeans.clear();
                            DataHelper.getFenceData().clear();
                            if (googleMap != null) {
                                // Order matters here. The map is cleared and redrawn before
                                // showClickMarker, which looks up the new device's marker in
                                // allMarkers.
                                MapClear();//地图上的一些全部元素。
                                removeOverly(true);//地图元素数据清空。
                                //初始加入点。
                                setAllDataInMap();
                                showClickMarker(code, false);
                                // The device position is converted from WGS-84 to GCJ-02 before
                                // use. The result holds latitude at index 0 and longitude at index
                                // 1.
                                double[] latlons = GPSUtil.gps84_To_Gcj02(infor.getWorkInfo().getLat(), infor.getWorkInfo().getLon());
                                LatLng latLng = new LatLng(latlons[0], latlons[1]);
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DataCenter.mapZoom));
                            }
                            // The service request runs even when the map is not ready.
                            getServiceInfo(code);
                        }
                    }
                }
            }
        });
    }

    public String getDeviceCode() {
        return mDevCode;
    }

    public int getFlag_function() {
        return flag_function;
    }

    /**
     * An empty device code sends no request. The fence limit is taken only when the server returns
     * a non-zero count, so 0 keeps the previous limit. followFenceFrequency is stored whenever a
     * response body exists, even without app services.
     */
    public void getServiceInfo(String deviceCode) {
        if (!StringUtils.isEmpty(deviceCode)) {
            CollarBiz.getCollarPermission(deviceCode, AppUtils.getUserToken(this), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    CollarServiceBean dto = (CollarServiceBean) obj;
                    if (dto != null) {
                        CollarServiceBean.Services services = null;
                        if (dto.getAppServices() != null) {
                            DataCenter.collarServiceBean = dto;
                            services = dto.getAppServices();
                            DataCenter.trackService = services.isTrackService();
                            if (services.getFenceCount() != 0) {
                                DataHelper.FENCE_NUMBER = services.getFenceCount();
                            }
                            DataCenter.isHighestPac = dto.isHighestPac();
                        }

                        DataCenter.followFenceFrequency = dto.getFollowFenceFrequency();

                    }

                }

                @Override
                public boolean onFail(int code, String errorMsg) {
                    HttpToast.ToastDefault(CollarMainGoogleActivity.this, code, errorMsg);
                    return false;
                }
            });
        }
    }

    private void showFenceWarn(CollarInforDTO infor) {
        String name = "";
        if (infor != null && infor.getPet() != null && !AppUtils.IsNullString(infor.getPet().getName())) {
            name = infor.getPet().getName();
        }
        layoutFenceWarn.setVisibility(View.GONE);
        tvFenceWarn.setText(LangComm.getString("fence_out_warn"));
    }

    /**
     * Returns quietly for an unknown device code. The package checks match the list click. Only a
     * device with an active package gets its marker selected, and only if that marker is found;
     * showFence is passed through to the marker overload.
     */
    private void showClickMarker(String deviceCode, boolean showFence) {
        final CollarInforDTO dto = DataCenter.getInforByCode(deviceCode);
        if (dto == null) {
            return;
        }

        if (dto.isHasPackage() == 0) {//无套餐
            AppLog.Loge("设备未激活,无套餐");
            AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("NoActivateDevice"),
                    LangComm.getString("NeedActivateDeviceToWork"), LangComm.getString("cancel"),
                    LangComm.getString("Activate"), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppLog.Loge("点击去激活");
                            AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());
                        }
                    }, false);
        } else if (dto.isPkgTimeOut()) {
            //套餐过期
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
            if (deviceInfo != null) {
                int isOwner = deviceInfo.getIsOwner();//1为个人，0为被授权的
                AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                if (isOwner == 1) {
                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()), LangComm.getString("goto_pay"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppLog.Loge("该设备购买过套餐，前往购买：" + dto.getDeviceCode());
                                    AppUtils.getOpenPackageServiceActivity(mContext, dto.getDeviceCode());
                                }
                            });
                } else {
                    AppDialog.showOneButton(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut_accredit"), dto.getDeviceName()),
                            LangComm.getString("confirm"), null);
                }
            }
        } else {
            Marker marker = getMarkerByCode(allMarkers, deviceCode);
            if (marker != null) {
                showClickMarker(marker, showFence);
            }
        }
    }
}
