/*
 * Binds BLE scan results to a row. It derives a short device code from the advertised name and
 * gets the display name and picture from DeviceModeUtils.
 */
package com.selnerel.platform.ui.home.add_device.home

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.BleScanBean
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.DeviceModeUtils

class AddDeviceSearchAdapter : BaseQuickAdapter<BleScanBean, BaseViewHolder>(R.layout.item_add_device2) {
    override fun convert(holder: BaseViewHolder, item: BleScanBean) {
        // The name is split on underscores. With three parts, or with five or more, the code is
        // part 2. With exactly four parts, it is part 3. With fewer than three parts, the code is
        // empty.
        val arr = item.name.split("_")
        var deviceCode = if (arr.size > 2) arr[2] else ""
        deviceCode = if (arr.size == 4) arr[3] else deviceCode
        // Colons are dropped before the length check. For example, "X_Y_AA:BB:CC:DD" becomes
        // "AABBCCDD", which has 8 characters.
        if (deviceCode.contains(":")) {
            deviceCode = deviceCode.replace(":", "")
        }
        // Only the last 6 characters are kept, so "AABBCCDD" shows as "BBCCDD". Codes of 6
        // characters or fewer pass through unchanged.
        if (deviceCode.length > 6) {
            deviceCode = deviceCode.substring(
                deviceCode.length - 6,
                deviceCode.length
            )
        }
        holder.getView<TextView>(R.id.item_device_code).text = deviceCode

        val itemName = holder.getView<TextView>(R.id.item_device_name)
        val itemIv = holder.getView<ImageView>(R.id.item_device_pic)
        itemName.text = DeviceModeUtils.getBleScanName(item.name)
        AppLog.e("name=== " + item.name)
        itemIv.setImageResource(DeviceModeUtils.getBleScanPic(item.name))
    }
}
