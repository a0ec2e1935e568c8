package com.selnerel.platform.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Bitmap helpers for pictures sent to the server and for map markers. */
public class BitmapUtil {
    /** The picture as Base64 PNG text. */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** A smaller copy for upload: JPEG at 80 %, sampled down until its longer side is at most 800 px. */
    public static Bitmap comp(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, out);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = 1;
        while (Math.max(image.getWidth(), image.getHeight()) / o.inSampleSize > 800) o.inSampleSize *= 2;
        byte[] b = out.toByteArray();
        return BitmapFactory.decodeByteArray(b, 0, b.length, o);
    }

    /** A selected marker: the frame at 64 dp with the avatar as a circle in its head. */
    public static Bitmap mergeBitmapBig(Bitmap frame, Bitmap avatar, Context context) {
        return merge(frame, avatar, context, 64);
    }

    /** An unselected marker: the same at 48 dp. */
    public static Bitmap mergeBitmapMiddle(Bitmap frame, Bitmap avatar, Context context) {
        return merge(frame, avatar, context, 48);
    }

    private static Bitmap merge(Bitmap frame, Bitmap avatar, Context context, int dp) {
        int w = (int) (dp * context.getResources().getDisplayMetrics().density);
        int h = Math.max(1, w * frame.getHeight() / frame.getWidth());
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawBitmap(Bitmap.createScaledBitmap(frame, w, h, true), 0, 0, null);
        if (avatar != null) {
            float r = w * 0.4f;
            BitmapShader shader = new BitmapShader(avatar, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix m = new Matrix();
            float s = 2 * r / Math.min(avatar.getWidth(), avatar.getHeight());
            m.setScale(s, s);
            m.postTranslate(w / 2f - avatar.getWidth() * s / 2, w / 2f - avatar.getHeight() * s / 2);
            shader.setLocalMatrix(m);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setShader(shader);
            c.drawCircle(w / 2f, w / 2f, r, p);
        }
        return out;
    }
}
