/*
 * Renders each HomeDevice as a selectable card. convert sets the name, picks an icon through
 * setDeviceImg and DeviceModeUtils, and swaps the card background on isSelect.
 */
package com.selnerel.platform.ui.home.home_page.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.utils.DeviceModeUtils
import com.selnerel.platform.utils.LangComm

class HomeSelectDeviceAdapter : BaseQuickAdapter<HomeDevice, BaseViewHolder>(R.layout.item_home_device) {

    init {
        // Registering item_constraint lets a listener set through the library's child-click API
        // receive taps on the card.
        addChildClickViewIds(R.id.item_constraint)
    }

    override fun convert(holder: BaseViewHolder, item: HomeDevice) {
        // Only TAG devices with a null or empty name fall back to the LangComm text for
        // lang_key_934. Every other device shows deviceName as given.
        if (item.devModel == "TAG") {
            if (TextUtils.isEmpty(item.deviceName)) {
                holder.setText(R.id.item_tv_device_name, LangComm.getString("lang_key_934"))
            } else {
                holder.setText(R.id.item_tv_device_name, item.deviceName)
            }
        } else {
            holder.setText(R.id.item_tv_device_name, item.deviceName)
        }
        val imageView: ImageView = holder.getView(R.id.item_device_pic)
        setDeviceImg(item, imageView)

        val constraintLayout: ConstraintLayout = holder.getView(R.id.item_constraint)
        // Both branches set a background because a recycled holder still carries the previous
        // item's drawable.
        if (item.isSelect) {
            constraintLayout.setBackgroundResource(R.drawable.radius12_strole2_3d84fe)
        } else {
            constraintLayout.setBackgroundResource(R.drawable.radius12_stroke1_e5e5e5)
        }

    }

    /**
     * A device.type of ROBOT or BREAD replaces devModel as the icon key. For example, devModel "X"
     * with type "BREAD" looks up "BREAD", while any other type keeps devModel.
     */
    private fun setDeviceImg(homeDevice: HomeDevice, iv: ImageView) {
        var model=homeDevice.devModel
        if(homeDevice.device.type=="ROBOT") {
            model=homeDevice.device.type
        }
        if(homeDevice.device.type=="BREAD") {
            model="BREAD"
        }
        iv.setImageResource(DeviceModeUtils.getDevicePicByMode(model))
    }

}
