package com.selnerel.platform.collar5.activity;

import android.Manifest;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarServiceBean;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.collar5.utils.PermisstionC5Utils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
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
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Collar5MainActivity extends BaseFatherFragmentActivity implements
        BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    private LocationClient mLocClient;
    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;
    private Map<Marker, String> allMarkers = new HashMap<Marker, String>();
    private int flag_function = 0;          //实时定位,追踪,围栏标识

    private TextView tvFenceWarn;
    private View layoutFenceWarn;
    private String mDevCode;
    private List<FenceListBean> fenceListBeans;

    List<Collar5InforDTO> mycollarList;             //所有绑定的设备
    private View view_noticeServer;
    private TextView tv_noticeServerContent;

    private ListView myPetsLv;
    private View pet_other_infor;

    private View ll_more_show;
    private View ll_sports;
    private String locationMode = CollarBiz.operateCode_real; //定位模式

    /**
     * 隐藏其他不相关界面
     */
    private void hiddenOtherView() {
        AnimationUtils.showAndHiddenAnimation(ll_more_show,
                AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
        AnimationUtils.showAndHiddenAnimation(pet_other_infor,
                AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
        AnimationUtils.showAndHiddenAnimation(ll_sports,
                AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 300);
    }

    /**
     * Requests coarse location and starts the location client only after every requested
     * permission is granted; each denial shows a dialog instead.
     */
    private void checkPermission() {
        //申请定位权限, 全部授权后启动定位
        final String[] strPer = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

        // Reset on every call so that grants from an earlier request cannot count toward this one.
        grantedCount = 0;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            grantedCount++;

                            // requestEach emits one result per permission, so the client starts
                            // once, on the grant that brings the count to the array length. With
                            // the single permission here, that is the first grant.
                            if (grantedCount == strPer.length) {
                                LocationClientOption option = new LocationClientOption();
                                option.setOpenGps(true);          //打开gps
                                option.setCoorType("bd09ll");     //设置坐标类型
                                // Scan interval in milliseconds: 1000 * 20 = 20000, a fix every 20
                                // seconds.
                                option.setScanSpan(1000 * 20);
                                option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
                                mLocClient.setLocOption(option);
                                mLocClient.start();
                            }

                        } else {
                            // Denied, but the system still allows asking again, so the dialog
                            // explains why location is needed. Otherwise the dialog points the
                            // user to grant it by hand.
                            if (permission.shouldShowRequestPermissionRationale) {//deneid! but  you can request again!
                                ShowPermissionDialog(LangComm.getString("location_author"));
                            } else {//deneid! you must set it authorization youself!
                                ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                            }
                        }
                    }
                });
    }

    private int grantedCount = 0;

    private PermissionDialog mPermissionDialog = null;

    /**
     * The dialog is created once and reused. It is shown only when its inner dialog exists and is
     * not already on screen, so repeated denials never stack dialogs.
     */
    private void ShowPermissionDialog(String content) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content, LangComm.getString("confirm"), null);
        }
    }

    private void initPetList() {
        myPetsLv = findViewById(R.id.lv_my_pets);

        //设置宠物列表数据源,监听和选中设备的处理
        myPetsListAdapter = new CommonListAdapter<Collar5InforDTO>(
                Collar5MainActivity.this, DataCenterC5.collarListC5,
                R.layout.collar_main_list_item) {
            @Override
            public void convert(ViewHolder holder, Collar5InforDTO collarInforDTO, int pos) {

                // The row is read from DataCenterC5.collarListC5 by position rather than from the
                // passed item, so that list must stay in step with the adapter's data.
                Collar5InforDTO collarInforDTO2 = DataCenterC5.collarListC5.get(pos);
                int dogIcon;
                if (collarInforDTO2 == null || collarInforDTO2.getPet() == null) {
                    ((ImageView) holder.getView(R.id.civ_item_pet_avatar)).setImageResource(R.drawable.ic_pet_logo);
                } else {
                    // Pet type 1 gets the cat placeholder; every other type gets the dog
                    // placeholder. The same placeholder is used while a portrait URL loads.
                    if (collarInforDTO2.getPet().getPetType() == 1) {
                        dogIcon = R.drawable.icon_cat_defult;
                    } else {
                        dogIcon = R.drawable.icon_dog_defult;
                    }
                    if (collarInforDTO2.getPet().getPortrait() == null || AppUtils.IsNullString(collarInforDTO2.getPet().getPortrait())) {
                        ((ImageView) holder.getView(R.id.civ_item_pet_avatar)).setImageResource(dogIcon);
                    } else {
                        holder.setImageByUrl(R.id.civ_item_pet_avatar, collarInforDTO2.getPet().getPortrait(), dogIcon);
                    }
                }

                if (collarInforDTO2 != null) {
                    // The out-of-fence badge appears only when the fence is "on" and the collar is
                    // outside it. In every other case the slot is blank.
                    if ("on".equals(collarInforDTO2.getFenceStatus())) {
                        if (!collarInforDTO2.isOutFence()) {
                            ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
                        } else {
                            ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.avtor_out_fence);
                        }
                    } else {
                        ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
                    }
                }

                // The selection mark follows mDevCode, so mDevCode must be updated before
                // notifyDataSetChanged for the new row to be marked.
                if (collarInforDTO2.getDeviceCode().equals(mDevCode)) {
                    ((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.select_dev_c3);
                } else {
                    ((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.kong);
                }

                // An empty status leaves the overlay's visibility as it was. A status of "on"
                // hides the overlay, and any other value shows it.
                if (!StringUtils.isEmpty(collarInforDTO2.getStatus())) {
                    if ("on".equals(collarInforDTO2.getStatus())) {
                        ((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.GONE);
                    } else {
                        ((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.VISIBLE);
                    }
                }

            }
        };
        myPetsLv.setAdapter(myPetsListAdapter);

        myPetsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // When the shared list is empty, it is refilled from mycollarList before indexing
                // by the clicked position.
                if (DataCenterC5.collarListC5.isEmpty()) {
                    DataCenterC5.collarListC5.clear();
                    DataCenterC5.collarListC5.addAll(mycollarList);
                }

                if (DataCenterC5.collarListC5 != null) {
                    final Collar5InforDTO dto = DataCenterC5.collarListC5.get(pos);

                    AppDataPointUtils.saveOnePoint(1, "switch");

                    // A device with no package stops here with an activation prompt. Nothing is
                    // switched.
                    if (dto.isHasPackage() == 0) {
                        AppLog.Loge("设备未激活,无套餐");
                        AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("NoActivateDevice"), LangComm.getString("NeedActivateDeviceToWork"),
                                LangComm.getString("cancel"), LangComm.getString("Activate"),
                                null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppLog.Loge("点击去激活");
                                        AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());
                                    }
                                }, false);
                        return;
                    }

                    // An expired package also stops the switch. Owners (isOwner == 1) are offered
                    // payment, authorized users only get a notice, and an unknown device gets no
                    // dialog at all.
                    if (dto.isPkgTimeOut()) {
                        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
                        if (deviceInfo != null) {
                            int isOwner = deviceInfo.getIsOwner();
                            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                            if (isOwner == 1) {
                                AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()),
                                        LangComm.getString("goto_pay"), new View.OnClickListener() {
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
                        return;
                    }

                    //刷新信息(接受推送,切换设备是刷新)
                    updateLedLight(dto);
                    getLocationTime();

                    //刷新围栏界面等,以及围栏信息
                    locationMode = CollarBiz.operateCode_real;
                    dealWithWarnText(dto);

                    final String deviceCode;
                    if (dto != null) {
                        deviceCode = dto.getDeviceCode();
                        // Set before notifyDataSetChanged so the list marks the newly selected
                        // row.
                        mDevCode = deviceCode;
                        myPetsListAdapter.notifyDataSetChanged();
                        // Both fence lists are cleared before overlays are removed, so the next
                        // device's fences start from nothing.
                        fenceListBeans.clear();
                        DataHelper.getFenceData().clear();

                        //清除围栏
                        removeOverly(true);

                        onFenceClick(false);

                        //设置切换设备后的图标
                        showClickMarker(deviceCode, false);

                        //刷新服务信息
                        getServiceInfo(deviceCode);
                    }
                }
            }
        });
    }

    /**
     * 是否显示宠物列表(多于一个设备时显示)
     *
     * @return
     */
    private boolean isShowPetList(List<Collar5InforDTO> listDevice) {
        // Decides from DataCenterC5.collarListC5, not from the argument. The list shows only with
        // two or more devices; null, empty or a single device returns false.
        if (DataCenterC5.collarListC5 == null || DataCenterC5.collarListC5.size() == 0
                ||
                DataCenterC5.collarListC5.size() == 1
        ) {
            return false;
        } else if (DataCenterC5.collarListC5.size() > 1) {
            return true;
        }
        return false;
    }

    //是否需要提示激活或开通服务
    private void setShowNotHavePermission(Collar5InforDTO collar5InforDTO) {
        // Hidden first so a device that needs no notice leaves the banner off.
        view_noticeServer.setVisibility(View.GONE);
        if (collar5InforDTO != null) {

            // Checks run in priority order: first-order activation, then no package, then expired
            // package. Only a device passing all three reaches the service check.
            if (collar5InforDTO.getIsBuyingFirstOrder() == 1) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("EquipmentActivationDes"));
            } else if (collar5InforDTO.isHasPackage() == 0) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("NeedActivateDeviceToWork"));
            } else if (collar5InforDTO.isPkgTimeOut()) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("PakServerTimeOut"));
            } else {
                //服务检测
                if (!collar5InforDTO.isHasService()) {

                    //检查服务是否需要更新
                    if (AppUtils.isNeedUpdateServerDlg(this, mDevCode)) {

                        PermisstionC5Utils.HasServie(this, collar5InforDTO.isHasService(), mDevCode);
                    }
                }
            }
        }
    }

    //选中设备后显示对应的地图标记,未激活或套餐过期时弹出提示
    private void showClickMarker(String deviceCode, boolean model) {
        // Repeats the package checks from the list click, so a marker is highlighted only for an
        // active, unexpired device.
        final Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(deviceCode);

        // An unknown code returns silently, without a dialog.
        if (dto == null)                       //没有推送设备,dto ==null
            return;
        if (dto.isHasPackage() == 0) {
            AppLog.Loge("设备未激活,无套餐");
            AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"),
                    LangComm.getString("NoActivateDevice"), LangComm.getString("NeedActivateDeviceToWork"),
                    LangComm.getString("cancel"), LangComm.getString("Activate"),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppLog.Loge("点击去激活");
                            AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());
                        }
                    }, false);
            return;
        }
        if (dto.isPkgTimeOut()) {
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
            if (deviceInfo != null) {
                int isOwner = deviceInfo.getIsOwner();
                AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                if (isOwner == 1) {
                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()),
                            LangComm.getString("goto_pay"), new View.OnClickListener() {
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
            return;
        } else {
            // No marker for the code means nothing is highlighted.
            Marker MyMarker = getMarkerByCode(allMarkers, deviceCode);
            if (MyMarker != null)
                showClickMarker(MyMarker, model);
        }
    }

    public String getDeviceCode() {
        return mDevCode;
    }

    public int getFlag_function() {
        return flag_function;
    }

    //获取用户信息和套餐信息
    public void getServiceInfo(String deviceCode) {
        // An empty device code skips the request entirely.
        if (!StringUtils.isEmpty(deviceCode)) {
            CollarBiz.getCollarPermission(deviceCode, AppUtils.getUserToken(Collar5MainActivity.this), new MyNetBack() {

                @Override
                public boolean onFail(int errorCode, String errorMsg) {
                    HttpToast.ToastDefault(Collar5MainActivity.this, errorCode, errorMsg);
                    return false;
                }

                @Override
                public void onSuccess(Object t) {

                    CollarServiceBean collarServiceBean = (CollarServiceBean) t;
                    if (collarServiceBean != null) {
                        CollarServiceBean.Services appServices = null;
                        if (collarServiceBean.getAppServices() != null) {
                            DataCenter.collarServiceBean = collarServiceBean;

                            appServices = collarServiceBean.getAppServices();
                            DataCenter.trackService = appServices.isTrackService();
                            DataCenter.followFenceFrequency = collarServiceBean.getFollowFenceFrequency();

                            // A fence count of 0 leaves the previous FENCE_NUMBER in place.
                            if (appServices.getFenceCount() != 0) {
                                DataHelper.FENCE_NUMBER = appServices.getFenceCount();           //围栏个数
                            }

                            DataCenter.isHighestPac = collarServiceBean.isHighestPac();
                        }

                        //重新启动定位
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);
                        option.setCoorType("bd09ll");
                        option.setScanSpan(1000 * 20);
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

    /**
     * 围栏警告文字处理
     *
     * @param dto
     */
    private void showFenceWarn(Collar5InforDTO dto) {
        dealWithWarnText(dto);
    }

    /**
     * Builds the warning line for the selected device only. Any other device code returns without
     * changes.
     */
    private void dealWithWarnText(Collar5InforDTO dto) {
        if (dto == null)
            return;
        if (!dto.getDeviceCode().equals(mDevCode)) {        //只处理当前选中的设备
            return;
        }
        String petName;
        String deviceName = dto.getDeviceName();
        layoutFenceWarn.setVisibility(View.GONE);
        StringBuffer sb = new StringBuffer();

        if (dto.getPet() == null || AppUtils.IsNullString(dto.getPet().getName())) {
            petName = "";
        } else {
            petName = dto.getPet().getName();
        }
        // Falls back to the device name when the pet has no name.
        if (AppUtils.IsNullString(petName)) {
            petName = deviceName;
        }

        if (dto.getOnOffUrgency() != null && dto.getOnOffUrgency()) {
            String realTimeContent = String.format(LangComm.getString("TopShowLookForPetNotice"), deviceName);
            // Each message ends with three spaces, so the joined text keeps a trailing gap.
            sb.append(realTimeContent).append("   ");
        }

        if (dto.isOutFence()) {
            String outFenceStr = String.format(LangComm.getString("fence_out_warn_c5"), petName);
            sb.append(outFenceStr).append("   ");
        }
        //已记录拖走状态且蓝牙未处于连接状态时,显示拖走提示
        if (SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + mDevCode, false)) {
            if (BleManager.getInstance().getBleState(dto.getMac()) != 3) {
                String outFenceStr2 = String.format(LangComm.getString("tow_out_warn_c5"), petName);
                sb.append(outFenceStr2).append("   ");
            }
        }

        String msgContent = sb.toString();
        // An empty message leaves the previous text in tvFenceWarn unchanged.
        if (!AppUtils.IsNullString(msgContent)) {
            layoutFenceWarn.setVisibility(View.GONE);

            String oldContentStr = tvFenceWarn.getText().toString();
            AppLog.Loge("旧的内容：" + oldContentStr + "---新的内容：" + msgContent);
            // Text is set only when it differs, so identical refreshes do not touch the view.
            if (!oldContentStr.equals(msgContent)) {
                AppLog.Loge("内容不一致，需要更新文本");

                tvFenceWarn.setText(msgContent);
            }
        }
    }

    /**
     * Linear scan returning the first marker mapped to targetCode, or null if there is none. Every
     * value in the map must be non-null, since equals is called on it.
     */
    public static Marker getMarkerByCode(Map<Marker, String> all, String targetCode) {
        Marker result = null;
        for (Marker marker : all.keySet()) {
            if (all.get(marker).equals(targetCode)) {
                result = marker;
                break;
            }
        }
        return result;
    }

    /**
     * 处理围栏刷新、主页刷新和关闭围栏的事件
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshFenc(String msg) {
        // Each message is checked on its own. An unknown message does nothing.
        if (!StringUtils.isEmpty(msg)) {

            if (msg.equals("refesh_fence")) {
                setFenceView(true);                                   //刷新云端围栏数据
            }

            if (msg.equals("refresh_main")) {
                reflashAllData();
                LgqLogPlus.d("获取 设备点数据");
                getServiceInfo(mDevCode);
            }

            if (msg.equals("fence_main_off")) {
                // Turning off the main fence applies only to a known device whose fence is
                // currently "on".
                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto == null) {
                    return;
                } else {
                    if ("on".equals(dto.getFenceStatus())) {
                        onFenceClick(true);                  //围栏已开启
                    }
                }
            }

        }

    }

}
