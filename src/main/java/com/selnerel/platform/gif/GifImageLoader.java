/*
 * Downloads a GIF from a URL on a background thread and shows it in a GifImageView, keeping at
 * most one pending load per view. The view's tag holds the loader currently working for it:
 * onPreExecute cancels any earlier one and claims the tag, doInBackground reads the whole response
 * into memory and decodes it, and onPostExecute sets the image and frees the tag. A load cancelled
 * by a newer one still finishes its download, and onCancelled then puts its result into GifUtil's
 * cache.
 */
package com.selnerel.platform.gif;

import android.os.AsyncTask;

import com.selnerel.platform.utils.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifImageLoader extends AsyncTask<String, Void, GifDrawable> {

    private GifImageView gifImageView;
    private String url;

    public GifImageLoader(GifImageView imageView) {
        this.gifImageView = imageView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The cast assumes the tag is null or a GifImageLoader; cancel(false) does not interrupt
        // the running download, it only makes AsyncTask hand the result to onCancelled instead of
        // onPostExecute.
        GifImageLoader loader = (GifImageLoader) gifImageView.getTag();
        if (loader != null) {
            loader.cancel(false);
        }
        gifImageView.setTag(this);
    }

    @Override
    protected GifDrawable doInBackground(String... urls) {

        this.url = urls[0];
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            // 设置请求的方式。固定写法
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            //连接服务器
            int res_code = connection.getResponseCode();
            // Any status other than 200, redirects included, falls through to return null and
            // leaves the view unchanged.
            if (res_code == 200) {
                inputStream = connection.getInputStream();
                //开始下载gif
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 10];
                int len = -1;
                //从输入流中获取数据，数据写入到输出流中
                while ((len = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                byte[] toByteArray = bos.toByteArray();
                return new GifDrawable(toByteArray);
            }
        } catch (IOException e) {
            AppLog.Loge("下载gif失败：" + e.toString());
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(GifDrawable drawable) {
        super.onPostExecute(drawable);
        if (drawable != null) {
            try {
                gifImageView.setImageDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        gifImageView.setTag(null);
    }

    @Override
    protected void onCancelled(GifDrawable gifDrawable) {
        if (gifDrawable != null)
            //被取消的加载结果放入缓存，下次直接使用
            GifUtil.cache.put(url, gifDrawable);
    }
}
