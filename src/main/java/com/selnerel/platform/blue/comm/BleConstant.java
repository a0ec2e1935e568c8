/*
 * Holds shared constants: a device name prefix, string keys for light modes and LED types, and
 * integer timing and count values for LED and walk handling.
 */
package com.selnerel.platform.blue.comm;

public class BleConstant {

    public static final String DEV_HEAD = "SELNEREL_";

    public static final String MODE_LIGHT = "light";
    public static final String MODE_FLASH = "flash";
    public static final String MODE_FLOW = "flow";

    public static final String LED_SINGLE = "single";
    public static final String LED_MULT = "mult";


    public static final int LED_DEFAULT_TIME = 20;

    /**
     * 遛狗停止时间检测
     **/
    public static final int WALK_TIME_COUNT = 12;
    public static final int WALK_TIME_INTERVAL = 10;

    public static final int DEFAULT_WALK_TIME = 60;
}
