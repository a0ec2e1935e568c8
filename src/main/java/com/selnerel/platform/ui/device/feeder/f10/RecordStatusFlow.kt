/*
 * Saves a recorded video file to the device's shared video collection, away from the main thread.
 * On API 29 and up, the bytes are copied into a new MediaStore entry and the source file is
 * deleted. On older versions, the existing path is registered and passed to the media scanner, and
 * the file stays where it is. watchRecordStatus runs the flow on Dispatchers.IO, logs any failure
 * and waits for it to finish.
 */
package com.selnerel.platform.ui.device.feeder.f10

import android.content.ContentResolver
import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.selnerel.platform.R
import com.selnerel.platform.utils.AppLog
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Cold flow that does the work only when collected and emits 1 once; a failed copy removes the
 * new media entry and rethrows instead.
 */
fun F10HomeActivity.saveRecordedVideo(filePath: String) = flow {
    val file = File(filePath)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Scoped storage: insert a MediaStore entry and copy the recording into it
        val insertUrl: Uri?
        val resolver: ContentResolver = contentResolver
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DESCRIPTION, file.name ?: "")
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name ?: "")
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        // If mViewModel, deviceInfo or its value is null, string interpolation makes the last
        // folder segment the literal text null.
        values.put(
            MediaStore.Video.Media.RELATIVE_PATH,
            "${Environment.DIRECTORY_MOVIES}/${getString(R.string.app_selnerel_name)}/${mViewModel?.deviceInfo?.value?.devUid}"
        )
        insertUrl =
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)

        // When insert returns null, no copy is made, yet the flow still reaches emit(1).
        if (insertUrl != null) {
            // A failed copy removes the new entry and rethrows, so emit(1) is not reached.
            runCatching {
                FileInputStream(file).use { inputStream ->
                    BufferedInputStream(inputStream).use { bufferedInput ->
                        resolver.openOutputStream(insertUrl).use { outputStream ->
                            BufferedOutputStream(outputStream).use { bufferedOutput ->
                                val buffer = ByteArray(1024)
                                // read returns -1 only at end of stream. Writing just len bytes
                                // keeps a short final chunk, such as 300 of 1024, from being
                                // padded.
                                var len = bufferedInput.read(buffer)
                                while (len != -1) {
                                    bufferedOutput.write(buffer, 0, len)
                                    len = bufferedInput.read(buffer)
                                }
                            }
                        }
                    }
                }

                // This runs only after every stream has closed on a completed copy. The Boolean
                // result is ignored.
                file.delete()
            }.onFailure { e ->
                resolver.delete(insertUrl, null, null)
                // Rethrowing sends the error on to the catch operator in watchRecordStatus.
                throw e
            }
        }
    } else {
        // The returned Uri is unused, and the file is neither copied nor deleted on this branch.
        contentResolver?.insert(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply {
                put(MediaStore.Video.Media.DATA, file.absolutePath)
                put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
                put(MediaStore.Video.Media.MIME_TYPE, "video/*")
            }
        )
        // With a null callback, this call does not wait for the scan to finish.
        MediaScannerConnection.scanFile(
            this@saveRecordedVideo,
            arrayOf(file.absolutePath),
            null,
            null
        )
    }

    emit(1)
}

suspend fun F10HomeActivity.watchRecordStatus(filePath: String) {
    // flowOn moves the upstream file work onto IO. catch comes after it so it can handle upstream
    // errors, and the empty collect is what starts the cold flow.
    saveRecordedVideo(filePath)
        .flowOn(Dispatchers.IO)
        .catch { e -> AppLog.Loge("onAVChannelRecordStatus: error=${e.message}") }
        .collect { }
}
