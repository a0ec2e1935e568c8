/*
 * Loads images into an ImageView with Glide, each variant caching every form on disk. String
 * sources first go through getImgUrl, so relative paths get a fixed base prefix and full URLs pass
 * through unchanged. The variants differ only in options: center crop, no transform with default
 * options, an error drawable, rounded corners, or a circle. All but the circle variant show white
 * while loading.
 */
package com.selnerel.platform.feeder.activity.F01.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selnerel.platform.R;
import com.selnerel.platform.utils.LgqLogPlus;

public class GlideUtil {

    /**
     * Sources that are not Strings are passed to Glide unchanged. Only Strings are rewritten into
     * URLs.
     */
    public static void setPic(Object obj, ImageView img) {
        if (obj instanceof String) {
            obj = getImgUrl(String.valueOf(obj));
        }
        Glide.with(img.getContext())
                .load(obj)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.white)
                        .transform(new CenterCrop()))
                .into(img);
    }

    /**
     * Sets the options as default request options on the request manager, not on this load alone,
     * and applies no transform.
     */
    public static void setOrginalPic(String url, ImageView img) {
        url=getImgUrl(url);
        LgqLogPlus.d("bindImage====" +url);
        Glide.with(img.getContext())
                .applyDefaultRequestOptions(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.white))
                .load(url)
                .into(img);
    }

    /**
     * errorIconId is shown if the load fails. Unlike setPic(Object, ImageView), no crop is
     * applied.
     */
    public static void setPic(String url, ImageView img, int errorIconId) {
        url = getImgUrl(url);
        LgqLogPlus.d("bindImage===="+url);
        Glide.with(img.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.white)
                        .error(errorIconId))
                .into(img);

    }

    /**
     * The corner radius is truncated to int pixels, so 8.7 becomes 8. The center crop runs first,
     * so corners are rounded on the cropped image.
     */
    public static void setCornerPic(Object obj, ImageView img, float corner) {
        if (obj instanceof String) {
            obj = getImgUrl(String.valueOf(obj));
        }
        Glide.with(img.getContext())
                .load(obj)
                .apply(new RequestOptions().
                        diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.white)
                        .transforms(new CenterCrop(), new RoundedCorners((int) corner)))
                .into(img);
    }

    /**
     * Crops to fill and then clips to a circle. This is the only variant that sets no placeholder.
     */
    public static void setCirclePic(Object obj, ImageView img) {
        if (obj instanceof String) {
            obj = getImgUrl(String.valueOf(obj));
        }
        LgqLogPlus.d("bindImage===="+obj);
        Glide.with(img.getContext())
                .load(obj)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transforms(new CenterCrop(), new CircleCrop())
                )
                .into(img);
    }

    /**
     * Null or empty input is returned as is. Any string containing "://" counts as absolute, and
     * anything else gets the fixed prefix, so "img/a.png" becomes the prefix followed by
     * "img/a.png".
     */
    public static String getImgUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        } else {
            return "http.../" + url;
        }
    }
}
