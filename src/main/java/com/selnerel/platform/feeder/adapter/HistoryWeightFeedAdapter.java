/*
 * Shows feeding history grouped by date: each row sets its localized column labels and the date,
 * then lists that date's records in an ExListView through a new WeightAdapter, or shows a no-data
 * panel when the date has none.
 */
package com.selnerel.platform.feeder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.widget.ExListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryWeightFeedAdapter extends MyBaseAdapter<D2JsonBean.D2DevAlarmLogByTime> {

	private Context mContext;

	public HistoryWeightFeedAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Holds only the records of the row bound last, replaced on every getView call, so it does not
	 * reflect the whole adapter's data.
	 */
	public List<D2JsonBean.D2DevAlarm> mDataList = new ArrayList<D2JsonBean.D2DevAlarm>();

	/**
	 * Likewise refers only to the inner adapter created for the row bound last.
	 */
	private WeightAdapter mWeightAdapter;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_weight_feed, null, false);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.lv_data = (ExListView) view.findViewById(R.id.lv_data);
			holder.rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);
			holder.tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
			holder.tv_time_label= (TextView) view.findViewById(R.id.tv_time_label);
			holder.tv_weight_label= (TextView) view.findViewById(R.id.tv_weight_label);
			holder.tv_status_label= (TextView) view.findViewById(R.id.tv_status_label);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		D2JsonBean.D2DevAlarmLogByTime s = getItem(position);
		if (s != null) {
			holder.tv_nodata.setText(LangComm.getString("no_feed_weight_data"));
			holder.tv_time_label.setText(LangComm.getString("time"));
			holder.tv_weight_label.setText(LangComm.getString("weight_liang"));
			holder.tv_status_label.setText(LangComm.getString("status"));
			holder.tv_time.setText(s.getDate());
			mDataList = s.getRecords();
			// A null or empty record list hides the inner list and shows the no-data panel; a
			// recycled row's old inner adapter stays attached but hidden.
			if (mDataList != null && mDataList.size() > 0) {
				holder.lv_data.setVisibility(View.VISIBLE);
				holder.rl_nodata.setVisibility(View.GONE);
				// A new inner adapter per bind keeps each date's list independent of what the
				// recycled row showed before.
				mWeightAdapter = new WeightAdapter(mContext);
				mWeightAdapter.setData(mDataList);
				holder.lv_data.setAdapter(mWeightAdapter);
			} else {
				holder.lv_data.setVisibility(View.GONE);
				holder.rl_nodata.setVisibility(View.VISIBLE);
			}

		}
		return view;
	}

	class ViewHolder {
		TextView tv_time;
		ExListView lv_data;
		RelativeLayout rl_nodata;
		TextView tv_nodata,tv_time_label,tv_weight_label,tv_status_label;
	}

}
