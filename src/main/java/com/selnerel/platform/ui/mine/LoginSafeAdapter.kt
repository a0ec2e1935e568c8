/*
 * Binds one authorized device into a list row, showing its model name, a formatted time and an
 * icon chosen from the terminal type. Rows matching this device's UUID hide the enter arrow and
 * show a localized label in one colour instead of the time. Other rows show the arrow in another
 * colour.
 */
package com.selnerel.platform.ui.mine

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.PhoneAccreditBean
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm

class LoginSafeAdapter :
    BaseQuickAdapter<PhoneAccreditBean, BaseViewHolder>(R.layout.item_login_safe) {

    override fun convert(holder: BaseViewHolder, item: PhoneAccreditBean) {
        val ivType = holder.getView<ImageView>(R.id.item_safe_iv)
        holder.setText(R.id.item_safe_type, item.terminalModel)

        val tvTime = holder.getView<TextView>(R.id.item_safe_time)
        // A time of 0 counts as no time, and the time view is hidden.
        if (item.time == 0L) {
            tvTime.visibility = View.GONE
        } else {
            tvTime.visibility = View.VISIBLE
            // The stored time is divided by 1000 before formatting, so 5000 is passed as 5.
            val date = AppUtils.timeDate(item.time / 1000)
            tvTime.text = date
        }

        // orEmpty sends a null type to the else branch, which uses the phone icon; "pc" and "web"
        // share the computer icon.
        when (item.terminalType.orEmpty()) {
            "phone" -> {
                ivType.setImageResource(R.mipmap.icon_phone)
            }

            "pad" -> {
                ivType.setImageResource(R.mipmap.icon_pad)
            }

            "pc" -> {
                ivType.setImageResource(R.mipmap.icon_computer)
            }

            "web" -> {
                ivType.setImageResource(R.mipmap.icon_computer)
            }

            else -> {
                ivType.setImageResource(R.mipmap.icon_phone)
            }
        }

        // The entry for this device is highlighted and cannot be opened
        if (!TextUtils.isEmpty(item.terminalId) && item.terminalId == AppUtils.getUUID(context)) {
            holder.getView<ImageView>(R.id.item_iv_enter).visibility  = View.GONE
            // When time was 0 the view is still GONE, so this label stays invisible.
            tvTime.text = LangComm.getString("lang_key_534")
            tvTime.setTextColor(context.resources.getColor(R.color.c_3D84FE))
        }else{
            // Arrow and colour are reset in this branch because rows are reused. Without it, a row
            // that last showed this device would keep its hidden arrow and colour.
            holder.getView<ImageView>(R.id.item_iv_enter).visibility  = View.VISIBLE
            tvTime.setTextColor(context.resources.getColor(R.color.c_5D6C88))
        }

    }

}
