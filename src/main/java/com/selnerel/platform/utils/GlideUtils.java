/*
 * Static helpers that load images into an ImageView through Glide. Most build RequestOptions with
 * one default resource as the placeholder, fallback and error image, plus an optional crop or
 * rounding transform. Before calling Glide.with they return early if isDestroy reports the
 * context's Activity as finishing or destroyed. URL and file variants load the given source, while
 * the local variants draw a drawable resource into a Bitmap in glideGetPic and load that bitmap
 * with the same options.
 */
package com.selnerel.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideUtils {

    /**
     * Fetches the URL into Glide's caches without any target, so a later load can be served from
     * them. DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
     */
    public static void preloadImageByUrl(Context context, String url) {
        if (isDestroy(context))
            return;

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .preload();
        AppLog.Loge("预加载图片，图片地址：" + url);
    }
    //文件
    public static void preloadImageByFile(Context context, File file){
    }
    public static void setImageByFile(Context context, File file, ImageView imageView, int defaultImageId){


        RequestOptions options = new RequestOptions()
                .placeholder(defaultImageId)   //没加载前显示的图片,占位图

                .fallback(defaultImageId)   //url为空的时候,显示的图片

                .error(defaultImageId); //图片加载失败后，显示的图片

        // The check comes before Glide.with because Glide refuses to start a load for a destroyed
        // Activity and throws.
        if (isDestroy(context))
            return;
        Glide.with(context)
                .load(file)
                .apply(options)
                .into(imageView);
    }

    public static void setImageByUrl(Context context, String url, ImageView imageView, int defaultImageId){


        RequestOptions options = new RequestOptions()
                .dontAnimate()//去除动画效果
                .placeholder(defaultImageId)   //没加载前显示的图片,占位图

                .fallback(defaultImageId)   //url为空的时候,显示的图片

                .error(defaultImageId); //图片加载失败后，显示的图片

        if (isDestroy(context))
            return;
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
    /**
     * <p><b>功能描述：实现图片加载成圆角的方式
     */
    public static void setRoundImageByUrl(Context context, String url, ImageView imageView, int defaultImageId){


        // GlideRoundTransform takes dp, so the image is center-cropped and then given 30dp
        // corners.
        RequestOptions options = new RequestOptions()
                .dontAnimate()//去除动画效果
                .placeholder(defaultImageId)   //没加载前显示的图片,占位图

                .fallback(defaultImageId)   //url为空的时候,显示的图片

                .error(defaultImageId) //图片加载失败后，显示的图片
                .transform(new GlideRoundTransform(context,30));

        if (isDestroy(context))
            return;
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
    public static void setRoundImageByUrlRidus(Context context, String url, ImageView imageView, int defaultImageId,int radius){

        RoundedCorners roundedCorners= new RoundedCorners(radius);
        // radius is handed to GlideRoundTransform, so it is read as dp, not pixels.
        RequestOptions options = new RequestOptions()
                .dontAnimate()//去除动画效果
                .placeholder(defaultImageId)   //没加载前显示的图片,占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                .fallback(defaultImageId)   //url为空的时候,显示的图片

                .error(defaultImageId) //图片加载失败后，显示的图片
                .transform(new GlideRoundTransform(context,radius));

        if (isDestroy(context))
            return;
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
    /**
     * <p><b>功能描述：通用加载没图片的占位图
     */
    public static void setImageByUrl(Context context, ImageView imageView, int resId){
        // No URL is loaded here: the resource resId is itself drawn to a bitmap and shown
        // center-cropped.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .dontAnimate();
        glideGetPic(context, imageView,resId, options);
    }
    /**
     * <p><b>功能描述：通用加载没图片的占位图
     */
    public static void setRoundImageByUrl(Context context, ImageView imageView, int resId){
        RequestOptions options = new RequestOptions()
                .error(resId)
                .centerCrop()
                .dontAnimate();

        options = RequestOptions.bitmapTransform(new CircleCrop());
        // The resource bitmap is shown cropped to a circle.
        glideGetPic(context, imageView, resId, options);
    }
    /**
     *
     * (圆形处理)
     */

    public static void setCicleImage(Context context,String url, ImageView imageView,int defaultImageId){
        RequestOptions options = new RequestOptions()
                .dontAnimate()//去除动画效果
                .placeholder(defaultImageId)   //没加载前显示的图片,占位图

                .fallback(defaultImageId)   //url为空的时候,显示的图片

                .error(defaultImageId) //图片加载失败后，显示的图片
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);//设置缓存

        // CircleCrop is merged into the existing options, so the remote image comes out as a
        // circle with a transparent area around it.
        options=   options.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        if (isDestroy(context))
            return;
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
    /**
     * @param context
     *            上下文
     * @param url
     *            网络图片地址
     * @param view
     *            显示图片的imageview
     * @param defalutPicId
     *            默认图片
     * @param con
     *            边框颜色
     * @param borderWidth
     *            边框宽度(px)
     */
    public static void setRoundImageWithBorderByNet( Context context, String url, ImageView view, int defalutPicId, int con, int borderWidth) {
        // con is a color resource id, turned into a color int here; borderWidth is in pixels.
        // Skipping the memory cache means each load is served from disk or the network.
        RequestOptions options = new RequestOptions()
                .dontAnimate()//去除动画效果
                .placeholder(defalutPicId)   //没加载前显示的图片,占位图

                .fallback(defalutPicId)   //url为空的时候,显示的图片

                .error(defalutPicId) //图片加载失败后，显示的图片
                .centerCrop()
                .skipMemoryCache(true)//忽略内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleWithBorder(context,borderWidth,context.getResources().getColor(con)));

        if (isDestroy(context))
            return;
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * @param context
     *            上下文
     * @param view
     *            显示图片的imageview
     * @param defalutPicId
     *            默认图片
     * @param con
     *            边框颜色
     * @param borderWidth
     *            边框宽度(px)
     */
    public static void setRoundImageWithBorderByLocal(Context context, ImageView view,
                                                      int defalutPicId, int con, int borderWidth) {
        // Same options as the network variant, but the memory cache stays on and the loaded image
        // is the default resource itself.
        RequestOptions options = new RequestOptions()
                .dontAnimate()//去除动画效果
                .placeholder(defalutPicId)   //没加载前显示的图片,占位图

                .fallback(defalutPicId)   //url为空的时候,显示的图片

                .error(defalutPicId) //图片加载失败后，显示的图片
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleWithBorder(context,borderWidth,context.getResources().getColor(con)));

        glideGetPic(context, view, defalutPicId, options);
    }
    /**
     *
     * (圆形处理)
     */
    public static void setCicleImageWithBorderByLocal(Context context, ImageView view, int defalutPicId, int con) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()//去除动画效果
                .placeholder(defalutPicId)   //没加载前显示的图片,占位图

                .fallback(defalutPicId)   //url为空的时候,显示的图片

                .error(defalutPicId) //图片加载失败后，显示的图片
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The circle crop is applied to the bitmap drawn from the default resource.
        options = options.transform(new CircleCrop());
        glideGetPic(context, view, defalutPicId, options);
    }

    private static void glideGetPic(Context context, ImageView view, int resId, RequestOptions options) {
        // Returns before any drawing work when the Activity is already gone.
        if (isDestroy(context))
            return;
        // The drawable is drawn into a bitmap first, so Glide receives a Bitmap and applies the
        // requested transforms to it.
        Drawable drawable = context.getResources().getDrawable(resId);
        Bitmap bitmap = convertDrawable2BitmapByCanvas(drawable);
        Glide.with(context)
                .load(bitmap)
                .apply(options)
                .into(view);
    }
    public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable) {
        // Sized by the drawable's intrinsic size; a drawable without one reports -1 and
        // createBitmap throws. Non-opaque drawables get ARGB_8888 to keep alpha, opaque ones
        // RGB_565 at 2 bytes a pixel, so a 100×100 opaque drawable takes 20,000 bytes instead of
        // 40,000.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set because a drawable paints only inside its bounds, which start out
        // empty.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void clearGuideMemory(Context context) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context).clearMemory();
    }
    /**
     * 判断contxt是否 被销毁
     * @param mContext
     * @return
     */
    public static boolean isDestroy(Context mContext) {
        boolean destroy = false;
        // Only an Activity context can be reported destroyed; any other context, such as the
        // application context, gives false.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // && binds tighter than ||, so isDestroyed is checked only on API 17 and later, where
            // it exists; on older releases isFinishing alone decides.
            if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                destroy = true;
            }
        }

        return destroy;
    }
}
