/*
 * Shows feeding history grouped by date. Each outer row holds a date heading and a nested
 * ExListView, whose own WeightF01Adapter lists that date's feeding records. When a date has no
 * records, the nested list is hidden and a no-data panel shows instead. Label texts come from
 * LangComm lookups made on every bind.
 */
package com.selnerel.platform.feeder.activity.F01.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.feeder.widget.ExListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryWeightFeedF01Adapter extends MyBaseAdapter<D2JsonBean.D2DevAlarmLogByTime> {

    private WeightF01Adapter mWeightF01Adapter;
    /**
     * Each bind overwrites this with the records of the row bound last. After scrolling it holds
     * one date's list, not the whole history.
     */
    public List<D2JsonBean.D2DevAlarm> mDataList = new ArrayList<>();
    private Context mContext;

    public HistoryWeightFeedF01Adapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weight_feed, null, false);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.lv_data = (ExListView) convertView.findViewById(R.id.lv_data);
            viewHolder.rl_nodata = (RelativeLayout) convertView.findViewById(R.id.rl_nodata);
            viewHolder.tv_nodata = (TextView) convertView.findViewById(R.id.tv_nodata);
            viewHolder.tv_time_label = (TextView) convertView.findViewById(R.id.tv_time_label);
            viewHolder.tv_weight_label = (TextView) convertView.findViewById(R.id.tv_weight_label);
            viewHolder.tv_status_label = (TextView) convertView.findViewById(R.id.tv_status_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        D2JsonBean.D2DevAlarmLogByTime data = getItem(position);

        if (data != null) {
            // Labels are set on each bind, not only at inflation, so a reused row always carries
            // the strings LangComm returns now.
            viewHolder.tv_nodata.setText(LangComm.getString("no_feed_weight_data"));
            viewHolder.tv_time_label.setText(LangComm.getString("time"));
            viewHolder.tv_weight_label.setText(LangComm.getString("weight_liang"));
            viewHolder.tv_status_label.setText(LangComm.getString("status"));

            viewHolder.tv_time.setText(data.getDate());
            mDataList = data.getRecords();
            // Null and empty record lists both take the no-data branch. Both branches set both
            // visibilities because a recycled row may arrive in the other state.
            if (mDataList != null && mDataList.size() > 0) {
                viewHolder.lv_data.setVisibility(View.VISIBLE);
                viewHolder.rl_nodata.setVisibility(View.GONE);
                // A new inner adapter is built on every bind of a non-empty row. It replaces the
                // one a recycled nested list held, so the nested list shows only this date's
                // records.
                mWeightF01Adapter = new WeightF01Adapter(mContext);
                mWeightF01Adapter.setData(mDataList);
                viewHolder.lv_data.setAdapter(mWeightF01Adapter);
            } else {
                viewHolder.lv_data.setVisibility(View.GONE);
                viewHolder.rl_nodata.setVisibility(View.VISIBLE);
            }
        }
        // A null item skips all binding, and the row is returned as inflated or recycled.
        return convertView;
    }


    class ViewHolder {
        TextView tv_time, tv_time_label, tv_weight_label, tv_status_label, tv_nodata;
        ExListView lv_data;
        RelativeLayout rl_nodata;
    }


}
