/*
 * Reads and writes image files in one public Pictures subdirectory, which picDir recreates on
 * demand before each access. Files are looked up and deleted by their name without extension, so
 * the writers and the finders agree only on the base name.
 */
package com.selnerel.platform.feeder.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截取View的图片，存取分享和广告用的图片文件（外部存储 Pictures/selnerel 下）
 */
public class BitmpUtils {

    private static File picDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "selnerel");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 把View当前的样子画成图片，View未布局时返回null */
    public static Bitmap getBitmapFromView(View view) {
        // A view that has not been laid out has zero width or height, which createBitmap would
        // reject.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 以时间命名保存图片，返回路径，失败返回null */
    public static String savePic(Bitmap bitmap) {
        return savePic(bitmap, "share_" + System.currentTimeMillis());
    }

    /** 以给定名字保存为png，返回路径，失败返回null */
    public static String savePic(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        // An existing file with the same name is overwritten.
        File file = new File(picDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 把下载的数据存成文件（文件名含后缀），返回路径，失败返回null */
    public static String saveDataIntoFile(byte[] data, String fileName) {
        if (data == null) {
            return null;
        }
        File file = new File(picDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 找名字（不论后缀）为name的图片文件，没有返回null */
    public static File getPicFile(String name) {
        File[] files = picDir().listFiles();
        if (files != null) {
            for (File f : files) {
                // Only the part before the last dot is compared, so "share_123.png" matches the
                // name "share_123"; the first match in listing order wins.
                if (f.isFile() && baseName(f).equals(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    /** 删除名字（不论后缀）为name的图片文件 */
    public static void cleanPicFile(String name) {
        File f;
        // Repeats lookup and delete until no match is left or a delete fails, removing every
        // extension variant such as name.png and name.jpg.
        while ((f = getPicFile(name)) != null && f.delete()) {
        }
    }

    private static String baseName(File f) {
        String n = f.getName();
        int dot = n.lastIndexOf('.');
        return dot > 0 ? n.substring(0, dot) : n;
    }
}
