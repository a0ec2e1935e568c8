/*
 * Selectable media item backed by a File or a Uri, plus a name.
 */
package com.selnerel.platform.bean

import android.net.Uri
import java.io.File

data class MediaInfo(
    val file: File? = null,
    val uri: Uri? = null,
    val name: String,
    var select:Boolean=false,
) {

    /**
     * Prefers file over uri and returns null when both are absent.
     */
    fun  getImageUrl():Any?{
      if (file!=null){
          return file
      }else{
          return uri
      }
    }


    override fun toString(): String {
        return "MediaInfo(file=$file, uri=$uri, name='$name', select=$select)"
    }
}
