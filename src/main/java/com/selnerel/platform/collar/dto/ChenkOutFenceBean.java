/*
 * Pairs a device code with a map from String keys to Boolean fence flags, and renders both as one
 * string.
 */
package com.selnerel.platform.collar.dto;

import java.util.HashMap;

public class ChenkOutFenceBean {

    private  String deviceCode;
    private  HashMap<String,Boolean> fenceIsOutData;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public HashMap<String, Boolean> getFenceIsOutData() {
        return fenceIsOutData;
    }

    public void setFenceIsOutData(HashMap<String, Boolean> fenceIsOutData) {
        this.fenceIsOutData = fenceIsOutData;
    }

    @Override
    public String toString() {
        return "deviceCode:" + deviceCode  + "--fenceIsOutData"+ fenceIsOutData.toString() ;
    }
}
