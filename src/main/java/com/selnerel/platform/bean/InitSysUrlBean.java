/*
 * Holds a set of server base addresses plus two public string settings, all null until set. Each
 * of the six private address fields is reached only through a getter and setter named after it,
 * with its capitals kept. forceBindPhone is public and also has accessors, while newSslData is
 * reachable only as a public field.
 */
package com.selnerel.platform.bean;

public class InitSysUrlBean {
    private String PAYPAL_SERVER;
    private String GARNODEX_SERVER;

    private String GW_SERVER;

    private String DEVICE_PUSH_SERVER;
    private String RESOURCE_SERVER;
    private String H5_SERVER;
    public String forceBindPhone;
    /**
     * No getter or setter exists for this field, so code reads and writes it directly.
     */
    public String newSslData;

    public String getForceBindPhone() {
        return forceBindPhone;
    }

    public void setForceBindPhone(String forceBindPhone) {
        this.forceBindPhone = forceBindPhone;
    }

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
     * The parameter is named h5_SERVER, but it writes the H5_SERVER field.
     */
    public void setH5_SERVER(String h5_SERVER) {
        H5_SERVER = h5_SERVER;
    }
}
