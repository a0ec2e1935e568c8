/*
 * Binds CountryData rows into the area-selection list with their letter, name and telShowCode. The
 * letter header and divider appear only on the first row of each run of equal carBrandFirstLetter
 * values, compared case-insensitively, so rows sharing a letter must be adjacent to form one
 * group.
 */
package com.selnerel.platform.ui.login.register.ui

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.CountryData

class SelectAdapter : BaseQuickAdapter<CountryData, BaseViewHolder>(R.layout.item_select_area) {
    override fun convert(helper: BaseViewHolder, item: CountryData) {
        val itemTvTitle: TextView = helper.getView(R.id.item_tv_title)
        val itemTvContent:TextView = helper.getView(R.id.item_tv_country_name)
        val itemTvCountryCode: TextView = helper.getView(R.id.item_tv_country_code)
        val itemLine: View = helper.getView(R.id.item_line)
        itemTvTitle.text = item.carBrandFirstLetter
        itemTvContent.text = item.language
        itemTvCountryCode.text = item.telShowCode
        // Rows that do not start a group hide only the title and divider; the name and code stay
        // visible.
        if (isFirstShow(getItemPosition(item))) {
            itemTvTitle.visibility = View.VISIBLE
            itemTvContent.visibility=View.VISIBLE
            itemTvCountryCode.visibility=View.VISIBLE
            itemLine.visibility=View.VISIBLE
        } else {
            itemTvTitle.visibility = View.GONE
            itemLine.visibility=View.GONE
        }
    }

    /**
     * Returns the group letter at a position, with no bounds check.
     */
    fun getGroupName(position: Int): String {
        return data[position].carBrandFirstLetter
    }

    /**
     * 是否显示第一个悬浮框
     */
    fun isFirstShow(position: Int): Boolean {
        // Example: letters A, a, B give headers at positions 0 and 2 but not 1, since "a" equals
        // "A" ignoring case.
        if (position == 0) {
            return true
        } else {
            val currentGroupName = data[position].carBrandFirstLetter
            val preGroupName = data[position - 1].carBrandFirstLetter
            if (!currentGroupName.equals(preGroupName, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

}
