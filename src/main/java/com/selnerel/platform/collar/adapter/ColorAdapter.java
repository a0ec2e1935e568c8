/*
 * Builds the rows of a color picker list. Each row shows a swatch tinted from the bean's color
 * string, plus a background that marks whether that color is selected. Row views are reused
 * through a ViewHolder kept in the view tag. Each swatch view carries its ColorSelectBean as a
 * tag, so the one shared click listener can tell which color was tapped. The listener is attached
 * while a row is bound, so rows drawn before setItemClickListener is called keep the earlier
 * listener until they are drawn again.
 */
package com.selnerel.platform.collar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnerel.platform.R;
import com.selnerel.platform.collar.dto.ColorSelectBean;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;

public class ColorAdapter extends MyBaseAdapter<ColorSelectBean> {
    private Context mContext;
    private View.OnClickListener itemClickListener;

    public ColorAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_color_select, null, false);
            holder.view_color = convertView.findViewById(R.id.view_color);
            holder.ivColor = convertView.findViewById(R.id.ivColor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When getItem gives null, the branch below is skipped and a reused view keeps whatever
        // the previous row left in it.
        ColorSelectBean bean = getItem(position);
        if (null != bean) {
            if (bean.isSelect()) {
                holder.view_color.setBackgroundResource(R.drawable.corners_c6_color_bg);
            } else {
                holder.view_color.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
            }

            String value = bean.getColor();
            int color = getColor(value);
            holder.ivColor.setColorFilter(color);
            // The listener gets no position, so it reads the tapped bean back from this tag with
            // v.getTag().
            holder.view_color.setTag(bean);
            holder.view_color.setOnClickListener(itemClickListener);
        }
        return convertView;
    }

    /**
     * Reads the string as three 3-digit decimal fields in r, g, b order. For example, "255128000"
     * gives r=255, g=128, b=0. An empty string, any length other than 9, or a field that fails to
     * parse gives Color.RED.
     */
    private int getColor(String value) {
        int color = Color.RED;
        if(TextUtils.isEmpty(value) || value.length() != 9){
            return color;
        }
        try {
            int r = Integer.parseInt(value.substring(0, 3));
            int g = Integer.parseInt(value.substring(3, 6));
            int b = Integer.parseInt(value.substring(6, 9));
            return Color.rgb(r, g, b);
        }catch (Exception e){
            e.printStackTrace();
        }
        return color;
    }

    class ViewHolder {
        private View view_color;
        private ImageView ivColor;
    }
}
