/*
 * Renders each HomeNameCodeBean as the same selectable card layout used for devices. Long names
 * are shortened, the icon is chosen from devModel alone, and the background follows isSelect.
 */
package com.selnerel.platform.ui.home.home_page.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.HomeNameCodeBean
import com.selnerel.platform.utils.DeviceModeUtils

class HomeSelectNameAdapter :
    BaseQuickAdapter<HomeNameCodeBean, BaseViewHolder>(R.layout.item_home_device) {

    init {
        addChildClickViewIds(R.id.item_constraint)
    }

    override fun convert(holder: BaseViewHolder, item: HomeNameCodeBean) {
        // A name longer than 17 characters keeps its first 17 and gains "...". A 20-character name
        // shows 17 characters plus the ellipsis, while a name of exactly 17 is shown whole.
        if (item.name.length > 17) {
            holder.setText(R.id.item_tv_device_name, item.name.substring(0, 17) + "...")
        } else {
            holder.setText(R.id.item_tv_device_name, item.name)
        }
        holder.getView<ImageView>(R.id.item_device_pic).let {
            setDeviceImg(item, it)
        }
        holder.getView<ConstraintLayout>(R.id.item_constraint).let {
            // Both backgrounds are set explicitly so a recycled card never keeps the previous
            // item's selection look.
            if (item.isSelect) {
                it.setBackgroundResource(R.drawable.radius12_strole2_3d84fe)
            } else {
                it.setBackgroundResource(R.drawable.radius12_stroke1_e5e5e5)
            }
        }
    }

    /**
     * Unlike the device adapter, device type never overrides devModel here.
     */
    private fun setDeviceImg(homeDevice: HomeNameCodeBean, iv: ImageView) {
        iv.setImageResource(DeviceModeUtils.getDevicePicByMode(homeDevice.devModel))
    }
}
