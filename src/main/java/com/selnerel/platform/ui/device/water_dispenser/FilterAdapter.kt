/*
 * Binds filter records into item_filter_record rows. Each row shows the record's time and the same
 * localized label in item_tv_content.
 */
package com.selnerel.platform.ui.device.water_dispenser

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.FilterRecodeBean
import com.selnerel.platform.utils.LangComm

class FilterAdapter: BaseQuickAdapter<FilterRecodeBean, BaseViewHolder>(R.layout.item_filter_record) {
    /**
     * Looked up once when the adapter is created, so every row reuses this one string.
     */
    private var text = LangComm.getString("lang_key_667")
    override fun convert(holder: BaseViewHolder, item: FilterRecodeBean) {
        holder.setText(R.id.item_tv_time,item.time)
        holder.getView<TextView>(R.id.item_tv_content).text = text
    }
}
