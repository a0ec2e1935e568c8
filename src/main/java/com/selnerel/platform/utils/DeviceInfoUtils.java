/*
 * Reads facts about the phone from android.os.Build, the context's display metrics and the default
 * locale and time zone. It returns them either as one lower-case brand string or as a numbered
 * text list of label and value pairs.
 */
package com.selnerel.platform.utils;

import android.os.Build;

/**
 * Facts about the phone.
 */
public class DeviceInfoUtils {

    // the maker's brand in lower case, e.g. "samsung"
    public static String getDeviceBrand() {
        // A null brand gives an empty string instead of throwing.
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
    }

    // the phone's facts as a numbered list, 1. to 27., for the debug screen
    public static String getDeviceAllInfo(android.content.Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        java.util.Locale locale = java.util.Locale.getDefault();
        // Each row is a label and a value, and the array order sets the list numbering; there are
        // 27 rows.
        String[][] rows = {
                {"Brand", Build.BRAND}, {"Model", Build.MODEL}, {"Manufacturer", Build.MANUFACTURER},
                {"Device", Build.DEVICE}, {"Product", Build.PRODUCT}, {"Board", Build.BOARD},
                {"Hardware", Build.HARDWARE}, {"Android version", Build.VERSION.RELEASE},
                {"SDK", String.valueOf(Build.VERSION.SDK_INT)}, {"Build id", Build.ID}, {"Display", Build.DISPLAY},
                {"Fingerprint", Build.FINGERPRINT}, {"Host", Build.HOST}, {"Tags", Build.TAGS}, {"Type", Build.TYPE},
                {"User", Build.USER}, {"Build time", String.valueOf(Build.TIME)}, {"Bootloader", Build.BOOTLOADER},
                {"Radio", Build.getRadioVersion()}, {"ABIs", java.util.Arrays.toString(Build.SUPPORTED_ABIS)},
                {"Screen width", String.valueOf(dm.widthPixels)}, {"Screen height", String.valueOf(dm.heightPixels)},
                {"Density dpi", String.valueOf(dm.densityDpi)}, {"Density", String.valueOf(dm.density)},
                {"Language", locale.getLanguage()}, {"Country", locale.getCountry()},
                {"Time zone", java.util.TimeZone.getDefault().getID()}};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.length; i++) {
            // A newline goes before every row but the first, so there is no trailing newline. Row
            // 0 becomes "1. Brand:" followed by a newline, two tabs and the value. A null value,
            // such as a missing radio version, is appended as "null".
            sb.append(i == 0 ? "" : "\n").append(i + 1).append(". ").append(rows[i][0]).append(":\n\t\t").append(rows[i][1]);
        }
        return sb.toString();
    }
}
