/*
 * Renders MealInfo plans as rows with a zero-padded time, a weight and name line, and an on/off
 * icon, or shows a check box in delete mode. setCanDelete switches between the two layouts and
 * redraws every row. Taps on the on/off icon are only passed to the Click listener, together with
 * the requested new state. Check taps change isDelete directly, but the change is undone when it
 * would leave fewer than three unmarked plans.
 */
package com.selnerel.platform.ui.device.feeder.f01.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.MealInfo
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class F01FeedPlanAdapter :
    BaseQuickAdapter<MealInfo, BaseViewHolder>(R.layout.item_feed_plan) {

    /**
     * Assigning this directly does not redraw the rows; setCanDelete also refreshes the list.
     */
    var canDeleteItem: Boolean = false
    private var listener: Click? = null
    fun setListener(li: Click) {
        listener = li
    }

    fun setCanDelete(can: Boolean) {
        canDeleteItem = can
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, dataF01: MealInfo) {
        val tvTime = holder.getView<TextView>(R.id.item_feed_time)
        val tvTag = holder.getView<TextView>(R.id.item_feed_tag)
        val ivStatus = holder.getView<ImageView>(R.id.iv_feed_status)
        val linear1 = holder.getView<LinearLayout>(R.id.linear1)
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
        val linearCheck = holder.getView<RelativeLayout>(R.id.linear_check)

        // Pads each part to two digits, so hour 7 and minute 5 give "07:05".
        var time = if (dataF01.hour < 10) "0" + dataF01.hour else dataF01.hour.toString()
        time += ":"
        time += if (dataF01.min < 10) "0" + dataF01.min else dataF01.min.toString()
        tvTime.text = time
        tvTag.text = "${dataF01.mealWeight / 10}${LangComm.getString("lang_key_488")} ${dataF01.mealAliase}|${LangComm.getString("lang_key_729")}"
        if (dataF01.isEnable)
            ivStatus.setImageResource(R.mipmap.icon_on)
        else
            ivStatus.setImageResource(R.mipmap.icon_off)

        if (dataF01.isDelete)
            ivCheck.setImageResource(R.mipmap.icon_selcect1)
        else
            ivCheck.setImageResource(R.mipmap.icon_selcect2)

        if (canDeleteItem) {
            linearCheck.visibility = View.VISIBLE
            linear1.visibility = View.GONE
        } else {
            linearCheck.visibility = View.GONE
            linear1.visibility = View.VISIBLE
        }

        // Sends the opposite of the current isEnable but leaves the item and its icon unchanged
        // here, so the icon only changes once the listener updates the item and refreshes the
        // list.
        ivStatus.setOnClickListener {
            listener?.open(!dataF01.isEnable, dataF01)
        }

        // Toggle the mark, reverting it if fewer than three plans would remain
        linearCheck.clickWithTrigger {
            // Example: with 4 plans and 1 already marked, marking a second gives 4 - 2 = 2, which
            // is below 3, so the mark is undone and the toast is shown.
            val size = data.size
            dataF01.isDelete = !dataF01.isDelete
            val deleteItem = data.filter { it.isDelete }
            if (size - deleteItem.size < 3) {
                // No redraw is needed on this branch, because the icon was never updated for the
                // undone change.
                dataF01.isDelete = !dataF01.isDelete
                Toast.makeText(context, LangComm.getString("lang_key_952"), Toast.LENGTH_SHORT)
                    .show()
            } else {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Callback for enable toggles; on is the state the user asked for, not the current one.
     */
    interface Click {
        fun open(on: Boolean, item: MealInfo)
    }
}
