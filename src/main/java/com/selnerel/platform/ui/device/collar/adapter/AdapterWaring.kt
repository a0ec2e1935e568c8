/*
 * Draws alert records as rows with a formatted time, a localized message and an icon chosen by the
 * record's numeric type. Each type is matched in two forms that are treated alike, such as 10 and
 * 100, and both forms map to the same text key and image. The icon background gets one tint by
 * default and a second tint for types 41/410 and 71/710.
 */
package com.selnerel.platform.ui.device.collar.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.AlertRecode
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm

class AdapterWaring() : BaseQuickAdapter<AlertRecode.ListBean, BaseViewHolder>(R.layout.item_waring){
    override fun convert(holder: BaseViewHolder, item: AlertRecode.ListBean) {
        // alarmTime is divided by 1000 before AppUtils.timeDate formats it for the time label.
        holder.setText(R.id.tv_time, AppUtils.timeDate(item.alarmTime / 1000))
        val itemTv = holder.getView<TextView>(R.id.item_tv)
        val itemIv = holder.getView<ImageView>(R.id.item_iv)
        // The tint is reset on every bind, so a recycled row that last showed a 41 or 71 type does
        // not keep the second colour.
        itemIv.background.setTint(context.resources.getColor(R.color.c_FF6244))
        when (item.type) {
            10,100 ->{
                itemTv.text = LangComm.getString("lang_key_612")
                itemIv.setImageResource(R.mipmap.icon_location_error)
            }
            11,110 -> {
                itemTv.text = LangComm.getString("lang_key_613")
                itemIv.setImageResource(R.mipmap.icon_location_error)
            }
            30,300 -> {
                itemTv.text = LangComm.getString("lang_key_614")
                itemIv.setImageResource(R.mipmap.icon_battery_error)
            }
            31,310 -> {
                itemTv.text = LangComm.getString("lang_key_615")
                itemIv.setImageResource(R.mipmap.icon_battery_error)
            }
            40,400 -> {
                itemTv.text = LangComm.getString("lang_key_616")
                itemIv.setImageResource(R.mipmap.icon_waring_red)
            }
            41,410 -> {
                itemTv.text = LangComm.getString("lang_key_617")
                // This overrides the default tint set above, for this type only.
                itemIv.background.setTint(context.resources.getColor(R.color.c_3D84FE_10))
                itemIv.setImageResource(R.mipmap.icon_fence2)
            }
            50,500 -> {
                itemTv.text = LangComm.getString("lang_key_618")
                itemIv.setImageResource(R.mipmap.icon_location_error)
            }
            60,600 ->{
                itemTv.text = LangComm.getString("lang_key_619")
                itemIv.setImageResource(R.mipmap.icon_tx_error)
            }
            70,700 ->{
                itemTv.text = LangComm.getString("lang_key_620")
                itemIv.setImageResource(R.mipmap.icon_waring_red)
            }
            71,710 ->{
                itemTv.text = LangComm.getString("lang_key_621")
                // This type also overrides the default tint, the same way as 41/410.
                itemIv.background.setTint(context.resources.getColor(R.color.c_3D84FE_10))
                itemIv.setImageResource(R.mipmap.icon_traction)
            }
            else -> {
                itemTv.text = ""
                itemIv.setImageResource(R.mipmap.icon_location_error)
            }
        }
    }
}
