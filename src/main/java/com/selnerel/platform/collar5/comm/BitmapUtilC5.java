package com.selnerel.platform.collar5.comm;

import com.selnerel.platform.base.util.BitmapUtil;

/**
 * The C5 markers are merged as the other collars' are: BitmapUtil's mergeBitmapBig and
 * mergeBitmapMiddle under the C5 name.
 */
public class BitmapUtilC5 extends BitmapUtil {
}
