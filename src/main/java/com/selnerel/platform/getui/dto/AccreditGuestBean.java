/*
 * Plain data holder for an authorizeDevice request body, shaped like the JSON sample above: the
 * owner's numeric ID, a nickname and a device type code, read and written only through getters and
 * setters with no checks.
 */
package com.selnerel.platform.getui.dto;

/*
 * {"body":{"authorizedNickname":"","deviceType":0,"ownerID":32775},"header":{"cmd":"authorizeDevice"}}
 * */
public class AccreditGuestBean {
    /**
     * Boxed Long, so it stays null when the key is absent, while the int deviceType falls back to
     * 0.
     */
    private Long ownerID;
    private String authorizedNickname;
    private int deviceType;//0:mini,1:2代,2:3代' ;

    public Long getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(Long ownerID) {
        this.ownerID = ownerID;
    }

    public String getAuthorizedNickname() {
        return authorizedNickname;
    }

    public void setAuthorizedNickname(String authorizedNickname) {
        this.authorizedNickname = authorizedNickname;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
