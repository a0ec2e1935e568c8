/*
 * Binds LightShowBean items to light_item rows, showing each mode's name and icon and styling the
 * row from the bean's select and on flags. An unselected row gets one text colour and background.
 * A selected row gets another text colour and one of two backgrounds, depending on ifON. Only
 * selected rows that are on swap the icon, chosen by mode.
 */
package com.selnerel.platform.ui.device.b01_4.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.adapter.MViewHolder;
import com.selnerel.platform.base.adapter.MbaseaAdapter;
import com.selnerel.platform.bean.LightShowBean;

public class AntiDropLightShowAdapter2 extends MbaseaAdapter<LightShowBean> {

    public AntiDropLightShowAdapter2(Context context) {
        super(context, R.layout.light_item);
        // Stores the context in the field that setData uses for getColor.
        this.context=context;
    }

    @Override
    public void setData(MViewHolder myViewHolder, int postion) {
        LightShowBean mBean=(LightShowBean) getItem(postion);

        myViewHolder.findView(R.id.allli);
        TextView light_type_tv = (TextView) myViewHolder.findView(R.id.light_type_tv);
        ImageView light_item_iv = (ImageView) myViewHolder.findView(R.id.light_item_iv);
        light_type_tv.setText(mBean.getModeName());
        // The icon from imgResou is the default; it is replaced only for a selected item that is
        // on.
        light_item_iv.setImageResource(mBean.imgResou);
        if (mBean!=null){
            boolean isSelect = mBean.isSelect();
            boolean ifON = mBean.ifON;
            if (isSelect){
                if(ifON){
                    light_item_iv.setBackgroundResource(R.drawable.radius15_3d84fe);
                    // Matches the mode strings "light", "flash" and "flow" that
                    // AntiDropBleOrderUtils also uses; any other mode keeps the imgResou icon.
                    if (mBean.getMode().equals("light")){
                        light_item_iv.setImageResource(R.mipmap.icon_single_offcl);
                    }else if (mBean.getMode().equals("flash")){
                        light_item_iv.setImageResource(R.mipmap.icon_single_breathe_offss);
                    }else if (mBean.getMode().equals("flow")){
                        light_item_iv.setImageResource(R.mipmap.icon_pm_offhx);
                    }else if (mBean.getMode().equals("flash")){
                        light_item_iv.setImageResource(R.mipmap.icon_single_breathe_offss);
                    }else if (mBean.getMode().equals("flow")){
                        light_item_iv.setImageResource(R.mipmap.icon_pm_offhx);
                    }
                }else
                {
                    light_item_iv.setBackgroundResource(R.drawable.radius15_d8e6ff);
                }
                // Both selected states share this text colour; only the background tells on from
                // off.
                light_type_tv.setTextColor(context.getColor(R.color.c_67768F));

            }else{
                light_type_tv.setTextColor(context.getColor(R.color.c_BFC4CF));
                light_item_iv.setBackgroundResource(R.drawable.radius15_f5f5f5);
            }
        }

    }
}
