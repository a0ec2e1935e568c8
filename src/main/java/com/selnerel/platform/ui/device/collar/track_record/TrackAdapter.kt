/*
 * Binds each TrackRecodeBean to an item_record_list row showing its name, its creation date as
 * yyyy-MM-dd and its length as HH:mm:ss.
 */
package com.selnerel.platform.ui.device.collar.track_record

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.TrackRecodeBean
import com.selnerel.platform.utils.AppUtils

import java.util.concurrent.TimeUnit

class TrackAdapter : BaseQuickAdapter<TrackRecodeBean, BaseViewHolder>(R.layout.item_record_list) {
    override fun convert(holder: BaseViewHolder, item: TrackRecodeBean) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        val tvSpend = holder.getView<TextView>(R.id.tv_spend_time)
        val dateSt = AppUtils.timeDate(item.createTime, "yyyy-MM-dd")
        // length is read as milliseconds, so 3,725,000 gives 01:02:05; hours do not wrap at 24, so
        // 90,000,000 gives 25:00:00.
        val hms = String.format(
            "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(item.length),
            TimeUnit.MILLISECONDS.toMinutes(item.length) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(item.length) % TimeUnit.MINUTES.toSeconds(1)
        )
        tvName.text = item.transcribeName
        tvTime.text = dateSt
        tvSpend.text = hms
    }
}
