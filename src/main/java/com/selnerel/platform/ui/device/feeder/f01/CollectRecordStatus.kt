/*
 * Publishes a finished recording at path to the shared video library and suspends until that work
 * is done. On API 29 and above it creates a MediaStore entry under Movies, the app name and the
 * device uid, copies the file's bytes into it, and then deletes the source. On older versions it
 * registers the existing file path and asks the media scanner to index it. The work runs in a flow
 * on Dispatchers.IO; exceptions from the flow body are logged by catch and are not rethrown to the
 * caller.
 */
package com.selnerel.platform.ui.device.feeder.f01

import android.media.MediaScannerConnection
import android.os.Environment
import com.selnerel.platform.R
import com.selnerel.platform.utils.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import java.io.BufferedOutputStream

internal suspend fun collectRecordStatus(activity: F01HomeAct, path: String) {
    return kotlinx.coroutines.flow.flow {
        val recordFile = java.io.File(path)
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            // Android 10+ : write via MediaStore (scoped storage)
            val cr = activity.contentResolver
            val values = android.content.ContentValues().apply {
                put(android.provider.MediaStore.Video.Media.DESCRIPTION, recordFile.name)
                put(android.provider.MediaStore.Video.Media.DISPLAY_NAME, recordFile.name)
                put(android.provider.MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(android.provider.MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + activity.getString(R.string.app_selnerel_name) + "/" + activity.mViewModel?.deviceInfo?.value?.devUid)
            }
            // If insert returns null, nothing is copied and the source file is kept, but the flow
            // still reaches emit(1).
            val insertedImageUri = cr.insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            if (insertedImageUri != null) {
                // The source file is deleted only after the whole copy completes. Errors inside
                // runCatching are logged and the new entry is removed.
                runCatching {
                    // The file is streamed in 1024-byte chunks until read returns -1. The !! on
                    // openOutputStream throws inside runCatching, so a null stream takes the same
                    // cleanup path as a failed copy.
                    recordFile.inputStream().use { it.buffered().use { inp ->
                        cr.openOutputStream(insertedImageUri)!!.use { out ->
                            BufferedOutputStream(out).use { bout ->
                                val buffer = ByteArray(1024)
                                while (true) {
                                    val len = inp.read(buffer)
                                    if (len == -1) break
                                    bout.write(buffer, 0, len)
                                }
                            }
                        }
                    } }
                    // Runs only if every chunk was written without throwing; the boolean result of
                    // delete is ignored.
                    recordFile.delete()
                }.onFailure { error ->
                    AppLog.Loge("onAVChannelRecordStatus: copy error=${error.message}")
                    // Removing the new entry keeps a partial video out of the library, while the
                    // source file stays on disk.
                    cr.delete(insertedImageUri, null, null)
                }
            }
        } else {
            // Android 9 & below
            val cr = activity.contentResolver
            if (cr != null) {
                val saveUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                val values = android.content.ContentValues().apply {
                    // The DATA column points the entry at the existing file, so on this path
                    // nothing is copied and the source is not deleted.
                    put(android.provider.MediaStore.Images.Media.DATA, recordFile.absolutePath)
                    put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, recordFile.name)
                    put(android.provider.MediaStore.Images.Media.MIME_TYPE, "video/*")
                }
                cr.insert(saveUri, values)
            }
            // Notify so the video appears in the album
            MediaScannerConnection.scanFile(activity, arrayOf(recordFile.absolutePath), null, null)
        }

        // Reached on every path that does not throw; the empty collect ignores the value, so it
        // only marks completion.
        emit(1)
    }.flowOn(Dispatchers.IO).catch { error ->
        AppLog.Loge("onAVChannelRecordStatus: error=${error.message}")
    }.collect { }
}
