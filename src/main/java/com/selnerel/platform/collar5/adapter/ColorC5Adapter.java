/*
 * Supplies list-view rows for color choices; each row shows a tinted image and a background that
 * marks whether the item is selected. Rows are recycled through a holder stored as the view's tag.
 * The item itself is stored on the clickable view, so the shared click listener can find which
 * color was tapped. Color strings become color ints through a fixed-width digit parser.
 */
package com.selnerel.platform.collar5.adapter;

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

public class ColorC5Adapter extends MyBaseAdapter<ColorSelectBean> {
    private View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private Context mContext;
    public ColorC5Adapter(Context mContext ) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View itemView = null;
        // Only a fresh row is inflated; a recycled convertView brings its holder back from its
        // tag.
        if (convertView==null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_color_select_c5, null, false);
            holder.view_color =itemView.findViewById(R.id.view_color);
            holder.ivColor = itemView.findViewById(R.id.ivColor);

            itemView.setTag(holder);
        }else{
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }
        ColorSelectBean item = getItem(position);
        if (item!=null) {
            if (item.isSelect()) {
                holder.view_color.setBackgroundResource(R.drawable.corners_c6_color_bg);
            }else {
                holder.view_color.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
            }

            String color = item.getColor();
            holder.ivColor.setColorFilter(getColor(color));

            // The listener set by setItemClickListener receives this view and reads the
            // ColorSelectBean from its tag.
            holder.view_color.setTag(item);
            holder.view_color.setOnClickListener(itemClickListener);

        }
        return itemView;
    }
    // Parses a 9-digit "RRRGGGBBB" string; falls back to red
    private int getColor(String color) {
        int colorInt = -65536;
        // Each channel takes exactly three characters, so any other length returns the default at
        // once.
        if (TextUtils.isEmpty(color) || color.length() != 9) {
            return -65536;
        }
        try {
            String red = color.substring(0, 3);
            String green = color.substring(3, 6);
            String blue = color.substring(6, 9);
            // For example "025128255" splits into 25, 128 and 255; a non-digit makes parseInt
            // throw, and the catch leaves colorInt at its default.
            colorInt = Color.rgb(Integer.parseInt(red), Integer.parseInt(green), Integer.parseInt(blue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorInt;
    }
    class ViewHolder{
        View view_color;
        ImageView ivColor;

    }
}
