/*
 * Binds feed plan rows, each showing time, weight, plan name and used-date text, an on/off switch
 * and, in delete mode, a check mark. Switch taps are handed to the Click listener with the
 * requested new state instead of being applied here. Delete marks are toggled on the items
 * themselves before the list redraws. setCanDelete swaps every row between the edit view and the
 * check icon.
 */
package com.selnerel.platform.ui.device.feeder.f15

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class F15FeedPlanAdapter : BaseQuickAdapter<FeedPlanBean, BaseViewHolder>
    (R.layout.item_feed_plan) {

    /**
     * Change it through setCanDelete so the rows redraw with the other view shown.
     */
    var canDeleteItem = false
    private var listener: Click? = null

    fun setListener(li: Click) {
        this.listener = li
    }


    interface Click {
        fun open(on: Boolean, item: FeedPlanBean)
    }

    fun setCanDelete(can: Boolean) {
        canDeleteItem = can
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: FeedPlanBean) {
        val feedTime = holder.getView<TextView>(R.id.item_feed_time)
        val feedTag = holder.getView<TextView>(R.id.item_feed_tag)
        val status = holder.getView<ImageView>(R.id.iv_feed_status)
        val editView = holder.getView<LinearLayout>(R.id.linear1)
        val editIcon = holder.getView<ImageView>(R.id.iv_check)

        feedTime.text = item.feedTime

        val usedates = AppUtils.numToStringShort(item.usedate)
        // Shows feedWeight divided by ten followed by the lang_key_488 text, then planName and the
        // short form of usedate after a bar.
        feedTag.text = "${item.feedWeight / 10}${
            LangComm.getString("lang_key_488")}" + " ${item.planName}|${usedates}"
        if (item.isGofeed) {
            status.setImageResource(R.mipmap.icon_on)
        } else {
            status.setImageResource(R.mipmap.icon_off)
        }
        if (item.isDelete) {
            editIcon.setImageResource(R.mipmap.icon_selcect1)
        } else {
            editIcon.setImageResource(R.mipmap.icon_selcect2)
        }
        if (canDeleteItem) {
            editIcon.visibility = View.VISIBLE
            editView.visibility = View.GONE
        } else {
            editIcon.visibility = View.GONE
            editView.visibility = View.VISIBLE
        }
        // isGofeed is not changed here. The listener gets its opposite, and the icon only updates
        // once the item changes and is rebound.
        status.setOnClickListener {
            listener?.open(!item.isGofeed, item)
        }
        editIcon.clickWithTrigger {
            var deleteCount = 0
            data.forEach {
                if (it.isDelete) {
                    deleteCount ++
                }
            }
            AppLog.e("删几个=== $deleteCount")
            // Marking stops once only three rows would stay unmarked. With 5 plans and 2 marked, 5
            // − 2 = 3, so a further unmarked row shows the toast, but a marked one can still be
            // unmarked. With 1 marked, 4 > 3, so any row toggles. A list of three or fewer rows
            // can't be marked at all.
            if ((data.size - deleteCount) <= 3) {
                if (item.isDelete) {
                    item.isDelete = !item.isDelete
                    notifyDataSetChanged()
                } else {
                    Toast.makeText(context, LangComm.getString("lang_key_952"), Toast.LENGTH_SHORT).show()
                }
            } else {
                item.isDelete = !item.isDelete
                notifyDataSetChanged()
            }
        }
    }

}
