package com.selnerel.platform.collar.activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.comm.HomeSetMarkerIcon;
import com.selnerel.platform.collar.dto.ChenkOutFenceBean;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.Location;
import com.selnerel.platform.collar.dto.OverlayBean;
import com.selnerel.platform.collar.dto.RealLocation;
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
import com.selnerel.platform.utils.ManifestUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CollarMainActivity22 extends BaseFatherFragmentActivity implements
        BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener,MyDialog.SaveTrackRecodeImpl {

    /**
     * 当前设备编号
     */
    private String mDevCode;
    private DeviceInfo mDeviceInfo;

    /**
     * Maps each map marker to the device code it represents.
     */
    private Map<Marker, String> allMarkers = new HashMap<>();
    private TextView ivSigType;
    private ImageView ivBatteryCtrl;
    private ImageView iv_devLogo;
    private ImageView iv_devStatus;
    private View view_offlineStatus;
    private View view_petShow;
    int dianlian;
    private GifImageView gif_fenceWarn;

    //当前启用围栏的类型 1普通 2跟随
    private int type = 1;

    private BaiduMap baiduMap;

    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;

    /**
     * Flags the first collar whose device code matches. The list is refreshed only when it has
     * entries, but the fence warning GIF is re-evaluated every time.
     */
    private void setLeftPetIcon(boolean isOut, String deviceCode) {
        int size = DataCenter.collarList.size();

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                CollarInforDTO collarInforDTO = DataCenter.collarList.get(i);

                if (collarInforDTO != null) {
                    if (!AppUtils.IsNullString(collarInforDTO.getDeviceCode())) {
                        if (collarInforDTO.getDeviceCode().equals(deviceCode)) {
                            collarInforDTO.setOutFence(isOut);
                            break;
                        }
                    }
                }
            }
            // The adapter reads outFence from DataCenter.collarList, so it has to be told the list
            // changed.
            myPetsListAdapter.notifyDataSetChanged();
        }
        // Runs after the flag is written so the GIF decision sees the new out-of-fence state.
        dealWithFenceWarnGif();
    }

    private void dealWithFenceWarnGif() {
        if (isNeedShowFenceGif()) {
            /****状态栏显示并且左侧列表显示时候需要隐藏***/
            if (view_petShow.getVisibility() == View.GONE) {
                gif_fenceWarn.setVisibility(View.VISIBLE);

                gif_fenceWarn.setImageResource(R.drawable.gif_fence_warn);

                GifDrawable gifFromResource = (GifDrawable) gif_fenceWarn.getDrawable();
                // Restarts the animation from its first frame each time the warning is shown
                // again.
                gifFromResource.reset();
                gifFromResource.setLoopCount(65535);
            } else {
                AppLog.Loge("布局显示中，先隐藏围栏警报");
                gif_fenceWarn.setVisibility(View.GONE);
            }
        } else {
            gif_fenceWarn.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when more than one collar is listed and at least one of them has its fence
     * "on" and is marked out of the fence. With a single collar the warning GIF is never shown.
     */
    private boolean isNeedShowFenceGif() {
        int size = DataCenter.collarList.size();
        if (size > 1) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                CollarInforDTO collarInforDTO = DataCenter.collarList.get(i);
                if ("on".equals(collarInforDTO.getFenceStatus())) {
                    if (collarInforDTO.isOutFence()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //服务器返回的各围栏是否在外的判断结果
    List<ChenkOutFenceBean> chenkOutFenceBeans;
    private List<OverlayBean> list_overlay;

    private void getIsOnFence(List<FenceListBean> fenceData, CollarInforDTO myPetsBean2) {

        List<FenceListBean> list_followFence = new ArrayList<>();

        if(fenceData!=null&&fenceData.size()>0){
            for (int j = 0; j < fenceData.size(); j++) {
                if(fenceData.get(j).isStatus()){
                    //启用状态的围栏
                    list_followFence.add(fenceData.get(j));
                }
            }

            //当前打开的围栏
            if(list_followFence.size()>0){
                // If several fences are enabled, type ends up as the type of the last one in the
                // list.
                for (int i = 0; i < list_followFence.size(); i++) {
                    type = list_followFence.get(i).getFenceType();
                }
                // Only type 2 counts as a follow fence. Any other value is treated as a normal
                // fence (1).
                if(type==2){
                    if(myPetsBean2!=null){
                        myPetsBean2.setFollowFence(true);
                    }
                    type = 2;
                }else {
                    if(myPetsBean2!=null){
                        myPetsBean2.setFollowFence(false);
                   }
                    type = 1;
                }

            }
        }

        //判断是否在启用的围栏外
        boolean isOutFenceFollow = PolyUtils.isOutFenceFollow(mContext, list_followFence, mDevCode, AppUtils.getUserToken(this));

        // The left list and the GIF use this local result before the server check below has
        // answered.
        setLeftPetIcon(isOutFenceFollow, mDevCode);

        if (list_followFence.size() > 0) {
            List<UpToCheckbean> list_up = new ArrayList<>();
            // A single request entry carries every enabled fence id. Its device code is taken from
            // the last non-null fence.
            UpToCheckbean upToCheckbean = new UpToCheckbean();
            List<String> fenceIds = new ArrayList<>();
            for (int i = 0; i < list_followFence.size(); i++) {
                FenceListBean fenceListBean = list_followFence.get(i);
                if(fenceListBean!=null){
                    upToCheckbean.setDeviceCode(fenceListBean.getDeviceCode());
                    fenceIds.add(fenceListBean.getFenceID());
                }
            }

            upToCheckbean.setFenceIds(fenceIds);
            list_up.add(upToCheckbean);

            if(list_up.size()>0){
                Gson gson = new Gson();
                final String json = gson.toJson(list_up);
                if (!StringUtils.isEmpty(json)) {
                    CollarBiz.checkFenceOut2(json,

                            DataCenter.locationLat,
                            DataCenter.locationLon, AppUtils.getUserToken(this), new MyNetBack() {
                                // On failure, chenkOutFenceBeans still holds any earlier server
                                // answer. Drawing falls back to local in/out tests only when no
                                // such answer exists.
                                @Override
                                public boolean onFail(int errorCode, String failResult) {
                                    /***判断服务器离线时候 进行本地判断是否围栏内***/
                                            for (Circle marker : circleFenceList) {
                                                marker.remove();
                                            }
                                            // Old circles are removed first so each answer redraws
                                            // the circles instead of stacking new ones on top.
                                            circleFenceList.clear();
                                    for (int i = 0; i < list_followFence.size(); i++) {
                                        int shape = list_followFence.get(i).getShape();
                                        int fenceType = list_followFence.get(i).getFenceType();

                                        if(shape==1){
                                            //围栏 绘制位置
                                            String fenceStr = (String) list_followFence.get(i).getFenceData();

                                            String fenceID = list_followFence.get(i).getFenceID();

                                            if (!StringUtils.isEmpty(fenceStr)) {

                                                judageFollowOrCommon(fenceStr,fenceType,isOutFenceFollow,myPetsBean2,fenceID);
                                            }
                                        }else{
                                            //多边形

                                            String fenceStr = (String) list_followFence.get(i).getFenceData();
                                            String fenceID = list_followFence.get(i).getFenceID();

                                            if (!StringUtils.isEmpty(fenceStr)) {
                                                DrawPolygon(fenceStr,fenceType,isOutFenceFollow,myPetsBean2,fenceID);
                                            }

                                        }

                                    }
                                    return false;
                                }

                                @Override
                                public void onSuccess(Object obj) {

                                    // Kept in a field because DrawPolygon and judageFollowOrCommon
                                    // read it to colour each fence.
                                    chenkOutFenceBeans = (List<ChenkOutFenceBean>)obj;

                                    AppLog.Loge("fence",chenkOutFenceBeans.toString());
                                            for (Circle marker : circleFenceList) {
                                                marker.remove();
                                            }
                                            // Same clearing as in onFail, so a success after a
                                            // failure does not leave duplicate circles.
                                            circleFenceList.clear();

                                    for (int i = 0; i < list_followFence.size(); i++) {
                                        int shape = list_followFence.get(i).getShape();

                                        int fenceType = list_followFence.get(i).getFenceType();

                                        //围栏 绘制位置
                                        String fenceStr = (String) list_followFence.get(i).getFenceData();

                                        String fenceID = list_followFence.get(i).getFenceID();

                                        AppLog.Loge("fence","绘制的围栏样式，shap："
                                                +shape+"---type:"
                                                +fenceType
                                                +"---围栏id:"
                                                +fenceID
                                                +"--围栏数据："
                                                +fenceStr);

                                        if(shape==1){
                                            //圆形
                                            if (!StringUtils.isEmpty(fenceStr)) {

                                                judageFollowOrCommon(fenceStr,fenceType,isOutFenceFollow,myPetsBean2,fenceID);

                                            }
                                        }else{
                                            //多边形
                                            if (!StringUtils.isEmpty(fenceStr)) {
                                                AppLog.Loge("多边形"+i,chenkOutFenceBeans.toString());
                                                AppLog.Loge("多边形数据"+i,fenceStr);
                                                DrawPolygon(fenceStr,fenceType,isOutFenceFollow,myPetsBean2,fenceID);
                                            }
                                        }
                                    }
                                }
                            });
                }
            }


            // The warning follows the local result computed before the request, not the server
            // answer.
            if (isOutFenceFollow) {
                showFenceWarn(myPetsBean2);
            }
        }
    }


    /**
     * Parses a FenceDataBean polygon and adds it to the map with a colour that shows whether the
     * collar is inside.
     */
    private void DrawPolygon(String json, int type,boolean isOutFenceFollow,CollarInforDTO collarDto,String fenceID) {
        if(!StringUtils.isEmpty(json)){
            Gson gson = new Gson();
            FenceDataBean fenceDataBean = gson.fromJson(json, FenceDataBean.class);
            if(fenceDataBean!=null){
                List<FenceDataBean.Point> geoPoints = fenceDataBean.getGeoPoints();


                if(geoPoints!=null&&geoPoints.size()>0){

                    List<LatLng> points = new ArrayList<LatLng>();

                    for (int i = 0; i < geoPoints.size(); i++) {
                        // Fence vertices are GPS (WGS-84). They are converted to BD-09, the
                        // coordinate system Baidu maps draw in.
                        double[] gcj_02 = GPSUtil.gps84_To_bd09(geoPoints.get(i).getLat(),geoPoints.get(i).getLon());
                        LatLng latLng = new LatLng(gcj_02[0], gcj_02[1]);
                        points.add(latLng);
                    }


                    if(points.size()>0){
                        double[] gcj_02 = GPSUtil.gps84_To_bd09(collarDto.getWorkInfo().getLat(),collarDto.getWorkInfo().getLon());
                        LatLng ll = new LatLng(gcj_02[0],gcj_02[1]);
                        // When a server answer exists, the fence counts as "inside" unless an
                        // entry for this device and fence id says otherwise. The stored value
                        // means "is out", so it is negated.
                        boolean isWithin=false;
                        if(chenkOutFenceBeans!=null&&chenkOutFenceBeans.size()>0){
                            isWithin = true;
                            for (int j = 0; j <chenkOutFenceBeans.size() ; j++) {
                                if(mDevCode.equals(chenkOutFenceBeans.get(j).getDeviceCode())){
                                    if(!StringUtils.isEmpty(fenceID)){
                                        if(chenkOutFenceBeans.get(j).getFenceIsOutData()!=null
                                                &&chenkOutFenceBeans.get(j).getFenceIsOutData().size()>0){
                                            if(chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenceID)!=null){
                                                isWithin = !(Boolean) chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenceID);
                                            }
                                        }
                                    }
                                }

                            }
                        }else{
                            if(collarDto!=null){
                                // With no server answer, the device position (also converted to
                                // BD-09) is tested against the polygon locally.
                                isWithin = PolyUtils.IsPtInPoly2(points,ll);
                            }
                        }
                        AppLog.Loge("fence","围栏的状态，fenceId："+fenceID+"---状态（true围栏内 false围栏外）："+isWithin);
                        int strokeColor = getResources().getColor(R.color.map_fill_color_red);
                        int fillColor = getResources().getColor(R.color.fence_red);

                        if(isWithin){
                            strokeColor=getResources().getColor(R.color.map_fill_color_qing);
                            fillColor=getResources().getColor(R.color.fence_red);
                        }


                        // Despite the variable names, the red or qing state colour fills the
                        // polygon, and fence_red outlines it in both states.
                        final PolygonOptions mPolygonOptions = new PolygonOptions()
                                .points(points)
                                .fillColor(strokeColor)
                                .stroke(new Stroke(3, fillColor));

                        // Removes every earlier polygon of the current device. Stepping i back
                        // keeps the next element from being skipped after removal.
                        if(list_overlay.size()>0){
                            for (int i = 0; i <list_overlay.size() ; i++) {
                                if(list_overlay.get(i).getmDeviceCode().equals(mDevCode)){
                                    list_overlay.get(i).getOverlay().remove();
                                    list_overlay.remove(i);
                                    i--;
                                }
                            }
                        }
                        AppLog.Loge("多边形个数",isWithin+"--"+json);
                        // Adds are posted 500 ms later on the main thread. All polygons from one
                        // pass are therefore usually still absent from list_overlay when the next
                        // DrawPolygon call of that pass clears it, so they do not remove each
                        // other.
                        Handler handler=new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable(){
                            public void run() {
                                Overlay addOverlay = baiduMap.addOverlay(mPolygonOptions);
                                OverlayBean overlayBean = new OverlayBean();
                                overlayBean.setmDeviceCode(mDevCode);
                                overlayBean.setOverlay(addOverlay);
                                list_overlay.add(overlayBean);

                            }
                        }, 500);

                    }

                }

            }
        }


    }

    //区分跟随围栏和普通围栏
    private void judageFollowOrCommon(String fenceStr,int fenceType,boolean isOutFenceFollow,CollarInforDTO collarDto,String fenceID) {

        // A follow fence (type 2) is centred on the phone's last location in DataCenter. Its fence
        // data is a bare radius, e.g. "200" parses to 200.0.
        if(fenceType==2){
            //跟随围栏 绘制
            GeoPoint geoPoint = new GeoPoint();
            double[] gcj_02 = {DataCenter.locationLat,DataCenter.locationLon};

            geoPoint.setLat(gcj_02[0]);
            geoPoint.setLon(gcj_02[1]);
            Gson gson = new Gson();
            Double radius = gson.fromJson(fenceStr, Double.class);

            if (radius != null) {
                //本地位置点
                LatLng gpsLatLng = new LatLng(gcj_02[0],gcj_02[1]);

                //设备位置
                LatLng devPos = new LatLng(collarDto.getWorkInfo().getLat(),collarDto.getWorkInfo().getLon());

                boolean isInFence;
                if(chenkOutFenceBeans!=null&&chenkOutFenceBeans.size()>0){
                    // Server-answer rule as in DrawPolygon: assume inside unless this device's
                    // entry marks this fence id as out.
                    isInFence = true;
                    for (int j = 0; j <chenkOutFenceBeans.size() ; j++) {
                        if(mDevCode.equals(chenkOutFenceBeans.get(j).getDeviceCode())){
                            if(!StringUtils.isEmpty(fenceID)) {
                                if (chenkOutFenceBeans.get(j).getFenceIsOutData() != null
                                        && chenkOutFenceBeans.get(j).getFenceIsOutData().size() > 0) {
                                    if (chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenceID) != null) {
                                        isInFence = !(Boolean) chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenceID);
                                    }
                                }
                            }

                        }
                    }
                }else{
                    // Local check compares the phone location with the raw device lat/lon. Neither
                    // is converted here.
                    isInFence = PolyUtils.isRange(gpsLatLng,radius.intValue(),devPos);
                }
                DrawCricle(radius.intValue(),geoPoint,isInFence);
            }
        }else{

            Gson gson = new Gson();
            // A normal fence stores its own centre and radius as a FenceDataBean.
            FenceDataBean fenceDataBean = gson.fromJson(fenceStr, FenceDataBean.class);
            if (fenceDataBean != null) {
                GeoPoint geoPoint = new GeoPoint();

                geoPoint.setLat(fenceDataBean.getGeoPoint().getLat());
                geoPoint.setLon(fenceDataBean.getGeoPoint().getLon());

                Double radius = fenceDataBean.getRadius();

                if (radius != null) {
                    //围栏中心点
                    LatLng gpsLatLng = new LatLng(geoPoint.getLat(), geoPoint.getLon());

                    //设备位置
                    LatLng devPos = new LatLng(collarDto.getWorkInfo().getLat(),collarDto.getWorkInfo().getLon());

                    boolean isInFence;
                    //后台数据
                    if(chenkOutFenceBeans!=null&&chenkOutFenceBeans.size()>0){
                        isInFence = true;
                        for (int j = 0; j <chenkOutFenceBeans.size() ; j++) {
                            if(mDevCode.equals(chenkOutFenceBeans.get(j).getDeviceCode())){
                                if(!StringUtils.isEmpty(fenceID)) {
                                    if (chenkOutFenceBeans.get(j).getFenceIsOutData() != null
                                            && chenkOutFenceBeans.get(j).getFenceIsOutData().size() > 0) {
                                        if (chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenceID) != null) {
                                            isInFence = !(Boolean) chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenceID);
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        //本地算
                        isInFence = PolyUtils.isRange(gpsLatLng,radius.intValue(),devPos);
                    }

                    // intValue truncates the radius, e.g. 150.7 becomes 150.
                    DrawCricle(radius.intValue(),geoPoint,isInFence);
                }
            }

        }

    }



    /**
     * The centre arrives as GPS coordinates and is converted to BD-09 here, so callers pass
     * unconverted points.
     */
    private void DrawCricle(int radius,GeoPoint mPoint,boolean isInFence) {

        if (mPoint != null) {

            double[] bd09 = GPSUtil.gps84_To_bd09(mPoint.getLat(),mPoint.getLon());
            double latitude = bd09[0];
            double longitude = bd09[1];

            AppLog.Loge("location_dw1",latitude+"---"+longitude);
            LatLng ll = new LatLng(latitude, longitude);

            int strokeColor = getResources().getColor(R.color.map_fill_color_red);
            int fillColor = getResources().getColor(R.color.fence_red);

            if(isInFence){
                strokeColor=getResources().getColor(R.color.map_fill_color_qing);
                fillColor=getResources().getColor(R.color.fence_red);
            }


            // As with polygons, the state colour is the fill, and fence_red is the 2 px outline.
            CircleOptions circleOptions = new CircleOptions().center(ll)
                    .radius(radius).fillColor(strokeColor).stroke(new Stroke(2, fillColor));


            Circle circle = (Circle) baiduMap.addOverlay(circleOptions);

            // Tracked so the next fence answer can remove this circle before redrawing.
            circleFenceList.add(circle);


        }
    }

    private List<Circle> circleFenceList = new ArrayList<>();

    /**
     * 设置所有marker图标
     */
    private void setAllMarkIcon() {
        // 重新给地图上的标记设置icon
        for (Marker marker : allMarkers.keySet()) {
            String key = allMarkers.get(marker);

            CollarInforDTO CollarInforDTO = DataCenter.getInforByCode(key);

            String portrait = "";
            if (CollarInforDTO != null) {
                if(CollarInforDTO.getPet()!=null&&CollarInforDTO.getPet()!=null){
                    if (CollarInforDTO.getPet().getPortrait()!=null) {
                        portrait = CollarInforDTO.getPet().getPortrait();
                    }
                }
            }

            boolean isOnFence=false;
            if(CollarInforDTO!=null){
                if(CollarInforDTO.getWorkInfo()!=null) {
                    if("on".equals(CollarInforDTO.getWorkInfo().getStatus())){
                        isOnFence=true;
                    }
                }
            }

            boolean isChange=false;
            //判断item的标志是否是当前点击的设备
            if(key!=null&&(key.equals(mDevCode))){
                //如果是当前点击的 先标记状态带图片
                isChange=true;
            }

            // Only the marker of the current device (mDevCode) gets the selected-state icon. A
            // null CollarInforDTO is passed through unchanged.
            BitmapDescriptor markerOptions = HomeSetMarkerIcon.getMyMarkerOptions(mContext,CollarInforDTO,isChange);

            marker.setIcon(markerOptions);

        }
    }


    private void ShowInfoWindow(String code) {

        CollarInforDTO CollarInforDTO = DataCenter.getInforByCode(code);

        if (CollarInforDTO != null) {

            if (!AppUtils.IsNullString(CollarInforDTO.getLocation())) {
                Gson gson = new Gson();
                Location loc = gson.fromJson(CollarInforDTO.getLocation(), Location.class);

                if (!AppUtils.IsNullString(loc.getType())) {
                    // The signal type label is visible only on the "ceshi" and "production"
                    // channels. Its text is set in every case.
                    if (ManifestUtil.getChannel(mContext).equals("ceshi")
                            || ManifestUtil.getChannel(mContext).equals("production")) {
                        ivSigType.setVisibility(View.VISIBLE);
                    } else {
                        ivSigType.setVisibility(View.GONE);
                    }
                    ivSigType.setText(loc.getType());
                } else {
                    ivSigType.setVisibility(View.GONE);
                }
            }

            //显示最新的位置时间
            setLastTime(CollarInforDTO);

            //设置实时定位（电量  状态）
            RealLocation workInfo = CollarInforDTO.getWorkInfo();
            if (workInfo != null) {
                //显示信号方向
                setDevSig(workInfo.getSig());

                //充电状态
                if (workInfo.isCharge()) {
                    ivBatteryCtrl.setVisibility(View.VISIBLE);
                } else {
                    ivBatteryCtrl.setVisibility(View.GONE);
                }
            }

            //更新灯光状态
            updateLedLight(CollarInforDTO);
        }
        dealWithTitleShow();


    }

    /****显示标题和在离线状态******/
    private void dealWithTitleShow() {
        String subOffLine = "";
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        // A device counts as offline when it is missing from AppContext1.DeviceList or its Status
        // equals the localized "offline" string.
        if (deviceInfo == null || deviceInfo.Status.equals(LangComm.getString("offline"))) {
            subOffLine = "(" + LangComm.getString("offline") + ")";
        }
        // The title is left unchanged when the device is not found.
        if(deviceInfo!=null){
            if (!AppUtils.IsNullString(subOffLine)) {
                tvTextTitle.setText(deviceInfo.getNickName() + subOffLine);
            } else {
                tvTextTitle.setText(deviceInfo.getNickName());
            }
        }
        //在离线状态
        if(deviceInfo==null||deviceInfo.Status.equals(LangComm.getString("offline"))){
            view_offlineStatus.setVisibility(View.VISIBLE);
            mDeviceInfo.setOnline(false);
            // Offline devices show a battery level of 0. Online ones show the last stored value in
            // dianlian.
            setBattery(0);
        }else{
            mDeviceInfo.setOnline(true);
            view_offlineStatus.setVisibility(View.GONE);
            setBattery(dianlian);
        }

        CollarInforDTO CollarInforDTO = DataCenter.getInforByCode(mDevCode);
        if(CollarInforDTO!=null){
            if(CollarInforDTO.getPet()!=null){
                //头像 默认图片
                int iconRes = R.drawable.icon_dog_defult;
                // petType 1 gets the cat placeholder. Every other value gets the dog placeholder.
                if(CollarInforDTO.getPet().getPetType()==1){
                    iconRes= R.drawable.icon_cat_defult;
                }

                if (CollarInforDTO.getPet().getPortrait()!=null&&!AppUtils.IsNullString(CollarInforDTO.getPet().getPortrait())) {
                    ImageLoadUtil.setImageByUrl(CollarInforDTO.getPet().getPortrait(), iv_devLogo, iconRes);
                } else {
                    iv_devLogo.setImageResource(iconRes);
                }
            }else{
                iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
            }
        }else{
            iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
        }


        //围栏开启且在围栏外时显示出栏图标
        if(CollarInforDTO!=null&&"on".equals(CollarInforDTO.getFenceStatus())){
            if(!CollarInforDTO.isOutFence()){
                iv_devStatus.setImageResource(R.drawable.kong);
            }else{
                iv_devStatus.setImageResource(R.drawable.avtor_out_fence);
            }
        }else{
            iv_devStatus.setImageResource(R.drawable.kong);
        }

    }



}
