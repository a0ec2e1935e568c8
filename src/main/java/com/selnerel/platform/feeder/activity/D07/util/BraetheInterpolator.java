/*
 * Maps animation progress to a breathing pulse: a sine rising from 0 to 1 over the first third,
 * then a squared sine falling back to 0.
 */
package com.selnerel.platform.feeder.activity.D07.util;

import android.animation.TimeInterpolator;

public class BraetheInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        // Input 1 scales to 6, which neither range holds, so it returns 0.
        input *= 6;
        if (input >= 0 && input < 6 * (1 - 0.6666666f)) return (float) (Math.sin((3.1416f / (6 * 0.33333334f)) * (input - (6 * 0.33333334f) / 2 - 0)) * 0.5 + 0.5);
        // 后段取正弦曲线的平方
        if (input >= 6 * (1 - 0.6666666f) && input < 6) return (float) Math.pow(Math.sin((3.1416f / (6 * 0.6666666f)) * (input - 2.6666667f * 6 / 2 - 0)) * 0.5 + 0.5, 2);
        else return 0;
    }
}
