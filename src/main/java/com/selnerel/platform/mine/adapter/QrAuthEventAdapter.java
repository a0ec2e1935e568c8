/*
 * Shows QrAuthentEvent records as rows holding a formatted time and a content text. Views are
 * inflated from item_qr_event once per row and cached in a ViewHolder in the tag. Recycled rows
 * are rebound with new texts.
 */
package com.selnerel.platform.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.mine.bean.QrAuthentEvent;
import com.selnerel.platform.utils.AppUtils;

public class QrAuthEventAdapter extends MyBaseAdapter<QrAuthentEvent> {

    private Context mContext;

    public QrAuthEventAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_qr_event, null, false);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // A null item leaves a recycled row's previous time and content in place, because both
        // texts are set only inside this check.
        QrAuthentEvent event = getItem(position);
        if (event != null) {
            // The event time is divided by 1000 before AppUtils.timeDate formats it.
            String time = AppUtils.timeDate(event.getTime() / 1000);
            holder.tv_time.setText(time);
            String content = event.getContent();
            holder.tv_content.setText(content);
        }
        return view;
    }

    class ViewHolder {
        TextView tv_time;
        TextView tv_content;
    }
}
