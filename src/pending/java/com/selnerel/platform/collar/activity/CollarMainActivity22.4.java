package com.selnerel.platform.collar.activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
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
import com.selnerel.platform.collar.dto.OverlayBean;
import com.selnerel.platform.collar.utils.PermisstionUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollarMainActivity22 extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener,
        MyDialog.SaveTrackRecodeImpl {
    // 地图上的叠加物
    private List<OverlayBean> list_overlay;
    private List<FenceListBean> fenceListBeans;
    private View ll_Fence, layoutFenceWarn;
    private TextView tvFenceWarn;

    private ListView myPetsLv;
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    private Map<Marker, String> allMarkers = new HashMap<>();
    private List<Circle> circleFenceList = new ArrayList<>();

    private String mDevCode;

    private int flag_function = 0;
    private String locationMode = CollarBiz.operateCode_real;
    private TextView tv_ceshi_location, tv_ceshi_step, tv_gpsSign, tv_noticeServerContent;
    private View view_noticeServer;
    private LocationClient mLocClient;
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;
    private DeviceInfo mDeviceInfo;
    private int historyShowMarkCount = 0;
    private boolean isRunning = false;

    private void checkPermission() {
        final String[] strPer = { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION" };
        grantedCount = 0;
        // requestEach emits one result per entry of strPer, so the location client starts only
        // after the last of both permissions is granted; grantedCount is reset above so a repeated
        // request counts again from zero.
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == strPer.length) {
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);
                        option.setCoorType("bd09ll");
                        // Requests a fix every 20000 ms, that is every 20 seconds, in bd09ll
                        // coordinates, the form the Baidu map expects.
                        option.setScanSpan(20000);
                        option.setNeedDeviceDirect(true);
                        mLocClient.setLocOption(option);
                        mLocClient.start();
                    }
                } else {
                    // A denial that Android still allows explaining gets the location reason text;
                    // any other denial gets the general prompt to check permissions.
                    if (permission.shouldShowRequestPermissionRationale) {
                        ShowPermissionDialog(LangComm.getString("location_author"));
                    } else {
                        ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                    }
                }
            }
        });
    }

    private void ShowPermissionDialog(String showText) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        // A single dialog is reused, and it is not shown again while it is already visible.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), showText, LangComm.getString("confirm"), null);
        }
    }

    /**
     * 初始化设备下拉列表
     */
    private void initPetList() {
        myPetsLv = (ListView) findViewById(R.id.lv_my_pets);
        myPetsListAdapter = new CommonListAdapter<CollarInforDTO>(this, DataCenter.collarList, R.layout.collar_main_list_item) {
            @Override
            public void convert(ViewHolder holder, CollarInforDTO dto, int position) {
                // The row reads the collar from DataCenter.collarList by position, not from the
                // dto argument, so the list and the adapter data must stay in the same order.
                CollarInforDTO collar = DataCenter.collarList.get(position);
                if (collar != null && collar.getPet() != null) {
                    int petHead = R.drawable.icon_dog_defult;
                    // Pet type 1 uses the cat placeholder and every other type uses the dog one.
                    // The placeholder is also used while a portrait URL loads or when it is empty.
                    if (collar.getPet().getPetType() == 1) {
                        petHead = R.drawable.icon_cat_defult;
                    }
                    if (collar.getPet().getPortrait() != null && !AppUtils.IsNullString(collar.getPet().getPortrait())) {
                        holder.setImageByUrl(R.id.civ_item_pet_avatar, collar.getPet().getPortrait(), petHead);
                    } else {
                        ImageView imageView = (ImageView) holder.getView(R.id.civ_item_pet_avatar);
                        imageView.setImageResource(petHead);
                    }
                } else {
                    ImageView imageView = (ImageView) holder.getView(R.id.civ_item_pet_avatar);
                    imageView.setImageResource(R.drawable.ic_pet_logo);
                }

                if (collar != null) {
                    // The out-of-fence badge appears only when the fence is on and the collar is
                    // outside; every other case shows the empty image so reused rows lose an old
                    // badge.
                    if ("on".equals(collar.getFenceStatus())) {
                        if (!collar.isOutFence()) {
                            ImageView imageView = (ImageView) holder.getView(R.id.civ_fence_status);
                            imageView.setImageResource(R.drawable.kong);
                        } else {
                            ImageView imageView = (ImageView) holder.getView(R.id.civ_fence_status);
                            imageView.setImageResource(R.drawable.avtor_out_fence);
                        }
                    } else {
                        ImageView imageView = (ImageView) holder.getView(R.id.civ_fence_status);
                        imageView.setImageResource(R.drawable.kong);
                    }
                }

                // Marks the row whose device code matches the selected mDevCode.
                if (collar.getDeviceCode().equals(mDevCode)) {
                    ImageView imageView = (ImageView) holder.getView(R.id.civ_select_status);
                    imageView.setImageResource(R.drawable.select_dev_c3);
                } else {
                    ImageView imageView = (ImageView) holder.getView(R.id.civ_select_status);
                    imageView.setImageResource(R.drawable.kong);
                }

                // An empty status leaves the overlay view as it is; "on" hides it and any other
                // value shows it.
                if (!StringUtils.isEmpty(collar.getStatus())) {
                    if ("on".equals(collar.getStatus())) {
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
                if (DataCenter.collarList != null) {
                    final CollarInforDTO dto = DataCenter.collarList.get(position);

                    AppDataPointUtils.saveOnePoint(1, "switch");
                    // Checks run in this order: no package shows the activation dialog, an expired
                    // package shows a renewal dialog, and only a device with a current package is
                    // switched to.
                    if (dto.isHasPackage() == 0) {
                        AppLog.Loge("设备未激活,无套餐");
                        AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("NoActivateDevice"),
                                LangComm.getString("NeedActivateDeviceToWork"), LangComm.getString("cancel"), LangComm.getString("Activate"),
                                null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 去激活
                                        AppLog.Loge("点击去激活");
                                        AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());

                                    }
                                }, false);
                    } else if (dto.isPkgTimeOut()) {
                        // If the device is not found in AppContext1.DeviceList, no dialog appears
                        // and the selection does not change.
                        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
                        // 套餐过了有效期,需要重新激活
                        if (deviceInfo != null) {
                            int isOwner = deviceInfo.getIsOwner();//1为个人，0为被授权的
                            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                            // Only the owner (1) is offered the payment page; an authorized user
                            // (0) only sees a one-button notice.
                            if (isOwner == 1) {
                                AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                                        String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()),
                                        LangComm.getString("goto_pay"), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppLog.Loge("该设备购买过套餐，前往购买：" + dto.getDeviceCode());
                                                AppUtils.getOpenPackageServiceActivity(mContext, dto.getDeviceCode());
                                            }
                                        });
                            } else {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                        String.format(LangComm.getString("pkgTimeOut_accredit"), dto.getDeviceName()),
                                        LangComm.getString("confirm"), null);
                            }
                        }
                    } else {
                        // 点击设备横条之后,更新手表LED
                        updateLedLight(dto);
                        // Switching resets live location mode and the running flag, and hides the
                        // fence warning before it is shown again for a device that is out of its
                        // fence.
                        getLocationTime();
                        locationMode = CollarBiz.operateCode_real;
                        isRunning = false;
                        layoutFenceWarn.setVisibility(View.GONE);
                        if ("on".equals(dto.getFenceStatus()) && dto.isOutFence()) {
                            // 围栏开启且设备在围栏外时,点击横条立马显示告警
                            showFenceWarn(dto);
                        }

                        if (dto != null) {
                            String deviceCode = dto.getDeviceCode();
                            mDevCode = deviceCode;

                            // 数据源改变,所以重新获取数据
                            fenceListBeans.clear();
                            DataHelper.getFenceData().clear();
                            removeOverly(true);
                            onFenceClick(false);
                            showClickMarker(deviceCode, false);
                            getServiceInfo(deviceCode);
                        }
                    }
                }
            }
        });
    }

    /**
     * 项圈多于一个时才会显示此列表
     *
     * @param collarInforDTOs
     * @return
     */
    private boolean isShowPetList(List<CollarInforDTO> collarInforDTOs) {
        // The list is shown only when there are two or more collars.
        if (DataCenter.collarList == null || DataCenter.collarList.size() == 0 || DataCenter.collarList.size() == 1) {
            return false;
        }
        return true;
    }

    /**
     * 如果没有服务,显示在地图页面上,有各种套餐时则显示为不同的提示语
     *
     * @param dto
     */
    private void setShowNotHavePermission(CollarInforDTO dto) {
        // The notice is hidden first and shown only by the first matching case. First-order
        // purchase takes precedence over no package, which takes precedence over an expired
        // package.
        view_noticeServer.setVisibility(View.GONE);

        if (dto != null) {
            if (dto.getIsBuyingFirstOrder() == 1) {
                // 是绑定后立刻购买的设备
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("EquipmentActivationDes"));
            } else if (dto.isHasPackage() == 0) {
                // 设备未激活
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("NeedActivateDeviceToWork"));
            } else if (dto.isPkgTimeOut()) {
                // 套餐设备过期了
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("PakServerTimeOut"));
            } else if (!dto.isHasService()) {
                // 套餐未过期,但是服务没了
                if (AppUtils.isNeedUpdateServerDlg(this, mDevCode))
                    PermisstionUtils.HasServie(this, dto.isHasService(), mDevCode);
            }
        }
    }

    // 获取当前选中设备的Code
    public String getDeviceCode() {
        return mDevCode;
    }

    public int getFlag_function() {
        return flag_function;
    }

    public void getServiceInfo(String devId) {
        if (!StringUtils.isEmpty(devId))
            CollarBiz.getCollarPermission(devId, AppUtils.getUserToken(this), new MyNetBack() {

                @Override
                public boolean onFail(int errorCode, String errorMsg) {
                    HttpToast.ToastDefault(CollarMainActivity22.this, errorCode, errorMsg);
                    return false;
                }

                @Override
                public void onSuccess(Object ob) {
                    CollarServiceBean dto = (CollarServiceBean) ob;
                    if (dto != null) {
                        if (dto.getAppServices() != null) {
                            DataCenter.collarServiceBean = dto;
                            CollarServiceBean.Services service = dto.getAppServices();
                            DataCenter.trackService = service.isTrackService();
                            DataCenter.followFenceFrequency = dto.getFollowFenceFrequency();
                            // A fence count of 0 from the server leaves the current
                            // DataHelper.FENCE_NUMBER unchanged rather than setting it to zero.
                            if (service.getFenceCount() != 0) {
                                DataHelper.FENCE_NUMBER = service.getFenceCount();
                            }

                            DataCenter.isHighestPac = dto.isHighestPac();
                        }

                        // The client is stopped before the new option is applied and then started
                        // again, so the option built here replaces the one set after the
                        // permission check.
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);
                        option.setCoorType("bd09ll");
                        option.setScanSpan(20000);
                        if (mLocClient.isStarted()) {
                            mLocClient.stop();
                        }

                        mLocClient.setLocOption(option);
                        mLocClient.start();
                    }
                }
            });
    }

    /**
     * 出现系统弹窗或者点击横条的时候,显示其状态栏
     *
     * @param dto
     */
    private void showFenceWarn(CollarInforDTO dto) {
        if (dto != null && dto.getPet() != null && !AppUtils.IsNullString(dto.getPet().getName())) {
            dto.getPet().getName();
        }
        // The warning layout stays hidden here; only its text is set.
        layoutFenceWarn.setVisibility(View.GONE);
        tvFenceWarn.setText(LangComm.getString("fence_out_warn"));
    }

    /**
     * Linear search over the values; returns null when no marker has the code. If several markers
     * share a code, HashMap iteration order decides which one is returned.
     */
    public static Marker getMarkerByCode(Map<Marker, String> map, String value) {
        Marker key1 = null;
        for (Marker key : map.keySet()) {
            if (map.get(key).equals(value)) {
                key1 = key;
                return key1;
            }
        }
        return key1;
    }

    /**
     * 如果围栏数据改变, 重新开启页面时,也要判断是否显示围栏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshFenc(String code) {
        if (!StringUtils.isEmpty(code)) {
            if (code.equals("refesh_fence")) {
                setFenceView(true);
            }
            if (code.equals("refresh_main")) {
                reflashAllData();
                // 重新开启首页时,主动调用一次,获取设备的服务
                getServiceInfo(mDevCode);
            }
            // The fence is switched off through onFenceClick only when the selected device still
            // reports it as on; an unknown device code ends handling here.
            if (code.equals("fence_main_off")) {
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto == null) {
                    return;
                }

                if ("on".equals(dto.getFenceStatus())) {
                    onFenceClick(true);
                }
            }
        }
    }

    /**
     * 点击设备信息,设备切换
     */
    private void showClickMarker(String deviceCode, boolean isRefreshPush) {
        final CollarInforDTO dto = DataCenter.getInforByCode(deviceCode);
        if (dto == null) {
            return;
        }

        // Same package checks as the list click; the marker is looked up and shown only when the
        // package is active, and nothing happens when no marker has that code.
        if (dto.isHasPackage() == 0) {
            AppLog.Loge("设备未激活,无套餐");
            AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("NoActivateDevice"),
                    LangComm.getString("NeedActivateDeviceToWork"), LangComm.getString("cancel"), LangComm.getString("Activate"),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppLog.Loge("点击去激活");
                            // 去激活
                            AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());

                        }
                    }, false);
        } else if (dto.isPkgTimeOut()) {
            // 套餐过了有效期,需要重新激活
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
            if (deviceInfo != null) {
                int isOwner = deviceInfo.getIsOwner();//1为个人，0为被授权的
                AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                if (isOwner == 1) {
                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                            String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()),
                            LangComm.getString("goto_pay"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppLog.Loge("该设备购买过套餐，前往购买：" + dto.getDeviceCode());
                                    AppUtils.getOpenPackageServiceActivity(mContext, dto.getDeviceCode());
                                }
                            });
                } else {
                    AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                            String.format(LangComm.getString("pkgTimeOut_accredit"), dto.getDeviceName()),
                            LangComm.getString("confirm"), null);
                }
            }
        } else {
            Marker marker = getMarkerByCode(allMarkers, deviceCode);
            if (marker != null) {
                showClickMarker(marker, isRefreshPush);
            }
        }
    }

    private void showClickMarker(Marker marker, boolean isRefreshPush) {
        if (marker == null) {
            return;
        }

        String deviceCode = allMarkers.get(marker);
        // A marker with no code returns before mDevCode changes, so the current selection is kept.
        if (TextUtils.isEmpty(deviceCode)) {
            return;
        }

        // mDevCode must be set before the helpers below, since most of them read it rather than
        // the deviceCode argument.
        mDevCode = deviceCode;
        // 重新点击之后,将计数器重置
        historyShowMarkCount = 0;
        moveToSelectDev();
        mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        AppUtils.isShowServerTime(CollarMainActivity22.this, deviceCode, DataCenter.collarList);
        AppUtils.isNoticeTrackAndRecode(CollarMainActivity22.this, mDevCode, DataCenter.collarList);

        // 初始化项圈最新围栏数据
        updateCollarFence(mDevCode);
        CollarInforDTO dto = DataCenter.getInforByCode(deviceCode);

        updateCollarLocation(mDevCode);

        moveThePosition(dto);

        // 测试定位图标
        showLocation(dto, isRefreshPush);

        // 更新marker的背景
        setMarkBacnk();
        // 设置跟踪模式的背景
        setTrackBacnk();
        // 设置marker的icon
        setAllMarkIcon();

        // 点击marker时,让其显示在所有marker的上层
        marker.setToTop();
        // 进行设备在线的判断
        checkCollRealOnline(mDevCode, false);
        tv_ceshi_step.setVisibility(View.GONE);
        tv_gpsSign.setVisibility(View.GONE);

        getLatestDevData(mDevCode);
        ShowInfoWindow(deviceCode);

        // 设置该设备的围栏
        setFenceView(false);
    }

    /**
     * 更新项圈的位置
     *
     * @param devId
     */
    private void updateCollarLocation(String devId) {
        CollarInforDTO dto = DataCenter.getInforByCode(devId);
        if (dto != null) {
            if (dto.getWorkInfo() != null) {
                // The text shows longitude before latitude.
                tv_ceshi_location.setText("下发位置：<" + dto.getWorkInfo().getLon() + "," + dto.getWorkInfo().getLat() + ">");
            }
        }
    }

    /**
     * 设置和删除围栏是否显示
     *
     * @param isRefresh
     */
    private void setFenceView(boolean isRefresh) {
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        if (dto != null) {
            // The fence button image follows both the fence state and dark mode.
            if ("on".equals(dto.getFenceStatus())) {
                int res = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_fence_2_night : R.drawable.collar_main_fence_2;
                ll_Fence.setBackgroundResource(res);
                CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object ob) {
                        List<FenceListBean> fenceListBeans = (List<FenceListBean>) ob;
                        DataHelper.setFenceListBean(fenceListBeans);
                        CollarMainActivity22.this.fenceListBeans = fenceListBeans;
                        AppLog.Loge("获取围栏数据为:" + CollarMainActivity22.this.fenceListBeans.size());
                        // 只有获取列表,更新页面时,才删除叠加物
                        if (isRefresh) {
                            removeOverly(false);
                        }

                        getIsOnFence(CollarMainActivity22.this.fenceListBeans, dto);
                    }

                    @Override
                    public boolean onFail(int errorCode, String errorMsg) {
                        return false;
                    }
                });
            } else {
                // With the fence off, every fence circle is removed and the list emptied, so
                // turning the fence on later redraws from the server list.
                for (Circle circle : circleFenceList) {
                    circle.remove();
                }
                circleFenceList.clear();

                removeOverly(false);
                int res = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_fence_1_night : R.drawable.collar_main_fence_1;
                ll_Fence.setBackgroundResource(res);
                layoutFenceWarn.setVisibility(View.GONE);
            }
        }
    }

    // 请求数据之后,删除地图上的叠加物
    private void removeOverly(boolean isChangeDev) {
        // In both modes the whole list is emptied after the loop, so overlays left on the map in
        // device-switch mode are no longer tracked here.
        if (list_overlay.size() > 0) {
            for (int i = 0; i < list_overlay.size(); i++) {
                // Device switch removes overlays of every other device and keeps the newly
                // selected one; a list refresh removes only the selected device's overlays so they
                // can be drawn again.
                if (isChangeDev) {// 设备切换,删除不属于当前选中项圈的所有view
                    if (!list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getOverlay().remove();
                    }
                } else {// 列表刷新,删除属于当前选中项圈的所有view
                    if (list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getOverlay().remove();
                    }
                }
            }
            // 删完view之后,也要删除集合的数据
            list_overlay.clear();
        }
        AppLog.Loge("yichu", list_overlay.toString());
    }
}// end class
