/*
 * Binds each LightShowBean to a row in a list of selectable modes. Rows are inflated once and then
 * reused through a ViewHolder kept in the view's tag. On each bind, the row's background and check
 * mark are set from the bean's selected flag and the current dark-mode state, and the mode name is
 * shown. The item list and getItem come from MyBaseAdapter.
 */
package com.selnerel.platform.antidrop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.LightShowBean;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.utils.AppUtils;

public class AntiDropLightShowAdapter extends MyBaseAdapter<LightShowBean> {

    /**
     * Used only to get a LayoutInflater and to query dark mode on every bind.
     */
    private Context mContext;

    public AntiDropLightShowAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, and only for a new row; the three views are looked up here
            // and cached so later binds skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_light_select, null, false);

            viewHolder.view_item = convertView.findViewById(R.id.view_item);

            viewHolder.tv_modeName = convertView.findViewById(R.id.tv_modeName);

            viewHolder.iv_select = convertView.findViewById(R.id.iv_select);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LightShowBean item = getItem(position);
        // A null item leaves the reused row showing whatever it was last bound to.
        if (item != null) {

            // There are four backgrounds: selected or unselected, each with a night variant. The
            // variant is chosen anew on every bind, so a dark-mode change shows once rows are
            // rebound.
            if (item.isSelect()){
                int drawableId ;
                if (AppUtils.getDarkModeStatus(mContext)){
                    drawableId = R.drawable.corners_light_select_night;

                }else {
                    drawableId = R.drawable.corners_light_select;

                }
                viewHolder.view_item.setBackgroundResource(drawableId);
                viewHolder.iv_select.setVisibility(View.VISIBLE);
            }else {
                int drawableId ;
                if (AppUtils.getDarkModeStatus(mContext)){
                    drawableId = R.drawable.corners_light_unselect_night;

                }else {
                    drawableId = R.drawable.corners_light_unselect;

                }
                viewHolder.view_item.setBackgroundResource(drawableId);
                viewHolder.iv_select.setVisibility(View.GONE);
            }

            String attributeName = item.getModeName();
            if (!AppUtils.IsNullString(attributeName)) {
                viewHolder.tv_modeName.setText(attributeName);
            } else {
                // Set explicitly so a reused row does not keep an earlier mode's name.
                viewHolder.tv_modeName.setText("");
            }

        }
        return convertView;
    }

    class ViewHolder {
        View view_item;
        TextView tv_modeName;
        ImageView iv_select;

    }

}
