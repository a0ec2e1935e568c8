// Stand-in for the JieLi OTA tools: OTA settings.
package com.jieli.otasdk.tool.config;

public class ConfigHelper {
    private static final ConfigHelper INSTANCE = new ConfigHelper();

    public static ConfigHelper getInstance() { return INSTANCE; }

    /** Whether reconnecting after an upgrade step uses the device's own way; this one does not. */
    public boolean isUseCustomReConnectWay() { return false; }
}
