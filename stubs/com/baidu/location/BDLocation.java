// Stand-in for the Baidu location SDK: one location fix.
package com.baidu.location;

public class BDLocation {
    /** A fix from the device's own location providers. */
    public static final int TypeGpsLocation = 61;
    /** No fix could be had. */
    public static final int TypeCriteriaException = 62;
    public static final int LOCATION_WHERE_IN_CN = 1, LOCATION_WHERE_OUT_CN = 0;

    private final int locType;
    private final double latitude, longitude;
    private final float radius, direction;
    private final String time;

    BDLocation(int locType, double latitude, double longitude, float radius, float direction, String time) {
        this.locType = locType; this.latitude = latitude; this.longitude = longitude;
        this.radius = radius; this.direction = direction; this.time = time;
    }

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public float getDirection() { return direction; }
    public String getTime() { return time; }

    /** Address parts come from an address lookup, which this client does not have: all null. */
    public String getCountry() { return null; }
    public String getCountryCode() { return null; }
    public String getCity() { return null; }
    public String getAddrStr() { return null; }

    /** Inside or outside mainland China, by the box the coordinate offsets apply in. */
    public int getLocationWhere() { return CoordinateTransform.inChina(latitude, longitude) ? LOCATION_WHERE_IN_CN : LOCATION_WHERE_OUT_CN; }
}
