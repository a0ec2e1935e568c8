/*
 * Static bitmap helpers for reading a code from a still picture: rotate, convert to grey, and pack
 * into NV21 bytes. getYUVByBitmap gives the layout of camera preview frames: a full luminance
 * plane followed by one V/U pair per 2 x 2 block.
 */
package com.selnerel.platform.zbar.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Bitmap steps for scanning a code from a still frame: rotate, make grey, and turn into YUV
 * (NV21) bytes for the scanner.
 */
public class ImageTools {

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        // With filtering on, the rotated pixels are smoothed. For 90 or 270 degrees, width and
        // height swap in the result.
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap convertGreyImg(Bitmap bitmap) {
        Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps every colour to its grey and keeps alpha.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
        return grey;
    }

    /**
     * NV21 bytes of the bitmap: the luminance plane, then interleaved V and U for each 2 x 2 block.
     */
    public static byte[] getYUVByBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // The Y plane takes width*height bytes and chroma half as many again. For example, 4 x 2
        // gives 8 + 4 = 12 bytes.
        byte[] yuv = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // Integer BT.601 studio-range coefficients: black gives ((0+128)>>8)+16 = 16 and
                // white gives ((220*255+128)>>8)+16 = 235.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                // Chroma is taken from the top-left pixel of each 2 x 2 block, not averaged. The
                // bound check stops writing when an odd width or height leaves fewer chroma bytes
                // than blocks. For example, a 3 x 3 bitmap has room for two pairs among its four
                // blocks.
                if (j % 2 == 0 && i % 2 == 0 && uvIndex + 1 < yuv.length) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    // V comes before U, which is the NV21 order.
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return yuv;
    }
}
