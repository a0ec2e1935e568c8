/*
 * Lists device series, each row a localized series title over a GridView of that series' devices.
 * On every bind it builds a fresh AddDevAdapter for the row's device list and passes down its own
 * item click listener, so taps on any device tile in any series reach the one listener set here.
 * That listener must therefore be set before rows are bound, since it is copied into each inner
 * adapter at bind time.
 */
package com.selnerel.platform.feeder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DevDataBean;
import com.selnerel.platform.utils.AppUtils;

/**
 * 设备Image表示的adapter
 * 
 */
public class DevDataAdapter extends MyBaseAdapter<DevDataBean> {

	private View.OnClickListener itemClickListener;/* 普通监听 */

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private Context mContext;

	public DevDataAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_dev_data, null, false);
			holder.view_series = view.findViewById(R.id.view_series);
			holder.tv_series = (TextView) view.findViewById(R.id.tv_series);
			holder.gv_series = (GridView) view.findViewById(R.id.gv_series);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		DevDataBean s = getItem(position);
		if (s != null) {
			String series = s.getSeries();
			// Only POSITIONER, FEEDER, AMUSE and WATER map to titles; any other or empty series
			// leaves tv_series untouched, so a recycled row can keep an earlier title.
			if (!AppUtils.IsNullString(series) && series.equals("POSITIONER")) {
				holder.tv_series.setText(LangComm.getString("locationSeries"));
			}else if(!AppUtils.IsNullString(series) && series.equals("FEEDER")) {
				holder.tv_series.setText(LangComm.getString("feedSeries"));
			}else if(!AppUtils.IsNullString(series) && series.equals("AMUSE")) {
				holder.tv_series.setText(LangComm.getString("dcSeries"));
			}else if(!AppUtils.IsNullString(series) && series.equals("WATER")) {
				holder.tv_series.setText(LangComm.getString("waterSeries"));
			}
			AddDevAdapter geadapter = new AddDevAdapter(mContext);
			geadapter.setItemClickListener(itemClickListener);
			holder.gv_series.setAdapter(geadapter);
			// Data is given after the adapter is attached, so notifyDataSetChanged makes the grid
			// redraw with this series' devices.
			geadapter.setData(s.getAppDevList());
			geadapter.notifyDataSetChanged();

		}
		return view;
	}

	class ViewHolder {
		View view_series;
		TextView tv_series;
		GridView gv_series;
	}

}
