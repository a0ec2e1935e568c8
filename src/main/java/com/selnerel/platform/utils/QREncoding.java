/*
 * Draws text as a square QR code bitmap through the HMS scan kit, black modules on a white
 * background.
 */
package com.selnerel.platform.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;

/**
 * 生成二维码
 */
public final class QREncoding {

    /**
     * Never assigned, so it keeps the default 0 and codes are drawn with no margin.
     */
    private static int margin;
    private static int color = Color.BLACK;
    private static int background = Color.WHITE;


    /**
     * 生成二维码.
     */
    public static Bitmap createQRCode(String content, int width) throws WriterException {

        HmsBuildBitmapOption option = new HmsBuildBitmapOption.Creator().setBitmapMargin(margin)
                .setBitmapColor(color).setBitmapBackgroundColor(background).create();
        // Width sets both sides, so 300 gives a 300 by 300 bitmap; encoding failures surface as
        // WriterException.
        return ScanUtil.buildBitmap(content, HmsScan.QRCODE_SCAN_TYPE, width, width, option);

    }
}
