/*
 * Decides whether a collar's last reported work location lies inside its electronic fences.
 * isOnFence walks the fence list: shape 1 is handled as a circle through judageFollowOrCommon, and
 * any other shape is parsed from JSON into a vertex list. Both paths end in judageIsOn, which
 * looks the collar up in DataCenter by device code and tests its work location with Baidu's
 * SpatialRelationUtil. Each result is written back onto its FenceListBean, and the list reports
 * true when any fence is on. The follow-mode methods read the collar's own out-of-fence flag
 * instead, and store it in the shared static isOn.
 */
package com.selnerel.platform.collar.experience;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.FenceStatus;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PolyUtils {
    /**
     * Shared static flag, overwritten by isOutFenceFollow and isOutFenceFollowC5 only when the
     * collar is found; judageIsOn declares a local of the same name that shadows it.
     */
    static boolean isOn = true;
    private static FenceStatus fenceStatus;
    /**
     * 判断点是否在圆形区域
     * @param center 圆心
     * @param radius 圆半径
     * @param point  要判断的点
     * @return
     */
    public static boolean isRange(LatLng center,int radius,LatLng point){
        // The center, radius and point are passed straight through, so the radius has whatever
        // unit SpatialRelationUtil expects.
        return SpatialRelationUtil.isCircleContainsPoint(center,radius,point);
    }
    /**
     * 判断点是否在多边形区域
     * @param polygon 要判断的多边形
     * @param point   要判断的点
     * @return
     */
    public static boolean IsPtInPoly2(List<LatLng> polygon, LatLng point){
        // A null or empty polygon yields true here. IsPtInPoly never reaches this case, because it
        // returns false for an empty vertex list first.
        if (polygon != null&&polygon .size()> 0) {
            return SpatialRelationUtil.isPolygonContainsPoint(polygon,point);
        }
        return true;
    }

    // 判断点是否多边形内
    public static boolean IsPtInPoly(Point2D.Double ALngLat, List<Point2D.Double> APoints)
    {
        /*
         * ALngLat: 要判断的点；APoints：多边形顶点。x 为纬度，y 为经度。
         */
        LatLng loc = new LatLng(ALngLat.x, ALngLat.y);
        // Rebuilds each vertex as a LatLng with x as latitude and y as longitude, matching the
        // order used by judageIsOn.
        List<LatLng> mFenceList = new ArrayList<>();
        for (int i = 0; i < APoints.size(); i++) {
            mFenceList.add(new LatLng(APoints.get(i).x, APoints.get(i).y));
        }
        // No vertices means the point is reported outside.
        if (mFenceList .size()> 0) {
            return IsPtInPoly2(mFenceList,loc);
        }
        return false;
    }

    /**
     * Minimal x/y pair used only to shuttle coordinates into IsPtInPoly; its fields are
     * package-private.
     */
    public static class Point2D {
        public static class Double
        {
            double x;
            double y;
            public Double()
            {

            }

            /// <summary>
            /// 带参数的构造函数
            /// </summary>
            /// <param name="x">x值</param>
            /// <param name="y">y值</param>
            public Double(double x, double y)
            {
                this.x = x;
                this.y = y;
            }
        }
    }

    /**
     *
     * 围栏跟随项圈模式
     * @return
     */
    public static boolean isOutFenceFollow(Context context, List<FenceListBean> mFenceDatas, String mDevCode, String powerStatus) {
        // An unknown device code returns false and leaves the static isOn unchanged; a known
        // collar returns its own out-of-fence flag, whatever the fence list holds.
        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
        if(mCollarInforDTO!=null){
            isOn = mCollarInforDTO.isOutFence();
            return isOn;
        }
        return false;
    }

    /**
     * c5 围栏跟随项圈模式
     * @param context
     * @param mFenceDatas
     * @param mDevCode
     * @param powerStatus
     * @return
     */
    public static boolean isOutFenceFollowC5(Context context, List<FenceListBean> mFenceDatas, String mDevCode, String powerStatus) {
        // Same as the non-C5 version, but the lookup goes through DataCenterC5.
        Collar5InforDTO mCollarInforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        if(mCollarInforDTO!=null){
            isOn = mCollarInforDTO.isOutFence();
            return isOn;
        }
        return false;
    }

    /**
     * 点是否在电子围栏内
     * @param mFenceDatas
     * @param mDevCode
     * @return
     */
    public static boolean isOnFence(List<FenceListBean> mFenceDatas, String mDevCode) {
        // First pass recomputes each fence's on flag. A fence whose data string is empty keeps the
        // flag it already had, and the second pass still counts that old flag.
        if (mFenceDatas.size() > 0) {
            for (int i = 0; i < mFenceDatas.size(); i++) {
                if (mFenceDatas.get(i).getShape() == 1) {
                    String fenceData = (String) mFenceDatas.get(i).getFenceData();
                    int mType = mFenceDatas.get(i).getFenceType();
                    if (!StringUtils.isEmpty(fenceData)) {
                        mFenceDatas.get(i).setOn(judageFollowOrCommon(fenceData,mType,mDevCode));
                    }
                } else {
                    String fenceData = (String) mFenceDatas.get(i).getFenceData();
                    if (!StringUtils.isEmpty(fenceData)) {
                        // Polygon fence data is JSON whose geoPoints become LatLng vertices. A
                        // fence with no points is skipped and its flag left as is.
                        FenceDataBean fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
                        List<FenceDataBean.Point> geoPoints = fenceDataBean.getGeoPoints();
                        if (geoPoints != null&&geoPoints .size()> 0) {
                            List<LatLng> mFenceList = new ArrayList<>();
                            for (int j = 0; j < geoPoints.size(); j++) {
                                mFenceList.add(new LatLng(geoPoints.get(j).getLat(), geoPoints.get(j).getLon()));
                            }
                            // Radius 0 and a null center are placeholders, because fenceType 1
                            // takes the polygon branch in judageIsOn.
                            mFenceDatas.get(i).setOn(judageIsOn(0,null,1,mFenceList,mDevCode));
                        }
                    }
                }
            }
        }

        // Second pass ORs all flags, so an empty list gives false and one fence that is on gives
        // true.
        boolean isFence = false;
        for (int i = 0; i < mFenceDatas.size(); i++) {
            if (mFenceDatas.get(i).isOn()) {
                isFence = true;
            }
        }
        return isFence;
    }

    private static boolean judageFollowOrCommon(String fenceData,int mType,String mDevCode) {
        boolean isFence = false;
        // For type 2 the fence data is a bare number used as the radius, and the circle is
        // centered on DataCenter's current location. For example, "150.7" parses to 150.7 and
        // intValue truncates it to 150.
        if (mType == 2) {
            GeoPoint point = new GeoPoint();
            point.setLat(DataCenter.locationLat);
            point.setLon(DataCenter.locationLon);
            java.lang.Double aDouble = new Gson().fromJson(fenceData, java.lang.Double.class);
            if (aDouble != null) {
                isFence = judageIsOn(aDouble.intValue(), new LatLng(DataCenter.locationLat, DataCenter.locationLon),0,null,mDevCode);
            }
        } else {
            // For other circle types the fence data is JSON holding its own center in geoPoint
            // plus a radius. A null radius leaves the result false.
            FenceDataBean fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
            if (fenceDataBean != null) {
                GeoPoint point = new GeoPoint();
                point.setLat(fenceDataBean.getGeoPoint().getLat());
                point.setLon(fenceDataBean.getGeoPoint().getLon());
                java.lang.Double aDouble = fenceDataBean.getRadius();
                if (aDouble != null) {
                    isFence = judageIsOn(aDouble.intValue(),new LatLng(point.getLat(), point.getLon()),0,null,mDevCode);
                }
            }
        }
        return isFence;
    }

    /**
     * 判断点是否在围栏内
     * @param radius
     * @param center
     * @param fenceType 0:圆形  1:多边形
     * @param mFenceLists
     * @param mDevCode
     * @return
     */
    public static boolean judageIsOn(int radius, LatLng center,int fenceType,List<LatLng> mFenceLists,String mDevCode) {
        // The result stays false when the collar is unknown or has no work info, so a missing
        // location counts as outside.
        boolean isOn = false;
        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (mCollarInforDTO != null) {

            RealLocation worktLocation = mCollarInforDTO.getWorkInfo();
            if (worktLocation != null) {
                LatLng mLatLng = new LatLng(worktLocation.getLat(), worktLocation.getLon());
                // fenceType 0 tests a circle, and any other value is treated as a polygon.
                if (fenceType == 0){
                    isOn = isRange(center, radius, mLatLng);
                }else {
                    List<Point2D.Double> mFenceDoubleLists = new ArrayList<>();
                    for (int j = 0; j < mFenceLists.size(); j++) {
                        // The polygon branch converts each LatLng to a Point2D.Double with
                        // latitude as x, and IsPtInPoly converts it back.
                        mFenceDoubleLists.add(new Point2D.Double(mFenceLists.get(j).latitude, mFenceLists.get(j).longitude));
                    }
                    isOn = IsPtInPoly(new Point2D.Double(worktLocation.getLat(), worktLocation.getLon()), mFenceDoubleLists);
                }
            }
        }
        return isOn;
    }
}
