/*
 * Renders ThirdBindBean rows into item_third. Each row gets a platform icon chosen by thirdType,
 * plus the title and button text. The button's style depends on whether the account is already
 * bound. The button is registered as a child click view, so the hosting screen's item-child
 * listener receives its taps.
 */
package com.selnerel.platform.ui.mine

import android.widget.Button
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.bean.ThirdBindBean

class ThirdAdapter():
    BaseQuickAdapter<ThirdBindBean, BaseViewHolder>(R.layout.item_third) {

    init {
        addChildClickViewIds(R.id.item_bind_bt)
    }
    override fun convert(holder: BaseViewHolder, item: ThirdBindBean) {
        var icon=holder.getView<ImageView>(R.id.item_bind_pic)
        var bindBt=holder.getView<Button>(R.id.item_bind_bt)
        // Types 0 to 2 have their own icons and every other value falls through to the Twitter
        // icon, so thirdType 7 still renders with that icon.
        when(item.thirdType){
            0->{
                setViews(icon,item,bindBt,R.mipmap.icon_qq)
            }
            1->{
                setViews(icon,item,bindBt,R.mipmap.icon_weichat)
            }
            2->{
                setViews(icon,item,bindBt,R.mipmap.icon_facebook)
            }
            else->{
                setViews(icon,item,bindBt,R.mipmap.icon_twitter)
            }

        }
        holder.setText(R.id.item_bind_tv_name,item.title)
        bindBt.setText(item.bindText)
        addChildClickViewIds(R.id.item_bind_bt)
    }

    /**
     * Bound rows get the B6C8D9 outline and text colour, and unbound rows the 3D84FE pair, so the
     * button's look follows isBind on every rebind.
     */
    private fun setViews(iv:ImageView,item: ThirdBindBean,bt:Button,pic:Int) {
        iv.setImageResource(pic)
       if (item.isBind){
           bt.setBackgroundResource(R.drawable.radius12_strole2_b6c8d9)
           bt.setTextColor(context.resources.getColor(R.color.c_B6C8D9))
       }
        else{
           bt.setBackgroundResource(R.drawable.radius12_strole2_3d84fe)
           bt.setTextColor(context.resources.getColor(R.color.c_3D84FE))
       }
    }
}
