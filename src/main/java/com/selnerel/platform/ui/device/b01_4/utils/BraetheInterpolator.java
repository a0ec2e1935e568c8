/*
 * Maps progress 0..1 to a breathing level: a sine rise from 0 to 1 over the first third, then a
 * squared sine fall back to 0. Any input outside [0, 1), including 1 itself, gives 0.
 */
package com.selnerel.platform.ui.device.b01_4.utils;

import android.animation.TimeInterpolator;

public class BraetheInterpolator implements TimeInterpolator {


    @Override
    public float getInterpolation(float input) {
        float _bb = 0.6666666f;
        float _eb = 1 - _bb;
        float _lb = 6;
        float _input = input * _lb;
        // rising sine phase, then a squared sine phase over the remaining span
        if(_input >= 0 && _input < _eb * _lb){
            float p = _lb*0.33333334f;
            return (float) (Math.sin(3.1416f / p * (_input - p / 2 - 0)) * 0.5 + 0.5);
        }else if(_input >= _eb * _lb && _input < _lb){
            float p = _bb*_lb;
            // At input 2/3 (_input 4) this is about (sin(-π)·0.5+0.5)² = 0.25, against 0.5 before
            // squaring.
            return (float) (Math.pow(Math.sin(3.1416f / p * (_input - 2.6666667f * _lb / 2 - 0)) * 0.5 + 0.5, 2));
        }
        return 0;
    }
}
