/*
 * The outer class is only a container with no members. The nested DataBean holds one device record
 * as a mix of private fields with getters and public fields that are read and written directly.
 * Only deviceName and minute have setters. The nested DeviceInfo types supply the pet, plan,
 * device and permission parts.
 */
package com.selnerel.platform.feeder.AppBean;

import java.io.Serializable;

/**
 * 设备列表接口返回的一台设备（list_all_device_by_user）
 */
public class DNDeviceData {

    /**
     * Serializable, but serializing an instance with pet, nearFeederPlan, device or
     * devicePermission set works only if those DeviceInfo types are serializable as well.
     */
    public static class DataBean implements Serializable {
        private String devUid;
        private String deviceCode;
        private String deviceName;
        private String devModel;
        private String password;
        private String bluetoothMac;
        /**
         * Public even though a getter exists; the other public fields below have no getter and are
         * reached only directly.
         */
        public String bluetoothUuid;
        private String fwVer;
        private String zrtver;
        private String imei;
        private String region;
        /**
         * These int and boolean fields are 0 or false when never assigned, which cannot be told
         * apart from an explicit 0 or false.
         */
        private int isOwner;
        private int fromUserId;
        private int authCount;
        private int power;
        private boolean chr;
        private int minute;
        private int isBuyingFirstOrder;
        private int isHasPackage;
        private boolean pkgTimeOut;
        public String status;
        public long lastLocTime;
        public String staticMapPicUrl;
        public DeviceInfo.Pet pet;
        public DeviceInfo.NearFeederPlan nearFeederPlan;
        private DeviceInfo.Device device;
        private DeviceInfo.DevicePermission devicePermission;

        public String getDevUid() {
            return devUid;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getDeviceName() {
            return deviceName;
        }

        /**
         * One of only two setters for private fields, along with setMinute.
         */
        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDevModel() {
            return devModel;
        }

        public String getPassword() {
            return password;
        }

        public String getBluetoothMac() {
            return bluetoothMac;
        }

        public String getBluetoothUuid() {
            return bluetoothUuid;
        }

        public String getFwVer() {
            return fwVer;
        }

        public String getZrtver() {
            return zrtver;
        }

        public String getImei() {
            return imei;
        }

        public String getRegion() {
            return region;
        }

        public int getIsOwner() {
            return isOwner;
        }

        public int getFromUserId() {
            return fromUserId;
        }

        public int getAuthCount() {
            return authCount;
        }

        public int getPower() {
            return power;
        }

        public boolean isChr() {
            return chr;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public int getIsBuyingFirstOrder() {
            return isBuyingFirstOrder;
        }

        public int getIsHasPackage() {
            return isHasPackage;
        }

        public boolean isPkgTimeOut() {
            return pkgTimeOut;
        }

        public DeviceInfo.Device getDevice() {
            return device;
        }

        public DeviceInfo.DevicePermission getDevicePermission() {
            return devicePermission;
        }
    }
}
