/*
 * Renders one section per device category: a localized title from getTypeName and a nested
 * three-column grid of AddDeviceAdapter3 cells listing that category's mode strings. A tap on a
 * cell with a non-empty mode is forwarded to the listener registered through setClick. Each bind
 * builds a fresh child adapter, layout manager and click handler for its row. A recycled row
 * therefore never keeps the previous section's list or listener.
 */
package com.selnerel.platform.ui.home.add_device.home.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.DeviceParentData
import com.selnerel.platform.utils.LangComm

class AddDeviceParentAdapter :
    BaseQuickAdapter<DeviceParentData, BaseViewHolder>(R.layout.item_device_parent) {

    /**
     * Optional listener. While it is null, the safe call in convert drops taps silently.
     */
    private var click: OnItemChildClick? = null

    fun setClick(click: OnItemChildClick) {
        this.click = click
    }

    interface OnItemChildClick {
        fun click(dev: String)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceParentData) {
        val tvTag = holder.getView<TextView>(R.id.item_tv_type)
        val recler = holder.getView<RecyclerView>(R.id.item_recycler)
        tvTag.text = getTypeName(item.devChildType)

        // A new grid is attached on every bind rather than reused, so the row's child list always
        // matches the item being bound.
        val layoutManager = GridLayoutManager(context, 3)
        val adapter = AddDeviceAdapter3()
        recler.adapter = adapter
        recler.layoutManager = layoutManager
        adapter.setList(item.devChildData)

        // The position i comes from the child adapter that was filled from item.devChildData just
        // above, so it indexes that same list. For example, tapping the third cell reads
        // devChildData[2].
        adapter.setOnItemClickListener { baseQuickAdapter, viewHolder, i ->
            val mode = item.devChildData[i]
            if (!TextUtils.isEmpty(mode)){
                click?.click(mode)
            }
        }

    }

    // Maps a device category to its localized title; unknown categories fall back to the locator title
    private fun getTypeName(ty: String): String {
        var tag = LangComm.getString("lang_key_1082")
        when (ty) {
            "LOCATOR" -> tag = LangComm.getString("lang_key_1082")
            "COLLAR" -> tag = LangComm.getString("lang_key_1084")
            "LOST" -> tag = LangComm.getString("lang_key_1083")
            "WIFI" -> tag = LangComm.getString("lang_key_1086")
            "VIDEO" -> tag = LangComm.getString("lang_key_1085")
            "ROBOT" -> tag = LangComm.getString("lang_key_1097")
            "TAG" -> tag = LangComm.getString("lang_key_934")
            "BAG" -> tag = LangComm.getString("lang_key_1100")
            "DISPENSER" -> tag = LangComm.getString("lang_key_1098")
            "WATER" -> tag = LangComm.getString("lang_key_1096")
            "BREAD" -> tag = LangComm.getString("lang_key_1099")
        }
        return tag
    }
}
