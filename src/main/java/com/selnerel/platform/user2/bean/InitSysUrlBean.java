/*
 * Holds six server address strings as a mutable bean; each starts null and is stored without
 * validation or normalization.
 */
package com.selnerel.platform.user2.bean;

public class InitSysUrlBean {
    /**
     * Accessor names copy the upper-case field names, such as getGW_SERVER for GW_SERVER, so
     * renaming a field means renaming its getter and setter to match.
     */
    private String PAYPAL_SERVER;

    private String GARNODEX_SERVER;

    private String GW_SERVER;

    private String DEVICE_PUSH_SERVER;

    private String RESOURCE_SERVER;

    private String H5_SERVER;

    public String getPAYPAL_SERVER() {
        return PAYPAL_SERVER;
    }

    public void setPAYPAL_SERVER(String PAYPAL_SERVER) {
        this.PAYPAL_SERVER = PAYPAL_SERVER;
    }

    public String getGARNODEX_SERVER() {
        return GARNODEX_SERVER;
    }

    public void setGARNODEX_SERVER(String GARNODEX_SERVER) {
        this.GARNODEX_SERVER = GARNODEX_SERVER;
    }

    public String getGW_SERVER() {
        return GW_SERVER;
    }

    public void setGW_SERVER(String GW_SERVER) {
        this.GW_SERVER = GW_SERVER;
    }

    public String getDEVICE_PUSH_SERVER() {
        return DEVICE_PUSH_SERVER;
    }

    public void setDEVICE_PUSH_SERVER(String DEVICE_PUSH_SERVER) {
        this.DEVICE_PUSH_SERVER = DEVICE_PUSH_SERVER;
    }

    public String getRESOURCE_SERVER() {
        return RESOURCE_SERVER;
    }

    public void setRESOURCE_SERVER(String RESOURCE_SERVER) {
        this.RESOURCE_SERVER = RESOURCE_SERVER;
    }

    public String getH5_SERVER() {
        return H5_SERVER;
    }

    /**
     * The parameter is spelled h5_SERVER while the field is H5_SERVER, so this assignment writes
     * the field even though the names differ in case.
     */
    public void setH5_SERVER(String h5_SERVER) {
        this.H5_SERVER = h5_SERVER;
    }
}
