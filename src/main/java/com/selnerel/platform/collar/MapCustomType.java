/*
 * Applies day or night styling to a Baidu MapView or a Google map. For Baidu, each call copies the
 * chosen style file from assets/baiduMapType into the app's files directory, then hands that
 * copy's path to the view and enables custom styles. For Google, a raw JSON style resource is
 * applied only in night mode. Failures are logged and not rethrown.
 */
package com.selnerel.platform.collar;

import android.content.Context;
import android.content.res.Resources;

import com.baidu.mapapi.map.MapView;
import com.selnerel.platform.R;
import com.selnerel.platform.utils.AppLog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MapCustomType {
    /**
     * 自定义文件名，需与assets/baiduMapType下文件名相同
     */
    private static final String CUSTOM_FILE_NAME_DAY = "bdMap.sty";
    private static final String CUSTOM_FILE_NAME_NIGHT = "bdMap_night.sty";

    public static void setMapType(Context ctx, MapView mapView, boolean isNight) {
        // getCustomStyleFilePath returns null if closing its streams fails, and that null is
        // passed directly to setMapCustomStylePath.
        mapView.setMapCustomStylePath(isNight ? getCustomStyleFilePath(ctx, CUSTOM_FILE_NAME_NIGHT) : getCustomStyleFilePath(ctx, CUSTOM_FILE_NAME_DAY));
        mapView.setMapCustomStyleEnable(true);
    }

    public static void setGoogleMapType(Context ctx, GoogleMap mMap, boolean isNight) {
        try {
            // In day mode no style is applied, so a style set earlier on the same map stays in
            // effect.
            if (isNight) {
                boolean success = mMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(ctx, R.raw.google_night_style));
                // setMapStyle returns false when the style cannot be parsed. Only a missing
                // resource reaches the catch below.
                if (!success) {
                    AppLog.Loge("谷歌地图加载样式失败 Style parsing failed.");
                }
            }
        } catch (Resources.NotFoundException e) {
            AppLog.Loge("谷歌地图加载样式文件没有找到  Can't find style. Error: " + e.getMessage());
        }
    }

    /**
     * 将自定义样式文件拷贝到files目录下，并获取文件路径
     *
     * @param customStyleFileName 自定义样式文件名称
     */
    private static String getCustomStyleFilePath(Context ctx, String customStyleFileName) {
        String parentPath = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = ctx.getAssets().open("baiduMapType/" + customStyleFileName);

            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            parentPath = ctx.getFilesDir().getAbsolutePath();
            File file = new File(parentPath + "/" + customStyleFileName);
            // Any existing copy is deleted and created again, so the file holds the current asset
            // contents rather than an earlier copy.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(b);
        } catch (IOException e) {
            // A copy error only writes a log line, and execution continues to the return below.
            AppLog.Loge("百度地图加载样式文件没有找到  Copy custom style file failed" + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                AppLog.Loge("百度地图加载样式失败 Style parsing failed.");
                // A failure while closing either stream makes the method return null instead of
                // the path.
                return null;
            }
        }
        return parentPath + "/" + customStyleFileName;
    }
}
