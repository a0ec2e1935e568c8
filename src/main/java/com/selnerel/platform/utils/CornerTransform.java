/*
 * A Glide transformation that centre-crops the image to the target size, then paints it through a
 * shader into a rounded rectangle. For each corner flagged in setExceptCorner, it paints a
 * radius-sized square over that corner, so the corner's edge becomes square again. The disk cache
 * key holds the radius and all four flags, so results with different shapes get separate cache
 * entries.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops and rounds the corners, except those set to stay square.
 */
public class CornerTransform extends BitmapTransformation {
    private final float radius;
    private boolean leftTop, rightTop, leftBottom, rightBottom;

    public CornerTransform(Context context, int radius) {
        this.radius = radius;
    }

    // true keeps that corner square
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop makes src exactly outWidth by outHeight, so the CLAMP shader maps it pixel for
        // pixel onto the canvas.
        Bitmap src = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // ARGB_8888 keeps an alpha channel, so the rounded corners can stay transparent.
        Bitmap out = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas c = new Canvas(out);
        c.drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, p);
        // For example, at 200 by 100 with radius 16, the right-bottom square covers 184,84 to
        // 200,100, filling that corner's curve with image pixels.
        float w = outWidth, h = outHeight;
        if (leftTop) c.drawRect(0, 0, radius, radius, p);
        if (rightTop) c.drawRect(w - radius, 0, w, radius, p);
        if (leftBottom) c.drawRect(0, h - radius, radius, h, p);
        if (rightBottom) c.drawRect(w - radius, h - radius, w, h, p);
        return out;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius is a float, so radius 16 with only leftTop set gives
        // "CornerTransform16.0truefalsefalsefalse".
        messageDigest.update(("CornerTransform" + radius + leftTop + rightTop + leftBottom + rightBottom).getBytes());
    }
}
