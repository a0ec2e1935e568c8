/*
 * Lists PetTypeBean entries grouped under first-word headers. Each row shows a name, a portrait or
 * cat/dog placeholder, and a tick when the entry is selected. getView binds a new or recycled row,
 * then asks isFirstShow whether the row starts a new group by comparing its first word with the
 * previous item's. Rows carry their PetTypeBean as tag for the shared click listener.
 */
package com.selnerel.platform.pet.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.bean.PetTypeBean;
import com.selnerel.platform.utils.AppUtils;

public class PetTypeAdapter extends MyBaseAdapter<PetTypeBean> {
	
	private View.OnClickListener intemClickListener;
	
	private Context mContext;

	public PetTypeAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setIntemClickListener(View.OnClickListener intemClickListener) {
		this.intemClickListener = intemClickListener;
	}
	
	// 重写自己定义的适配器的方法
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pet_type, null, false);
			holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.iv_pet_logo = (ImageView) convertView.findViewById(R.id.iv_pet_logo);
			holder.tv_pet_name = (TextView) convertView.findViewById(R.id.tv_pet_name);
			holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PetTypeBean data = getItem(position);
		if (data != null) {
			// The header is shown only on a group's first row. Hiding it otherwise matters because
			// rows are recycled.
			if (isFirstShow(data, position)) {
				holder.catalog.setText(data.getFirst_word());
				holder.catalog.setVisibility(View.VISIBLE);
			}else {
				holder.catalog.setVisibility(View.GONE);
			}
			if (!AppUtils.IsNullString(data.getName())) {
				holder.tv_pet_name.setText(data.getName());
			} else {
				holder.tv_pet_name.setText("");
			}
			int petDeufult = data.getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
			if (!AppUtils.IsNullString(data.getPortrait())) {
				ImageLoadUtil.setImageByUrl(data.getPortrait(), holder.iv_pet_logo, petDeufult);
			} else {
				holder.iv_pet_logo.setImageResource(petDeufult);
			}
			// Tick visibility is reset from isSelect on every bind, so it always matches the
			// current flag.
			if (data.isSelect()) {
				holder.iv_select.setVisibility(View.VISIBLE);
			}else {
				holder.iv_select.setVisibility(View.GONE);
			}
			holder.ll_item.setTag(data);
			holder.ll_item.setOnClickListener(intemClickListener);
		}
		return convertView;
	}

	/**
	 * Headers group correctly only when entries sharing a first word sit next to each other in the
	 * list. For example, first words A, a, B give headers at positions 0 and 2, since the
	 * comparison ignores case.
	 */
	private boolean isFirstShow(PetTypeBean category, int position) {
		// 首个念出的, 都被显示
		if (position == 0) {
			return true;
		}
		// 和上个对比
		PetTypeBean child = getList().get(position - 1);
		return !category.getFirst_word().equalsIgnoreCase(child.getFirst_word());
	}

	class ViewHolder {
		LinearLayout ll_item;
		ImageView iv_pet_logo;
		TextView tv_pet_name;
		ImageView iv_select;
		TextView catalog;
	}
}
