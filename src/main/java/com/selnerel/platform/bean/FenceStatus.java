/*
 * Holds a single device's electronic-fence result, its device code and whether it is outside the
 * fence, with a toString for logging.
 */
package com.selnerel.platform.bean;

public class FenceStatus {
    private boolean isOutFence;//是否超出了电子栅栏设置的范围
    private String deviceCode;//设备dui

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * The boolean getter uses the is-prefix, so JavaBeans tools see the property as outFence; the
     * field reads false until set.
     */
    public boolean isOutFence() {
        return isOutFence;
    }

    public void setOutFence(boolean outFence) {
        isOutFence = outFence;
    }

    @Override
    public String toString() {
        return "FenceStatus{" +
                "isOutFence=" + isOutFence +
                ", deviceCode='" + deviceCode + '\'' +
                '}';
    }
}
