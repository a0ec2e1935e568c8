// Stand-in for the Huawei scan kit: decodes codes in a picture and draws QR codes, with ZXing.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.EnumMap;
import java.util.Map;

public class ScanUtil {
    /** The codes found in the picture; none when it holds no readable code. */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null) return new HmsScan[0];
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
            // Every format other than QR gets type 0 here, whereas Huawei's Scan Kit reports each
            // format with its own scan type constant.
            int type = r.getBarcodeFormat() == BarcodeFormat.QR_CODE ? HmsScan.QRCODE_SCAN_TYPE : 0;
            return new HmsScan[]{new HmsScan(r.getText(), type)};
        } catch (Exception e) {
            return new HmsScan[0];
        }
    }

    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption option) throws WriterException {
        // Only QR codes are generated here, while Huawei's Scan Kit also builds other formats such
        // as Code 128 and EAN-13.
        if (type != HmsScan.QRCODE_SCAN_TYPE) throw new WriterException("only QR codes can be generated", null);
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, option == null ? 1 : option.margin);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (Exception e) {
            throw new WriterException("cannot encode " + content, e);
        }
        int fg = option == null ? 0xff000000 : option.color, bg = option == null ? 0xffffffff : option.backgroundColor;
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) pixels[y * m.getWidth() + x] = m.get(x, y) ? fg : bg;
        return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
