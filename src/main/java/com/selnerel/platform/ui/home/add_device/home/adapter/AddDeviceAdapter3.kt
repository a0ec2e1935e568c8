/*
 * Binds each device mode string to a grid cell, showing the name and picture that DeviceModeUtils
 * gives for that mode.
 */
package com.selnerel.platform.ui.home.add_device.home.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.utils.DeviceModeUtils

class AddDeviceAdapter3 : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_add_device) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // An empty mode skips both lookups, so DeviceModeUtils is only asked about non-empty
        // modes.
        if (!TextUtils.isEmpty(item)){
            holder.setText(R.id.item_device_name,DeviceModeUtils.getDevNameByMode(item))
            holder.setImageResource(R.id.item_device_pic,DeviceModeUtils.getDevicePicByMode(item))
        }
    }
}
