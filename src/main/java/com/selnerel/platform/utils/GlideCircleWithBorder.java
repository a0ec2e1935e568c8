/*
 * A Glide BitmapTransformation that centre-crops the source to a square and paints it as a circle
 * through a BitmapShader. When the border is above zero, it strokes a ring of the given colour
 * around the circle. The border is converted from dp to pixels once, in the constructor.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation: a round image inside a ring of the given width (dp) and colour.
 */
public class GlideCircleWithBorder extends BitmapTransformation {
    private final float border;
    private final int color;

    public GlideCircleWithBorder(Context context, int borderWidthDp, int borderColor) {
        border = borderWidthDp * context.getResources().getDisplayMetrics().density;
        color = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(outWidth, outHeight);
        Bitmap src = TransformationUtils.centerCrop(pool, toTransform, size, size);
        Bitmap out = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        // The image circle stops border pixels short of the edge. With size 100 and border 6 it
        // has radius 44, and the ring stroked at radius 47 with width 6 covers 44 to 50.
        c.drawCircle(r, r, r - border, p);
        if (border > 0) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(border);
            ring.setColor(color);
            c.drawCircle(r, r, r - border / 2, ring);
        }
        return out;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Border and colour are part of the key, so differently ringed results of one image are
        // cached apart.
        messageDigest.update(("GlideCircleWithBorder" + border + color).getBytes());
    }
}
