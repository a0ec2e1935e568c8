/*
 * Linear interpolation helpers for animations: one for numbers and one for packed ARGB colors.
 */
package com.selnerel.platform.test;

public class ValueUtil {
    // 动画中两个数值之间的线性估值
    public static Float evalute(float fraction, Number startValue,
                                Number endValue) {
        // Returns start + fraction * (end - start). For example, fraction 0.25 from 10 to 30 gives
        // 15; a fraction outside 0 to 1 extrapolates past the ends.
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }

    // 动画中两个颜色值之间的相互估值
    public static Object evaluateColor(float fraction, Object startValue, Object endValue) {
        // Each of the four 8-bit channels is split out by shifting and masking, interpolated on
        // its own, truncated by the int cast and packed back. For example, red from 0 to 255 at
        // fraction 0.5 gives 127.
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0x0ff;
        int starR = (startInt >> 16) & 0x0ff;
        int starG = (startInt >> 8) & 0x0ff;
        int startB = startInt & 0x0ff;
        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0x0ff;
        int endR = (endInt >> 16) & 0x0ff;
        int endG = (endInt >> 8) & 0x0ff;
        int endB = endInt & 0x0ff;
        return (startA + (int) (fraction * (endA - startA))) << 24 | (starR + (int) (fraction * (endR - starR))) << 16
                | (starG + (int) (fraction * (endG - starG))) << 8 | (startB + (int) (fraction * (endB - startB)));
    }
}
