/*
 * Binds each LeftAddBean row to the category item layout. It shows the category text and colors it
 * to mark whether the row is selected.
 */
package com.selnerel.platform.ui.home.add_device.home

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.LeftAddBean

class AddAdapter :
    BaseQuickAdapter<LeftAddBean, BaseViewHolder>(R.layout.item_add_categorize) {
    override fun convert(holder: BaseViewHolder, item: LeftAddBean) {
        holder.getView<TextView>(R.id.item_tv_categorize_name).apply {
            text = item.category
            // Both branches set a color because holders are reused. A row that was shown as
            // selected must get the normal color back when it is bound to an unselected item.
            if (item.select) setTextColor(this@AddAdapter.context.getColor(R.color.c_3D84FE))
            else setTextColor(this@AddAdapter.context.getColor(R.color.c_222B45))
        }
        holder.setText(R.id.item_tv_categorize_name, item.category)

    }


}
