/*
 * Renders a string as a square QR code bitmap through the HMS Scan Kit. createQRCode builds
 * drawing options from the static margin, code color and background fields, then asks ScanUtil for
 * a bitmap. An encoding failure reaches the caller as WriterException.
 */
package com.selnerel.platform.feeder.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;

public final class QREncoding {

    private static int margin = 0;

    private static int background = Color.WHITE;

    private static int color = Color.BLACK;

    public static Bitmap createQRCode(String content, int size) throws WriterException {

        HmsBuildBitmapOption options = new HmsBuildBitmapOption.Creator()
                .setBitmapMargin(margin)                 // 边距
                .setBitmapColor(color)                       // 码图颜色
                .setBitmapBackgroundColor(background) // 背景色
                .create();

        // size is passed as both width and height, so 400 yields a 400 by 400 bitmap.
        return ScanUtil.buildBitmap(content, HmsScan.QRCODE_SCAN_TYPE, size, size, options);
    }
}
