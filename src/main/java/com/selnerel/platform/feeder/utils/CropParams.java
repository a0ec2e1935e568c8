/*
 * Carries crop settings: the aspect ratio and output size are fixed at construction, while uri
 * starts null for the caller to set.
 */
package com.selnerel.platform.feeder.utils;

import android.content.Context;
import android.net.Uri;

/**
 * 裁剪参数：宽高比、输出尺寸和裁剪结果的保存地址 uri
 */
public class CropParams {
    public final Context context;
    public final int aspectX, aspectY, outputX, outputY;
    public Uri uri;

    public CropParams(Context context, int aspectX, int aspectY, int outputX, int outputY) {
        this.context = context;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }
}
