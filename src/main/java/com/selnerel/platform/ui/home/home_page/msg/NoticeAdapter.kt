/*
 * Binds each NoticeBean to a notice row showing its title, its time formatted to the minute, its
 * content and a selection icon. The icon shows the bean's isSelect state and appears only while
 * delete mode is on. setDelete switches that mode and redraws every row. Taps on the icon and long
 * presses on the row container are registered as child events for the hosting screen to handle.
 */
package com.selnerel.platform.ui.home.home_page.msg

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.NoticeBean
import com.selnerel.platform.utils.AppUtils

class NoticeAdapter :
    BaseQuickAdapter<NoticeBean, BaseViewHolder>(R.layout.item_notice) {

    /**
     * Delete-mode flag that convert reads for every row; it starts false, so the icons stay hidden
     * until setDelete(true).
     */
    private var canDelete = false

    init {
        addChildClickViewIds(R.id.iv_item_select)
        addChildLongClickViewIds(R.id.item_constraint)
        addChildClickViewIds(R.id.iv_item_select)
    }

    fun setDelete(can: Boolean) {
        canDelete = can
        // A full refresh is needed because the flag changes every visible row, not a single item.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: NoticeBean) {
        var title = holder.getView<TextView>(R.id.item_notice_title)
        var time = holder.getView<TextView>(R.id.item_time)
        var content = holder.getView<TextView>(R.id.item_tv_content)
        title.text = item.title
        time.text = AppUtils.timeDate(item.noticeTime, "yyyy-MM-dd HH:mm")
        content.text = item.content
        var image = holder.getView<ImageView>(R.id.iv_item_select)
        // The icon is set in both branches so a recycled row never keeps the previous item's icon.
        if (item.isSelect) {
            image.setImageResource(R.mipmap.icon_read_agreement)
        } else {
            image.setImageResource(R.mipmap.icon_read)
        }
        // GONE rather than INVISIBLE, so the icon takes no space outside delete mode.
        if (canDelete) {
            image.visibility = View.VISIBLE
        } else image.visibility = View.GONE
    }
}
