// Stand-in for the Baidu location SDK: how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    private boolean openGps;
    String coordinateType = "gcj02";
    int spanMs;

    public boolean isOpenGps() { return openGps; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public String getCoorType() { return coordinateType; }
    /** "wgs84", "gcj02" or "bd09ll". */
    public void setCoorType(String coorType) { coordinateType = coorType; }
    /** Milliseconds between fixes; below 1000 the client locates once per start. */
    public void setScanSpan(int ms) { spanMs = ms; }
    /** Direction, address and notification come from services this client does not have. */
    public void setNeedDeviceDirect(boolean need) { }
    public void setIsNeedAddress(boolean need) { }
    public void setLocationNotify(boolean notify) { }
    public void setLocationMode(LocationMode mode) { }
}
