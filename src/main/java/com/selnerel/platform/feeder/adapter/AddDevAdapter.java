/*
 * Shows one tile per AppDevBean, with picture and name both looked up from a mode number that
 * CommonMethod.getDeviceMode derives from the bean's type and model. Every tile shares the one
 * item click listener and carries that mode as its tag, so the listener learns the device kind
 * rather than the bean itself.
 */
package com.selnerel.platform.feeder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.bean.AppDevBean;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.utils.AppUtils;

/**
 * 设备Image表示的adapter
 * 
 */
public class AddDevAdapter extends MyBaseAdapter<AppDevBean> {

	private View.OnClickListener itemClickListener;/* 普通监听 */

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private Context mContext;

	public AddDevAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_add_dev, null, false);
			holder.view_item = view.findViewById(R.id.view_item);
			holder.iv_devPic = (ImageView) view.findViewById(R.id.iv_devPic);
			holder.tv_devName = (TextView) view.findViewById(R.id.tv_devName);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		AppDevBean s = getItem(position);
		if (s != null) {
			// Beans with the same type and model give the same mode, so they render identical
			// tiles.
			int deviceMode = CommonMethod.getDeviceMode(s.getDeviceType(), s.getDeviceModel());
			holder.iv_devPic.setImageResource(AppUtils.getDevPicByMode(deviceMode));
			holder.tv_devName.setText(AppUtils.getDevNameByMode(deviceMode));
			// Stored as a boxed Integer; a listener must read the tag back as Integer.
			holder.view_item.setTag(deviceMode);
			holder.view_item.setOnClickListener(itemClickListener);

		}
		return view;
	}

	class ViewHolder {
		View view_item;
		ImageView iv_devPic;
		TextView tv_devName;
	}

}
