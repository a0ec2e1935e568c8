/*
 * Binds filter replacement records to list rows. A record with a time shows that time and the
 * localized "D07HasBeenReplacedFilter" label; a record without one shows blank text. The row view
 * carries the record as its tag, so the shared click listener can find which record was tapped.
 */
package com.selnerel.platform.feeder.activity.D07.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.bean.FilterRecodeBean;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.utils.AppUtils;

public class FilterRecodeAdapter extends MyBaseAdapter<FilterRecodeBean> {
    public FilterRecodeAdapter(Context context) {
        mContext = context;
    }

    private Context mContext;

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Attached to each row as it is bound, so it needs to be set before rows are displayed.
     */
    private View.OnClickListener onItemClickListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled through a ViewHolder kept in the row's tag, which avoids repeated view
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_recode, null, false);

            holder.view_item = convertView.findViewById(R.id.view_item);
            holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FilterRecodeBean item = getItem(position);

        if (item != null) {
            String time = item.getTime();
            // Both texts are cleared when the time is empty, so a recycled row never shows another
            // record's time or label.
            if (!AppUtils.IsNullString(time)) {
                holder.tv_time.setText(time);
                holder.tv_label.setText(LangComm.getString("D07HasBeenReplacedFilter"));
            } else {
                holder.tv_time.setText("");
                holder.tv_label.setText("");
            }
            holder.view_item.setTag(item);
            holder.view_item.setOnClickListener(onItemClickListener);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_time, tv_label;
        View view_item;
    }
}
