// Stand-in for the Realtek DFU SDK: how to run a firmware upgrade.
package com.realsil.sdk.dfu.model;

public class DfuConfig {
    private String filePath, address;
    private boolean automaticActive, batteryCheck, versionCheck, speedControl;
    private int controlSpeed, maxBufferCheckSize, fileIndicator = -1;

    public void setFilePath(String filePath) { this.filePath = filePath; }
    public void setAddress(String address) { this.address = address; }
    public void setAutomaticActiveEnabled(boolean on) { automaticActive = on; }
    public void setBatteryCheckEnabled(boolean on) { batteryCheck = on; }
    public void setVersionCheckEnabled(boolean on) { versionCheck = on; }
    public void setSpeedControlEnabled(boolean on) { speedControl = on; }
    public void setControlSpeed(int speed) { controlSpeed = speed; }
    public void setMaxBufferCheckSize(int size) { maxBufferCheckSize = size; }
    /** A bit mask of the images in the file to send; -1 sends all. */
    public void setFileIndicator(int indicator) { fileIndicator = indicator; }
}
