/*
 * Binds each MediaInfo to an item_video row, showing a selection icon, a date, a duration and a
 * thumbnail. The date comes from the attached file, or from a path resolved from the item's uri
 * when no file is attached. The duration is read by preparing a MediaPlayer on that same file.
 * setDelete toggles the selection icons and redraws every row, while tapping an icon redraws only
 * its own row.
 */
package com.selnerel.platform.ui.device.feeder.f10.adapter

import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.MediaInfo
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.FileUtil
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.TimeUtils
import com.selnerel.platform.utils.clickWithTrigger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class VideoAdapter :
    BaseQuickAdapter<MediaInfo, BaseViewHolder>(R.layout.item_video) {
    /**
     * Read by convert on every bind, so changing it needs a full redraw, which setDelete does.
     */
    private var isDelete = false
    //设置多选删除模式
    fun setDelete(isDe: Boolean) {
        this.isDelete = isDe
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: MediaInfo) {
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        val tvTime: TextView = holder.getView(R.id.item_tv_time)
        val tvSize: TextView = holder.getView(R.id.item_tv_video_size)
        val ivVideo: ImageView = holder.getView(R.id.iv_video)
        //设置单选
        if (item.select) {
            ivSelect.setImageResource(R.mipmap.icon_selcect1)
        } else {
            ivSelect.setImageResource(R.mipmap.icon_selcect2)
        }
        ivSelect.clickWithTrigger{
            // The flag is stored on the item itself, so it survives row recycling and rebinding.
            item.select = !item.select
            notifyItemChanged(getItemPosition(item))
        }

        //多选模式下才显示
        if (isDelete) {
            ivSelect.visibility = View.VISIBLE
        } else {
            ivSelect.visibility = View.GONE
        }

        AppLog.Loge("video", item.toString())

        //日期
        var date: Date? = if (item.file != null) Date(item.file!!.lastModified()) else null
        //本地预览无路径，需要转换
        val file = if (date == null) {
            val filePath: String? = FileUtil.getRealFilePathFromUri(context, item.uri)
            if (!TextUtils.isEmpty(filePath)) {
                File(filePath)
            } else {
                null
            }
        } else {
            item.file
        }
        //从文件获取日期
        if (file?.exists() == true) {
            date = Date(file.lastModified())
        }
        //显示日期
        if(date!= null){
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
            tvTime.setText(formatter.format(date))
        }

        //时长
        if(file!=null){
            // Null means the media could not be opened, so the duration label is left unchanged.
            val duration: Int? = getDuration(file.path)
            duration?.let {
                val timeStr: String = TimeUtils.timeConversion(it)

                tvSize.setText(LangComm.getString("lang_key_681") + " " + timeStr)
            }
        }
        //视频缩略图
        item.getImageUrl()?.let{ImageUtil.getCornerImageToIv2(ivVideo,it,10)} ?: ivVideo.setImageDrawable(null)
    }

    private fun getDuration(filePath: String): Int? { //单位秒
        var duration: Int = 0
        val mediaPlayer: MediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(filePath)
            mediaPlayer.prepare()
        } catch (e: Exception) {
            Log.d("video", "getDuration: " + e)
            mediaPlayer.release()
            return null
        }
        duration = mediaPlayer.getDuration()
        Log.d("video", "getDuration: " + duration)
        mediaPlayer.release()
        // MediaPlayer reports milliseconds, and integer division truncates, so 90500 ms becomes 90
        // s.
        return duration / 1000 //秒
    }
}
