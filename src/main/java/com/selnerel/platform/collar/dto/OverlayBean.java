/*
 * Pairs a Baidu Map SDK Overlay with a device code; both are held by reference, and the fields are
 * declared after the accessors that use them.
 */
package com.selnerel.platform.collar.dto;

import com.baidu.mapapi.map.Overlay;

public class OverlayBean {

    public String getmDeviceCode() {
        return mDeviceCode;
    }

    public void setmDeviceCode(String mDeviceCode) {
        this.mDeviceCode = mDeviceCode;
    }

    //设备唯一标识
    private String mDeviceCode;

    //覆盖物
    private Overlay overlay;

    public Overlay getOverlay() {
        return overlay;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }
}
