/*
 * Holds one event recording download: its event, target path and file name, finished file and Uri,
 * plus two counters.
 */
package com.selnerel.platform.bean

import android.net.Uri
import com.tutk.bean.TEvent

data class RecordVideoDownloadInfo(
    val event: TEvent? = null,//下载的event
    var path: String = "",//下载的路径
    var name: String = "",//文件名
    var disFile: String = "",//完成下载的文件
    var disUri: Uri? = null,//完成下载的文件Uri
    var total: Int = 0,
    var downloadTotal: Int = 0,
)
