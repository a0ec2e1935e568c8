/*
 * Converts coordinates between the three datums; each method takes (lat, lon) and returns a new
 * {lat, lon} array. WGS-84 and GCJ-02 differ by the offset from delta, which is added in one
 * direction and subtracted in the other. GCJ-02 and BD-09 differ by a small shift of radius and
 * angle plus a fixed step. The gps84/bd09 pair chains both conversions.
 */
package com.selnerel.platform.utils;

/**
 * Conversions between WGS-84 (GPS), GCJ-02 (China's offset datum) and BD-09 (Baidu maps).
 * Each takes (lat, lon) and returns {lat, lon}; the GCJ-02 shift leaves points outside China as they are (the BD-09 one does not).
 */
public class GPSUtil {
    private static final double PI = Math.PI, X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0, EE = 0.00669342162296594323;

    /**
     * A rough rectangle around China; for example lon 2.35 is below 72.004, so the GCJ-02 methods
     * return such a point unchanged.
     */
    public static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        return r + (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
    }

    private static double transformLon(double x, double y) {
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        return r + (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
    }

    // the GCJ-02 offset {dLat, dLon} at a WGS-84 point
    private static double[] delta(double lat, double lon) {
        // The polynomials take the point relative to lon 105, lat 35. Their results are then
        // divided by the earth's radii of curvature at lat, meridian for latitude and parallel
        // (through cos) for longitude, to give degrees.
        double dLat = transformLat(lon - 105.0, lat - 35.0), dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI, magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat), sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLat, dLon};
    }

    public static double[] gps84_To_Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) return new double[]{lat, lon};
        double[] d = delta(lat, lon);
        return new double[]{lat + d[0], lon + d[1]};
    }

    /**
     * Takes the offset at the given GCJ-02 point rather than at the unknown WGS-84 one, so this is
     * a single-step inverse of gps84_To_Gcj02.
     */
    public static double[] gcj02_To_Gps84(double lat, double lon) {
        if (outOfChina(lat, lon)) return new double[]{lat, lon};
        double[] d = delta(lat, lon);
        return new double[]{lat - d[0], lon - d[1]};
    }

    /**
     * No China check here: (0, 0) gives z 0 and theta 0.000003, so the result is {0.006, 0.0065}.
     */
    public static double[] gcj02_To_Bd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public static double[] bd09_To_Gcj02(double lat, double lon) {
        // Undoes the fixed step first, then removes the shift from radius and angle.
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    public static double[] gps84_To_bd09(double lat, double lon) {
        double[] g = gps84_To_Gcj02(lat, lon);
        return gcj02_To_Bd09(g[0], g[1]);
    }

    public static double[] bd09_To_gps84(double lat, double lon) {
        double[] g = bd09_To_Gcj02(lat, lon);
        return gcj02_To_Gps84(g[0], g[1]);
    }
}
