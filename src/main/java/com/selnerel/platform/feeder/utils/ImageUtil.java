/*
 * Starts the system activities for picking a profile picture: gallery pick, camera capture and
 * crop. Each one is launched with startActivityForResult, so the caller's onActivityResult
 * receives the outcome under the given request code. Camera and crop write their output to the
 * URIs kept in the static fields imgUri and uritempFile, and the caller reads those fields back
 * once the result arrives. The crop overload without a source URI reads imgUri, which
 * takePhotoForResult sets.
 */
package com.selnerel.platform.feeder.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.selnerel.platform.mine.view.FileUtil;

import java.io.File;

/**
 * 头像：打开相册、拍照、裁剪。拍照的图片在 imgUri，裁剪结果在 uritempFile
 */
public class ImageUtil {
    /**
     * Assigned in takePhotoForResult; each call replaces the previous value.
     */
    public static Uri imgUri;
    /**
     * Copied from CropParams.uri on each crop request, so the result handler knows where the
     * cropped file was written.
     */
    public static Uri uritempFile;

    public static void openAbleForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePhotoForResult(Activity activity, int requestCode, String dir, String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // Creates any missing parent folders; an existing folder is left as it is.
        folder.mkdirs();
        // The camera app receives a FileProvider content URI rather than a file URI, and the
        // write-permission flag below lets that app write the photo to it.
        imgUri = FileProvider.getUriForFile(activity,
                com.selnerel.platform.utils.ImageUtil.INSTANCE.getFileProviderName(activity), new File(folder, fileName));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 裁剪拍照得到的 imgUri */
    public static void cropForReslt(Activity activity, int requestCode, CropParams params) {
        // Crops whatever imgUri currently holds, so a photo must have been requested through
        // takePhotoForResult first.
        cropForReslt(activity, imgUri, requestCode, params);
    }

    public static void cropForReslt(Activity activity, Uri source, int requestCode, CropParams params) {
        uritempFile = params.uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", params.aspectX);
        intent.putExtra("aspectY", params.aspectY);
        intent.putExtra("outputX", params.outputX);
        intent.putExtra("outputY", params.outputY);
        // With return-data false, the crop app writes to the EXTRA_OUTPUT URI instead of putting a
        // bitmap into the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getRealFilePath(Context context, Uri uri) {
        return FileUtil.getRealFilePathFromUri(context, uri);
    }
}
