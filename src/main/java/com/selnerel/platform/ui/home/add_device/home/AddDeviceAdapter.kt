/*
 * Binds AppDevBean rows to the add-device item layout. The name and picture both come from
 * DeviceModeUtils, looked up by deviceModel instead of read from other fields of the bean.
 */
package com.selnerel.platform.ui.home.add_device.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.AppDevBean
import com.selnerel.platform.utils.DeviceModeUtils

class AddDeviceAdapter : BaseQuickAdapter<AppDevBean, BaseViewHolder>(R.layout.item_add_device) {
    override fun convert(holder: BaseViewHolder, item: AppDevBean) {
        // The label comes from the model, so two beans with the same deviceModel show the same
        // name.
        holder.setText(R.id.item_device_name, DeviceModeUtils.getDevNameByMode(item.deviceModel))
        holder.setImageResource(
            R.id.item_device_pic, DeviceModeUtils.getDevicePicByMode(item.deviceModel)
        )
    }
}
