/*
 * Binds cloud video events into rows showing the start time in the device's zone, an icon and
 * label chosen by event type, and a rounded banner. The zone is read once, when the adapter is
 * built.
 */
package com.selnerel.platform.ui.device.feeder.cloud.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.VideoListBean
import com.selnerel.platform.ui.pet.utils.GlideUtils

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone

class VideoAdapter() : BaseQuickAdapter<VideoListBean.ListBean.VideoEventBean, BaseViewHolder>(R.layout.item_cloud_video) {
    val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    private val formatter2: DateTimeFormatter= DateTimeFormatter.ofPattern("MM-dd HH:mm")
    val timeZone = TimeZone.getDefault()
    val zoneId = timeZone.id;
    init {
        // Taps on the ca view go to the adapter's child click listener.
        addChildClickViewIds(R.id.ca)
    }
    override fun convert(holder: BaseViewHolder, item: VideoListBean.ListBean.VideoEventBean) {
        val item_tv_left = holder.getView<ImageView>(R.id.item_tv_left)
        val item_tv_time = holder.getView<TextView>(R.id.item_tv_time)
        val tv_content = holder.getView<TextView>(R.id.tv_content)
        val iv_item_back = holder.getView<ImageView>(R.id.iv_item_back)
        // start time is shown in the device's local time zone
        val zonedDateTime = ZonedDateTime.parse(item.start_time,formatter)
        // The instant is kept, so 08:00 at +00:00 shows as 16:00 in UTC+8.
        item_tv_time.text = zonedDateTime.withZoneSameInstant(ZoneId.of(zoneId)).format(
            formatter2
        )
        // Type 1 gets the feed icon. Type 2 and all other values share icon_ex and differ only in
        // label.
        when(item.event_type){
            1->{
                item_tv_left.setImageResource(R.mipmap.icon_feed2)
                tv_content.text="定时计划喂食"
            }
            2->{
                item_tv_left.setImageResource(R.mipmap.icon_ex)
                tv_content.text="移动检测"
            }else->{
                item_tv_left.setImageResource(R.mipmap.icon_ex)
                tv_content.text="其他检测"
            }
        }
        // Every row loads the same local banner with radius 20.
        GlideUtils.setRoundImageByLocalRidus(
            context,
            iv_item_back,
           R.mipmap.back_banner,
            20
        )
    }

}
