/*
 * Binds recorded-audio entries to list rows that show the audio name, and switches every row
 * between a play button and a selection checkbox according to one adapter-wide flag. Callers
 * change that mode through setDelete, which redraws all rows. In selection mode, tapping a
 * checkbox flips that item's delete flag and redraws only its row. Taps on the play button go to
 * the host through the base adapter's child-click callback.
 */
package com.selnerel.platform.ui.device.feeder.f10.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.RecodeAudioBean

class AudioAdapter :
    BaseQuickAdapter<RecodeAudioBean, BaseViewHolder>(R.layout.item_audio, null) {
    /**
     * True while rows are in selection mode, with the checkbox shown and the play button hidden.
     */
    private var select = false

    init {
        // Registers the play button so taps on it reach an item-child click listener set on this
        // adapter.
        addChildClickViewIds(R.id.iv_play)
    }

    /**
     * Redraws all rows because the mode changes the visibility of views in every row.
     */
    fun setDelete(de: Boolean) {
        select = de
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: RecodeAudioBean) {
        val mSelect = holder.getView<ImageView>(R.id.iv_select)
        val mPlay = holder.getView<ImageView>(R.id.iv_play)
        holder.setText(R.id.tv_audio_name, item.audioName)
        addChildClickViewIds()

        if (select) {
            mSelect.visibility = View.VISIBLE
            mPlay.visibility = View.GONE
        } else {
            mSelect.visibility = View.GONE
            mPlay.visibility = View.VISIBLE
        }
        if (item.delete) {
            mSelect.setImageResource(R.mipmap.icon_read_agreement)
        } else {
            mSelect.setImageResource(R.mipmap.icon_read)
        }
        // The listener is set again on each bind, so a recycled view acts on the item it now
        // shows. The row position is looked up at click time.
        mSelect.setOnClickListener {
            item.delete = !item.delete
            notifyItemChanged(getItemPosition(item))

        }
    }
}
