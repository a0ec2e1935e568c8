/*
 * Wraps Glide loads for the app. Most loaders use one drawable resource as placeholder, fallback
 * and error image, add an optional rounded, circular or bordered transform, skip the load if
 * isDestroy reports a finishing or destroyed Activity, and then load into the ImageView. Loaders
 * that take only a resource id go through glideGetPic, which first draws the drawable into a
 * Bitmap with convertDrawable2BitmapByCanvas and loads that bitmap. The preload and size-logging
 * helpers load without a view, and clearGuideMemory empties Glide's memory cache.
 */
package com.selnerel.platform.ui.pet.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnerel.platform.utils.GlideCircleWithBorder;
import com.selnerel.platform.utils.GlideRoundTransform;

import java.io.File;

/**
 * <Glide工具类>
 */
public class GlideUtils {

    /**
     * 通过图片url加载图片
     *
     * @param mContext
     * @param url       路径
     * @param mImageView 要显示在的imageView
     */
    public static void setImageByUrl(Context mContext, String url, ImageView mImageView, int defultLogo) {
        // dontAnimate drops the crossfade. The one resource shows while loading, stands in for a
        // null url, and is shown if the load fails.
        RequestOptions mOptions = new RequestOptions().
                dontAnimate()
                .placeholder(defultLogo)
                .fallback(defultLogo)
                .error(defultLogo);
        // Glide.with throws for a destroyed Activity, so the load is skipped here instead, and the
        // view keeps whatever it showed before.
        if (isDestroy(mContext))
            return;
        Glide.with(mContext)
                .load(url)
                .apply(mOptions)
                .into(mImageView);
    }
    /**
     * 通过文件加载图片
     *
     * @param mContext
     * @param file       file
     * @param mImageView 要显示在的imageView
     */
    public static void setImageByFile(Context mContext, File file, ImageView mImageView, int defultLogo) {
        // Same as the url loader, but animation stays on and the source is a File.
        RequestOptions mOptions = new RequestOptions().
                placeholder(defultLogo)
                .fallback(defultLogo)
                .error(defultLogo);
        if (isDestroy(mContext))
            return;
        Glide.with(mContext)
                .load(file)
                .apply(mOptions)
                .into(mImageView);
    }

    public static void preloadImageByUrl(Context mContext, String url) {
        if (isDestroy(mContext))
            return;
        // DiskCacheStrategy.ALL keeps both the original and the decoded data on disk, so a later
        // load of the same url can be served from cache instead of the network.
        RequestOptions mOptions = new RequestOptions().
                diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(url).apply(mOptions).preload();
    }

    public static void preloadImageByFile(Context mContext, File mFile) {

    }

    /**
     * 通过图片url加载图片
     *
     * @param mContext
     * @param url       路径
     * @param mImageView 要显示在的imageView
     */
    public static void setRoundImageByUrl(Context mContext, String url, ImageView mImageView, int defultLogo) {
        // Rounded corners come from GlideRoundTransform with a fixed 30; setRoundImageByUrlRidus
        // takes this value as a parameter instead.
        RequestOptions mOptions = new RequestOptions()
                .dontAnimate()
                .placeholder(defultLogo)
                .fallback(defultLogo)
                .error(defultLogo)
                .transform(new GlideRoundTransform(mContext, 30));
        if (isDestroy(mContext))
            return;
        Glide.with(mContext)
                .load(url)
                .apply(mOptions)
                .into(mImageView);
    }

    /**
     * 通过图片url加载图片
     *
     * @param mContext
     * @param url       路径
     * @param mImageView 要显示在的imageView
     */
    public static void setRoundImageByUrlRidus(Context mContext, String url, ImageView mImageView, int defultLogo,int redus) {
        // Same as setRoundImageByUrl, but the radius is chosen by the caller and all data is
        // cached on disk.
        RequestOptions mOptions = new RequestOptions()
                .dontAnimate()
                .placeholder(defultLogo)
                .fallback(defultLogo)
                .error(defultLogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(mContext, redus));

        if (isDestroy(mContext))
            return;
        Glide.with(mContext)
                .load(url)
                .apply(mOptions)
                .into(mImageView);
    }

    public static void setRoundImageByLocalRidus(Context mContext,ImageView mImageView, int defultLogo,int redus) {
        RequestOptions mOptions = new RequestOptions()
                .dontAnimate()
                .placeholder(defultLogo)
                .fallback(defultLogo)
                .error(defultLogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCorners(redus));

        if (isDestroy(mContext))
            return;
        // The resource id is both the image loaded and its placeholder, so no url is involved;
        // RoundedCorners takes the radius in pixels.
        Glide.with(mContext)
                .load(defultLogo)
                .apply(mOptions)
                .into(mImageView);
    }
    /**
     * 通过图片url加载图片
     *
     * @param mContext
     * @param url       路径
     * @param mImageView 要显示在的imageView
     */
    public static void setRoundImageByUrlRidusLR(Context mContext, String url, ImageView mImageView, int defultLogo,
                                                 int redus,boolean leftT,boolean rightT,boolean leftB,boolean rightB) {
        // The radius and the four corner flags go to RoundedCornersTransform unchanged, in the
        // order the parameters are declared.
        RequestOptions mOptions = new RequestOptions()
                .dontAnimate()
                .placeholder(defultLogo)
                .fallback(defultLogo)
                .error(defultLogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCornersTransform(mContext, redus,leftT,rightT,leftB,rightB));

        if (isDestroy(mContext))
            return;
        Glide
                .with(mContext)
                .load(url)
                .apply(mOptions)
                .into(mImageView);
    }

    /**
     * 加载网络图片并打印其宽高
     *
     * @param mContext
     * @param url       路径
     */
    public static boolean setRoundImageByUrlRidusLRWH(Context mContext, String url) {
        if (isDestroy(mContext))
            return false;
        // The SimpleTarget only logs the drawable's intrinsic width and height when the load
        // finishes; nothing is displayed.
        Glide.with(mContext)
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        int width = resource.getIntrinsicWidth();
                        int height = resource.getIntrinsicHeight();
                        Log.d("lgqTAG","width "+width);
                        Log.d("lgqTAG","height "+height);
                    }
                });
        // This returns before the asynchronous load completes and is false on every path, so it
        // carries no size information.
        return false;
    }

    /**
     * 通过资源加载图片
     *
     * @param mContext
     * @param mImageView 要显示在的imageView
     * @param defultLogo 资源
     */
    public static void setImageByUrl(Context mContext, ImageView mImageView, int defultLogo) {
        // A center-cropped, unanimated load of a drawable resource through glideGetPic.
        RequestOptions mRequest = new RequestOptions().centerCrop()
                .dontAnimate();

        glideGetPic(mContext, mImageView, defultLogo, mRequest);
    }


    /**
     * 加载成圆形图片
     *
     * @param mContext
     * @param mImageView 要显示在的imageView
     * @param defultLogo 资源
     */
    public static void setRoundImageByUrl(Context mContext, ImageView mImageView, int defultLogo) {
        RequestOptions mRequest = new RequestOptions().error(defultLogo).centerCrop().dontAnimate();

        // The options handed on are a CircleCrop bitmap transform, so the resource is shown cut to
        // a circle.
        glideGetPic(mContext, mImageView, defultLogo, RequestOptions.bitmapTransform(new CircleCrop()));
    }

    /**
     * 通过图片url加载圆形图片
     *
     * @param mContext
     * @param mImageView 要显示图片的imageView
     * @param url
     */
    public static void setCicleImage(Context mContext, String url, ImageView mImageView, int defultLogo) {
        RequestOptions mOptions = new RequestOptions()
                .dontAnimate()
                .placeholder(defultLogo)
                .fallback(defultLogo)
                .error(defultLogo)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // mRequest is applied after mOptions, so its CircleCrop transform is set last and shapes
        // the final image.
        RequestOptions mRequest  = RequestOptions.bitmapTransform(new CircleCrop());
        if (isDestroy(mContext))
            return;
        Glide.with(mContext)
                .load(url)
                .apply(mOptions)
                .apply(mRequest)
                .into(mImageView);
    }
    /**
     * 利用Glide加载网络图片,处理成带有边框的圆形图片
     *
     * @param mContext
     * @param url       路径
     * @param mImageView 要显示在的imageView
     * @param defultLogo 图片加载失败的显示问题
     */
    public static void setRoundImageWithBorderByNet(Context mContext, String url, ImageView mImageView, int defultLogo, int borderColor, int borderWidth) {
        // The memory cache is skipped, so each bind decodes again from disk or the network.
        // borderColor is a color resource id, resolved through getColor before the transform is
        // built; borderWidth goes to GlideCircleWithBorder unchanged.
        RequestOptions mOptions = new RequestOptions()
                .dontAnimate()
                .placeholder(defultLogo)
                .fallback(defultLogo)
                .error(defultLogo)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleWithBorder(mContext, borderWidth, mContext.getResources().getColor(borderColor)));
        if (isDestroy(mContext))
            return;
        Glide.with(mContext)
                .load(url)
                .apply(mOptions)
                .into(mImageView);
    }

    /**
     * Builds the same options and load as setRoundImageWithBorderByNet.
     */
    public static void setRoundImageWithBorderByNet2(Context mContext, String url, ImageView mImageView, int defultLogo, int borderColor, int borderWidth) {
        RequestOptions mOptions = new RequestOptions()
                .dontAnimate()
                .placeholder(defultLogo)
                .fallback(defultLogo)
                .error(defultLogo)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleWithBorder(mContext, borderWidth, mContext.getResources().getColor(borderColor)));
        if (isDestroy(mContext))
            return;
        Glide.with(mContext)
                .load(url)
                .apply(mOptions)
                .into(mImageView);
    }
    /**
     * Builds the same options and load as setRoundImageWithBorderByNet.
     */
    public static void setRoundImageWithBorderByNet3(Context mContext, String url, ImageView mImageView, int defultLogo, int borderColor, int borderWidth) {
        RequestOptions mOptions = new RequestOptions()
                .dontAnimate()
                .placeholder(defultLogo)
                .fallback(defultLogo)
                .error(defultLogo)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleWithBorder(mContext, borderWidth, mContext.getResources().getColor(borderColor)));
        if (isDestroy(mContext))
            return;
        Glide.with(mContext)
                .load(url)
                .apply(mOptions)
                .into(mImageView);
    }

    /**
     * Builds the same options and load as setRoundImageWithBorderByNet.
     */
    public static void seturlImageWithBorderByNet(Context mContext, String url, ImageView mImageView, int defultLogo, int borderColor, int borderWidth) {
        RequestOptions mOptions = new RequestOptions()
                .dontAnimate()
                .placeholder(defultLogo)
                .fallback(defultLogo)
                .error(defultLogo)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleWithBorder(mContext, borderWidth, mContext.getResources().getColor(borderColor)));
        if (isDestroy(mContext))
            return;
        Glide.with(mContext)
                .load(url)
                .apply(mOptions)
                .into(mImageView);
    }

    /**
     * 利用Glide加载资源图片,处理成带有边框的圆形图片
     *
     * @param mContext
     * @param mImageView 要显示在的imageView
     * @param defultLogo 资源
     */
    public static void setRoundImageWithBorderByLocal(Context mContext, ImageView mImageView, int defultLogo, int borderColor, int borderWidth) {
        // The same bordered circle as the network version, but the memory cache is used and the
        // resource reaches Glide as a Bitmap through glideGetPic.
        RequestOptions mOptions = new RequestOptions()
                .dontAnimate()
                .placeholder(defultLogo)
                .fallback(defultLogo)
                .error(defultLogo)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleWithBorder(mContext, borderWidth, mContext.getResources().getColor(borderColor)));

        glideGetPic(mContext, mImageView, defultLogo, mOptions);
    }


    /**
     * 利用Glide加载资源图片,处理成圆形图片
     *
     * @param mContext
     * @param mImageView 要显示在的imageView
     * @param defultLogo 资源
     */
    public static void setCicleImageWithBorderByLocal(Context mContext, ImageView mImageView, int defultLogo, int borderColor) {
        RequestOptions mOptions = new RequestOptions()
                .dontAnimate()
                .placeholder(defultLogo)
                .fallback(defultLogo)
                .error(defultLogo)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // CircleCrop is set as the transform on the same options chain after centerCrop, and the
        // result goes to glideGetPic.
        RequestOptions mRequest = mOptions.transform(new CircleCrop());

        glideGetPic(mContext, mImageView, defultLogo, mRequest);
    }

    /**
     * Resource-based loaders funnel through here: the drawable is rasterized at its intrinsic size
     * and Glide loads that Bitmap, so the caller's options act on the bitmap rather than on the
     * resource id.
     */
    private static void glideGetPic(Context mContext, ImageView mImageView, int defultLogo, RequestOptions mRequest) {
        if (isDestroy(mContext))
            return;

        //获取资源图片
        Drawable drawable = mContext.getResources().getDrawable(defultLogo);
        //将drawable转换为Bitmap
        Bitmap bitmap = convertDrawable2BitmapByCanvas(drawable);
        Glide.with(mContext)
                .load(bitmap)
                .apply(mRequest)
                .into(mImageView);
    }

    /**
     * 将drawable绘制到同样大小的Bitmap上
     */
    public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable) {
        // A drawable that is not opaque gets ARGB_8888 to keep alpha, and an opaque one gets
        // RGB_565 at half the bytes per pixel. A drawable with no intrinsic size reports -1, which
        // createBitmap rejects with an exception.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set to match the bitmap before draw, because a drawable paints only
        // inside its bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void clearGuideMemory(Context mContext) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(mContext).clearMemory();
    }

    /**
     * 判断Activity是否Destroy
     *
     * @param mContext
     * @return true:已销毁    false：未销毁
     */
    public static boolean isDestroy(Context mContext) {
        // Only an Activity can count as destroyed; any other Context, such as the application
        // context, returns false and the load goes ahead. The instanceof check already rules out
        // null.
        if (mContext instanceof Activity) {
            Activity myActivity = (Activity) mContext;
            return myActivity == null || myActivity.isFinishing() || myActivity.isDestroyed();
        } else {
            return false;
        }
    }
}
