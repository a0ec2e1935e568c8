/*
 * Binds SSoundInfo items to audio rows and switches every row between a play-button mode and a
 * selection mode. setDelete flips the shared mode flag and redraws all rows. Taps on the play icon
 * are registered in init, so they go to the adapter's child-click listener. Taps on the selection
 * icon rewrite the isDelete flag of every item and then redraw the list.
 */
package com.selnerel.platform.ui.device.feeder.f01.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.SSoundInfo
import com.selnerel.platform.utils.AudioUtils

class F01AudioAdapter : BaseQuickAdapter<SSoundInfo, BaseViewHolder>(R.layout.item_audio) {
    /**
     * Applies to all rows: true shows the selection icon and hides the play icon, false does the
     * reverse.
     */
    private var select = false

    init {
        // Registered once here so that play taps reach whoever sets the adapter's child-click
        // listener, with no per-row listener.
        addChildClickViewIds(R.id.iv_play)
    }

    fun setDelete(de: Boolean) {
        select = de
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: SSoundInfo) {
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        val ivPlay = holder.getView<ImageView>(R.id.iv_play)
        holder.setText(R.id.tv_audio_name, AudioUtils.getStringUTF(item.soundAliase))
        addChildClickViewIds()
        if (select) {
            ivSelect.visibility = View.VISIBLE
            ivPlay.visibility = View.GONE
        } else {
            ivSelect.visibility = View.GONE
            ivPlay.visibility = View.VISIBLE
        }
        // The icon follows isDelete in both modes, so the mark is already right when selection
        // mode is turned on.
        if (item.isDelete)
            ivSelect.setImageResource(R.mipmap.icon_read_agreement)
        else
            ivSelect.setImageResource(R.mipmap.icon_read)

        // Single selection: only the tapped item stays marked
        ivSelect.setOnClickListener {
            data.forEach {
                it.isDelete = it == item
            }
            notifyDataSetChanged()
        }
    }
}
