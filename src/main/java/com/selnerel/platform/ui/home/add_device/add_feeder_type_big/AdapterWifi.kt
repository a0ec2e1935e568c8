/*
 * Fills item_wifi rows from WifiBean items, showing each network's name and a band label: "(5G)"
 * when is5G is true, otherwise "(2.4G)".
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_big

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.WifiBean

class AdapterWifi : BaseQuickAdapter<WifiBean, BaseViewHolder>(R.layout.item_wifi) {

    override fun convert(holder: BaseViewHolder, item: WifiBean) {
        holder.setText(R.id.tv_5g,if (item.is5G)"(5G)" else "(2.4G)")
        holder.setText(R.id.item_wifi_name,item.wifiName)
    }
}
