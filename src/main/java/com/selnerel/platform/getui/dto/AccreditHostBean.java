/*
 * Data holder for a deviceAuthorized message body as in the sample above, describing a device
 * granted to another user. It carries the device code, the authorized user's numeric ID, the
 * owner's nickname, a type code, a MAC string and a name, reached only through the accessors
 * below.
 */
package com.selnerel.platform.getui.dto;

/*
 * { "header":{"cmd":"deviceAuthorized"},
 * "body":{"deviceCode":"XP30325","authorized": 32775,"deviceType":0,"ownerNickname":""},"sourceUserID": 32775,"targetUserID": "74515325",
 * }
 * */
public class AccreditHostBean {
    private String deviceCode;
    /**
     * Holds the value of the sample's "authorized" key; as a Long it is null when that key is
     * absent.
     */
    private Long authorized;
    private String ownerNickname;
    private int deviceType;//0:mini,1:2代,2:3代' ;
    private  String mac;//mac地址的添加
    private String deviceName;
    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Long getAuthorized() {
        return authorized;
    }

    public void setAuthorized(Long authorized) {
        this.authorized = authorized;
    }

    public String getOwnerNickname() {
        return ownerNickname;
    }

    public void setOwnerNickname(String ownerNickname) {
        this.ownerNickname = ownerNickname;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
