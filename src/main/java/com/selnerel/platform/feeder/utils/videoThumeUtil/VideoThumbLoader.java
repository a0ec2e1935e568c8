/*
 * Loads video thumbnails into ImageViews. A memory cache answers repeated paths at once; otherwise
 * a single background thread decodes and scales the frame, then posts it to the main thread. A
 * weak map records the last path each view asked for, so a late result is dropped if the view has
 * since been reused for another video.
 */
package com.selnerel.platform.feeder.utils.videoThumeUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程取视频缩略图（按屏宽缩放），缓存后显示到ImageView
 */
public class VideoThumbLoader {

    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> mViewPaths = new WeakHashMap<>();
    private final int mThumbWidth;

    public VideoThumbLoader(Context context, int screenWidth) {
        // Thumbnails are one third of the screen width and at least 1 pixel wide.
        mThumbWidth = Math.max(1, screenWidth / 3);
        // The cache budget is one eighth of the heap limit, counted in KB to match sizeOf.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public void showThumbByAsynctack(final String path, final ImageView imageView) {
        mViewPaths.put(imageView, path);
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        mExecutor.execute(() -> {
            Bitmap bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            if (bmp == null) {
                return;
            }
            // The height keeps the source aspect ratio; for example, a 320x240 frame with
            // mThumbWidth 360 gives 240*360/320 = 270.
            int h = Math.max(1, bmp.getHeight() * mThumbWidth / Math.max(1, bmp.getWidth()));
            final Bitmap thumb = Bitmap.createScaledBitmap(bmp, mThumbWidth, h, true);
            mCache.put(path, thumb);
            mMainHandler.post(() -> {
                if (path.equals(mViewPaths.get(imageView))) {
                    imageView.setImageBitmap(thumb);
                }
            });
        });
    }
}
