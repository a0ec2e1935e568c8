/*
 * Binds each AiListBean to an item_ai row showing its name, a fixed status caption, an on/off
 * image taken from status, and an icon chosen by the start of speakerType. The on/off image is
 * registered as a child click target, so the hosting screen gets taps on it apart from taps on the
 * whole row.
 */
package com.selnerel.platform.ui.device.feeder.f05

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.AiListBean
import com.selnerel.platform.utils.LangComm

class AiAdapter : BaseQuickAdapter<AiListBean, BaseViewHolder>(R.layout.item_ai) {

    init {
        addChildClickViewIds(R.id.item_on)
    }

    override fun convert(holder: BaseViewHolder, item: AiListBean) {
        val type = item.speakerType
        val itemAiPic = holder.getView<ImageView>(R.id.item_ai_pic)
        val itemTvAiName = holder.getView<TextView>(R.id.item_tv_ai_name)
        val itemOn = holder.getView<ImageView>(R.id.item_on)
        val itemTvAiStatus = holder.getView<TextView>(R.id.item_tv_ai_status)
        itemTvAiStatus.text = LangComm.getString("lang_key_699")
        itemTvAiName.text = item.speakerName
        // Only the exact string "on" shows the on image; any other status, including another
        // letter case, shows off.
        if (item.status == "on") {
            itemOn.setImageResource(R.mipmap.icon_on)
        } else {
            itemOn.setImageResource(R.mipmap.icon_off)
        }
        // This is a prefix match: types starting "alexa" or "xiaoai" get their own icons, and
        // every other type, including an empty one, gets the third icon.
        if (type.startsWith("alexa")) {
            itemAiPic.setImageResource(R.mipmap.icon_alexa)
        } else if (type.startsWith("xiaoai")) {
            itemAiPic.setImageResource(R.mipmap.icon_xiao_ai)
        } else {
            itemAiPic.setImageResource(R.mipmap.icon_tian_mao)
        }
    }
}
