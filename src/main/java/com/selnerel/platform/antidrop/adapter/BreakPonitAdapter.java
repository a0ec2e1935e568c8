/*
 * Lists BreakPonit records as rows showing a formatted time and an address. Row views are reused
 * through a ViewHolder in the view tag, and all rows report clicks to the owner through one shared
 * listener.
 */
package com.selnerel.platform.antidrop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.BreakPonit;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.utils.AppUtils;

public class BreakPonitAdapter extends MyBaseAdapter<BreakPonit> {

    private Context mContext;

    /**
     * Shared by all rows; the handler finds the clicked row's BreakPonit with getTag on the
     * clicked view.
     */
    private View.OnClickListener itemClickListener;

    /**
     * Only rows bound after this call pick up the new listener; rows already on screen keep the
     * old one until they are rebound.
     */
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BreakPonitAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_break_point, null, false);

            viewHolder.view_item = convertView.findViewById(R.id.view_item);

            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);

            viewHolder.tv_address = convertView.findViewById(R.id.tv_address);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BreakPonit item = getItem(position);
        if (item != null) {
            long time = item.getTime();
            // time is in milliseconds; the formatter takes seconds
            viewHolder.tv_time.setText(AppUtils.timeDateFormatNotSec(time / 1000));

            String attributeName = item.getAddress();
            if (!AppUtils.IsNullString(attributeName)) {
                viewHolder.tv_address.setText(attributeName);
            } else {
                // Cleared so a reused row does not show an earlier address.
                viewHolder.tv_address.setText("");
            }

            // The item goes on view_item rather than convertView, whose tag already holds the
            // ViewHolder, so the listener must read it from view_item.
            viewHolder.view_item.setTag(item);
            viewHolder.view_item.setOnClickListener(itemClickListener);

        }
        return convertView;
    }

    class ViewHolder {
        View view_item;
        TextView tv_time;
        TextView tv_address;

    }
}
