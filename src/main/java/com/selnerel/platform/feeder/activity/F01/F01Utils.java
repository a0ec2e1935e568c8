/*
 * Returns false only for DevMode 21, 25 or 29 and true for every other mode; a null deviceInfo
 * throws NullPointerException.
 */
package com.selnerel.platform.feeder.activity.F01;

import com.selnerel.platform.feeder.AppBean.DeviceInfo;

public class F01Utils {
    public static boolean ignoreF01CameraConnect(DeviceInfo deviceInfo) {
        if(deviceInfo.DevMode == 21 || deviceInfo.DevMode == 25 || deviceInfo.DevMode == 29) {
            return false;
        }
        return true;
    }
}
