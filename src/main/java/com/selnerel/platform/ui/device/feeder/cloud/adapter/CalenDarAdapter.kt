/*
 * Binds calendar day items into list rows, highlighting the selected day and coloring other days
 * by their clickle flag. Only the date text is registered for child clicks.
 */
package com.selnerel.platform.ui.device.feeder.cloud.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.CalendarBean

class CalenDarAdapter : BaseQuickAdapter<CalendarBean, BaseViewHolder>(R.layout.item_calender) {
    init {
        // Taps on the date view go to the adapter's child click listener.
        addChildClickViewIds(R.id.tv_date)
    }

    override fun convert(holder: BaseViewHolder, item: CalendarBean) {
        holder.setText(R.id.tv_week, item.week)
        val tv_date = holder.getView<TextView>(R.id.tv_date)
        tv_date.text = item.date
        val re = holder.getView<RelativeLayout>(R.id.re)
        val view = holder.getView<View>(R.id.view)
        // Every branch sets the background, the indicator view's visibility and the text color,
        // because a recycled row otherwise keeps the previous item's styling.
        if (item.selected) {
            re.setBackgroundResource(R.drawable.circle_3d84fe)
            tv_date.setTextColor(context.resources.getColor(R.color.white))
            view.visibility = View.VISIBLE
        } else {
            re.setBackgroundResource(R.color.transparent)
            view.visibility = View.GONE
            if (item.clickle) {
                tv_date.setTextColor(context.resources.getColor(R.color.c_5D6C88))
            } else {
                tv_date.setTextColor(context.resources.getColor(R.color.c_AEB5C3))
            }
        }
    }

}
