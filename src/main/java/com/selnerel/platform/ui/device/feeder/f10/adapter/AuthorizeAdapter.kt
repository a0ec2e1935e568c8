/*
 * Fills account-authorization rows with an avatar, a display name and an action button whose label
 * comes from a localized string. Taps on the button go to the host through the base adapter's
 * child-click callback, and the host decides what the action does. The name falls back to the
 * account when no nickname is set.
 */
package com.selnerel.platform.ui.device.feeder.f10.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.AccreditBean
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm

class AuthorizeAdapter : BaseQuickAdapter<AccreditBean, BaseViewHolder>(R.layout.item_authorize, null) {
    init {
        // Registers the action button so taps on it reach an item-child click listener set on this
        // adapter.
        addChildClickViewIds(R.id.item_authorize_bt)
    }

    override fun convert(holder: BaseViewHolder, item: AccreditBean) {
        val pic = holder.getView<ImageView>(R.id.item_authorize_iv)
        val name = holder.getView<TextView>(R.id.item_authorize_name)
        val bt = holder.getView<TextView>(R.id.item_authorize_bt)

        // The label is the same on every row and does not depend on the item.
        bt.text = LangComm.getString("lang_key_679")
        // With a null pic the loader is not called, so the image view shows the placeholder.
        if (item.pic != null) {
            ImageUtil.getCircleImageToIv(pic, item.pic, R.mipmap.empty_photo)
        } else {
            pic.setImageResource(R.mipmap.empty_photo)
        }
        // TextUtils.isEmpty is true for both null and empty text, so either case shows the account
        // instead.
        if (TextUtils.isEmpty(item.nickname)) {
            name.text = item.account
        } else {
            name.text = item.nickname
        }
    }
}
