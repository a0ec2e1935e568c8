package com.selnerel.platform.user.comm;

import android.content.Context;

/**
 * dp 转 px，同 utils.DensityUtil
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return com.selnerel.platform.utils.DensityUtil.INSTANCE.dip2px(context, dpValue);
    }
}
