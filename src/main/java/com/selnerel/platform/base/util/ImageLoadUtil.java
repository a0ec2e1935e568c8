package com.selnerel.platform.base.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The app-wide Universal Image Loader, with memory and disk caching. */
public class ImageLoadUtil {
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    public static void initImageLoader(Context context) {
        if (imageLoader.isInited()) return;
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options).build());
    }

    /** Shows the image at url; defRes shows while it loads, and when url is empty or fails. */
    public static void setImageByUrl(String url, ImageView view, int defRes) {
        initImageLoader(view.getContext());
        imageLoader.displayImage(url, view, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(defRes).showImageForEmptyUri(defRes).showImageOnFail(defRes).build());
    }
}
