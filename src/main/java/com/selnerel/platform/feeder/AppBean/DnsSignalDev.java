/*
 * Holds only the device sent back by the server; DevBiz asks for this type from its bind and
 * device-code requests.
 */
package com.selnerel.platform.feeder.AppBean;

import java.io.Serializable;

/**
 * 绑定一台设备后服务器返回的设备
 */
public class DnsSignalDev {

    public static class DataBean implements Serializable {
        private DeviceInfo.Device device;

        public DeviceInfo.Device getDevice() {
            return device;
        }
    }
}
