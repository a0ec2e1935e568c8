/*
 * Holds one collar location reading: battery, signal, coordinates, a millisecond timestamp, status
 * text and a charging flag. Field initializers fill lon, lat and time from DataCenter and the
 * current time before any constructor body runs, so the no-argument constructor keeps those
 * defaults while the seven-argument one overwrites them.
 */
package com.selnerel.platform.collar.dto;

import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.utils.AppUtils;

/**
 * 双模式定位
 */
public class RealLocation {

    public RealLocation(){}

    public RealLocation(int power,int sig,double lon,double lat,long time,String status,boolean chr){
        this.power = power;
        this.sig = sig;
        this.lon = lon;
        this.lat = lat;
        this.time = time;
        this.status = status;
        this.chr = chr;
    }

    /**
     * Neither constructor sets this, so it is false until setHasLocation is called.
     */
    private boolean hasLocation;//当前设备是否为定位设备（false则不显示项圈电量、更新时间）
    private int power;//项圈电量
    private int sig;//信号值
    /**
     * Copied when the object is built; later changes to DataCenter.locationLon do not reach an
     * existing instance.
     */
    private double lon = DataCenter.locationLon;//经度
    private double lat = DataCenter.locationLat;//纬度
    /**
     * The 1000L operand makes the product a long, so the scaling cannot overflow int.
     */
    private long time = AppUtils.getNowTime() * 1000L;//ms为单位的时间戳
    private String status;//项圈电池容量
    private boolean chr;//是否在充电

    public boolean isHasLocation() {
        return hasLocation;
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getSig() {
        return sig;
    }

    public void setSig(int sig) {
        this.sig = sig;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Accessors are isCharge and setCharge, so bean tools name this property charge though the
     * field is chr.
     */
    public boolean isCharge() {
        return chr;
    }

    public void setCharge(boolean chr) {
        this.chr = chr;
    }
}
