/*
 * Binds each ReasonBean to a row showing its reasonText and an icon chosen by isClick. Only
 * item_iv is registered for child clicks, so DestroyActivity's selection listener fires on icon
 * taps. After that listener changes isClick, its refresh redraws the icons through convert.
 */
package com.selnerel.platform.ui.mine.destroy_account.ui

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.ReasonBean

class DestroyAdapter : BaseQuickAdapter<ReasonBean, BaseViewHolder>(R.layout.item_destroy) {

    init {
        addChildClickViewIds(R.id.item_iv)
    }
    override fun convert(holder: BaseViewHolder, item: ReasonBean) {

        holder.setText(R.id.item_tv,item.reasonText)
        val itemIv = holder.getView<ImageView>(R.id.item_iv)
        if (item.isClick){
            itemIv.setImageResource(R.mipmap.icon_read_agreement)
        }else{
            itemIv.setImageResource(R.mipmap.icon_read)
        }
    }
}
