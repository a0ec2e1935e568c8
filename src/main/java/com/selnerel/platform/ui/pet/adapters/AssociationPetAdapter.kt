/*
 * Renders each PetInfo as a pet_association_item row with a round portrait, name, type and a
 * select icon picked from isSelect. The adapter holds no selection state of its own, so code that
 * changes isSelect must also refresh the row before the icon changes.
 */
package com.selnerel.platform.ui.pet.adapters

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.utils.ImageUtil

class AssociationPetAdapter :
    BaseQuickAdapter<PetInfo, BaseViewHolder>(R.layout.pet_association_item) {
    init {
        // Taps anywhere on all_view reach the adapter's child click listener, so the whole row
        // acts as the select target.
        addChildClickViewIds(R.id.all_view)
    }

    override fun convert(holder: BaseViewHolder, item: PetInfo) {
        val iv_pet = holder.getView<ImageView>(R.id.item_iv_pet)
        val tv_petName = holder.getView<TextView>(R.id.item_tv_pet_name)
        val tv_petType = holder.getView<TextView>(R.id.item_tv_pet_type)
        val iv_select = holder.getView<ImageView>(R.id.item_iv_select)
        val imageurl = item.portrait
        // A null portrait shows the default image.
        if (imageurl != null) {
            ImageUtil.getCircleImageToIv(iv_pet, imageurl, R.mipmap.icon_default_pet)
        } else {
            iv_pet.setImageResource(R.mipmap.icon_default_pet)
        }
        tv_petName.text = item.name
        tv_petType.text = item.type
        if (item.isSelect == true) {
            iv_select.setImageResource(R.mipmap.icon_selcect1)
        } else {
            iv_select.setImageResource(R.mipmap.icon_selcect2)
        }
    }

}
