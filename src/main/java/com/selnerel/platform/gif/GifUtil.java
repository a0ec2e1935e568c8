/*
 * Chooses how to show an image in a GifImageView: URLs ending in ".gif" are served from a small
 * in-memory cache or downloaded by GifImageLoader, and everything else, including local files,
 * goes through GlideUtils.
 */
package com.selnerel.platform.gif;

import android.content.Context;
import android.util.LruCache;

import com.selnerel.platform.utils.GlideUtils;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifUtil {

    /**
     * LruCache counts each entry as 1 by default, so it keeps the 5 most recently used drawables,
     * keyed by URL.
     */
    static LruCache<String, GifDrawable> cache = new LruCache<>(5);

    /**
     * 加载图片资源
     *
     * @param imageView
     * @param url
     */
    public static void loadImage(Context context, GifImageView imageView, String url, int defaultResId) {

        // The match is case-sensitive, so ".GIF" goes to Glide; a null url throws here.
        if (url.endsWith(".gif")) {
            try {
                GifDrawable drawable = cache.get(url);
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                } else {
                    new GifImageLoader(imageView).execute(url);
                }
            } catch (Exception e) {
                imageView.setImageResource(defaultResId);
            }
        } else {
            GlideUtils.setImageByUrl(context,url,imageView,defaultResId);
        }
    }

    /**
     * 加载图片资源
     *
     * @param imageView
     */
    public static void loadFileImage(Context context, GifImageView imageView, File file, int defaultResId) {

        GlideUtils.setImageByFile(context, file, imageView, defaultResId);
    }

}
