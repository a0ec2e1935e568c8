/*
 * Binds announcement beans to list rows: the title, the publish time formatted as yyyy-MM-dd
 * HH:mm, the content, an unread marker, and a selection icon shown only while delete mode is on.
 * setDelete switches that mode for every row at once.
 */
package com.selnerel.platform.ui.home.home_page.msg

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.AnnouncementBean
import com.selnerel.platform.utils.AppUtils

class AnnouncementAdapter :
    BaseQuickAdapter<AnnouncementBean, BaseViewHolder>(
        R.layout.item_announcement, null
    ) {

    private var canDelete = false

    init {
        // Taps on the selection icon go to the item-child listener rather than the row click
        // listener.
        addChildClickViewIds(R.id.iv_item_select)
    }

    fun setDelete(can: Boolean) {
        canDelete = can
        // Redraws all rows because each row's icon visibility depends on this flag.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AnnouncementBean) {
        val title = holder.getView<TextView>(R.id.item_notice_title)
        val time = holder.getView<TextView>(R.id.item_time)
        val content = holder.getView<TextView>(R.id.item_tv_content)
        val imgSelect = holder.getView<ImageView>(R.id.iv_item_select)
        val viewIsRead = holder.getView<View>(R.id.item_view_read)
        title.text = item.title
        time.text = AppUtils.timeDate(item.publishDate, "yyyy-MM-dd HH:mm")
        content.text = item.content
        // Each branch sets its view on every bind, because a recycled holder would otherwise keep
        // the previous item's icon, visibility or unread marker.
        if (item.isSelect) {
            imgSelect.setImageResource(R.mipmap.icon_read_agreement)
        } else {
            imgSelect.setImageResource(R.mipmap.icon_read)
        }
        if (canDelete) {
            imgSelect.visibility = View.VISIBLE
        } else {
            imgSelect.visibility = View.GONE
        }
        if (item.isRead) {
            viewIsRead.visibility = View.GONE
        } else {
            viewIsRead.visibility = View.VISIBLE
        }
    }
}
