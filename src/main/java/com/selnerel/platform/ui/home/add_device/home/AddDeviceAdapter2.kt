/*
 * Binds each BLE scan result to a row. The row shows a short code cut from the advertised name,
 * plus a display name and picture looked up from that name through DeviceModeUtils.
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

class AddDeviceAdapter2 : BaseQuickAdapter<BleScanBean, BaseViewHolder>(R.layout.item_add_device2) {


    override fun convert(holder: BaseViewHolder, item: BleScanBean) {

        // Throws if the scan result has no name.
        val bleCode = item.name as String

        val btName: Array<String?> = bleCode.split("_".toRegex()).toTypedArray()
        // The name is split on underscores. A name with four parts uses the fourth part, and one
        // with three parts uses the third. Fewer than three parts gives an empty code.
        var strMac = (if (btName.size > 2) btName[2] else "")
        val strDec: String = (if (btName.size == 4) btName[3] else strMac)!!
        strMac = strDec
        if (strMac!!.contains(":")) {
            strMac = strMac.replace(":", "")
        }
        // For example, "X_Y_11:22:33:44:55:66" becomes "112233445566" once the colons are removed,
        // and it is cut to "445566". Strings of six characters or fewer are kept whole.
        if (strMac!!.length > 6) {
            strMac = strMac.substring(strMac.length - 6, strMac.length)
        }
        holder.getView<TextView>(R.id.item_device_code).text = strMac
        val item_device_name = holder.getView<TextView>(R.id.item_device_name)
        val item_device_pic =  holder.getView<ImageView>(R.id.item_device_pic)
        item_device_name.text = DeviceModeUtils.getBleScanName(item.name)
        AppLog.e("name=== "+item.name)
        item_device_pic.setImageResource(DeviceModeUtils.getBleScanPic(item.name))


    }


}
