// Stand-in for uCrop's BitmapUtils (no uCrop artifact is served): writes a bitmap to a file, PNG when the path ends in .png, else JPEG.
package com.yalantis.ucrop.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {
    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return;
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, 100, out);
        } catch (IOException ignored) {
        }
    }
}
