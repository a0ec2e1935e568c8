/*
 * Shows feed-plan rows with a time, a label built from the weight and the plan name, and an on/off
 * indicator. setCanDelete switches the rows into a delete-selection mode. Tapping the indicator
 * leaves the item unchanged and passes the requested new state (the inverse of isGofeed) with the
 * item to the registered Click listener, if one is set. In selection mode, a tap on the check area
 * makes the tapped plan the only one marked. When the list holds fewer than four plans, the tap is
 * undone and a toast is shown.
 */
package com.selnerel.platform.ui.device.feeder.f10.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class F05FeedPlanAdapter :
    BaseQuickAdapter<FeedPlanBean, BaseViewHolder>(R.layout.item_feed_plan, null) {
    private var listener: Click? = null
    /**
     * When true, the check area replaces the normal row content on every row.
     */
    var canDeleteItem = false
    fun setListener(li: Click) {
        listener = li
    }

    fun setCanDelete(can: Boolean) {
        canDeleteItem = can
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: FeedPlanBean) {
        val tvTime = holder.getView<TextView>(R.id.item_feed_time)
        val tvTag = holder.getView<TextView>(R.id.item_feed_tag)
        val ivLight = holder.getView<ImageView>(R.id.iv_feed_status)
        val linear1 = holder.getView<LinearLayout>(R.id.linear1)
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
        val check = holder.getView<RelativeLayout>(R.id.linear_check)

        tvTime.text = item.feedTime
        // The label is feedWeight divided by 10, a localized unit string, a space, the plan name,
        // "|" and a second localized string.
        tvTag.text =
            (item.feedWeight / 10)
                .toString() + LangComm.getString("lang_key_488") + " " + item.planName + "|" + LangComm.getString(
                "lang_key_729"
            )

        if (item.isGofeed) {
            ivLight.setImageResource(R.mipmap.icon_on)
        } else {
            ivLight.setImageResource(R.mipmap.icon_off)
        }
        if (item.isDelete) {
            ivCheck.setImageResource(R.mipmap.icon_selcect1)
        } else {
            ivCheck.setImageResource(R.mipmap.icon_selcect2)
        }
        if (canDeleteItem) {
            check.visibility = View.VISIBLE
            linear1.visibility = View.GONE
        } else {
            check.visibility = View.GONE
            linear1.visibility = View.VISIBLE
        }
        ivLight.setOnClickListener {
            if (listener != null) {
                listener!!.open(!item.isGofeed, item)
            }
        }
        check.clickWithTrigger {
            val size = data.size
            // Other plans' marks are cleared before the toggle, so at most one plan is marked at a
            // time.
            for (e in data) {
                if (e != item) {
                    e.isDelete = false
                }
            }
            item.isDelete = !item.isDelete
            // at least three plans must remain
            if (size - 1 < 3) {
                // The test uses the list size, not the number of marks. With 3 plans, 3 - 1 = 2 <
                // 3, so the toggle is undone and the toast shown. With 4 plans, 4 - 1 = 3 passes
                // and all rows are redrawn.
                item.isDelete = !item.isDelete
                Toast.makeText(context, LangComm.getString("lang_key_952"), Toast.LENGTH_SHORT).show()
            } else {
                notifyDataSetChanged()
            }
        }
    }

    interface Click {
        fun open(on: Boolean, item: FeedPlanBean)
    }
}
