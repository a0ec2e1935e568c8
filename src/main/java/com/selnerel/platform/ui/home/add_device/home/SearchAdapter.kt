/*
 * Binds AppDevBean search results to the search item layout. It shows the model's picture from
 * DeviceModeUtils and the bean's stored deviceName.
 */
package com.selnerel.platform.ui.home.add_device.home

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.AppDevBean
import com.selnerel.platform.utils.DeviceModeUtils

class SearchAdapter : BaseQuickAdapter<AppDevBean, BaseViewHolder>(R.layout.item_search_device) {
    override fun convert(holder: BaseViewHolder, item: AppDevBean) {
        holder.getView<ImageView>(R.id.item_device_pic).apply {
            setImageResource(DeviceModeUtils.getDevicePicByMode(item.deviceModel))
        }
        // Unlike AddDeviceAdapter, this row shows the stored deviceName rather than a name looked
        // up from deviceModel.
        holder.setText(R.id.item_device_name, item.deviceName)
        // Row 0 hides its item view; every other row shows it, since holders are reused.
        holder.getView<View>(R.id.item_view).visibility =
            if (holder.layoutPosition == 0) View.GONE else View.VISIBLE
    }

}
