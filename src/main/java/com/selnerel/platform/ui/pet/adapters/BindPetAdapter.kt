/*
 * Renders each PetInfo as an item_pet row with a round portrait, name, type and a select icon,
 * using the same binding as the association list but a different layout and click target.
 */
package com.selnerel.platform.ui.pet.adapters

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.utils.ImageUtil

class BindPetAdapter :
    BaseQuickAdapter<PetInfo, BaseViewHolder>(R.layout.item_pet) {
    init {
        // Only the select icon reports child clicks; taps elsewhere on the row do not reach the
        // child click listener.
        addChildClickViewIds(R.id.item_iv_select)
    }

    override fun convert(holder: BaseViewHolder, item: PetInfo) {
        val iv_pet = holder.getView<ImageView>(R.id.item_iv_pet)
        val tv_petName = holder.getView<TextView>(R.id.item_tv_pet_name)
        val tv_petType = holder.getView<TextView>(R.id.item_tv_pet_type)
        val iv_select = holder.getView<ImageView>(R.id.item_iv_select)
        val imageurl = item.portrait
        // A null portrait skips the image call and shows the default pet icon.
        if (imageurl != null) {
            ImageUtil.getCircleImageToIv(iv_pet, imageurl, R.mipmap.icon_default_pet)
        } else {
            iv_pet.setImageResource(R.mipmap.icon_default_pet)
        }
        tv_petName.text = item.name
        tv_petType.text = item.type
        // isSelect is read as a plain Boolean here: true shows icon_selcect1, false shows
        // icon_selcect2.
        if (item.isSelect) {
            iv_select.setImageResource(R.mipmap.icon_selcect1)
        } else {
            iv_select.setImageResource(R.mipmap.icon_selcect2)
        }
    }

}
