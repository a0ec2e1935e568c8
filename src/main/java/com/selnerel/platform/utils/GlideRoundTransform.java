/*
 * A Glide bitmap transformation that first center-crops to the requested size, then redraws that
 * result with rounded corners, using a radius given in dp and stored in pixels.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class GlideRoundTransform extends CenterCrop {
    /**
     * Corner radius in pixels; both constructors replace this starting value with the converted dp
     * size.
     */
    private float radius = 10f;
    public GlideRoundTransform(Context context){
        this(context, 10);
    }
    public GlideRoundTransform(Context context, int dp){
        super();
        radius = AppUtils.dp2Px(context , dp);
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                               int outHeight) {
        // The crop runs first, so the corners are rounded on the bitmap already at the final
        // output size.
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The pooled or new bitmap is ARGB_8888 so the area outside the rounded rectangle stays
        // transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source only where the rounded rectangle is drawn, and that
        // rectangle matches the source size exactly.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    public String getId() {
        // The radius is rounded to whole pixels, so 20.4 gives the class name followed by 20.
        return getClass().getName() + Math.round(radius);
    }
}
