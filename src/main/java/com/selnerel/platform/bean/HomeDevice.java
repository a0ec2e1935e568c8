package com.selnerel.platform.bean;

import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.ui.device.feeder.vm.OnDeviceStatusListener;
import com.tutk.IOTC.Camera;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One device of the user's device list, as the device-list endpoint returns it, plus the local
 * connection state. status is the server's "on"/"off"; deviceStatus is the camera session
 * (0/1 connecting, 2 connected), which the home rows read as deviceLocalStatus.
 */
public class HomeDevice implements Serializable {
    public int id, isOwner, isHasPackage, power, chr, waringDay;
    public int detectLength, detectInterval, feedPlanLength;
    public String deviceCode, devModel, devUid, deviceName, devName, bluetoothMac, imei,
            password, address, status, fwVer, mcuVer, waterLevelState;
    public long videoDeadline, videoCloudDeadline;
    public boolean pkgTimeOut, select, bleStatus;
    public Boolean hasAudio, audioStatus, gpioStatus, loadStatus, silentRecord;
    public PetInfo pet;
    public DeviceInfo.NearFeederPlan nearFeederPlan;
    public DeviceInfo.DevicePermission devicePermission;
    public FeederPlanRecord feedPlanRecordData;
    public DeviceBean device;
    public transient Camera camera;
    private int deviceStatus;
    private transient List<OnDeviceStatusListener> listeners;

    public String getDeviceCode() { return deviceCode; }
    public String getDevModel() { return devModel; }
    public String getDevUid() { return devUid; }
    public String getDeviceName() { return deviceName; }
    public String getImei() { return imei; }
    public int getIsOwner() { return isOwner; }
    public Camera getCamera() { return camera; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public boolean isBleStatus() { return bleStatus; }
    public void setBleStatus(boolean bleStatus) { this.bleStatus = bleStatus; }
    public boolean isPkgTimeOut() { return pkgTimeOut; }

    /** A camera device is online while its session is connected; any other device as the server reports it. */
    public boolean isOnline() { return camera != null ? deviceStatus == 2 && camera.isSessionConnected() : "on".equals(status); }

    /** Online as the server reports it, or reachable through a connected camera session. */
    public boolean isOnline2() { return isOnline() || deviceStatus == 2; }

    public int getDeviceStatus() { return deviceStatus; }
    public int getDeviceLocalStatus() { return deviceStatus; }

    /** Stores the session state and tells each listener when it changes. */
    public void setDeviceStatus(int deviceStatus) {
        boolean changed = this.deviceStatus != deviceStatus;
        this.deviceStatus = deviceStatus;
        if (changed && listeners != null) {
            for (OnDeviceStatusListener l : new ArrayList<>(listeners)) l.onDeviceStatus(this, deviceStatus);
        }
    }

    public void addDeviceStatusListener(OnDeviceStatusListener l) {
        if (listeners == null) listeners = new ArrayList<>();
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeDeviceStatusListener(OnDeviceStatusListener l) {
        if (listeners != null) listeners.remove(l);
    }

    /** Called when the device leaves the list: nobody hears of it any more. */
    public void delete() {
        if (listeners != null) listeners.clear();
    }

    /** The device record nested in a list item. */
    public static class DeviceBean implements Serializable {
        public String type, devModel, deviceCode, devName;
    }

    /** Today's feeding plan counts. */
    public static class FeederPlanRecord implements Serializable {
        public int todayPlanFeedCount;
    }
}
