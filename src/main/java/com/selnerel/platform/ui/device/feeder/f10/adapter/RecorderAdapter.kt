/*
 * Turns device alarm records into history rows, each showing the record time, an icon and a
 * localized message picked by the record's type code. Some types put the record's feedWeight into
 * their message through a format pattern. Others show a fixed message.
 */
package com.selnerel.platform.ui.device.feeder.f10.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.utils.LangComm

class RecorderAdapter :
    BaseQuickAdapter<D2JsonBean.D2DevAlarm, BaseViewHolder>(R.layout.item_feed_record, null) {
    override fun convert(holder: BaseViewHolder, item: D2JsonBean.D2DevAlarm) {
        val tvTime = holder.getView<TextView>(R.id.item_record_time)
        val tvWeight = holder.getView<TextView>(R.id.item_record_feed)
        val iv = holder.getView<ImageView>(R.id.item_record_iv)
        tvTime.text = item.feedTime
        // Types are compared as strings. A type not listed clears both views.
        when (item.type) {
            "263", "264", "261", "53" -> {
                // These four codes share one icon and a fixed message without the weight.
                iv.setImageResource(R.mipmap.icon_feed_status1)
                tvWeight.text = LangComm.getString("lang_key_299")
            }

            "50" -> {
                iv.setImageResource(R.mipmap.icon_read_agreement)
                val s = LangComm.getString("lang_key_759")
                // The localized text is a format pattern, and feedWeight is its only argument.
                tvWeight.text = String.format(s, item.feedWeight)
            }

            "51" -> {
                iv.setImageResource(R.mipmap.icon_read_agreement)
                val s = LangComm.getString("lang_key_760")
                tvWeight.text = String.format(s, item.feedWeight)
            }

            "54" -> {
                // This is the only branch that uses the second status icon.
                iv.setImageResource(R.mipmap.icon_feed_status2)
                val s = LangComm.getString("lang_key_762")
                tvWeight.text = String.format(s, item.feedWeight)
            }

            "55" -> {
                iv.setImageResource(R.mipmap.icon_read_agreement)
                val s = LangComm.getString("lang_key_761")
                tvWeight.text = String.format(s, item.feedWeight)
            }

            else -> {
                // Clearing both views matters because rows are recycled. Without it, an unlisted
                // type would keep the icon and text of the row that used the view before.
                iv.setImageDrawable(null)
                tvWeight.text = ""
            }
        }
    }

}
