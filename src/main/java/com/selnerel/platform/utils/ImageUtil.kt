/*
 * Loads images into ImageViews through Glide, launches camera, video and crop activities, and
 * writes bitmaps to the media store or to a file path. Each view loader builds one Glide request
 * from a source, optional crop or corner transforms and a placeholder, then lets Glide load into
 * the view; most Activity-based loaders first check that the Activity is not destroyed. The
 * capture helpers create an empty file under the public DCIM directory, turn it into a Uri and
 * pass it as the capture output, returning that Uri so the caller can read the result once the
 * activity finishes. Crop results arrive under REQUESTCODE_CUTTING. The save helpers return false
 * rather than throwing when the media-store insert, the output stream or compression fails.
 */
package com.selnerel.platform.utils

import android.app.Activity
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.selnerel.platform.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImageUtil {
    /**
     * 图片裁剪
     */
    const val REQUESTCODE_CUTTING = 163

    /**
     * 拍照
     */
    const val PICK_FROM_CAMERA = 1024

    /**
     * 设置图片
     *
     * @param ac
     * @param iv
     * @param imgUrl
     */
    fun getImageToIv(ac: Activity, iv: ImageView, imgUrl: String, resId: Int) {
        // Glide.with rejects a destroyed Activity, so the load is skipped instead of failing; the
        // same guard is used by the other Activity-based loaders.
        if (!ac.isDestroyed) {
            Glide.with(ac).load(imgUrl).placeholder(resId).into(iv)

        }
    }

    /**
     * 设置图片
     *
     * @param ac
     * @param iv
     * @param imgUrl
     */
    fun getCircleImageToIv(ac: Activity, iv: ImageView, imgUrl: String, resId: Int) {
        if (!ac.isDestroyed) {
            // centerCrop runs first to make the bitmap square, then CircleCrop cuts the circle, so
            // a non-square image is not squashed.
            Glide.with(ac).load(imgUrl).centerCrop().apply(bitmapTransform(CircleCrop())).placeholder(resId).into(iv)
        }
    }

    /**
     * 设置图片
     *
     * @param ac
     * @param iv
     * @param imgUrl
     */
    suspend fun getMarkerCircleImageToIv(ac: Activity, iv: ImageView, imgUrl: String, resId: Int, call: () -> Unit) {
        try {
            // submit() starts the load without a target view and returns a future that is resolved
            // below.
            val asyncPalette: FutureTarget<Bitmap> = Glide.with(ac)
                .asBitmap()
                .load(imgUrl)
                .centerCrop()
                .apply(bitmapTransform(CircleCrop()))
                .placeholder(resId)
                .submit()
            withContext(Dispatchers.IO) {
                // get() blocks until the bitmap is ready, which is why it runs on the IO
                // dispatcher and not on the caller's thread.
                val bitmap: Bitmap = asyncPalette.get()
                // Views may only be touched on the main thread, so setting the bitmap and running
                // call happen there; call runs only after a successful load.
                withContext(Dispatchers.Main) {
                    iv.setImageBitmap(bitmap)
                    call()
                }

            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being swallowed by
            // the general catch below.
            throw e
        } catch (e: Exception) {
            // a failed load leaves the view unchanged
        }
    }

    /**
     * 设置图片
     *
     * @param
     * @param iv
     * @param imgUrl
     */
    fun getCircleImageToIv(iv: ImageView, imgUrl: String, resId: Int) {
        // Ties the request to the view itself, so no Activity is needed and there is no destroyed
        // check here.
        Glide.with(iv).load(imgUrl).centerCrop().apply(bitmapTransform(CircleCrop())).placeholder(resId).into(iv)
    }

    /**
     * 设置图片
     *
     * @param ac
     * @param iv
     * @param imgUrl
     */
    fun getCornerImageToIv(ac: Activity, iv: ImageView, imgUrl: Int, corners: Float) {
        // corners is passed through DensityUtil.dip2px before becoming the RoundedCorners radius;
        // imgUrl is an Int, so this loads a resource.
        val options: RequestOptions = bitmapTransform(RoundedCorners(DensityUtil.dip2px(ac, corners)))
        if (!ac.isDestroyed) {
            Glide.with(ac).load(imgUrl).apply(options).placeholder(R.mipmap.empty_photo).into(iv)

        }
    }

    /**
     * 设置图片
     *
     * @param
     * @param iv
     * @param imgUrl
     */
    fun getCornerImageToIv2(iv: ImageView, imgUrl: Any, corners: Int) {
        // Transforms apply in order: the image is center-cropped to the view first, then the
        // corners are rounded with corners used as-is in pixels.
        Glide.with(iv).load(imgUrl).transform(CenterCrop(),
            RoundedCorners(corners)).placeholder(R.mipmap.empty_photo).into(iv)
    }

    /**
     * 设置图片
     *
     * @param ac
     * @param iv
     * @param imgUrl
     */
    fun getTopCornerImageToIv(ac: Activity, iv: ImageView, imgUrl: Int, corners: Float) {
        // The cast is needed because setExceptCorner belongs to CornerTransform, not to the
        // Transformation interface the value is declared as.
        val transformation: Transformation<Bitmap> = CornerTransform(ac, DensityUtil.dip2px(ac, corners))
        (transformation as CornerTransform).setExceptCorner(false, false, true, true)
        if (!ac.isDestroyed) {
            Glide.with(ac).asBitmap().load(imgUrl).apply(bitmapTransform(transformation)).placeholder(R.mipmap.empty_photo).into(iv)

        }
    }

    /**
     * 设置图片
     *
     * @param ac
     * @param iv
     * @param imgUrl
     */
    fun getCircleImageBitMapToIv(ac: Activity, iv: ImageView, imgUrl: Bitmap, resId: Int) {
        if (!ac.isDestroyed) {
            // Loads an in-memory Bitmap rather than a URL, with the same square crop and circle
            // cut as the URL loaders.
            Glide.with(ac).load(imgUrl).centerCrop().apply(bitmapTransform(CircleCrop())).placeholder(resId).into(iv)

        }
    }

    /**
     * 设置gif
     * @param ac
     * @param iv
     * @param imgUrl
     */
    fun setGifToIv(ac: Activity, iv: ImageView, imgUrl: Int) {
        if (!ac.isDestroyed) {
            Glide.with(ac).load(imgUrl).into(iv)
        }
    }

    /**
     * Returns Uri.EMPTY if the file or its Uri cannot be made; if only the launch fails, the
     * prepared Uri is still returned.
     */
    fun toTakePhoto(ac: Activity, reqCode: Int): Uri {
        lateinit var imageUrl: Uri
        val file: File?
        try {
            file = createTempImageFile(ac)
            imageUrl = if (Build.VERSION.SDK_INT >= 24) {
                FileProvider.getUriForFile(ac, getFileProviderName(ac), file!!)
            } else {
                Uri.fromFile(file)
            }
        } catch (e: Exception) {
            AppLog.Loge("ceshi", e.toString())
            return Uri.EMPTY
        }
        try {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Lets the camera app write its photo into the content Uri passed as EXTRA_OUTPUT.
            cameraIntent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl)
            ac.startActivityForResult(cameraIntent, reqCode)
        } catch (e2: Exception) {
            AppLog.Loge("ceshi", e2.toString())
        }
        return imageUrl
    }

    fun toTakeVIDEO(ac: Activity, reqCode: Int): Uri {
        lateinit var imageUrl: Uri
        val file: File?
        try {
            // Same flow as toTakePhoto, but with a .mp4 file and the video capture action;
            // failures are not logged here.
            file = createTempMP4File()
            imageUrl = if (Build.VERSION.SDK_INT >= 24) {
                FileProvider.getUriForFile(ac, getFileProviderName(ac), file!!)
            } else {
                Uri.fromFile(file)
            }
        } catch (e: Exception) {
            return Uri.EMPTY
        }
        try {
            val cameraIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            cameraIntent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl)
            ac.startActivityForResult(cameraIntent, reqCode)
        } catch (e2: Exception) {
            // a failed launch still returns the prepared uri
        }
        return imageUrl
    }

    fun getFileProviderName(context: Context): String {
        // FileProvider.getUriForFile only accepts an authority declared by a provider, so this
        // string must match it; package a.b gives a.b.provider.
        return "${context.packageName}.provider"
    }

    @Throws(IOException::class)
    fun createTempImageFile(ac: Activity): File? {
        val date = System.currentTimeMillis()
        // mkdirs makes sure DCIM exists before createTempFile, which throws if the directory is
        // missing.
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        storageDir.mkdirs()
        // createTempFile appends random characters to the prefix, so two calls in the same
        // millisecond still get different names, such as 1700000000000-123.png.
        return File.createTempFile("" + date + "-", ".png", storageDir)
    }

    @Throws(IOException::class)
    fun createTempMP4File(): File? {
        val date = System.currentTimeMillis()
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        storageDir.mkdirs()
        // Unlike the image file, the prefix has no trailing dash before the random part.
        return File.createTempFile("" + date, ".mp4", storageDir)
    }

    fun cropPhoto(ac: Activity, uri: Uri) {
        val intent = Intent("com.android.camera.action.CROP")
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        val outputUri = uri
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300)
        intent.putExtra("outputY", 300)
        // Asks for the cropped bitmap in the result data as well as in the output Uri.
        intent.putExtra("return-data", true)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        // CompressFormat.toString gives the enum name, here "JPEG".
        intent.putExtra("outputFormat", CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", false)
        ac.startActivityForResult(intent, REQUESTCODE_CUTTING)
    }

    fun cropPhoto(ac: Activity, uriIn: Uri, uriOut: Uri) {
        val intent = Intent("com.android.camera.action.CROP")
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        val outputUri = uriOut
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.setDataAndType(uriIn, "image/*")
        intent.putExtra("crop", "true")
        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300)
        intent.putExtra("outputY", 300)
        intent.putExtra("return-data", true)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        intent.putExtra("outputFormat", CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", false)
        ac.startActivityForResult(intent, REQUESTCODE_CUTTING)
    }

    private fun grantPermissionFix(ac: Activity, intent: Intent, uri: Uri) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val resInfoList: List<ResolveInfo> = ac.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            ac.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.action = null
            intent.component = ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
            break
        }
    }

    /**
     * 保存图片到系统相册
     *
     * @param context
     * @param toBitmap
     */
    @JvmStatic
    fun saveImage29(context: Context, toBitmap: Bitmap): Boolean {
        // Inserts a row with no columns set, leaving name, type and folder to the media store's
        // defaults.
        val insertUri: Uri? = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        var fos: OutputStream? = null
        try {
            fos = if (null != insertUri) {
                context.contentResolver.openOutputStream(insertUri, "rw")
            } else {
                null
            }
            if (null != fos) {
                // use closes the stream on every path, including the early returns inside the
                // block.
                fos.use {
                    val success = toBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                    if (success) {
                        Log.e("保存成功", "success")
                        return true
                    } else {
                        Log.e("保存失败", "fail")
                        return false
                    }
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // Reached when insert or openOutputStream gives null, or when the stream cannot be opened.
        return false

    }

    /**
     * 保存图片到系统相册的 relativePath 下 (Android Q 及以上)
     */
    @JvmStatic
    fun saveQUp(bitmap: Bitmap, context: Context, relativePath: String, fileName: String, quality: Int): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // The RELATIVE_PATH column exists only from API 29, which is why this helper is meant
            // for that level and above.
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        // The result is whatever compress reports; a null Uri or stream gives false.
        return context.contentResolver.openOutputStream(uri)?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
        } ?: false
    }

    /**
     * 根据 imagePath 将 bitmap 压缩到小于 100kb
     * @param fileName 图片路径
     * @param frame 图片数据流
     */
    @JvmStatic
    fun saveImageToFile(mContext: Context,fileName: String?, frame: Bitmap?): Boolean {
        // Empty paths and bitmaps with no pixel data are refused before any encoding.
        if (fileName.isNullOrEmpty()) {
            return false
        }
        if (frame == null || frame.byteCount <= 0) {
            return false
        }
        var result: Bitmap? = null
        val baos = ByteArrayOutputStream()
        // Quality 100 is tried first; small images skip the loop and keep this encoding.
        frame.compress(Bitmap.CompressFormat.JPEG, 100, baos) //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        var options = 100
        // Size is measured in whole KiB by integer division, so a 103,000-byte result (100 KiB)
        // already ends the loop. Quality runs 100, 100, 90, 80…, because the first pass repeats
        // the initial quality before the step down, and stops after quality 0.
        while (baos.toByteArray().size / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset() // 重置baos即清空baos
            frame.compress(Bitmap.CompressFormat.JPEG, options, baos) // 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10 // 每次都减少10
        }
        val isBm =
            ByteArrayInputStream(baos.toByteArray()) // 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the compressed bytes back into a bitmap, so the saved pixels carry the JPEG loss
        // chosen above.
        result = BitmapFactory.decodeStream(isBm, null, null) // 把ByteArrayInputStream数据生成图片
        if (result != null) {
            val size = result.byteCount
            // byteCount here is the decoded bitmap's memory size, not the compressed byte length
            // the loop measured.
            AppLog.Loge("压缩后图片大小为：" + size + "---路径：" + fileName)
            // saveBitmap encodes again at quality 100, so the written file is a fresh encoding of
            // the decoded pixels rather than the bytes sized in the loop.
            return saveBitmap(result, fileName)
        }
        return true
    }

    /**
     * 保存bitmap到本地
     * @param bitmap
     * @param path
     */
    @JvmStatic
    private fun saveBitmap(bitmap: Bitmap, path: String): Boolean {
        val status = Environment.getExternalStorageState()
        // Writing is attempted only while external storage is mounted; otherwise false is
        // returned.
        if (status == Environment.MEDIA_MOUNTED) {
            try {
                val filePic = File(path)
                if (!filePic.exists()) {
                    // Missing parent folders are created before the file so that createNewFile
                    // does not fail.
                    filePic.parentFile.mkdirs()
                    filePic.createNewFile()
                }
                // FileOutputStream truncates an existing file, so an older image at the same path
                // is replaced.
                val fos = FileOutputStream(filePic)
                val r = bitmap.compress(CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
                // Returns compress's own result, so a failed encode is reported as false even
                // though the file exists.
                return r
            } catch (e: IOException) {
                AppLog.Loge("保存图片失败 saveBitmap: " + e.message)
                return false
            }

        } else {
            AppLog.Loge("saveBitmap failure : sdcard not mounted")
        }
        return false
    }
}
