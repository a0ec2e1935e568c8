/*
 * Lists the phone's saved photos or videos for one device and deletes selected ones, publishing
 * each list through LiveData. On Android Q and later it queries MediaStore for items whose
 * relative path contains the app-name string followed by the device's devUid. Below Q it lists the
 * app's own external folder snapshot/<devUid> or record/<devUid>. setDevice and mediaType must be
 * set before loadPhoneMedia, because both the path filter and the choice of list depend on them.
 * The delete methods edit the published list in place and then re-post it so that observers
 * refresh.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.MediaInfo
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.utils.AppLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MediaVm : BaseViewModel() {
    /**
     * Selects the list that loadPhoneMedia builds: 0 for photos, 1 for videos. Any other value,
     * including the default -1, makes loadPhoneMedia do nothing.
     */
    var mediaType = -1

    private val _mediaListPhoto = MutableLiveData<MutableList<MediaInfo>>()
    val mediaListPhoto: LiveData<MutableList<MediaInfo>> = _mediaListPhoto

    private val _mediaListVideo = MutableLiveData<MutableList<MediaInfo>>()
    val mediaListVideo: LiveData<MutableList<MediaInfo>> = _mediaListVideo

    private val _deviceInfo = MutableLiveData<HomeDevice>()
    val deviceInfo: LiveData<HomeDevice> = _deviceInfo

    fun setDevice(device: HomeDevice) {
        _deviceInfo.value = device
    }

    /*加载手机中的照片或视频*/
    fun loadPhoneMedia(context: Context) {
        if (mediaType == 0) {
            AppLog.Loge("video", "1---$mediaType")
            getPhotoList(context)
        } else if (mediaType == 1) {
            AppLog.Loge("video", "2--$mediaType")
            getVideoList(context)
        }
    }

    private fun getPhotoList(context: Context) {
        val mediaList = mutableListOf<MediaInfo>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.RELATIVE_PATH,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DISPLAY_NAME
            )
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            //这里主要是试试获取指定设备下的图片列表
            val selection = MediaStore.Images.Media.RELATIVE_PATH + " like ?"
            // The LIKE pattern matches any relative path containing "<app name>/<devUid>". When no
            // device is set, the template inserts the text null here, while the video query
            // inserts an empty uid.
            val selectionArgs = arrayOf("%" + context.getString(R.string.app_selnerel_name) + '/' + _deviceInfo.value?.devUid + '%')
            // Newest modified first, so the published list needs no further sorting on Q and
            // later.
            val sortOrder = "${MediaStore.Images.Media.DATE_MODIFIED} desc "
            val deleteUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // Any exception from the query or the loop is swallowed. The entries added before it
            // stay in mediaList and are still published.
            runCatching {
                val cursor = MyApp.INSTANCE.contentResolver.query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                )
                cursor?.use {
                    if (it.moveToFirst()) {
                        do {
                            val id = it.getLong(it.getColumnIndex(MediaStore.Images.Media._ID))
                            val name =
                                it.getString(it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                            //删除文件时需要该uri
                            val imageUri = ContentUris.withAppendedId(deleteUri, id)
                            // The log reads the name without .png and .jpg as epoch milliseconds.
                            // A non-numeric name throws here, which ends the scan through
                            // runCatching.
                            AppLog.Loge(
                                "photo name=$name  time=${
                                    format(
                                        name.replace(
                                            ".png",
                                            ""
                                        ).replace(".jpg", "").toLong(), "yyyy-MM-dd HH:mm:ss"
                                    )
                                }"
                            )
                            mediaList.add(MediaInfo(uri = imageUri, name = name))
                        } while (it.moveToNext())
                    }
                }
            }
        } else {
            // If getExternalFilesDir returns null, or the folder cannot be listed, an empty list
            // is published.
            MyApp.INSTANCE.getExternalFilesDir("snapshot/${_deviceInfo.value?.devUid}")?.let { localDir ->
                localDir.listFiles()?.forEach {
                    //拍照的照片
                    AppLog.Loge("photo name=${it.name}")
                    mediaList.add(MediaInfo(file = it, name = it.name))
                }
                // Descending by file name, which puts newest first only when names sort by their
                // time.
                if (mediaList.size > 1) {
                    mediaList.sortByDescending { i -> i.name }
                }
            }
        }
        // Always replaces the previous list, even with an empty one.
        _mediaListPhoto.value = mediaList
    }


    /**
     * 获取视频列表
     */
    private fun getVideoList(context: Context) {
        val mediaList = mutableListOf<MediaInfo>()
        // A missing device becomes an empty uid, so the pattern is "%<app name>/%" and matches
        // every device's folder.
        val uuid=_deviceInfo.value?.devUid
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val projection = arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.RELATIVE_PATH,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME
            )
            val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val selection = MediaStore.Video.Media.RELATIVE_PATH + " like ?"
            val selectionArgs = arrayOf("%" + context.getString(R.string.app_selnerel_name) + '/' + (uuid ?: "") + '%')
            val sortOrder = "${MediaStore.Video.Media.DATE_MODIFIED} desc "
            val deleteUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            runCatching {
                val cursor = MyApp.INSTANCE.contentResolver
                    .query(uri, projection, selection, selectionArgs, sortOrder)
                cursor?.use {
                    if (it.moveToFirst()) {
                        do {
                            val id = it.getLong(it.getColumnIndex(MediaStore.Video.Media._ID))
                            val name =
                                it.getString(it.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
                            val videoUri = ContentUris.withAppendedId(deleteUri, id)
                            AppLog.Loge("video name=$name")
                            // Only names without an underscore are parsed as epoch milliseconds
                            // after .mp4 is removed. Names like yyyyMMdd_HHmmss_xxx skip this log.
                            if (!name.contains("_")) {
                                AppLog.Loge(
                                    "video name=$name  time=${
                                        format(
                                            name.replace(
                                                ".mp4",
                                                ""
                                            ).toLong(), "yyyy-MM-dd HH:mm:ss"
                                        )
                                    }"
                                )
                            }
                            mediaList.add(MediaInfo(uri = videoUri, name = name))
                        } while (it.moveToNext())
                    }
                }
            }
        } else {
            MyApp.INSTANCE.getExternalFilesDir("record/${(uuid ?: "")}")?.let { localDir ->
                localDir.listFiles()?.forEach {
                    AppLog.Loge("video name=${it.name}")
                    mediaList.add(MediaInfo(file = it, name = it.name))
                }
                // Sort keys are Strings compared by text, so keys built from parsed milliseconds
                // and raw names are ordered together. A parse failure falls back to the name.
                if (mediaList.size > 1) {
                    // 名称形如 yyyyMMdd_HHmmss_xxx 时按解析出的毫秒排序
                    mediaList.sortByDescending { info ->
                        try {
                            if (info.name.contains("_")) {
                                val list = info.name.split("_")
                                if (list.isNotEmpty() && list.size >= 3) {
                                    val times = list[0] + " " + list[1]
                                    // Uses the default locale. A name with fewer than three
                                    // underscore parts keeps its raw name as its key.
                                    val format = SimpleDateFormat("yyyyMMdd HHmmss")
                                    format.parse(times).time.toString() + ".mp4"
                                } else {
                                    info.name
                                }
                            } else {
                                info.name
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            info.name
                        }
                    }
                }
            }

        }
        // Published whether or not the query succeeded.
        _mediaListVideo.value = mediaList
    }

    /**
     * 删除照片，通过MediaStore的uri删除文件
     */
    fun deleteMediaPhoto(list: List<MediaInfo>, callBack: (e: RecoverableSecurityException) -> Unit) {
        // Nullable because the safe call on contentResolver can yield null, which counts as
        // nothing deleted.
        var number: Int? = 0
        // Limits the callback to at most one call per delete. It is set by the first
        // SecurityException on Q and later, even one that is not recoverable, so later recoverable
        // failures are not reported.
        var isRequest = false
        list.forEach {
            val uri = it.uri
            if (uri != null) {
                try {
                    number = MyApp.INSTANCE.contentResolver?.delete(uri, null, null)
                } catch (e: SecurityException) {
                    number = 0
                    if (!isRequest) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            var e1 = e as? RecoverableSecurityException
                            val e2 = e1 ?: e
                            // Only a RecoverableSecurityException reaches the caller, which can
                            // use its user action to ask for permission and then retry. The failed
                            // item stays in the list.
                            if (e2 is RecoverableSecurityException) {
                                callBack.invoke(e2)
                            }
                            isRequest = true
                        }
                    }
                }
            } else {
                // Below Q the entry is a file of the app's own folder, with no MediaStore uri.
                number = if (it.file?.delete() == true) 1 else 0
            }
            // The local file and the list entry are removed only after MediaStore reports at least
            // one deleted row for this entry, or, below Q, after its file is deleted.
            if (number != null && number!! > 0) {
                it.file?.delete()
                // Removes the item from the same list instance held by the LiveData. Observers are
                // not told until the re-post after the loop.
                _mediaListPhoto.value?.remove(it)
            }
        }
        // Setting the same instance again makes LiveData dispatch to observers, since it notifies
        // on every setValue.
        _mediaListPhoto.value?.let { list -> _mediaListPhoto.value = list }
    }

    /**
     * Same flow as deleteMediaPhoto, applied to the video list. The callback and the re-post
     * behave the same way.
     */
    fun deleteMediaVideo(list: List<MediaInfo>, callBack: (e: RecoverableSecurityException) -> Unit) {
        var number: Int? = 0
        var isRequest = false
        list.forEach {
            val uri = it.uri
            if (uri != null) {
                try {
                    number = MyApp.INSTANCE.contentResolver?.delete(uri, null, null)
                } catch (e: SecurityException) {
                    number = 0
                    if (!isRequest) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            var e1 = e as? RecoverableSecurityException
                            val e2 = e1 ?: e
                            if (e2 is RecoverableSecurityException) {
                                callBack.invoke(e2)
                            }
                            isRequest = true
                        }
                    }
                }
            } else {
                number = if (it.file?.delete() == true) 1 else 0
            }
            // Number holds the result for the current item only, because it is reset in every
            // branch before this check.
            if (number != null && number!! > 0) {
                it.file?.delete()
                _mediaListVideo.value?.remove(it)
            }
        }
        _mediaListVideo.value?.let { list -> _mediaListVideo.value = list }
    }

    /**
     * 根据毫秒时间返回String
     */
    fun format(dateTime: Long, format: String = "yyyy-MM-dd HH:mm:ss"): String {
        // Formats epoch milliseconds with the Locale.CHINA locale, creating a new formatter on
        // each call. For example, 0 gives the epoch instant in the device's time zone.
        return SimpleDateFormat(format, Locale.CHINA).format(Date(dateTime))
    }
}
