package com.selnerel.platform.collar.activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.ChenkOutFenceBean;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.OverlayBean;
import com.selnerel.platform.collar.dto.UpToCheckbean;
import com.selnerel.platform.collar.experience.PolyUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Map screen for collars. The selected device code lives in mDevCode, and most helpers read that
 * field rather than taking a parameter, so it must be set before they run.
 */
public class CollarMainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {
    private String mDevCode;
    private Map<Marker, String> allMarkers = new HashMap<>();
    private List<FenceListBean> fenceListBeans;
    private List<Circle> circleFenceList = new ArrayList<>();
    private List<OverlayBean> list_overlay;
    List<ChenkOutFenceBean> chenkOutFenceBeans;
    int i = 0;
    private int type = 1;
    private BaiduMap baiduMap;
    private DeviceInfo mDeviceInfo;
    private int historyShowMarkCount = 0;
    private View view_petShow;
    private GifImageView gif_fenceWarn;
    private View ll_Fence;
    private View layoutFenceWarn;
    private TextView tv_ceshi_step;
    private TextView tv_ceshi_location;
    private TextView tv_gpsSign;
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;

    /**
     * Entry point by device code. It checks the service package before selecting anything. With no
     * package it offers activation. With an expired package, only the owner (getIsOwner() == 1)
     * gets a renew button; an authorised user gets a notice only. If the expired device is missing
     * from AppContext1.DeviceList, nothing is shown. A device with no marker in allMarkers is
     * ignored.
     */
    private void showClickMarker(String model, boolean mustClickMyselfDev) {
        CollarInforDTO collarInfo = DataCenter.getInforByCode(model);
        if (collarInfo == null) {
            return;
        }
        if (collarInfo.isHasPackage() == 0) {
            AppLog.Loge("设备未激活,无套餐");
            AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("NoActivateDevice"), LangComm.getString("NeedActivateDeviceToWork"), LangComm.getString("cancel"), LangComm.getString("Activate"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.Loge("点击去激活");
                    AppUtils.getActivitePackageActivity(mContext,collarInfo.getDeviceCode());
                }
            },false);
        } else if (collarInfo.isPkgTimeOut()) {
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(collarInfo.getDeviceCode(), AppContext1.DeviceList);//查找baseinfo
            if (deviceInfo != null) {
                int isOwner = deviceInfo.getIsOwner();
                AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                if (isOwner == 1) {//个人 可以续费
                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"), collarInfo.getDeviceName()), LangComm.getString("goto_pay"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppLog.Loge("该设备购买过套餐，前往购买：" + collarInfo.getDeviceCode());
                            AppUtils.getOpenPackageServiceActivity(mContext,collarInfo.getDeviceCode());
                        }
                    });
                } else
                    AppDialog.showOneButton(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut_accredit"), collarInfo.getDeviceName()), LangComm.getString("confirm"), null);//被授权的
            }
        } else {
            Marker marker = getMarkerByCode(allMarkers, model);
            if (marker != null) {
                showClickMarker(marker, mustClickMyselfDev);
            }
        }
    }

    /**
     * Selects the device bound to a marker. A marker with no code in allMarkers does nothing.
     * mDevCode is assigned first because every later step reads it.
     */
    private void showClickMarker(Marker marker, boolean mustClickMyselfDev) {
        if (marker == null) {
            return;
        }
        String dev = allMarkers.get(marker);
        if (!TextUtils.isEmpty(dev)) {
            mDevCode = dev;
            // Starts the history marker count again for the newly selected device.
            historyShowMarkCount = 0;
            moveToSelectDev();
            mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            AppUtils.isShowServerTime(this, dev, DataCenter.collarList);
            AppUtils.isNoticeTrackAndRecode(this, mDevCode, DataCenter.collarList);
            updateCollarFence(mDevCode);
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(dev);
            updateCollarLocation(mDevCode);
            moveThePosition(collarInforDTO);
            showLocation(collarInforDTO, mustClickMyselfDev);
            setMarkBacnk();
            setTrackBacnk();
            // setAllMarkIcon runs before setToTop so the selected marker stays drawn above the
            // rest.
            setAllMarkIcon();
            marker.setToTop();
            checkCollRealOnline(mDevCode, false);
            tv_ceshi_step.setVisibility(View.GONE);
            tv_gpsSign.setVisibility(View.GONE);
            getLatestDevData(mDevCode);
            ShowInfoWindow(dev);
            // Runs last, with false, so the fence list is fetched for the new mDevCode without
            // first clearing its overlays.
            setFenceView(false);
        }

    }

    private void updateCollarLocation(String mDevCode) {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO != null) {
            if (collarInforDTO.getWorkInfo() != null)
                tv_ceshi_location.setText("下发位置：<" + collarInforDTO.getWorkInfo().getLon() + "," + collarInforDTO.getWorkInfo().getLat() + ">");
        }
    }

    /**
     * When the fence is "on", it fetches the fence list asynchronously, caches it in DataHelper
     * and in fenceListBeans, then redraws. With needRemoveOverly, the current device's polygons
     * are removed before redrawing. Any other status removes all circles and polygons and hides
     * the warning layout.
     */
    private void setFenceView(boolean needRemoveOverly) {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if(collarInforDTO==null)return;
        if ("on".equals(collarInforDTO.getFenceStatus())) {//开启状态
            int backGroundId;
            if (AppUtils.getDarkModeStatus(mContext))
                backGroundId = R.drawable.collar_main_fence_2_night;
            else
                backGroundId = R.drawable.collar_main_fence_2;
            ll_Fence.setBackgroundResource(backGroundId);
            CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    List<FenceListBean> b = (List<FenceListBean>) obj;
                    DataHelper.setFenceListBean(b);
                    fenceListBeans = b;

                    AppLog.Loge("获取围栏数据为:" + fenceListBeans.size());
                    if (needRemoveOverly){
                        removeOverly(false);
                    }

                    getIsOnFence(fenceListBeans, collarInforDTO);

                }

                @Override
                public boolean onFail(int failCode, String msg) {
                    return false;
                }
            });

        } else {//关闭状态
            for (Circle circle : circleFenceList
            ) {
                circle.remove();

            }
            circleFenceList.clear();
            removeOverly(false);
            int backGroundId;
            if (AppUtils.getDarkModeStatus(mContext))
                backGroundId = R.drawable.collar_main_fence_1_night;
            else
                backGroundId = R.drawable.collar_main_fence_1;
            ll_Fence.setBackgroundResource(backGroundId);
            layoutFenceWarn.setVisibility(View.GONE);
        }
    }

    /**
     * isOther true removes polygons of every other device. False removes only the current device's
     * polygons. In both modes list_overlay is emptied whenever it was non-empty.
     */
    private void removeOverly(boolean isOther) {
        if (list_overlay.size() > 0) {
            for (int i = 0; i < list_overlay.size(); i++) {
                if (isOther) {
                    if (!list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getOverlay().remove();
                    }
                } else {
                    if (list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getOverlay().remove();
                    }
                }
            }
            list_overlay.clear();
        }
        AppLog.Loge("yichu", list_overlay.toString());
    }

    /**
     * Only fences whose isStatus() is true take part. The out-of-fence flag and pet icon are
     * updated even when none are enabled. Drawing and the warning happen only if at least one
     * fence is enabled.
     */
    private void getIsOnFence(List<FenceListBean> fenceListBeans, CollarInforDTO collarInforDTO) {
        List<FenceListBean> onFenceList = new ArrayList<>();//启用的围栏
        if (fenceListBeans != null && fenceListBeans.size() > 0) {
            for (int i = 0; i < fenceListBeans.size(); i++) {
                if (fenceListBeans.get(i).isStatus()) {//启用状态
                    onFenceList.add(fenceListBeans.get(i));
                }
            }
            if (onFenceList.size() > 0) {

                // The field type ends up as the fence type of the last enabled fence. That single
                // value decides follow mode for the device.
                for (int i = 0; i < onFenceList.size(); i++) {
                    type = onFenceList.get(i).getFenceType();
                }
                if (type == 2) {//跟随围栏
                    if (collarInforDTO != null)
                        collarInforDTO.setFollowFence(true);
                    type = 2;
                } else {
                    if (collarInforDTO != null)
                        collarInforDTO.setFollowFence(false);
                    type = 1;
                }

            }
        }

        boolean isOutFenceTime = PolyUtils.isOutFenceFollow(mContext, onFenceList, mDevCode, AppUtils.getUserToken(this));
        setLeftPetIcon(isOutFenceTime, mDevCode);


        if (onFenceList.size() > 0) {

            List<UpToCheckbean> upToCheckbeanList = new ArrayList<>();
            // One request bean covers all enabled fences. Its device code is overwritten on every
            // pass, so it holds the code of the last non-null fence. Every fence id is collected.
            UpToCheckbean upToCheckbean = new UpToCheckbean();
            List<String> fenceIdList = new ArrayList<>();

            for (int i = 0; i < onFenceList.size(); i++) {
                FenceListBean fenceListBean = onFenceList.get(i);
                if (fenceListBean != null) {
                    String deviceCode = fenceListBean.getDeviceCode();
                    upToCheckbean.setDeviceCode(deviceCode);
                    fenceIdList.add(fenceListBean.getFenceID());
                }
            }

            upToCheckbean.setFenceIds(fenceIdList);
            upToCheckbeanList.add(upToCheckbean);
            if (upToCheckbeanList.size() > 0) {
                String deviceCodeList = new Gson().toJson(upToCheckbeanList);
                if (!StringUtils.isEmpty(deviceCodeList)) {

                    // The check uses the phone position in DataCenter, not the collar position.
                    CollarBiz.checkFenceOut2(deviceCodeList, DataCenter.locationLat, DataCenter.locationLon, AppUtils.getUserToken(this), new MyNetBack() {
                        @Override
                        public void onSuccess(Object obj) {

                            chenkOutFenceBeans = (List<ChenkOutFenceBean>) obj;
                            AppLog.Loge("fence", chenkOutFenceBeans.toString());

                            for (Circle circle : circleFenceList
                            ) {
                                circle.remove();
                            }
                            circleFenceList.clear();


                            for (int i = 0; i < onFenceList.size(); i++) {
                                int shap = onFenceList.get(i).getShape();
                                // This local type shadows the field, so each fence is drawn with
                                // its own type.
                                int type = onFenceList.get(i).getFenceType();
                                String fenceData = (String) onFenceList.get(i).getFenceData();
                                String onFenceId = onFenceList.get(i).getFenceID();
                                AppLog.Loge("fence", "绘制的围栏样式，shap：" + shap + "---type:" + type + "---围栏id:" + onFenceId + "--围栏数据：" + fenceData);

                                if (shap == 1) {//圆圈
                                    if (!StringUtils.isEmpty(fenceData)) {
                                        judageFollowOrCommon(fenceData, type, isOutFenceTime, collarInforDTO, onFenceId);
                                    }

                                } else {
                                    if (!StringUtils.isEmpty(fenceData)) {
                                        AppLog.Loge("多边形" + i, chenkOutFenceBeans.toString());
                                        AppLog.Loge("多边形数据" + i, fenceData);
                                        DrawPolygon(fenceData, type, isOutFenceTime, collarInforDTO, onFenceId);
                                    }
                                }


                            }

                        }

                        // On failure the fences are still drawn. Polygon colouring then uses
                        // whatever chenkOutFenceBeans holds from an earlier success, or the local
                        // test if it is null or empty.
                        @Override
                        public boolean onFail(int failCode, String msg) {
                            for (Circle circle : circleFenceList
                            ) {
                                circle.remove();
                            }
                            circleFenceList.clear();
                            for (int i = 0; i < onFenceList.size(); i++) {
                                int shap = onFenceList.get(i).getShape();
                                int type = onFenceList.get(i).getFenceType();
                                if (shap == 1) {//圆圈
                                    String fenceData = (String) onFenceList.get(i).getFenceData();
                                    String onFenceId = onFenceList.get(i).getFenceID();
                                    if (!StringUtils.isEmpty(fenceData)) {
                                        judageFollowOrCommon(fenceData, type, isOutFenceTime, collarInforDTO, onFenceId);
                                    }

                                } else {
                                    String fenceData = (String) onFenceList.get(i).getFenceData();
                                    String onFenceId = onFenceList.get(i).getFenceID();
                                    if (!StringUtils.isEmpty(fenceData)) {
                                        DrawPolygon(fenceData, type, isOutFenceTime, collarInforDTO, onFenceId);
                                    }
                                }


                            }
                            return false;
                        }
                    });

                }

            }


            if (isOutFenceTime) {
                showFenceWarn(collarInforDTO);
            }
        }

    }

    /**
     * Only the first collar whose code matches gets the flag. The adapter is refreshed only when
     * the list is non-empty, but the warning gif is always re-evaluated.
     */
    private void setLeftPetIcon(boolean outFence, String devCode) {
        int size = DataCenter.collarList.size();
        if ((size > 0)) {
            for (int i = 0; i < size; i++) {
                CollarInforDTO dto = DataCenter.collarList.get(i);
                if (dto != null) {
                    String deviceCode = dto.getDeviceCode();
                    if (!AppUtils.IsNullString(deviceCode)) {
                        if (deviceCode.equals(devCode)) {
                            dto.setOutFence(outFence);
                            break;
                        }
                    }
                }
            }

            myPetsListAdapter.notifyDataSetChanged();
        }

        dealWithFenceWarnGif();

    }

    /**
     * The gif is hidden while view_petShow is visible. setImageResource followed by reset makes
     * the animation restart from the first frame, looping up to 65535 times.
     */
    private void dealWithFenceWarnGif() {
        if (isNeedShowFenceGif()) {
            if (view_petShow.getVisibility() == View.GONE) {
                gif_fenceWarn.setVisibility(View.VISIBLE);
                gif_fenceWarn.setImageResource(R.drawable.gif_fence_warn);
                GifDrawable gifDrawable = (GifDrawable) gif_fenceWarn.getDrawable();
                gifDrawable.reset();
                gifDrawable.setLoopCount(65535);
            } else {
                AppLog.Loge("布局显示中，先隐藏围栏警报");
                gif_fenceWarn.setVisibility(View.GONE);
            }

        } else
            gif_fenceWarn.setVisibility(View.GONE);
    }

    /**
     * Returns true only when more than one collar is listed and at least one of them has its fence
     * "on" and is flagged out of fence.
     */
    private boolean isNeedShowFenceGif() {
        int size = DataCenter.collarList.size();
        if (size > 1) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                if ("on".equals(DataCenter.collarList.get(i).getFenceStatus()) && DataCenter.collarList.get(i).isOutFence()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires collarInforDTO and its work info to be non-null. Fence points and the collar
     * position are converted from WGS-84 to BD-09 before use on the Baidu map.
     */
    private void DrawPolygon(String fenceData, int type, boolean outFenceTime, CollarInforDTO collarInforDTO, String onFenceId) {
        if (!StringUtils.isEmpty(fenceData)) {

            FenceDataBean fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
            if (fenceDataBean == null)
                return;
            List<FenceDataBean.Point> geoPoints = fenceDataBean.getGeoPoints();
            if (geoPoints == null || geoPoints.size() <= 0)
                return;

            double latitude;
            double longitude;
            List<LatLng> ligonList = new ArrayList<>();

            for (int i = 0; i < geoPoints.size(); i++) {

                latitude = geoPoints.get(i).getLat();
                longitude = geoPoints.get(i).getLon();

                double[] Points = GPSUtil.gps84_To_bd09(latitude, longitude);
                LatLng ligon = new LatLng(Points[0], Points[1]);

                ligonList.add(ligon);

            }

            if (ligonList.size() <= 0)
                return;

            double[] Points = GPSUtil.gps84_To_bd09(collarInforDTO.getWorkInfo().getLat(), collarInforDTO.getWorkInfo().getLon());

            LatLng latLng = new LatLng(Points[0], Points[1]);

            // The server check result takes precedence for this device and fence id. Without an
            // entry for the fence id, the fence counts as inside. The local point-in-polygon test
            // runs only when there is no check result at all.
            boolean inFence = true;
            if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                for (int i = 0; i < chenkOutFenceBeans.size(); i++) {
                    if (mDevCode.equals(chenkOutFenceBeans.get(i).getDeviceCode())) {
                        if (!StringUtils.isEmpty(onFenceId)) {
                            if (chenkOutFenceBeans.get(i).getFenceIsOutData() != null && chenkOutFenceBeans.get(i).getFenceIsOutData().size() > 0) {
                                if (chenkOutFenceBeans.get(i).getFenceIsOutData().get(onFenceId) != null) {
                                    inFence = !chenkOutFenceBeans.get(i).getFenceIsOutData().get(onFenceId);
                                }
                            }

                        }

                    }
                }
            } else {
                inFence = PolyUtils.IsPtInPoly2(ligonList, latLng);//是否在围栏内
            }

            AppLog.Loge("fence", "围栏的状态，fenceId：" + onFenceId + "---状态（true围栏内 false围栏外）：" + inFence);

            final int fillColor;
            final int lineColor;


            // Inside draws in the qing fill with a blue border. Outside draws in red, with a
            // stroke width of 4.
            if (inFence) {
                fillColor = getResources().getColor(R.color.map_fill_color_qing);//填充色
                lineColor = getResources().getColor(R.color.fence_blue22);//边界色

            } else {
                fillColor = getResources().getColor(R.color.map_fill_color_red);
                lineColor = getResources().getColor(R.color.fence_red22);

            }


            PolygonOptions mPolygonOptions = new PolygonOptions().points(ligonList) //顶点
                    .fillColor(fillColor).stroke(new Stroke(4, lineColor));

            // Existing polygons of the current device are removed before the new one is added.
            if (list_overlay.size() > 0) {
                for (int i = 0; i < list_overlay.size(); i++) {
                    if (list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getOverlay().remove();
                        list_overlay.remove(i);
                    }

                }

            }

            AppLog.Loge("多边形个数", inFence + "--" + fenceData);


            // The polygon is added 500 ms later on the main thread. mDevCode is read when the
            // runnable runs, not when it is posted, so the overlay is tagged with the device
            // selected at that moment.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Overlay overlay = baiduMap.addOverlay(mPolygonOptions);
                    OverlayBean overlayBean = new OverlayBean();
                    overlayBean.setmDeviceCode(mDevCode);
                    overlayBean.setOverlay(overlay);
                    list_overlay.add(overlayBean);
                }
            }, 500);
        }
    }


}
