/*
 * Binds each UnrealDeviceBean to an item_unreal_device row, showing typeName and devPic; devPic
 * goes straight to setImageResource, so it must be a drawable resource id.
 */
package com.selnerel.platform.ui.home.home_page.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.UnrealDeviceBean

class HomeAddDeviceAdapter : BaseQuickAdapter<UnrealDeviceBean, BaseViewHolder>(R.layout.item_unreal_device) {
    override fun convert(holder: BaseViewHolder, item: UnrealDeviceBean) {
        var ivDev = holder.getView<ImageView>(R.id.iv_dev)//设备图片
        var tvTypeName = holder.getView<TextView>(R.id.tv_type_name)//设备类型名称
        ivDev.setImageResource(item.devPic)
        tvTypeName.text = item!!.typeName
    }

}
