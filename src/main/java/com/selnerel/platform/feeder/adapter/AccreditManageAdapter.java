/*
 * Binds AccreditBean items into list rows that show an avatar, a display name and a cancel button,
 * caching each row's child views in a ViewHolder kept in the row's tag so recycled rows skip
 * inflation and view lookups. Both click listeners come from outside and are read at bind time, so
 * they must be set before rows are drawn. Each clicked view carries its row's bean as its tag,
 * which is how a listener learns which item was tapped.
 */
package com.selnerel.platform.feeder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.bean.AccreditBean;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.utils.AppUtils;

public class AccreditManageAdapter extends MyBaseAdapter<AccreditBean> {

	/**
	 * Shared by every row's cancel button; the button's tag holds that row's bean.
	 */
	private View.OnClickListener cancelAccreditClickListener;/* 普通监听 */

	/**
	 * Shared by every row's whole layout, whose tag also holds the row's bean.
	 */
	private View.OnClickListener intemClickListener;/* 普通监听 */

	public void setCancelAccreditClickListener(View.OnClickListener cancelAccreditClickListener) {
		this.cancelAccreditClickListener = cancelAccreditClickListener;
	}

	public void setIntemClickListener(View.OnClickListener intemClickListener) {
		this.intemClickListener = intemClickListener;
	}

	private Context mContext;

	public AccreditManageAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_accredit, null, false);
			holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
			holder.iv_touxiang = (CircularImageView) view.findViewById(R.id.iv_touxiang);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			holder.btn_cancel_accredit = (Button) view.findViewById(R.id.btn_cancel_accredit);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		AccreditBean s = getItem(position);
		// A null item leaves the row unbound, so a recycled view keeps whatever it last showed.
		if (s != null) {

			// Cleared first because a recycled row may still show another item's name; nickname
			// wins over account, account over email, and if all three are empty the name stays
			// blank.
			holder.tv_name.setText("");
			if (!AppUtils.IsNullString(s.getNickname())) {
				holder.tv_name.setText(s.getNickname());
			} else if (!AppUtils.IsNullString(s.getAccount())) {
				// An account containing "@" is shown whole; any other account goes through
				// AppUtils.privatePhone before display.
				if (s.getAccount().contains("@")) {
					holder.tv_name.setText(s.getAccount());
				} else {
					holder.tv_name.setText(AppUtils.privatePhone(s.getAccount()));
				}
			} else if (!AppUtils.IsNullString(s.getEmail())) {
				holder.tv_name.setText(s.getEmail());
			}

			holder.tv_phone.setText("");
			// The phone line is cleared and hidden on every bind, whatever the bean holds.
			holder.tv_phone.setVisibility(View.GONE);

			if (!AppUtils.IsNullString(s.getPic())) {
				ImageLoadUtil.setImageByUrl(s.getPic(), holder.iv_touxiang, R.drawable.ic_user_defult);
			} else {
				holder.iv_touxiang.setImageResource(R.drawable.ic_user_defult);
			}
			holder.btn_cancel_accredit.setText(LangComm.getString("cancel_accredit"));
			holder.ll_item.setTag(s);
			holder.ll_item.setOnClickListener(intemClickListener);
			holder.btn_cancel_accredit.setTag(s);
			holder.btn_cancel_accredit.setOnClickListener(cancelAccreditClickListener);

		}
		return view;
	}

	class ViewHolder {
		LinearLayout ll_item;
		CircularImageView iv_touxiang;
		TextView tv_name;
		TextView tv_phone;
		Button btn_cancel_accredit;
	}

}
