/*
 * Binds each scanned Bluetooth device to a list row: the advertised name is split on underscores
 * to get a device code, which is shortened for display, and the rest of the name is matched
 * against a chain of model markers to pick a localized model name and an icon. A tap on the row
 * hands the device's mac, the shown code, the shown name and the chosen icon id to the listener
 * set through setOnClick.
 */
package com.selnerel.platform.ui.mine.create_qr

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.BleScanBean
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class CreateQrAdapter : BaseQuickAdapter<BleScanBean, BaseViewHolder>(R.layout.item_ble_search) {
    /**
     * Null until setOnClick is called; the click lambda reads this field at tap time, so rows
     * bound earlier still reach a listener set later, and with none set a tap does nothing.
     */
    private var onClick: MyClick?=null

    fun setOnClick(click: MyClick){
        onClick = click
    }


    override fun convert(holder: BaseViewHolder, item: BleScanBean) {

        var deviceCode = ""
        var deviceCode1 = ""
        val name = item.name
        val split = name.split("_")
        // The name must split into at least three parts on "_", or this index throws; the code is
        // the third part, or the fourth when there are exactly four, so "A_B_12:34:56:78" gives
        // "12:34:56:78".
        deviceCode = split[2]
        if (split.size == 4) {
            deviceCode = split[3]
        }
        // Continuing the example, the colons are dropped to give "12345678", and the length check
        // below keeps "345678".
        deviceCode1 = deviceCode
        if (deviceCode1.contains(":")) {
            deviceCode1 = deviceCode.replace(":", "")
        }
        // Only the last six characters of the code are shown
        if (deviceCode1.length > 6) {
            deviceCode1 = deviceCode1.substring(deviceCode1.length - 6, deviceCode1.length)
        }
        val tvCode: TextView = holder.getView<TextView>(R.id.item_device_code)
        tvCode.text = deviceCode1
        val tvName: TextView = holder.getView<TextView>(R.id.item_device_name)
        val view = holder.getView<ImageView>(R.id.item_device_pic)
        var resId: Int = R.mipmap.empty_photo
        AppLog.Loge("name", name)
        // These are substring checks tried top to bottom and the first match wins, so order
        // matters: "C5" is tested before "F10", and "PL" before "F01A". A name matching nothing
        // keeps empty_photo, and its name text is cleared. The code part is left out of the
        // checks, so hex digits in it cannot match a type.
        val kind = name.replace(deviceCode, "")
        if (kind.contains("C5")) {
            // Inside the C5 branch, a name with neither DgnsC5M nor DgnsC5S still gets
            // lang_key_904 and the dwxl icon, not the empty picture.
            if (kind.contains("DgnsC5M")) {
                tvName.text = LangComm.getString("lang_key_902")
                resId = R.mipmap.icon_c5m
            } else if (kind.contains("DgnsC5S")) {
                tvName.text = LangComm.getString("lang_key_903")
                resId = R.mipmap.icon_c5
            } else {
                tvName.text = LangComm.getString("lang_key_904")
                resId = R.mipmap.dwxl
            }
        } else if (kind.contains("DgnsC9")) {
            tvName.text = LangComm.getString("lang_key_932")
            resId = R.mipmap.icon_c9
        } else if (kind.contains("F10")) {
            resId = R.mipmap.icon_f10
            if (kind.contains("F10A")){
                tvName.text = LangComm.getString("lang_key_905")
            }else{
                tvName.text = LangComm.getString("lang_key_906")
            }
        } else if (kind.contains("PL")) {
            if (kind.contains("B04")) {
                tvName.text = LangComm.getString("lang_key_912")
                resId = R.mipmap.icon_b04
            } else if (kind.contains("B03")) {
                tvName.text = LangComm.getString("lang_key_911")
                resId = R.mipmap.icon_b03
            } else if (kind.contains("B02")) {
                tvName.text = LangComm.getString("lang_key_910")
                resId = R.mipmap.icon_b02
            } else if (kind.contains("B01")) {
                tvName.text = LangComm.getString("lang_key_909")
                resId = R.mipmap.icon_b01
            } else {
                tvName.text = LangComm.getString("lang_key_913")
                resId = R.mipmap.blexl
            }
        } else if (kind.contains("F01A")) {
            tvName.text = LangComm.getString("lang_key_907")
            resId = R.mipmap.icon_f01


        } else if (kind.contains("F01B")) {
            tvName.text = LangComm.getString("lang_key_908")
            resId = R.mipmap.icon_f01
        } else if (kind.contains("D07")) {
            tvName.text = LangComm.getString("lang_key_914")
            resId = R.mipmap.icon_d07
        } else if (kind.contains("F11")) {
            // As with F10, both F11 variants share one icon and differ only in name text.
            resId = R.mipmap.icon_f11
            if (kind.contains("F11A")) {
                tvName.text = LangComm.getString("lang_key_929")
            }else{
                tvName.text = LangComm.getString("lang_key_915")
            }
        } else if (kind.contains("F13")) {
            tvName.text = LangComm.getString("lang_key_917")
            resId = R.mipmap.icon_f13
        }else if (kind.contains("F15")) {
            tvName.text = LangComm.getString("lang_key_918")
            resId = R.mipmap.icon_f15
        } else if (kind.contains("F16")) {
            tvName.text = LangComm.getString("lang_key_919")
            resId = R.mipmap.icon_f16
        }else if (kind.contains("F18")) {
            tvName.text = LangComm.getString("lang_key_916")
            resId = R.mipmap.icon_f18
        } else if (kind.contains("F19")) {
            tvName.text = LangComm.getString("lang_key_923")
            resId = R.mipmap.icon_f19
        } else if (kind.contains("DgnsC6A")) {
            tvName.text = LangComm.getString("lang_key_931")
            resId = R.mipmap.icon_c6
        }else if (kind.contains("K03")) {
            tvName.text = LangComm.getString("lang_key_920")
            resId = R.mipmap.icon_k03
        }else if (kind.contains("F05A")) {
            tvName.text = LangComm.getString("lang_key_922")
            resId = R.mipmap.icon_f05
        }
        else if (kind.contains("T03A")) {
            tvName.text = LangComm.getString("lang_key_921")
            resId = R.mipmap.icon_t03
        } else {
            tvName.text = ""
        }

        // When no branch matched, resId is still empty_photo here.
        view.setImageResource(resId)
        val item_qr =holder.getView<ConstraintLayout>(R.id.item_qr)
        val i = resId
        item_qr.clickWithTrigger {
            // The first argument is the device mac, not the displayed code; the second and third
            // are read back from the text views, so they are the trimmed code and the localized
            // name set above.
            onClick?.onClick(item.mac,tvCode.text.toString(), tvName.text.toString(), i)
        }
    }

    /**
     * Implemented by the screen that uses this adapter; the parameter names do not match what is
     * passed, since deviceCode1 receives the mac.
     */
    interface MyClick {
        fun onClick(deviceCode1: String,deviceCode2: String,deviceName: String,resId: Int)
    }

}
