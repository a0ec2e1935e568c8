/*
 * Binds BLE scan results to list rows, showing each device's name and MAC address. The MAC line is
 * visible only when the app's manifest channel is "ceshi" or "production". Each row's clickable
 * view is tagged with its BleScanBean, so the one shared click listener can read which device was
 * tapped from the view's tag.
 */
package com.selnerel.platform.feeder.activity.D07.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.ManifestUtil;

public class BleSearchAdapter extends MyBaseAdapter<BleScanBean> {
    public BleSearchAdapter(Context context) {
        mContext = context;
    }
    private Context mContext;

    /**
     * The listener is attached while rows are bound, so it should be set before the list is shown.
     * Rows bound earlier keep the previous listener until they are rebound.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    View.OnClickListener itemClickListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows inflate the layout and cache their views in a ViewHolder stored as the tag;
        // recycled rows reuse that holder instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blelist_search, null, false);
            holder.view_item = convertView.findViewById(R.id.view_item);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.mac = (TextView) convertView.findViewById(R.id.mac);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BleScanBean item = getItem(position);
        // A null item leaves a recycled row showing whatever device it displayed before.
        if (item != null) {
            // Empty or null names fall back to the fixed "UnKnown device" label.
            if (!AppUtils.IsNullString(item.getName())) {
                holder.name.setText(item.getName());
            }else {
                holder.name.setText("UnKnown device");
            }
            if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                holder.mac.setVisibility(View.VISIBLE);
            }else{
                holder.mac.setVisibility(View.GONE);
            }
            // The MAC text is set even when hidden, so a recycled row never keeps an old address.
            holder.mac.setText(item.getMac());

            holder.view_item.setTag(item);
            holder.view_item.setOnClickListener(itemClickListener);
        }

        return convertView;
    }

    class ViewHolder {
        View view_item;
        TextView name, mac;
    }

}
