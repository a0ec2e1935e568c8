/*
 * Holds one location sample as a mutable value object with power, sig, coordinates, a timestamp, a
 * status string, the chr flag, a has-location flag, and satellite and accuracy details.
 * Coordinates start from the values held in DataCenter. An object built with the no-arg
 * constructor keeps those values until setLon or setLat replace them. The no-arg constructor
 * stamps the current time, while the full constructor takes every core field from its caller.
 */
package com.selnerel.platform.bean;

import com.selnerel.platform.ui.device.b01_4.utils.DataCenter;
import com.selnerel.platform.utils.AppUtils;

public class RealLocation {
    private int power;
    private int sig;
    /**
     * Field initializers run before either constructor body, so these copy DataCenter's static
     * coordinates at construction time. Later changes to DataCenter do not reach an existing
     * object, and the full constructor overwrites both values.
     */
    private double lon = DataCenter.locationLon;
    private double lat = DataCenter.locationLat;
    private long time;
    private String status;
    private boolean chr;

    public boolean isHasLocation() {
        return hasLocation;
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    /**
     * Neither constructor sets this, so it stays false until setHasLocation is called.
     */
    private boolean hasLocation;
    // GPS satellites in view and the fix accuracy, as the collar reports them over BLE
    private int satellites;
    private String accuracy;

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Takes the seven core fields from the caller, while hasLocation, satellites and accuracy keep
     * their defaults of false, 0 and null.
     */
    public RealLocation(int power, int sig, double lon, double lat, long time, String status, boolean chr) {
        AppUtils.getNowTime();
        this.power = power;
        this.sig = sig;
        this.lon = lon;
        this.lat = lat;
        this.time = time;
        this.status = status;
        this.chr = chr;
    }

    public  RealLocation() {
        // The long literal makes the product a long, so a getNowTime value of 1000 becomes 1000000
        // without int overflow; status stays null here.
        this.time = AppUtils.getNowTime() * 1000L;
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
     * Exposes the chr field under the name charge, but toString still prints it as chr.
     */
    public boolean isCharge() {
        return chr;
    }

    public void setCharge(boolean chr) {
        this.chr = chr;
    }

    @Override
    public String toString() {
        // Lists the seven core fields plus hasLocation; satellites and accuracy are not printed.
        return "RealLocation{" +
                "power=" + power +
                ", sig=" + sig +
                ", lon=" + lon +
                ", lat=" + lat +
                ", time=" + time +
                ", status='" + status + '\'' +
                ", chr=" + chr +
                ", hasLocation=" + hasLocation +
                '}';
    }
}
