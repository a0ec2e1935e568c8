// Stand-in for the Baidu map SDK: an image for a marker or a location icon; a resource or asset image is decoded with the context given to SDKInitializer.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

import java.io.InputStream;

public class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;
    private final String assetPath;

    BitmapDescriptor(Bitmap bitmap, int resourceId, String assetPath) {
        this.bitmap = bitmap; this.resourceId = resourceId; this.assetPath = assetPath;
    }

    public Bitmap getBitmap() {
        Context c = SDKInitializer.getContext();
        if (bitmap != null || c == null) return bitmap;
        if (resourceId != 0) bitmap = BitmapFactory.decodeResource(c.getResources(), resourceId);
        else if (assetPath != null) {
            try (InputStream in = c.getAssets().open(assetPath)) { bitmap = BitmapFactory.decodeStream(in); } catch (Exception e) { bitmap = null; }
        }
        return bitmap;
    }
}
