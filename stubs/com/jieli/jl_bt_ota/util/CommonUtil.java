// Stand-in for the JieLi OTA SDK: set-up; nothing here needs the application context.
package com.jieli.jl_bt_ota.util;

import android.content.Context;

public class CommonUtil {
    public static void setMainContext(Context context) { }
}
