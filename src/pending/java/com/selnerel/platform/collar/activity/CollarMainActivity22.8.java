package com.selnerel.platform.collar.activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.MakerBean;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.dto.Trackrect;
import com.selnerel.platform.collar.dto.TrackrectIn;
import com.selnerel.platform.collar.dto.TrackrectifyBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CollarMainActivity22 extends BaseFatherFragmentActivity  implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener ,MyDialog.SaveTrackRecodeImpl {


    private String mDevCode;
    private DeviceInfo mDeviceInfo;
    private BaiduMap baiduMap;
    private MapView mapView;
    Overlay mPolyline;
    List<Overlay> mPolyAllPostion;
    Marker startMarker;
    private TaskRunnable taskRunnable;
    private View ll_mark, ll_trackRecord,ll_trackRecordShow;

    private void setMarkBacnk() {
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        if (dto == null) return;
        // A null flag is drawn the same as off.
        Boolean onOffTrack = dto.getOnOffTrack();
        DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (onOffTrack != null) {
            if (onOffTrack) {
                int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                ll_mark.setBackgroundResource(a);
            } else {
                int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                ll_mark.setBackgroundResource(a);
            }
        } else {
            int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
            ll_mark.setBackgroundResource(a);
        }
        upMarker(dto);
        if (EveryWhereCamera.isCollarOfflineNoDialog(CollarMainActivity22.this, mDeviceInfo)) {
        }
    }

    /**
     * Returns true when the record says location is off, and shows the dialog only when isJump is
     * set. A missing record returns false.
     */
    private boolean judageLocationStatus(boolean isJump) {
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        if (dto != null && !dto.getOnOffLoc()) {
            if (isJump) {
                AppDialog.showTwoButtonOK(this, LangComm.getString("warn"), LangComm.getString("pleaseOpenLocation"), LangComm.getString("onFence"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(CollarMainActivity22.this, CollarSetLocationActivity.class);
                        mIntent.putExtra("device_code", mDevCode);
                        mIntent.putExtra("isMain", true);
                        startActivity(mIntent);
                    }
                });
            }
            return true;
        }
        return false;
    }

    private void setTrackBacnk() {

        CollarInforDTO inforDTO = DataCenter.getInforByCode(mDevCode);
        if (inforDTO == null) return;
        Boolean isrecoding = inforDTO.isRecording();
        if (isrecoding != null) {
            if (isrecoding) {
                int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_select_night : R.drawable.track_record_select;
                ll_trackRecord.setBackgroundResource(a);
                ll_trackRecordShow.setVisibility(View.VISIBLE);
                showTrackRecordStatus(true);
            } else {
                int b = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
                ll_trackRecord.setBackgroundResource(b);
                ll_trackRecordShow.setVisibility(View.GONE);
            }
        } else {
            int c = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
            ll_trackRecord.setBackgroundResource(c);
            ll_trackRecordShow.setVisibility(View.GONE);
        }

        // flag 0 keeps the runnable polling, flag 1 stops it
        if (isrecoding != null) {
            if (isrecoding) {
                startTime = inforDTO.getStartTranscribeTime();
                taskRunnable.setFalg(0);
                // Pending callbacks are removed before posting, so repeated calls keep one copy of
                // the runnable queued instead of several polling loops.
                handler.removeCallbacks(taskRunnable);
                handler.postDelayed(taskRunnable, 0);
            } else {
                taskRunnable.setFalg(1);
            }
        } else {
            taskRunnable.setFalg(1);
        }


    }

    private void onOrMark() {
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        if (dto == null) return;
        Boolean onOffTrack = dto.getOnOffTrack();
        // A null flag counts as off. When tracking is already on, only the page is opened and no
        // request is sent.
        if (onOffTrack != null) {
            if (onOffTrack) {
                openCollarLookForPet();
            } else {
                //打开寻宠(打点) 需要上线
                if (EveryWhereCamera.isCollarOffline(CollarMainActivity22.this, EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList)))
                    return;
                // Turning tracking on is only sent while the collar is online. The offline check
                // returns early otherwise.
                setTrackStatus("on");
                AppDataPointUtils.saveOnePoint(1, "track");
            }
        } else {
            //打开寻宠(打点)
            if (EveryWhereCamera.isCollarOffline(CollarMainActivity22.this, EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList)))
                return;
            setTrackStatus("on");
            AppDataPointUtils.saveOnePoint(1, "track");
        }
    }

    public void setTrackStatus(final String onOrOff) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOrOffMark(mDevCode, onOrOff, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int codeStatus, String failMes) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                HttpToast.ToastDefault(CollarMainActivity22.this, codeStatus, failMes);
                // On failure, the icon is set to the state opposite the request, which puts the
                // previous state back.
                if (onOrOff.equals("on")) {
                    //处理失败，恢复标志
                    int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(a);
                } else {
                    int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_mark.setBackgroundResource(a);
                }
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (onOrOff.equals("on")) {
                    int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_mark.setBackgroundResource(a);

                    MakerBean makerBean = (MakerBean) data;
                    if (makerBean != null && dto != null) {
                        dto.setStartTrackTime(makerBean.getStartTrackTime());
                        long downCurrentLookPetMaxTime = dto.getEnabledTrackMaxTime();
                        long cacheCurrentLookPetMaxTime = SharedPreUtil.getLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, 0L);
                        AppLog.Loge("获取寻宠缓存时间为：" + cacheCurrentLookPetMaxTime);
                        // A server maximum of 0, or one equal to the cached value, opens the page
                        // at once. A new value is cached first, so the notice appears only once
                        // for each change.
                        if (downCurrentLookPetMaxTime == 0 || downCurrentLookPetMaxTime == cacheCurrentLookPetMaxTime) {
                            openCollarLookForPet();
                        } else {
                            SharedPreUtil.putLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, downCurrentLookPetMaxTime);
                            AppLog.Loge("寻宠缓存时间与下发不一致，弹窗提醒");
                            // The value is divided by 60 for the minutes text, so 1800 shows as
                            // 30.
                            String minutes = AppUtils.dealDoubleNumber("" + (double) downCurrentLookPetMaxTime / 60.0);
                            String content = String.format(LangComm.getString("OpenLookForPetNotice"), minutes);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), content, LangComm.getString("I_Know"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        openCollarLookForPet();
                                }
                            });
                        }
                    }
                } else {
                    showHintInfo(LangComm.getString("clawTraceTracking_Off"));
                    int a = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(a);
                }
                // upMarker runs before the on/off flag below is written to the record.
                upMarker(dto);

                if (dto != null) {
                    if ("on".equals(onOrOff)) {
                        dto.setOnOffTrack(true);
                    } else {
                        // Turning tracking off also clears the start time on the record.
                        dto.setStartTrackTime(0L);
                        dto.setOnOffTrack(false);
                    }
                }
            }
        });
    }

    private void openCollarLookForPet() {
        Intent intent = null;
        Locale locale = Locale.getDefault();
        String lang = locale.getCountry();

        String quhao_simNet = SharedPreUtil.getString("guonw", "");
        String countName = SharedPreUtil.getString("countName", "");
        // && binds before ||, so the Baidu page is used for Chinese language with country CN, or
        // whenever Google services are not supported.
        if ("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(lang) || !AppUtils.isSuportGoogle(this)) {
            intent = new Intent(mContext, CollarLookPetBaiduActivity.class);
        } else {
            // Otherwise Baidu is still chosen when the stored prefix contains "86", the stored
            // country name contains 中国, or the locale country is CN.
            if (quhao_simNet.contains("86") || countName.contains("中国")
                    || lang.equals("CN")) {
                intent = new Intent(mContext, CollarLookPetBaiduActivity.class);
            } else {
                intent = new Intent(mContext, CollarLookPetGoogleActivity.class);
            }
        }
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("mDeviceInfo", mDeviceInfo);
        intent.putExtras(bundle2);
        startActivity(intent);
    }

    /**
     * This handler uses the main looper, so the polling runnable runs on the UI thread and can
     * touch views and the map.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    long startTime = 0;
    private boolean isFirstShow = false;
    private float firstShowMapZoom = 0;

    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();

    private int historyShowMarkCount = 0;


    /**
     * The window runs from dealWithTimeToday(startTime) to currentTimeAdd(1). A failed request is
     * ignored and an empty result leaves the current track on the map.
     */
    public void getMarks(String devCode, long startTime) {
        long startTime2 = AppUtils.dealWithTimeToday(startTime);
        long endTime = AppUtils.currentTimeAdd(1);
        String strToken = AppUtils.getUserToken(this);
        CollarBiz.getLocationHistory(devCode, "" + startTime2, "" + endTime, strToken, new MyNetBack() {
            @Override
            public boolean onFail(int codeStatus, String failMes) {
                return false;
            }

            @Override
            public void onSuccess(Object data) {

                List<HistoryLocationBean> list = (List<HistoryLocationBean>) data;
                if (list != null && list.size() > 0) {

                    dealWithDuplicate(list);
                    setDataToMap(historyLocationBeans);

                }
            }
        });
    }

    private boolean isTouchMap = false;

    /**
     * Merges a fetched batch into historyLocationBeans, which keeps growing across fetches. Points
     * are matched by time alone, so a point whose time is already stored is dropped even if its
     * coordinates differ. When the store is empty, the whole batch is taken as is, with no check
     * for repeats inside it.
     */
    private void dealWithDuplicate(List<HistoryLocationBean> dataList){
        if (historyLocationBeans != null) {
            if (historyLocationBeans.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    boolean isExist = false;
                    for (int j = 0; j < historyLocationBeans.size(); j++) {
                        if (historyLocationBeans.get(j).getTime()==dataList.get(i).getTime()) {
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist == false) {
                        historyLocationBeans.add(dataList.get(i));
                    }
                }
            } else {
                historyLocationBeans.addAll(dataList);
            }
        }
    }

    private void setDataToMap(List<HistoryLocationBean> list) {
        AppLog.Loge("上次轨迹画点:" + historyShowMarkCount + "---实际轨迹画点：" + list.size());
        // Because the stored list only grows, an unchanged size means no new points arrived, so
        // the redraw is skipped. A count of 0 always forces a redraw, which covers the first
        // fetch.
        if (historyShowMarkCount == 0 || historyShowMarkCount != list.size()) {
            AppLog.Loge("重新绘制轨迹");
            historyShowMarkCount = list.size();
            // Old overlays are removed before drawing, otherwise each redraw would stack a second
            // polyline and start marker on the map.
            if (mPolyline != null) {
                mPolyline.remove();
            }
            if (mPolyAllPostion != null) {
                for (int i = 0; i < mPolyAllPostion.size(); i++) {
                    mPolyAllPostion.get(i).remove();
                }
            }
            if (startMarker != null) {
                startMarker.remove();
            }

            if (list != null && list.size() > 0) {

                // The last element is taken as the newest point. Its time becomes startTime for
                // the next query, and its position becomes the collar's cached current location.
                HistoryLocationBean historyLocation = list.get(list.size() - 1);
                startTime = historyLocation.getTime();

                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                // If the device record is gone, this returns before drawing, so the old overlays
                // are already removed and no new track replaces them.
                if (dto == null) return;
                RealLocation scoketCollar = dto.getWorkInfo();
                if (dto != null && scoketCollar != null) {
                    scoketCollar.setLat(historyLocation.getLat());
                    scoketCollar.setLon(historyLocation.getLon());
                    scoketCollar.setTime(historyLocation.getTime());
                    scoketCollar.setHasLocation(true);
                    CollarConstant.setCacheCollarNewLocation(mContext, mDevCode, scoketCollar);
                    upLoctionOrStatu(mDevCode);
                }

            }
            drawTrackWithMark(list);
        } else {
            AppLog.Loge("轨迹画点和上次的一样，不重复绘制轨迹");
        }

    }

    //画轨迹
    private void drawTrackRectify(List<HistoryLocationBean> list) {
        List<LatLng> reultList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            List<TrackrectIn> inlist = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                HistoryLocationBean locationBean = list.get(i);
                TrackrectIn in = new TrackrectIn();
                in.setCoord_type_input("wgs84");
                in.setLatitude(locationBean.getLat());
                in.setLongitude(locationBean.getLon());
                // Point times are sent in seconds, so 1700000000123 ms becomes 1700000000.
                in.setLoc_time(locationBean.getTime() / 1000);
                inlist.add(in);
            }

            String trajectoryStr = new Gson().toJson(inlist);
            AppLog.Loge("轨迹纠偏前点个数：" + inlist.size() + "--纠偏的数据：\n" + trajectoryStr);
            // Both a failed request and an empty result fall back to the local conversion, so a
            // track is still drawn when the service gives nothing back. Points the service returns
            // are drawn as they come, without the local conversion.
            CollarBiz.getTrackrectifyList(trajectoryStr, new MyNetBack() {
                @Override
                public boolean onFail(int codeStatus, String failMes) {
                    AppLog.Loge("轨迹纠偏接口失败,使用步纠偏方案");
                    drawTrackNoRectify(list);
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    AppLog.Loge("轨迹纠偏接口成功");
                    TrackrectifyBean trackrectifyBean = (TrackrectifyBean) data;
                    if (trackrectifyBean != null && trackrectifyBean.getPoints() != null && trackrectifyBean.getPoints().size() > 0) {
                        List<Trackrect> rectList = trackrectifyBean.getPoints();
                        AppLog.Loge("轨迹纠偏后点个数：" + rectList.size());
                        for (int i = 0; i < rectList.size(); i++) {
                            LatLng latLng=new LatLng(rectList.get(i).getLatitude(), rectList.get(i).getLongitude());
                            reultList.add(latLng);
                        }
                        drawTrack(reultList);
                    }else{
                        AppLog.Loge("纠偏结果数据为空,使用步纠偏方案");
                        drawTrackNoRectify(list);
                    }

                }
            });

        }

    }

    private void drawTrackNoRectify(List<HistoryLocationBean> list) {
        List<LatLng> reultList = new ArrayList<>();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                HistoryLocationBean locationBean = list.get(i);
                // Each WGS-84 point is converted to BD-09 before it goes on the Baidu map. xy[0]
                // is latitude and xy[1] is longitude.
                double[] xy=GPSUtil.gps84_To_bd09(locationBean.getLat(), locationBean.getLon());
                LatLng latLng=new LatLng(xy[0], xy[1]);
                reultList.add(latLng);
            }
        }
        // An empty input still reaches drawTrack, which only logs it and draws nothing.
        drawTrack(reultList);

    }

    private void drawTrack(List<LatLng> list) {
        if (list != null && list.size() != 0) {
            // 以下步骤绘制
            LatLng p0 = list.get(0);
            BitmapDescriptor markerIcons3 = BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_start);

            MarkerOptions option3 = new MarkerOptions()
                    .position(p0)
                    .icon(markerIcons3);

            startMarker = (Marker) baiduMap.addOverlay(option3);
            startMarker.setDraggable(false);
            startMarker.setPerspective(false);

            // This runs only on the first draw. It fits the whole track on screen, then after 2500
            // ms restores firstShowMapZoom and centres on the device. If the user has touched the
            // map in the meantime, the recentring is skipped.
            if (isFirstShow) {
                isFirstShow = false;
                baiduMap.animateMapStatus(SetLatLngBounds(mContext, list, mapView));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isTouchMap) {
                            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                            if (dto != null) {
                                DataCenter.mapZoom = firstShowMapZoom;
                                moveThePosition(dto);
                            }
                        }
                    }
                }, 2500);
            }

            // A polyline needs at least two points, so a single point shows only the start marker.
            if (list.size() >= 2) {
                List<BitmapDescriptor> customTextureList = new ArrayList<>();
                customTextureList.add(BitmapDescriptorFactory.fromAsset("icon_red_road.png"));
                // There is one texture index per point, and every index is 0, the one texture in
                // customTextureList.
                List<Integer> mTextureIndexs = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    mTextureIndexs.add(0);
                }

                PolylineOptions polylineOption = new PolylineOptions().textureIndex(mTextureIndexs)
                        .customTextureList(customTextureList)
                        .dottedLine(true)
                        .color(getResources().getColor(R.color.app_khaki))
                        .width(15)
                        .points(list);

                mPolyline = (Overlay) baiduMap.addOverlay(polylineOption);
            }

        } else {
            AppLog.Loge("轨迹画点过少，不能成功绘制");
        }

    }
}
