// Stand-in for the Realtek DFU SDK: what the device reports about its firmware. Nothing is read from a device here, so everything stays 0 and no image counts as older.
package com.realsil.sdk.dfu.model;

import com.realsil.sdk.dfu.ota.ImageVersionInfo;

import java.util.ArrayList;
import java.util.List;

public class OtaDeviceInfo {
    public int otaVersion, icType, appFreeBank, imageVersionIndicator, updateIndicator;
    private int patchVersion, appVersion, patchExtensionVersion;
    private final List<ImageVersionInfo> imageVersionInfos = new ArrayList<>();

    public int getPatchVersion() { return patchVersion; }
    public int getAppVersion() { return appVersion; }
    public int getPatchExtensionVersion() { return patchExtensionVersion; }
    public List<ImageVersionInfo> getImageVersionInfos() { return imageVersionInfos; }

    @Override
    public String toString() {
        return "OtaDeviceInfo{otaVersion=" + otaVersion + ", icType=" + icType + ", patch=" + patchVersion + ", app=" + appVersion + "}";
    }
}
