package com.selnerel.platform.base.util;

/** Geometry for drawing a fence polygon point by point. */
public class LineUtils {
    public static class Point {
        public double x, y;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Whether adding p after the open polyline points would make the polygon cross itself: the new
     * edge (last, p) or the closing edge (p, first) crosses an edge it does not touch.
     */
    public static boolean isOverlapping(Point[] points, Point p) {
        int n = points.length;
        for (int i = 0; i + 1 < n; i++) {
            if (i < n - 2 && cross(points[n - 1], p, points[i], points[i + 1])) return true;
            if (i > 0 && cross(p, points[0], points[i], points[i + 1])) return true;
        }
        return false;
    }

    private static boolean cross(Point a, Point b, Point c, Point d) {
        return side(a, b, c) * side(a, b, d) < 0 && side(c, d, a) * side(c, d, b) < 0;
    }

    private static double side(Point a, Point b, Point c) {
        return Math.signum((b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x));
    }
}
